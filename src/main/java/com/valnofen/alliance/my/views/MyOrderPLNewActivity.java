/*
 * Lets a user rate and review a goods item from an order, attaching up to five photos. onCreate
 * reads the goods and order ids from the Intent, fills the header, and seeds the photo grid with
 * an add tile at position 0. A pick from the album or the camera comes back through
 * onActivityResult, which scales the image and then saves and uploads it on a worker thread via
 * orderUploadFile. The upload outcome reaches the handler, whose message 0 appends the server file
 * name to pics and adds a grid tile. The publish button maps the checked radio to eva_grade and
 * posts everything in newGoodsCommentsubmit.
 */
package com.valnofen.alliance.my.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.MyOrderPLPhotoNewAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrderPLNewActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RadioButton radio_better, radio_modle;
	private RadioButton radio_bad;
	private EditText   edit_pl;
	private NoScrollGridView noscroll_gv;
	private TextView    tv_plfb;
	/**
	 * Filled from Intent extras in onCreate; goods_id, goods_type and order_id go into the submit
	 * params, while goods_name and goods_img only feed the header views.
	 */
	private String goods_id,goods_img,goods_name,goods_type,order_id;// 订单id
	private String edit_content;// 编辑的评论内容
	/**
	 * Set to 1, 0 or -1 in onClick from the checked radio; stays 0 if no radio was ever checked.
	 */
	private int eva_grade;// 评分

	private TextView orderinfo_pl_name;
	private ImageView orderinfo_pl_img;
	private ImageLoaderManager mImageLoader;  
	private Dialog progressDialog;

	Bitmap smallBitmap;
	/**
	 * Used both to name the next photo file and to cap uploads: it starts at 1, rises only after a
	 * successful upload, and the add tile accepts picks while it is below 6, so at most five
	 * photos. A failed upload leaves it unchanged, so the retry reuses the same file name.
	 */
	int photoi=1;
	private MyOrderPLPhotoNewAdapter mAdapter;
	private ArrayList<Map> photo_list;

	Dialog big_img_dialog;

	/** 晒单图片使用到的变量 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * File name for the photo being taken or picked, fixed when the add tile is tapped and read
	 * later by onActivityResult and the upload thread.
	 */
	String photoname;
	/**
	 * Server name of the last uploaded photo, written from the upload thread before message 0 is
	 * sent; pics collects accepted names, each followed by a comma, e.g. "a.jpg,b.jpg,".
	 */
	String temp_pics="";
	String pics ="";
	/**
	 * 图片处理比例尺 大图片太大，导致OOM 生成SacleTypeBitmap时需要指定压缩比例
	 */

	private static int SCALE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myorder_pl);
		mActivity = this;
		mImageLoader=new ImageLoaderManager(mActivity);
		goods_id=this.getIntent().getStringExtra("goods_id");
		goods_img=this.getIntent().getStringExtra("goods_img");
		goods_name=this.getIntent().getStringExtra("goods_name");
		goods_type=this.getIntent().getStringExtra("goods_type");
		order_id=this.getIntent().getStringExtra("order_id");
		// initUI reads goods_name and goods_img, so the extras must be loaded first; initData
		// needs noscroll_gv, which initUI finds.
		initUI();
		initTopBar();
		initData();
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_myorder_pl);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mTopBarManager.setChannelText("评价");

	}
	
	
	/**
	 * 提交订单评价
	 */
	public void newGoodsCommentsubmit(){
		edit_content=edit_pl.getText().toString();
		edit_content=CkxTrans.replaceBlank(edit_content);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("goods_type", goods_type);
		params.put("content", edit_content);
		params.put("eva_grade", eva_grade);
		params.put("order_id", order_id);
		System.out.println(pics);
		// Strips the trailing comma left by the handler, so "a.jpg,b.jpg," is sent as
		// "a.jpg,b.jpg"; with no uploaded photos the pics key is left out.
		if(!CkxTrans.isNull(pics)){
			params.put("pics", pics.substring(0, pics.length()-1));
		}
		
		
		// The service call runs inside the NetTask, and its String result and any exception go to
		// the UiTask. An empty result shows nothing; a result with no code field lands in the
		// catch and shows the server error toast.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_comment_submit(
						UserInfoContext.getSession_ID(mActivity),
						params);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if("ok".equals(map.get("code").toString())){
							Toast.makeText(mActivity, "评论成功", Toast.LENGTH_SHORT).show();
							// Marks the my page for refresh before closing this screen.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my",true);
							finish();
						}else{
							Toast.makeText(mActivity, "评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器异常", Toast.LENGTH_SHORT).show();
				}

			}
		}, true);
	}

	private void initUI() {
		radio_better =(RadioButton) findViewById(R.id.radio_better);
		radio_modle =(RadioButton) findViewById(R.id.radio_modle);
		radio_bad    =(RadioButton) findViewById(R.id.radio_bad);
		edit_pl    =(EditText) findViewById(R.id.edit_pl);
		noscroll_gv=(NoScrollGridView)findViewById(R.id.noscroll_gv);
		tv_plfb=(TextView)findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		orderinfo_pl_name  =(TextView)findViewById(R.id.orderinfo_pl_name);
		orderinfo_pl_name.setText(goods_name);
		orderinfo_pl_img  =(ImageView)findViewById(R.id.orderinfo_pl_img);
		mImageLoader.setViewImage(orderinfo_pl_img, goods_img,R.drawable.img_default);

		
		}

	private void initData() {
		// Index 0 is the add tile with the order_add icon and an empty big image; uploaded photos
		// are appended after it, so grid positions 1..n are photos.
		photo_list = new ArrayList<Map>();
		HashMap<String, Object> dhq_map = new HashMap<String, Object>();
		dhq_map.put("item_small_img", BitmapFactory.decodeResource(getResources(), R.drawable.order_add));
		dhq_map.put("item_big_img", "");
		dhq_map.put("item_txt", "");
		photo_list.add(dhq_map);
		mAdapter=new MyOrderPLPhotoNewAdapter(mActivity, photo_list);
		noscroll_gv.setAdapter(mAdapter);
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens the album-or-camera chooser; any other tile shows its full
				// image.
				if(position==0){
					if(photoi<6){
						// The name combines the user id, goods id and photoi, so each photo of
						// this goods item gets its own file; with photoi 2 it ends in _2.jpg.
						photoname = "photo"+UserInfoContext.getAigo_ID(mActivity)+goods_id+"_" + photoi + ".jpg";
						final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
						builder.setMessage("选择晒单途径");
						builder.setTitle("晒单");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
								openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
								startActivityForResult(openAlbumIntent, IMAGE_REQUEST_CODE);
								dialog.dismiss();

							}
						});
						builder.setNegativeButton("拍照",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes straight to this file, and onActivityResult
								// reads it back under the same photoname.
								openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image",photoname)));
								startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
								dialog.dismiss();
							}
						});
						builder.create().show();
					}else{
						Toast.makeText(mActivity, "选择不能超过5张图片", Toast.LENGTH_SHORT)
						.show();
					}
				}else{
					// item_big_img holds the scaled Bitmap stored by handler message 0, which
					// showBigImgDialog casts back.
					showBigImgDialog(photo_list.get(position).get("item_big_img"));
					
				}
				
			}
		});
		

	}
	
	/**
	 * Opens a themed dialog showing the image; tapping the image closes it. The dialog is kept in
	 * big_img_dialog so the click listener can dismiss it.
	 */
	private void showBigImgDialog(Object item_img){
		big_img_dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		LayoutInflater t_inflater =getLayoutInflater();
		View t_view = t_inflater.inflate(R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) t_view.findViewById(R.id.btn_big_img);
		btn_big_img.setImageBitmap((Bitmap) item_img);
		btn_big_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				big_img_dialog.dismiss();
			}
		});
		big_img_dialog.setContentView(t_view);
		big_img_dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks or shots do nothing; any other result code is processed.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				try {
					// Message 1 shows the progress dialog; the success and failure messages 0 and
					// 2 dismiss it.
					handler.sendEmptyMessage(1);
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,originalUri);
					if (photo != null) {
						// Album scaling by width: under 1000 px both sides are divided by 0.5, so
						// 800x600 becomes 1600x1200; between 1000 and 2000 they are halved,
						// 1500x1000 to 750x500; a width of exactly 1000, or 2000 and above, is
						// divided by SCALE.
						if(photo.getWidth()<1000){
							smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()/0.5, photo.getHeight()/0.5);
						}else if(1000<photo.getWidth()&&photo.getWidth()<2000){
							smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()/2, photo.getHeight()/2);
						}else{
							smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()/SCALE, photo.getHeight()/SCALE);
						}
						// The original is recycled once the scaled copy exists; only smallBitmap
						// is kept for saving, upload and the grid tile.
						photo.recycle();
						new Thread() {
							public void run() {
								Looper.prepare();
								// Saving and uploading run off the main thread; orderUploadFile
								// posts message 0 or 2 to the handler, which shows the outcome on
								// the main thread.
								ImageTools.savePhotoToSDCard(smallBitmap,Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image/",photoname);
								temp_pics=orderUploadFile(MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)),Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image/"+photoname);
								Looper.myLooper().quit();
							};
						}.start();
					} else {
						handler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				try {
					handler.sendEmptyMessage(1);
					// Reads back the full-size shot the camera wrote, then shrinks it by SCALE
					// before the thread overwrites the same file.
					Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image/"+photoname);
					smallBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth()/SCALE, bitmap.getHeight()/SCALE);
					bitmap.recycle();
					new Thread() {
						public void run() {
							Looper.prepare();
							ImageTools.savePhotoToSDCard(smallBitmap,Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image/",photoname);// 保存到SD卡
							temp_pics=orderUploadFile(MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)),Environment.getExternalStorageDirectory().getAbsolutePath() +"/AigoAlliance/image/"+photoname);
						};

					}.start();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}

				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Created with the activity, so it runs on the main thread and takes messages from the upload
	 * thread: 1 shows a cancellable progress dialog, 0 records a successful upload, 2 reports
	 * failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					progressDialog = ProgressDialog.show(mActivity, null,mActivity.getString(R.string.loading));
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case  0:
				if(progressDialog!=null){
				  progressDialog.dismiss();
			     }
				
				Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
				// Only a non-empty name other than up_fail is accepted: it is appended to pics
				// with a trailing comma, and a tile holding the scaled image and a 120x120
				// thumbnail is added.
				if(!CkxTrans.isNull(temp_pics)&&!"up_fail".equals(temp_pics)){
					
					pics=pics+temp_pics+",";
					HashMap<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("item_big_img", smallBitmap);
					temp_map.put("item_small_img", ImageTools.zoomBitmap(smallBitmap, 120,120));
					temp_map.put("item_txt",temp_pics );
					photo_list.add(temp_map);
					mAdapter.notifyDataSetChanged();
					// Advancing here gives the next pick a new file name and counts toward the
					// five-photo cap.
					photoi++;
					}
				break; 
			case  2:
				if(progressDialog!=null){
					  progressDialog.dismiss();
				     }
				Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
				break; 
			default:
				break;
			} 
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plfb:  //发表
			// Checks run in order, so if several were checked the last one wins; if none is,
			// eva_grade keeps its earlier value.
			if (radio_better.isChecked()) {
				eva_grade=1;
	        }
			if (radio_modle.isChecked()) {
				eva_grade=0;
	        }
			if (radio_bad.isChecked()) {
				eva_grade=-1;
	        }
        	newGoodsCommentsubmit();
			break;
		}
	}
	
	/**
	 * Posts the file as one multipart/form-data part named photo, with the last path segment as
	 * filename, and reads only the first response line. Returns the data field and sends message 0
	 * when code is ok and data is non-empty. When data is empty or any exception occurs it returns
	 * null and sends 2; any other code returns up_fail and sends 2.
	 */
	private String orderUploadFile(String requestUrl, String fileName) {
		String returnname = null;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;

		try {
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body without first computing its length.
			conn.setChunkedStreamingMode(128 * 1024);// 128K 缓冲
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			dos = new DataOutputStream(conn.getOutputStream());
			// Part layout: --boundary, headers, blank line, file bytes, CRLF, then --boundary--
			// closes the body.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"photo\"; filename=\"" + fileName.substring(fileName.lastIndexOf("/") + 1) + "\"" + end);
			dos.writeBytes(end);
			fis = new FileInputStream(fileName);

			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}

			fis.close();
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			System.out.println("result="+result);
			Map result_map = CkxTrans.getMap(result);
			if("ok".equals(result_map.get("code").toString())){
				if (!CkxTrans.isNull(result_map.get("data").toString())) {
					returnname = result_map.get("data").toString();
					System.out.println("returnname="+returnname);
				}
				// Message 0 reads temp_pics, so the name is stored before it is sent.
				temp_pics = returnname;
				handler.sendEmptyMessage(returnname != null ? 0 : 2);
			}else{
				returnname = "up_fail";
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		} finally {
			// Streams are closed and the connection released on success and on failure alike.
			HttpUtil.closeQuietly(fis);
			HttpUtil.closeQuietly(dos);
			HttpUtil.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return returnname;
	}

	

}
