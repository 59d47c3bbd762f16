/*
 * Lets the user review one ordered item and attach up to five photos. onCreate reads the item's
 * id, image and name from the launching Intent and shows them. It also fills a grid whose first
 * tile adds a photo from the gallery or the camera. Each returned photo is scaled and shown as a
 * new tile at once, then saved and uploaded on its own thread, which appends the returned address
 * to the comma-separated pics field. Tapping tv_plfb posts the review with the addresses gathered
 * so far.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.MyOrderPLPhotoAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UploadFile;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单评论
 */
public class MyOrderPLActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private NoScrollGridView noscroll_gv;
	private TextView tv_plfb;
	// 订单评论的图片
	private ArrayList<Map> photo_list;
	private MyOrderPLPhotoAdapter mAdapter;

	/**
	 * Request codes let onActivityResult tell a gallery pick (0) from a camera shot (1).
	 */
	private final static int IMAGE_REQUEST_CODE = 0;
	private final static int CAMERA_REQUEST_CODE = 1;
	/**
	 * Camera shots are always divided by this on both sides, so a 4000x3000 shot becomes 1000x750;
	 * gallery pictures use it only for widths of exactly 1000 or of 2000 and up.
	 */
	private static int SCALE = 4;// 照片压缩比例

	private ImageLoaderManager mImageLoader;
	private TextView orderinfo_pl_name;
	private ImageView orderinfo_pl_img;
	private String goods_id, goods_img, goods_name;
	/**
	 * Kept as a field so the image's own click listener can dismiss the dialog it sits in.
	 */
	Dialog big_img_dialog;
	// A tile's item_txt. Each upload thread keeps its own returned address and adds it to pics.
	String temp_pics = "";
	// 已上传图片地址，以逗号分隔
	String pics = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabbar_my_myorder_pl);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		goods_id = getIntent().getStringExtra("goods_id");
		goods_img = getIntent().getStringExtra("goods_img");
		goods_name = getIntent().getStringExtra("goods_name");
		// The camera may outlive this screen; the file it writes to is named again after a re-creation.
		if (savedInstanceState != null) photoname = savedInstanceState.getString("photoname");
		// initUI must run before initData, because initData sets the adapter on the grid view that
		// initUI looks up.
		initUI();
		initData();
	}

	public void newGoodsCommentsubmit() {

		// goods_type, content and eva_grade are fixed; only goods_id and the uploaded addresses
		// come from this screen, and a pics of "a,b," is sent as "a,b".
		final Map<String, Object> params = new HashMap<String, Object>();

		params.put("goods_id", goods_id);
		params.put("goods_type", 0);
		params.put("content", "Android测试一下评论啥的");
		params.put("eva_grade", 1);
		// 去掉末尾的逗号
		params.put("pics", pics.length() > 0 ? pics.substring(0, pics.length() - 1) : "");

		// The first callback makes the service call with the user's id; its String result and an
		// Exception are handed to the second.
		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return MyService
								.getInstance()
								.newGoodsCommentsubmit(
										UserInfoContext
												.getAigo_ID(MyOrderPLActivity.this.mActivity),
										params);

					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						// The reply is only logged when CkxTrans.isNull does not flag it; the
						// exception argument e is not looked at and the screen stays open.
						try {
							if (!CkxTrans.isNull(result)) {
								System.out.println("-----=" + result);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}
				}, true);
	}

	private void initUI() {
		noscroll_gv = (NoScrollGridView) findViewById(R.id.noscroll_gv);
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);

		orderinfo_pl_name = (TextView) findViewById(R.id.orderinfo_pl_name);
		orderinfo_pl_name.setText(goods_name);
		orderinfo_pl_img = (ImageView) findViewById(R.id.orderinfo_pl_img);
		mImageLoader.setViewImage(orderinfo_pl_img, goods_img,
				R.drawable.img_default);
	}

	/**
	 * Numbers the next photo, starting at 1 and rising only after a tile is added, so the check
	 * photoi < 6 in the click handler allows five photos and keeps file names distinct.
	 */
	int photoi = 1;
	/**
	 * Chosen when the add tile is tapped and read again when the result arrives: as the camera's
	 * output file and as the name the scaled gallery copy is saved under.
	 */
	String photoname;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoname", photoname);
	}

	private void initData() {

		photo_list = new ArrayList<Map>();
		// Position 0 is the add-photo tile; its item_big_img is an empty string, so it must never
		// reach showBigImgDialog, which the position check below ensures.
		HashMap<String, Object> dhq_map = new HashMap<String, Object>();
		dhq_map.put("item_small_img",
				BitmapFactory.decodeResource(getResources(),
						R.drawable.order_add));
		dhq_map.put("item_big_img", "");
		dhq_map.put("item_txt", "");
		photo_list.add(dhq_map);
		mAdapter = new MyOrderPLPhotoAdapter(mActivity, photo_list);
		noscroll_gv.setAdapter(mAdapter);
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					if (photoi < 6) {
						// A user id of 42, goods id 7 and third photo give photo427_3.jpg; the two
						// ids are joined with no separator.
						photoname = "photo"
								+ UserInfoContext.getAigo_ID(mActivity)
								+ goods_id + "_" + photoi + ".jpg";
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
						builder.setMessage("选择晒单途径");
						builder.setTitle("晒单");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("相册",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 从相册中选取图片
										Intent openAlbumIntent = new Intent(
												Intent.ACTION_PICK, null);
										openAlbumIntent
												.setDataAndType(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														"image/*");
										startActivityForResult(openAlbumIntent,
												IMAGE_REQUEST_CODE);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("拍照",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 调用摄像头
										Intent openCameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// 指定存储路径，这样就可以保存原图了
										openCameraIntent
												.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																Environment
																		.getExternalStorageDirectory()
																		.getAbsolutePath()
																		+ "/"
																		+ AppContext
																				.getProjectName(mActivity)
																		+ "/image",
																photoname)));
										// The camera writes the full-size shot to that path, which
										// the CAMERA_REQUEST_CODE branch decodes again through the
										// same photoname.
										startActivityForResult(openCameraIntent,
												CAMERA_REQUEST_CODE);
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else {
						Toast.makeText(mActivity, "选择不能超过5张图片",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Photo tiles store their scaled Bitmap as item_big_img, which the dialog
					// shows large.
					showBigImgDialog(photo_list.get(position).get("item_big_img"));
				}
			}
		});
	}

	/*
	 * 大图
	 */
	private void showBigImgDialog(Object item_img) {
		big_img_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout.findViewById(R.id.btn_big_img);
		// The cast holds because only photo tiles, whose item_big_img is a Bitmap, reach this
		// method.
		btn_big_img.setImageBitmap((Bitmap) item_img);
		btn_big_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				big_img_dialog.dismiss();
			}
		});
		big_img_dialog.setContentView(layout);
		big_img_dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is handled, and super is called afterwards in
		// every case.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case IMAGE_REQUEST_CODE:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						// Widths below 1000 are doubled, since dividing by 0.5 gives 800x600 →
						// 1600x1200; widths 1001 to 1999 are halved (1500 → 750); exactly 1000 and
						// 2000 or more are divided by SCALE (2400 → 600).
						if (photo.getWidth() < 1000) {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 0.5,
									photo.getHeight() / 0.5);
						} else if (1000 < photo.getWidth()
								&& photo.getWidth() < 2000) {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 2,
									photo.getHeight() / 2);
						} else {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / SCALE,
									photo.getHeight() / SCALE);
						}
						// The full-size original is released once the scaled copy exists; only
						// smallBitmap is used after this.
						photo.recycle();
						// Saving to the SD card and uploading run off the UI thread because the
						// upload is a network call. The thread keeps its own bitmap and file name,
						// as another photo may be added before it ends.
						final Bitmap upload_bitmap = smallBitmap;
						final String upload_name = photoname;
						new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								ImageTools.savePhotoToSDCard(
										upload_bitmap,
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/"
												+ AppContext
														.getProjectName(MyOrderPLActivity.this.mActivity)
												+ "/image/", upload_name);
								// This local temp_pics hides the field of the same name; a result
								// CkxTrans.isNull flags leaves pics unchanged.
								String temp_pics = UploadFile
										.getInstance(
												MyOrderPLActivity.this.mActivity)
										.orderUploadFile(
												MyService
														.getInstance()
														.newGoodsCommentpicupload(
																UserInfoContext
																		.getAigo_ID(MyOrderPLActivity.this.mActivity)),
												Environment
														.getExternalStorageDirectory()
														.getAbsolutePath()
														+ "/"
														+ AppContext
																.getProjectName(MyOrderPLActivity.this.mActivity)
														+ "/image/" + upload_name);
								if (!CkxTrans.isNull(temp_pics)) {
									// Both upload threads append under the activity's lock so that
									// concurrent uploads keep each other's entries; the order in
									// pics follows finishing order, not tile order.
									synchronized (MyOrderPLActivity.this) { pics = pics + temp_pics + ","; }
									System.out.println("--=" + pics);
								}
								// Nothing is posted to this looper, so it ends at once and the
								// thread finishes.
								Looper.myLooper().quit();
								Looper.loop();
							};
						}.start();
						// The tile is added without waiting for the upload, so tapping tv_plfb
						// before an upload finishes sends a pics string without that photo.
						HashMap<String, Object> temp_map = new HashMap<String, Object>();
						temp_map.put("item_big_img", smallBitmap);
						temp_map.put("item_small_img",
								ImageTools.zoomBitmap(smallBitmap, 120, 120));
						temp_map.put("item_txt", temp_pics);
						photo_list.add(temp_map);
						mAdapter.notifyDataSetChanged();
						// Counted only after the tile exists; an exception before this point keeps
						// the same photo number and file name for the next try.
						photoi++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 如果是调用相机拍照时
			case CAMERA_REQUEST_CODE:
				try {
					// Reads back the full-size file the camera wrote under photoname; if it is
					// missing, decodeFile returns null and getWidth throws, which the catch below
					// only logs.
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ AppContext.getProjectName(mActivity)
							+ "/image/" + photoname);
					final Bitmap newBitmap = ImageTools.zoomBitmap(bitmap,
							bitmap.getWidth() / SCALE, bitmap.getHeight()
									/ SCALE);
					bitmap.recycle();
					// Copied so the thread works with this shot's name even if photoname is
					// changed by a later tap.
					final String upload_name = photoname;
					// 将处理过的图片显示在界面上，并保存到本地
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							ImageTools.savePhotoToSDCard(
									newBitmap,
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/"
											+ AppContext
													.getProjectName(mActivity)
											+ "/image/", upload_name);
							// The upload reads the file written just before on this same thread,
							// so saving must complete first, as in the gallery branch.
							String temp_pics = UploadFile
									.getInstance(mActivity)
									.orderUploadFile(
											MyService
													.getInstance()
													.newGoodsCommentpicupload(
															UserInfoContext
																	.getAigo_ID(mActivity)),
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/"
													+ AppContext
															.getProjectName(mActivity)
													+ "/image/" + upload_name);
							if (!CkxTrans.isNull(temp_pics)) {
								synchronized (MyOrderPLActivity.this) { pics = pics + temp_pics + ","; }
								System.out.println("--=" + pics);
							}
						}
					}.start();
					HashMap<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("item_big_img", newBitmap);
					temp_map.put("item_small_img",
							ImageTools.zoomBitmap(newBitmap, 120, 120));
					temp_map.put("item_txt", temp_pics);
					photo_list.add(temp_map);
					mAdapter.notifyDataSetChanged();
					photoi++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Bitmap smallBitmap;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plfb:
			// Sends whatever addresses pics holds at this moment, including none if no upload has
			// completed.
			newGoodsCommentsubmit();
			break;

		default:
			break;
		}
	}
}
