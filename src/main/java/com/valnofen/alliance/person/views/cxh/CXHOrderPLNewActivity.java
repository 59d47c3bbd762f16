/*
 * Collects a rating, text and up to five photos for one ordered item and posts them as a comment.
 * Item details come from the launching Intent. Each photo is picked from the gallery or taken with
 * the camera, shrunk, saved under the app's image folder on external storage, and uploaded on a
 * worker thread by orderUploadFile. The upload result reaches the main thread through handler,
 * which appends the returned name to pics and adds a thumbnail after the add tile at grid index 0.
 * Tapping tv_plfb turns the checked radio button into eva_grade and sends everything through
 * newGoodsCommentsubmit, which closes the screen on an "ok" reply.
 */
package com.valnofen.alliance.person.views.cxh;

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
import com.valnofen.alliance.util.AppContext;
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

public class CXHOrderPLNewActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	/**
	 * 评论
	 */
	private RadioButton radio_better, radio_modle, radio_bad;
	private EditText edit_pl;
	private NoScrollGridView noscroll_gv;
	private MyOrderPLPhotoNewAdapter mAdapter;
	/**
	 * Grid model: each map holds item_small_img (the thumbnail shown), item_big_img (the Bitmap
	 * for the enlarged view) and item_txt (the uploaded name); index 0 is the add tile built in
	 * initData.
	 */
	private ArrayList<Map> photo_list;
	private String goods_id, goods_img, goods_name, goods_type,
			edit_content;
	private TextView tv_plfb;
	private ImageView orderinfo_pl_img;
	private TextView orderinfo_pl_name;
	private String order_id;
	private ImageLoaderManager mImageLoader;

	Dialog big_img_dialog;

	private TopBarManager mTopBarManager;

	/**
	 * Number used in the next photo's file name. It starts at 1 and is raised only after a
	 * successful upload. Picking is allowed while it is below 6, so at most five photos are added,
	 * and a failed attempt reuses the same name.
	 */
	int photoi = 1;
	/**
	 * Set when the add tile is tapped and read again in onActivityResult and on the upload thread,
	 * so it must not change between those steps.
	 */
	String photoname;
	private Dialog progressDialog;

	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Divisor for both sides of every camera photo and of gallery images outside the smaller width
	 * bands; 4 turns 4000×3000 into 1000×750.
	 */
	private static int SCALE = 4;// 照片缩小比例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myorder_pl);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		goods_id = getIntent().getStringExtra("goods_id");
		goods_img = getIntent().getStringExtra("goods_img");
		goods_name = getIntent().getStringExtra("goods_name");
		goods_type = getIntent().getStringExtra("goods_type");
		order_id = getIntent().getStringExtra("order_id");
		// initUI must run after the extras are read because it displays goods_name and loads
		// goods_img.
		initUI();
		initTopBar();

		initData();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_myorder_pl);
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
	 * Name returned by the latest upload, written on the worker thread and read by handler message
	 * 0; null or "up_fail" means nothing is added.
	 */
	String temp_pics = "";
	/**
	 * Accumulated upload names, each followed by a comma, such as "a.jpg,b.jpg,".
	 */
	String pics="";

	public void newGoodsCommentsubmit() {
		edit_content = edit_pl.getText().toString();
		edit_content = CkxTrans.replaceBlank(edit_content);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("goods_type", goods_type);
		params.put("content", edit_content);
		// eva_grade holds whatever onClick last set; with no radio button checked it keeps its
		// previous value, 0 at first.
		params.put("eva_grade", eva_grade);
		params.put("order_id", order_id);
		System.out.println(pics);
		if (!CkxTrans.isNull(pics)) {
			// "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; when no photo was uploaded, the key is left
			// out entirely.
			params.put("pics", pics.substring(0, pics.length() - 1));
		}
		// The first task performs the request with the session id, and the second receives its
		// string result; the exception argument e is not inspected.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_goods_comment_submit(
								UserInfoContext.getSession_ID(mActivity),
								params);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result shows no message and leaves the screen open.
					if (!CkxTrans.isNull(result)) {
						if ("ok".equals(CkxTrans.getMap(result).get("code")
								.toString())) {
							Toast.makeText(mActivity, "评论成功", Toast.LENGTH_SHORT)
									.show();
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_my", true);
							finish();
						} else {
							Toast.makeText(mActivity, "评论失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器异常", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, true);

	}

	private int eva_grade;// 评价等级，大于0好评，0中评，小于0差评

	private void initUI() {
		radio_better = (RadioButton) findViewById(R.id.radio_better);
		radio_modle = (RadioButton) findViewById(R.id.radio_modle);
		radio_bad = (RadioButton) findViewById(R.id.radio_bad);
		edit_pl = (EditText) findViewById(R.id.edit_pl);
		noscroll_gv = (NoScrollGridView) findViewById(R.id.noscroll_gv);
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		orderinfo_pl_name = (TextView) findViewById(R.id.orderinfo_pl_name);
		orderinfo_pl_name.setText(goods_name);
		orderinfo_pl_img = (ImageView) findViewById(R.id.orderinfo_pl_img);
		mImageLoader.setViewImage(orderinfo_pl_img, goods_img,
				R.drawable.img_default);
	}

	private void initData() {
		photo_list = new ArrayList<Map>();
		// The add tile shows the order_add drawable and has empty strings for its other keys. It
		// stays at index 0 because later photos are only appended.
		Map<String, Object> dhq_map = new HashMap<String, Object>();
		dhq_map.put("item_small_img", BitmapFactory.decodeResource(
				getResources(), R.drawable.order_add));
		dhq_map.put("item_big_img", "");
		dhq_map.put("item_txt", "");
		photo_list.add(dhq_map);

		mAdapter = new MyOrderPLPhotoNewAdapter(mActivity, photo_list);
		noscroll_gv.setAdapter(mAdapter);
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 第一项为添加图片按钮，其余项显示大图
				if (arg2 == 0) {
					// Blocks a new pick while the worker thread still uses smallBitmap and
					// photoname.
					if (uploading) {
						Toast.makeText(mActivity, "图片上传中，请稍候",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (photoi < 6) {
						// For example, user id 42, goods 7 and photoi 2 give "photo427_2.jpg". The
						// same name serves as the camera output and as the saved, shrunk copy.
						photoname = "photo"
								+ UserInfoContext.getAigo_ID(mActivity)
								+ goods_id + "_" + photoi + ".jpg";

						AlertDialog.Builder builder = new AlertDialog.Builder(
								mActivity);
						builder.setMessage("选择晒单途径");
						builder.setTitle("晒单");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("相册",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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

										Intent openCameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// The camera writes straight to <external
										// storage>/<project name>/image/photoname, which the
										// CAMERA_REQUEST_CODE branch then decodes.
										openCameraIntent.putExtra(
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
					// Index 0 never reaches this call, so the value is a Bitmap placed there by
					// handler message 0, which the cast in showBigImgDialog needs.
					showBigImgDialog(photo_list.get(arg2).get("item_big_img"));
				}
			}
		});

	}

	/**
	 * Builds a new themed dialog on each call and stores it in big_img_dialog so the image's click
	 * listener can dismiss it.
	 */
	private void showBigImgDialog(Object item_img) {
		big_img_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout
				.findViewById(R.id.btn_big_img);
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

	/**
	 * Shared by the upload thread and the handler. Message 0 adds whichever bitmap is here when it
	 * runs, so no new pick is allowed until the upload finishes.
	 */
	Bitmap smallBitmap;
	boolean uploading;

	/**
	 * Message 1 shows the progress dialog first. Any failure before the worker thread starts sends
	 * message 2, which closes that dialog and clears uploading.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or photo does nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				try {
					handler.sendEmptyMessage(1);
					ContentResolver resolver = getContentResolver();
					// A null data intent makes getData throw; the catch below reports this through
					// message 2.
					Uri originalUri = data.getData();
					// 加载图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						// Widths below 1000 are divided by 0.5, so 800×600 becomes 1600×1200.
						// Widths strictly between 1000 and 2000 are halved, so 1500×1000 becomes
						// 750×500. All others, including exactly 1000, are divided by SCALE.
						if (photo.getWidth() < 1000) {
							smallBitmap = ImageTools.zoomBitmap(photo, photo
									.getWidth() / 0.5, photo.getHeight() / 0.5);
						} else if (1000 < photo.getWidth()
								&& photo.getWidth() < 2000) {
							smallBitmap = ImageTools.zoomBitmap(photo, photo
									.getWidth() / 2, photo.getHeight() / 2);
						} else {
							smallBitmap = ImageTools.zoomBitmap(photo, photo
									.getWidth()
									/ SCALE, photo.getHeight() / SCALE);
						}
						photo.recycle();
						// Set before the thread starts so the add tile refuses taps during the
						// upload; only message 0 or 2 clears it.
						uploading = true;
						new Thread() {
							public void run() {
								Looper.prepare();
								// Overwrites the file at the same path with the shrunk image, then
								// uploads that file. orderUploadFile sends message 0 or 2 itself.
								ImageTools.savePhotoToSDCard(smallBitmap,
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/"
												+ AppContext
														.getProjectName(mActivity)
												+ "/image/", photoname);
								
								temp_pics = orderUploadFile(MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)), Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/"
										+ AppContext.getProjectName(mActivity)
										+ "/image/" + photoname);
								Looper.myLooper().quit();
							}
						}.start();
					} else {
						// A null bitmap from getBitmap counts as an upload failure.
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
				break;
			case CAMERA_REQUEST_CODE:
				try {
					handler.sendEmptyMessage(1);
					// If decoding yields null, the getWidth call below throws and the catch sends
					// message 2.
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ AppContext.getProjectName(mActivity)
							+ "/image/" + photoname);
					smallBitmap = ImageTools.zoomBitmap(bitmap,
							bitmap.getWidth() / SCALE, bitmap.getHeight()
									/ SCALE);
					bitmap.recycle();
					uploading = true;
					new Thread() {
						public void run() {
							Looper.prepare();
							ImageTools.savePhotoToSDCard(smallBitmap,
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/"
											+ AppContext
													.getProjectName(mActivity)
											+ "/image/", photoname);

							temp_pics = orderUploadFile(MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)), Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ AppContext.getProjectName(mActivity)
									+ "/image/" + photoname);
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plfb:
			if (radio_better.isChecked()) {
				eva_grade = 1;
			}
			if (radio_modle.isChecked()) {
				eva_grade = 0;
			}
			if (radio_bad.isChecked()) {
				eva_grade = -1;
			}
			newGoodsCommentsubmit();
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the main thread along with the activity, so worker threads post here to update
	 * views. Message 0 means upload succeeded, 1 shows the progress dialog, and 2 means failure; 0
	 * and 2 both clear uploading and close the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 图片上传成功
				uploading = false;
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
				// orderUploadFile writes temp_pics before it sends message 0, so here it holds
				// this upload's name.
				if (!CkxTrans.isNull(temp_pics) && !"up_fail".equals(temp_pics)) {
					pics += temp_pics + ",";
					Map<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("item_big_img", smallBitmap);
					// The grid gets a 120×120 copy, while the scaled bitmap itself is kept for the
					// enlarged view.
					temp_map.put("item_small_img", ImageTools.zoomBitmap(
							smallBitmap, 120.0, 120.0));
					temp_map.put("item_txt", temp_pics);
					photo_list.add(temp_map);
					mAdapter.notifyDataSetChanged();
					// Raising photoi only on success gives the next pick a new file name and
					// counts toward the five-photo limit.
					photoi++;
				}
				break;
			case 1:
				try {
					progressDialog = ProgressDialog.show(mActivity, null,
							mActivity.getString(R.string.loading));
					// Cancelable, so the back key closes the dialog, but uploading stays true
					// until message 0 or 2 arrives.
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:// 图片上传失败
				uploading = false;
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the worker thread. Posts srcPath as one multipart part named photo and parses the
	 * first response line as a map. Returns the data value, "up_fail" for a non-ok code, or null
	 * when data is empty or an exception occurs. Sends message 0 when a name came back and message
	 * 2 otherwise.
	 */
	private String orderUploadFile(String uploadUrl, String srcPath) {
		String returnname=null;
		String end = "\r\n";
		String twoHyphens = "--";
		HttpURLConnection httpURLConnection = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			// Body layout: "--******", the part header, a blank line, the file bytes, CRLF, then
			// "--******--". The boundary must match the Content-Type header.
			String boundary = "******";
			URL url = new URL(uploadUrl);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// Chunked mode streams the body in 128 KB chunks instead of buffering it to compute
			// Content-Length.
			httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
			// 允许输入输出流
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			// 使用POST方法
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			// The filename sent is the last path segment of srcPath, which here is photoname.
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"photo\"; filename=\""
					+ srcPath.substring(srcPath.lastIndexOf("/") + 1)
					+ "\"" + end);
			dos.writeBytes(end);
			fis = new FileInputStream(srcPath);
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			// 读取文件
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the response is read; a missing data entry makes toString
			// throw, and the catch sends message 2.
			String result = br.readLine();
			System.out.println("result=" + result);
			Map result_map = CkxTrans.getMap(result);
			if ("ok".equals(result_map.get("code").toString())) {
				if (!CkxTrans.isNull(result_map.get("data").toString())) {
					returnname = result_map.get("data").toString();
					System.out.println("returnname=" + returnname);
				}
				// 先记录上传结果，再通知界面添加图片
				temp_pics = returnname;
				handler.sendEmptyMessage(returnname != null ? 0 : 2);
			} else {
				returnname = "up_fail";
				handler.sendEmptyMessage(2);
			}
			dos.close();
			is.close();
			httpURLConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		} finally {
			// Closes whatever is still open, including on the exception path where the explicit
			// closes above were skipped.
			HttpUtil.closeQuietly(fis);
			HttpUtil.closeQuietly(dos);
			HttpUtil.closeQuietly(is);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return returnname;
	}
}
