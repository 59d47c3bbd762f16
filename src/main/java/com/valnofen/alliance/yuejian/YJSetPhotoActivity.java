/*
 * Lets the user view, add and delete up to eight photos of one category, then upload the new ones
 * to the server. onCreate reads the category, builds the grid and top bar, and fetches the user's
 * existing photos for that category to fill the grid. A tap on the first tile picks a photo from
 * the gallery or the camera. onActivityResult scales it, saves it as a local file and posts to the
 * handler, which adds the tile. Three structures must stay in step: photo_list (tiles, add tile at
 * 0), img_list (preview URLs, one per photo) and file_str (local paths by slot), with photoi
 * tracking the count; the Done button compresses every filled slot and posts them together.
 */
package com.valnofen.alliance.yuejian;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.photoview.demo.ImagePagerActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.valnofen.alliance.yuejian.adapter.PhotoAdapter;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YJSetPhotoActivity extends Activity implements View.OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	
	
	private ArrayList<String> img_list;
	/**
	 * One map per grid tile, in grid order; index 0 is always the add tile, and only entries
	 * fetched from the server carry a "photo_id".
	 */
	private ArrayList<Map> photo_list;

	private GridView noscroll_gv;
	private PhotoAdapter mAdapter;
	
	/**
	 * Sent to the server as "type" and compared as a string with each photo group's img_type, so
	 * only the matching group is shown.
	 */
	private int type = 0;//1生活照 2工作照 3获奖证书 4专业资质证书 5视频
	
	
	private static int SCALE = 4;
	
	/**
	 * Also used as the request code for the gallery's permission request; the permission result is
	 * not handled in this class.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;//相册
	private static final int CAMERA_REQUEST_CODE = 1;//拍照
	
    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_set_photo);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mActivity = this;
		
		// With no "type" extra this stays 0, so the top bar gets no title and no server group
		// matches.
		type = getIntent().getIntExtra("type", 0);
		
		initUI();
		initTopbar();
		
		// The grid adapter and both lists are created only when this request answers with status
		// 200.
		dating_users_selfinfo();
	}
    
    /**
     * Asks the server to delete one stored photo and, only on success, removes its tile; position
     * is the grid position captured at the long press, so the lists must not have shifted in
     * between.
     */
    private void dating_authentication_photodel(final String photo_id,final int position) {  
        String urlString = "http://203.0.113.10/dating/authentication/photodel";

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
        params.put("photo_ids", photo_id);

        OkHttpUtils
        .post()
        .url(urlString)
        .params(params)
        .tag(this)
        .build()
        .execute(new GenericsCallback<String>(new JsonGenericsSerializator(),this)
        {                            
            @Override
            public void onError(Call call, Exception e, int id)
            {
            	Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
            	Log.e("AppLog", "onError:"+e.getMessage());
            }

            @Override
            public void onResponse(String json, int id)
            {
                try
                {
                	if(!CkxTrans.isNull(json)){
                		Map result_map = CkxTrans.getMap(json);
	                    
	                    // On success the same bookkeeping as a local removal is done, keeping
	                    // photoi equal to the photo count plus one.
	                    if ("200".equals(""+result_map.get("status"))) { 
	                    	photo_list.remove(position);
							mAdapter.notifyDataSetChanged();
							photoi --;
							// The slots and previews after it move up one, as the tiles do.
							System.arraycopy(file_str, position, file_str, position - 1, file_str.length - position);
							// With position 3, slots 3 to 7 have just moved down to 2 to 6 and
							// slot 7 still holds its old copy, so it is emptied; otherwise that
							// photo would be uploaded twice.
							file_str[file_str.length - 1] = "";
							// Preview entries are offset by one from grid positions because the
							// add tile has no preview.
							img_list.remove(position - 1);
	                    }else if("-9".equals(""+result_map.get("status"))){
							// Status -9 is handed to CkxTrans.disConnet instead of showing the
							// error text.
							CkxTrans.disConnet(mActivity);
						}else {  
	                        Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();  
	                    }
                	}
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();  
                    Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                } 
            }  
        });  
    }

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, after saveFile has written the picked photo.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage (Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
					// Local tiles keep the decoded bitmap as the big image and a 120 x 120 copy as
					// the thumbnail; their URL fields stay empty.
					Map<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("item_big_img", smallBitmap);
					hashMap.put("item_small_img", ImageTools.zoomBitmap(smallBitmap, 120, 120));
					hashMap.put("img_url", "");
					hashMap.put("thumb_url", "");
					hashMap.put("item_txt", "");
					photo_list.add(hashMap);
					mAdapter.notifyDataSetChanged();
					// photoi has not yet been raised, so photoi - 1 is the slot onActivityResult
					// just filled; raising it afterwards makes the next pick use the following
					// slot.
					img_list.add("file://" + file_str[photoi - 1]);
					photoi ++;
				
				break;
				
			}
			
		}
		
	};

	/**
	 * Wires the grid: a tap on tile 0 adds a photo, a tap elsewhere opens the viewer, and a long
	 * press elsewhere offers deletion.
	 */
	private void initUI() {
		noscroll_gv = (GridView) findViewById(R.id.noscroll_gv);

		noscroll_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured for the confirm button, which runs later.
				final Map  map = photo_list.get(position);
				
				// The add tile cannot be deleted.
				if(position != 0){
					final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
					View view2 = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
					TextView tv_content_msg = (TextView) view2.findViewById(R.id.tv_content_msg);
					tv_content_msg.setText("是否删除?");
					TextView commit = (TextView) view2.findViewById(R.id.commit);
					commit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
							// Only server entries have a photo_id, so they need a server round
							// trip; local picks are dropped at once.
							if(map.containsKey("photo_id")){
								dating_authentication_photodel(map.get("photo_id")+"",position);
							}else{
								// photoi falls first, then file_str, img_list and photo_list are
								// trimmed at matching indices (position - 1 for the first two,
								// position for the tiles).
								photoi --;
								// The slots and previews after it move up one, as the tiles do.
								System.arraycopy(file_str, position, file_str, position - 1, file_str.length - position);
								file_str[file_str.length - 1] = "";
								img_list.remove(position - 1);
								photo_list.remove(position);
								mAdapter.notifyDataSetChanged();
							}
							
						}
					});
					TextView dismiss = (TextView)view2.findViewById(R.id.dismiss);
					dismiss.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(view2);
					dialog.show();
				}
				
				
				return true;
			}
		});
		
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Position 0 is the add tile.
				if (arg2 == 0) {
					
					// photoi is the photo count plus one, so adding is allowed while there are at
					// most 8 photos; with 8 present photoi is 9 and the toast is shown.
					if(photoi < 9){
						// The name is fixed before the user chooses a route so that the camera
						// intent and onActivityResult build the same path.
						photoname = "photo_" + (++photo_seq) + ".png";
						
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
						builder.setMessage("选择上传照片途径");
						builder.setTitle("上传照片");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("相册", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 权限申请
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, IMAGE_REQUEST_CODE);
								}
								// The picked image comes back as a content URI in the result data
								// and is copied to a local file in onActivityResult.
								Intent intent_Album = new Intent(Intent.ACTION_PICK, null);  
			                    /* 取得相片后返回本画面 */  
			                    intent_Album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
			                    startActivityForResult(intent_Album, IMAGE_REQUEST_CODE);  
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("拍照", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 权限申请
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
								}
								Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								/* 指定存放拍照相片的位置 */
								Uri photoUri = FileProvider.getUriForFile(mActivity, getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppContext.getProjectName(mActivity) +"/image/" + photoname));
								intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
								startActivityForResult(intent_camera, CAMERA_REQUEST_CODE);
								dialog.dismiss();
							}
						});
						builder.create().show();
					}else{
						Toast.makeText(mActivity, "选择不能超过8张图片", Toast.LENGTH_SHORT).show();
					}

				}else{
					//检查图片
					Intent intent = new Intent(mActivity, ImagePagerActivity.class);
					intent.putExtra("image_urls", img_list);
					// The viewer index is the grid position minus one to skip the add tile.
					intent.putExtra("image_index", arg2-1);
					startActivity(intent);
				}

			}

		});

	}
	
	/**
	 * Sets the title from type, makes the left icon close the screen, and turns the right text
	 * into the Done button that starts the upload.
	 */
	private void initTopbar() {

		View view = findViewById(R.id.topbar_yj_set);
		mTopBarManager = new TopBarManager(view, mActivity);
		// Types outside 1 to 5 leave the title unset.
		if(type == 1){
			mTopBarManager.setChannelText("生活照");
		}else if(type == 2){
			mTopBarManager.setChannelText("工作照");
		}else if(type == 3){
			mTopBarManager.setChannelText("获奖证书");
		}else if(type == 4){
			mTopBarManager.setChannelText("专业资质证书");
		}else if(type == 5){
			mTopBarManager.setChannelText("视频");
		}
		
		
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setRightTvText("完成");
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//根据file_str[] 0-7 来上传照片
				File myfile1=null,myfile2=null,myfile3=null,myfile4=null,myfile5=null,myfile6=null,myfile7=null,myfile8=null;
				// Each filled slot i (0 to 7) is decoded at about 1024 px wide, recompressed to at
				// most about 100 KB and written as photo_(i+1).png; empty slots leave their file
				// null.
				if(!"".equals(file_str[0])){
					Bitmap compressimage = compressImageFromFile(file_str[0], 1024);
	            	myfile1 = compressImage(compressimage,1);
				}
				if(!"".equals(file_str[1])){
					Bitmap compressimage = compressImageFromFile(file_str[1], 1024);
	            	myfile2 = compressImage(compressimage,2);
				}
				if(!"".equals(file_str[2])){
					Bitmap compressimage = compressImageFromFile(file_str[2], 1024);
	            	myfile3 = compressImage(compressimage,3);
				}
				if(!"".equals(file_str[3])){
					Bitmap compressimage = compressImageFromFile(file_str[3], 1024);
	            	myfile4 = compressImage(compressimage,4);
				}
				if(!"".equals(file_str[4])){
					Bitmap compressimage = compressImageFromFile(file_str[4], 1024);
	            	myfile5 = compressImage(compressimage,5);
				}
				if(!"".equals(file_str[5])){
					Bitmap compressimage = compressImageFromFile(file_str[5], 1024);
	            	myfile6 = compressImage(compressimage,6);
				}
				if(!"".equals(file_str[6])){
					Bitmap compressimage = compressImageFromFile(file_str[6], 1024);
	            	myfile7 = compressImage(compressimage,7);
				}
				if(!"".equals(file_str[7])){
					Bitmap compressimage = compressImageFromFile(file_str[7], 1024);
	            	myfile8 = compressImage(compressimage,8);
				}
				
				
				// Nothing is sent when no slot holds a local photo, for example when only server
				// photos are shown, so Done then does nothing.
				if(!"".equals(file_str[0]) || !"".equals(file_str[1]) || !"".equals(file_str[2]) || !"".equals(file_str[3])
					|| !"".equals(file_str[4]) || !"".equals(file_str[5]) || !"".equals(file_str[6]) || !"".equals(file_str[7])){
					dating_authentication_photos(myfile1,myfile2,myfile3,myfile4,myfile5,myfile6,myfile7,myfile8);	
				}

				

			}
		});

	}

	/**
	 * Loads the user's profile and rebuilds the grid from the photos whose group matches type;
	 * until this succeeds the lists and adapter do not exist.
	 */
	private void dating_users_selfinfo() {
		String urlString = "http://203.0.113.10/dating/users/selfinfo";

		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));

		OkHttpUtils
				.post()
				.url(urlString)
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(),this)
				{
					@Override
					public void onError(Call call, Exception e, int id)
					{
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("AppLog", "onError:"+e.getMessage());
					}

					@Override
					public void onResponse(String json, int id)
					{
						try
						{
							if(!CkxTrans.isNull(json)){
								Map result_map = CkxTrans.getMap(json);
								
								if ("200".equals(""+result_map.get("status"))) {
									// Only the first element of "data" is read.
									List<Map> result_list = CkxTrans.getList(""+result_map.get("data"));
									Map<String, Object> data_map  = result_list.get(0); //data里面
									
									List<Map>  photos_list = CkxTrans.getList(""+data_map.get("photos"));
									
									
									// Both lists are recreated here, with the add tile first, so
									// grid positions and preview indices line up from the start.
									photo_list = new ArrayList<Map>();
									img_list = new ArrayList<String>();
									
									//第一条数据  用于选择图片
									Map<String,Object> dhq_map = new HashMap<String, Object>();
									dhq_map.put("item_small_img", BitmapFactory.decodeResource(getResources(), R.drawable.yuejian_set));
									dhq_map.put("item_big_img", ""); //用于存绝对路径  点击的时候放大用
									dhq_map.put("img_url", ""); //如果是从网址提取的放在这里
									dhq_map.put("thumb_url", "");  //如果是从网址提取的放在这里
									dhq_map.put("item_txt", "");
									photo_list.add(dhq_map);
									
									if(photos_list.size() > 0){
										for (int i = 0; i < photos_list.size(); i++) {
											Map photo_map = photos_list.get(i);
											
											//TYPE 1生活照 2工作照 3获奖证书 4专业资质证书 5视频
											if((type+"").equals(photo_map.get("img_type")+"")){
												
												List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
												for (int j = 0; j < imgs_list.size(); j++) {
													Map<String,Object> map = new HashMap<String, Object>();
													map.put("item_small_img", "");
													map.put("item_big_img", ""); //用于存绝对路径  点击的时候放大用
													map.put("photo_id", imgs_list.get(j).get("photo_id")+"");
													map.put("img_url", imgs_list.get(j).get("img_url")+"");
													map.put("thumb_url", imgs_list.get(j).get("thumb_url")+"");
													map.put("item_txt", "");
													photo_list.add(map);
													img_list.add(imgs_list.get(j).get("img_url")+"");
												}
												// Sets photoi to the photo count plus one; if no
												// group matches it stays 1. Example: 3 fetched
												// photos give photoi 4, so the first local pick goes
												// to file_str[3], which is also its grid position
												// minus one.
												photoi = imgs_list.size() + 1;
												
												break;
												
											}else if((type+"").equals(photo_map.get("img_type")+"")){
												List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
												for (int j = 0; j < imgs_list.size(); j++) {
													Map<String,Object> map = new HashMap<String, Object>();
													map.put("item_small_img", "");
													map.put("item_big_img", ""); //用于存绝对路径  点击的时候放大用
													map.put("photo_id", imgs_list.get(j).get("photo_id")+"");
													map.put("img_url", imgs_list.get(j).get("img_url")+"");
													map.put("thumb_url", imgs_list.get(j).get("thumb_url")+"");
													map.put("item_txt", "");
													photo_list.add(map);
													img_list.add(imgs_list.get(j).get("img_url")+"");
												}
												photoi = imgs_list.size() + 1;
												
												break;
												
											}else if((type+"").equals(photo_map.get("img_type")+"")){
												List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
												for (int j = 0; j < imgs_list.size(); j++) {
													Map<String,Object> map = new HashMap<String, Object>();
													map.put("item_small_img", "");
													map.put("item_big_img", ""); //用于存绝对路径  点击的时候放大用
													map.put("photo_id", imgs_list.get(j).get("photo_id")+"");
													map.put("img_url", imgs_list.get(j).get("img_url")+"");
													map.put("thumb_url", imgs_list.get(j).get("thumb_url")+"");
													map.put("item_txt", "");
													photo_list.add(map);
													img_list.add(imgs_list.get(j).get("img_url")+"");
												}
												photoi = imgs_list.size() + 1;
												
												break;
												
											}else if((type+"").equals(photo_map.get("img_type")+"")){
												List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
												for (int j = 0; j < imgs_list.size(); j++) {
													Map<String,Object> map = new HashMap<String, Object>();
													map.put("item_small_img", "");
													map.put("item_big_img", ""); //用于存绝对路径  点击的时候放大用
													map.put("photo_id", imgs_list.get(j).get("photo_id")+"");
													map.put("img_url", imgs_list.get(j).get("img_url")+"");
													map.put("thumb_url", imgs_list.get(j).get("thumb_url")+"");
													map.put("item_txt", "");
													photo_list.add(map);
													img_list.add(imgs_list.get(j).get("img_url")+"");
												}
												photoi = imgs_list.size() + 1;
												
												break;
												
											}
										}
									}
									
									// The adapter gets both lists, so later changes to them show
									// after notifyDataSetChanged.
									mAdapter = new PhotoAdapter(mActivity, photo_list,img_list);
									noscroll_gv.setAdapter(mAdapter);
									
									
									
								}else if("-9".equals(""+result_map.get("status"))){
									CkxTrans.disConnet(mActivity);
								} 
							}
							
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	
	String photoname;
	private	 File[] files;
	
	/**
	 * Local file paths of picked photos, indexed by grid position minus one; "" marks a slot with
	 * nothing to upload, and the eight entries bound the upload to eight files.
	 */
	private String[] file_str = {"","","","","","","","",};
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick or capture leaves every list and photoi as they were.
        if (resultCode != RESULT_CANCELED)
        {
            
            switch (requestCode)
            {
                case IMAGE_REQUEST_CODE:  
                	try{
                    	// Gallery results carry the image as a content URI in data.
                    	Uri image_uri = data.getData();
                    	smallBitmap = getBitmapFromUri(image_uri);
                    	
                    	// The picked image is saved under the app's image folder so that the
                    	// upload step can always read a plain file path.
                    	file_str[photoi - 1] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppContext.getProjectName(mActivity) +"/image/" + photoname;
                    	// saveFile also posts the message that adds the tile; if the bitmap could
                    	// not be read it throws before posting and the catch clears the slot, so
                    	// no tile appears.
                    	saveFile(smallBitmap,file_str[photoi - 1]);
                    }catch(Exception e){
                    	e.printStackTrace();
                    	file_str[photoi - 1] = "";
                    }
                    break;  
                case CAMERA_REQUEST_CODE:
                	try{
                    	// Same path the camera was told to write to, so data is not needed here;
                    	// the scaled copy then overwrites the camera's file.
                    	file_str[photoi - 1] = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ AppContext.getProjectName(mActivity) +"/image/" + photoname;
                    	File tempFile = new File(file_str[photoi - 1]);
                    	Uri camera_uri = Uri.fromFile(tempFile);
                    	smallBitmap = getBitmapFromUri(camera_uri);
                    	saveFile(smallBitmap,file_str[photoi - 1]);
                    }catch(Exception e){
                    	e.printStackTrace();
                    	file_str[photoi - 1] = "";
                    }   
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The photo count plus one, from 1 up to 9: photoi - 1 is the number of photo tiles and the
     * file_str slot the next pick fills.
     */
    int photoi = 1; 
    // Numbers the picked photos' files, so that none is written over by a later pick.
    int photo_seq = 0;
    /**
     * Hands the last decoded picture from onActivityResult to the handler, which builds the tile
     * from it.
     */
    Bitmap smallBitmap;
    
    /** 
     * 将Uri转为Bitmap 
     *  
     * @param uri 
     * @return 
     */  
    private Bitmap getBitmapFromUri(Uri uri)  
    {  
        // Returns a rescaled copy, or null if the image cannot be read.
        try  
        {  
            // 读取uri所在的图片  
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);  
            // Widths under 1000 are doubled (800 becomes 1600), widths between 1000 and 2000 are
            // halved (1500 becomes 750), and the rest, including exactly 1000, are quartered (3000
            // becomes 750).
            if(bitmap.getWidth() < 1000){
                bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth()/0.5, bitmap.getHeight()/0.5);
            }else if(1000 < bitmap.getWidth() && bitmap.getWidth() < 2000){
            	bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2);
            }else{
                bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth()/4, bitmap.getHeight()/4);
            }
            return bitmap;  
        }  
        catch (Exception e)  
        {        
            e.printStackTrace();  
            return null;  
        }  
    }
    
    /**
     * Writes bm as a PNG at srcPath, replacing any file already there, then posts message 0 so the
     * handler adds a tile; call it only for a new pick stored at slot photoi - 1.
     */
    public void saveFile(Bitmap bm, String srcPath) throws IOException { 
        File myfile = new File(srcPath); 
        // Creates the image folder on first use so that the file can be created.
        myfile.getParentFile().mkdirs();
        if (!myfile.exists()) { 
            try { 
                myfile.createNewFile(); 
            } catch (Exception e) { 
            } 
        } else { 
            myfile.delete(); 
            myfile.createNewFile(); 
        } 
        FileOutputStream fOut = null; 
        try { 
            fOut = new FileOutputStream(myfile); 
        } catch (FileNotFoundException e) { 
            e.printStackTrace(); 
        } 
        // PNG is lossless, so the quality value 100 has no effect on its size.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
        try { 
            fOut.flush(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
        try { 
            fOut.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        }
        handler.sendEmptyMessage(0);
    } 
    
    /**
     * Posts the eight slots as multipart parts img1 to img8 together with session, user and type;
     * on status 200 it closes the screen.
     */
    private void dating_authentication_photos(File myfile1,File myfile2,File myfile3,File myfile4,File myfile5,File myfile6,File myfile7,File myfile8) {  
        String urlString = "http://203.0.113.10/dating/authentication/photos";

        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
        params.put("type", type+""); //TYPE 1生活照 2工作照 3获奖证书 4专业资质证书 5视频


        OkHttpUtils
        .post()
        .url(urlString)
        .addFile("img1", "photo_1.png",myfile1)
        .addFile("img2", "photo_2.png",myfile2)
        .addFile("img3", "photo_3.png",myfile3)
        .addFile("img4", "photo_4.png",myfile4)
        .addFile("img5", "photo_5.png",myfile5)
        .addFile("img6", "photo_6.png",myfile6)
        .addFile("img7", "photo_7.png",myfile7)
        .addFile("img8", "photo_8.png",myfile8)
        .params(params)
        .tag(this)
        .build()
        .execute(new GenericsCallback<String>(new JsonGenericsSerializator(),this)
        {                            
            @Override
            public void onError(Call call, Exception e, int id)
            {
            	Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
            	Log.e("AppLog", "onError:"+e.getMessage());
            }

            @Override
            public void onResponse(String json, int id)
            {
                try
                {
                	if(!CkxTrans.isNull(json)){
                		Map result_map = CkxTrans.getMap(json);
	                    
	                    // A response without "status" throws here and ends in the catch, which
	                    // shows the generic error.
	                    if ("200".equals(result_map.get("status").toString())) { 
	                    	Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
	                    	finish();
	                    }else {  
	                        Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();  
	                    }
                	}
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();  
                    Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                } 
            }  
        });  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
				
		}
	}
   
    /**
     * 根据路径获得图片信息并按比例压缩，返回bitmap图片
     */
    public Bitmap compressImageFromFile(String srcPath,float desWidth) {
        // Reads the size first without decoding pixels, then decodes once with a subsampling
        // factor chosen from it.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Height that keeps the aspect ratio at desWidth; for a 3000 x 4000 image and 1024 it is
        // 1365.3.
        float desHeight = h * desWidth / w;
        //缩放比.由于是固定比例缩放,只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // For a 4000 x 3000 image be is (int)(4000 / 1024) = 3; in the portrait branch h /
        // desHeight equals w / desWidth, so either branch gives about w / desWidth.
        if (w > h && w > desWidth) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / desWidth);
        } else if (w < h && h > desHeight) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / desHeight);
        }
        // Guards against a factor of 0, for example when the width is below desWidth.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        //重新读入图片，压缩后的图片
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }
 
 
    /**
     * 质量压缩:设置bitmap的质量 (多次压缩，和文件大小过渡密切相关)
     *
     * @param image bitmap格式照片
     */
    public File compressImage(Bitmap image, int index) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少10
            options -= 10;
            //这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            long length = baos.toByteArray().length;
        }
        
        File myfile = null;
        // The file name depends only on index, so each upload overwrites the files of the previous
        // one.
        if (index == 1) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_1.png");
        }else if (index == 2) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_2.png");
        }else if (index == 3) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_3.png");
        }else if (index == 4) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_4.png");
        }else if (index == 5) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_5.png");
        }else if (index == 6) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_6.png");
        }else if (index == 7) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_7.png");
        }else if (index == 8) {
        	myfile = new File(Environment.getExternalStorageDirectory() + "/" + AppContext.getProjectName(mActivity) + "/image/photo_8.png");
        }
        
        try {
            FileOutputStream fos = new FileOutputStream(myfile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returned even when writing failed, since the write errors are only printed.
        return myfile;
 
    }
 
}
