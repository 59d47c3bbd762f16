/*
 * Collects three identity images for a partner verification request and submits them together with
 * partner details passed in by the launching Intent. Tapping one of three upload labels records a
 * slot code in i and opens a chooser dialog. The dialog's buttons start the gallery or the camera,
 * and onActivityResult decodes and rescales the returned image. saveFile then writes it to a fixed
 * per-slot PNG under the app's external image folder and shows it. file_map gathers one file per
 * slot, and the submit button only sends the request once all three keys are present, moving to a
 * tips screen when the server answers code "ok".
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.DialogUtil;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PersonDdPersonApproveActivity extends Activity {

	private Button apply_for_approve_btn;   //提交申请按钮
	private ImageView auth_imageview1;// 认证图片
	private ImageView auth_imageview2;// 认证图片
	private ImageView auth_imageview3;// 认证图片
	private Dialog selectDialog;  //上传方式选择框
	private TextView upload_tv, upload_tv2, upload_tv3;// 上传文件图片tv
	private TopBarManager mTopBarManager;
	Activity mActivity;
	/**
	 * Keys "0", "1" and "2" stand for the first, second and third slot; putting the same key again
	 * replaces the file, so size() counts distinct slots filled, not uploads.
	 */
	private Map<String,File> file_map=new HashMap<String, File>();
	/**
	 * File chosen by the latest saveFile call for the current slot; it is written there and
	 * reassigned on the next call.
	 */
	private File myfile;
	/**
	 * Random name for a camera capture, so each shot gets its own file under the image folder
	 * before it is re-encoded into the slot file.
	 */
	private String img_name="";
	/**
	 * Absolute path where the camera app is asked to write; it must last until the capture result
	 * returns, which is why it is kept in the instance state.
	 */
	private String  photopath;
	
	//RequestBean
	private String partner_mobile_id;
	/**
	 * Partner details copied from the launching Intent's extras under the same key names and put
	 * into the submit request as they are; any extra the caller omits stays null.
	 */
	private String partner_type;
	private String partner_name;
	private String mobile;
	private String email;
	private String weixin;
	private String qq;
	private String province;
	private String city;
	private String address;
	private String trade;
	private String accountName;
	private String bankProvince;
	private String bankCity;
	private String bankName;
	private String branchName;
	private String cardNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_person_approve);
		mActivity = this;
		// Restores the capture path and slot code saved in onSaveInstanceState, so a camera result
		// delivered to a recreated activity still knows which file to read and which slot to fill.
		if (savedInstanceState != null) {
			photopath = savedInstanceState.getString("photopath");
			i = savedInstanceState.getInt("slot", 0);
		}
		Intent intent = getIntent();
		partner_mobile_id=intent.getStringExtra("partner_mobile_id");
		partner_type=intent.getStringExtra("partner_type");
		partner_name=intent.getStringExtra("partner_name");
		mobile=intent.getStringExtra("mobile");
		email=intent.getStringExtra("email");
		weixin=intent.getStringExtra("weixin");
		qq=intent.getStringExtra("qq");
		province=intent.getStringExtra("province");
		city=intent.getStringExtra("city");
		address=intent.getStringExtra("address");
		trade=intent.getStringExtra("trade");
		accountName=intent.getStringExtra("accountName");
		bankProvince=intent.getStringExtra("bankProvince");
		bankCity=intent.getStringExtra("bankCity");
		bankName=intent.getStringExtra("bankName");
		branchName=intent.getStringExtra("branchName");
		cardNo=intent.getStringExtra("cardNo");
		initView();
		initTopbar();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photopath", photopath);
		outState.putInt("slot", i);
	}

	private void initView() {
		// The chooser dialog is built with the same listener as the page, so clicks on its
		// camera_btn, photo_btn and cancel_btn land in the shared switch below.
		selectDialog = DialogUtil.getheadPortrait(mActivity, listener);
		apply_for_approve_btn = (Button) findViewById(R.id.apply_for_approve_btn);
		apply_for_approve_btn.setOnClickListener(listener);
		upload_tv = (TextView) findViewById(R.id.upload_tv);
		upload_tv2 = (TextView) findViewById(R.id.upload_tv2);
		upload_tv3 = (TextView) findViewById(R.id.upload_tv3);
		upload_tv.setOnClickListener(listener);
		upload_tv2.setOnClickListener(listener);
		upload_tv3.setOnClickListener(listener);
		auth_imageview1 = (ImageView) findViewById(R.id.auth_imageview1);
		auth_imageview2 = (ImageView) findViewById(R.id.auth_imageview2);
		auth_imageview3 = (ImageView) findViewById(R.id.auth_imageview3);
	}

	// 先初始化顶部头标-------------------------------------------------------
	private void initTopbar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("个人信息认证");
	}

	/**
	 * Shown instead of submitting when fewer than three slots hold a file; its only button just
	 * closes it.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv = (TextView) layout
				.findViewById(R.id.tv_content_msg);
		tv.setText("请填全必填项再提交");
		TextView btn = (TextView) layout
				.findViewById(R.id.commit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 选择选项的OnClickListener
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One handler serves both the page (submit button and three upload labels) and the
			// chooser dialog's buttons, told apart by view id.
			switch (v.getId()) {
			case R.id.camera_btn:
				// Starts the system image picker over external images with request code 8, which
				// onActivityResult handles as the picked-image path.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				mActivity.startActivityForResult(pickIntent, 8);
				selectDialog.dismiss();
				break;
			case R.id.photo_btn:
				// Asks a camera app to write its capture to photopath with request code 7;
				// onActivityResult later reads that same file back instead of using the returned
				// Intent.
				img_name=UUID.randomUUID().toString()+".png";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				photopath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+AppContext.getProjectName(mActivity)+"/image/"+img_name;   //设置图片路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photopath)));
				mActivity.startActivityForResult(
						intent, 7);
				selectDialog.dismiss();
				break;
			case R.id.cancel_btn:
				selectDialog.dismiss();
				break;
			case R.id.apply_for_approve_btn:
				// Fewer than three distinct slot keys means an image is missing; for example, two
				// pictures both chosen for the second slot still leave size 1.
				if(file_map.size()<3)
					{showDialog();
					break;}
				apply_submit();
				break;
			case R.id.upload_tv:
				// Each label sets the slot code (100, 200 or 300) that saveFile later maps to a
				// file name, a map key and an image view; the dialog's window is then widened to
				// the full display width.
				selectDialog.show();
				i = 100;
				WindowManager windowManager01 = getWindowManager();
				Display display01 = windowManager01
						.getDefaultDisplay();
				WindowManager.LayoutParams lp01 = selectDialog
						.getWindow().getAttributes();
				lp01.width = display01.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp01);
				break;
			case R.id.upload_tv2:
				selectDialog.show();
				i = 200;
				WindowManager windowManager0 = getWindowManager();
				Display display0 = windowManager0.getDefaultDisplay();
				WindowManager.LayoutParams lp0 = selectDialog.getWindow()
						.getAttributes();
				lp0.width = display0.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp0);
				break;
			case R.id.upload_tv3:
				selectDialog.show();
				i = 300;
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = selectDialog.getWindow()
						.getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp);
				break;

			}
		}
	};
	/**
	 * Slot code of the label tapped last: 0 until a label is tapped, otherwise 100, 200 or 300.
	 */
	private int i = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 8 returns the picked image's Uri in data; a null data is treated as the user
		// cancelling.
		if (requestCode ==8) {//图库选择图片返回
			// 如果是直接从相册获取
			if (data == null) {
				Toast.makeText(mActivity, "取消上传", Toast.LENGTH_LONG).show();
			} else if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					Uri uri = data.getData();
					Bitmap bm = getBitmapFromUri(uri);
					saveFile(bm);

				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG).show();
			}
		}else if(requestCode ==7){ //拍照返回
			// The capture is read from the file at photopath rather than from a Uri in the result.
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					Uri uri= Uri.fromFile(new File(photopath));
					Bitmap bm = getBitmapFromUri(uri);
					saveFile(bm);

				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG).show();
			}
			
		}
	}

	/**
	 * Loads the image at uri and has ImageTools.zoomBitmap rescale it to a size chosen by width.
	 * Under 1000 px both sides are divided by 0.5, so 800x600 asks for 1600x1200. Strictly between
	 * 1000 and 2000 they are halved, so 1500x1000 asks for 750x500. Any other width is quartered,
	 * so 4000x3000 asks for 1000x750. Any exception or OutOfMemoryError yields null, which
	 * saveFile reports with a toast.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap decodeStream=null;
		try {
			decodeStream = MediaStore.Images.Media.getBitmap(
					getContentResolver(), uri);
			
			//进行判断选择不同的压缩比例
			if(decodeStream.getWidth()<1000){
				return ImageTools.zoomBitmap(decodeStream,decodeStream.getWidth()/0.5, decodeStream.getHeight()/0.5);
			}
			if(1000<decodeStream.getWidth() && decodeStream.getWidth()<2000){
				return ImageTools.zoomBitmap(decodeStream,decodeStream.getWidth()/2, decodeStream.getHeight()/2);
			}
			return ImageTools.zoomBitmap(decodeStream,decodeStream.getWidth()/4, decodeStream.getHeight()/4);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
	//保存文件
	public void saveFile(Bitmap bm) throws IOException {
		if (bm == null) {
			Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG).show();
			return;
		}
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+AppContext.getProjectName(mActivity)+"/image/";
		if (i == 100) {
			myfile = new File(path + "p_abc.png");
			file_map.put("0", myfile);
		}
		if (i == 200) {
			myfile = new File(path + "p_def.png");
			file_map.put("1", myfile);
		}
		if (i == 300) {
			myfile = new File(path + "p_ghi.png");
			file_map.put("2", myfile);
		}
		if (!myfile.exists()) {
			try {
				myfile.createNewFile();
			} catch (IOException e) {
			}
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myfile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The view shows the in-memory rescaled bitmap, not a reload of the written file.
		if (i == 100) {
			auth_imageview1.setImageBitmap(bm);
		} else if (i == 200) {
			auth_imageview2.setImageBitmap(bm);
		}else if (i == 300){
			auth_imageview3.setImageBitmap(bm);
		}
	}
	
	private void apply_submit(){
		// Text fields and the three slot Files go into one map; the service call receives the File
		// objects themselves under partner_file_1 to partner_file_3.
		final Map<String, Object> postValue=new HashMap<String, Object>();
		
		postValue.put("session_id",UserInfoContext.getSession_ID(mActivity));
		postValue.put("partner_mobile_id", partner_mobile_id);
		postValue.put("partner_type", partner_type);
		postValue.put("partner_name", partner_name);
		postValue.put("mobile", mobile);
		postValue.put("email", email);
		postValue.put("weixin", weixin);
		postValue.put("qq", qq);
		postValue.put("province", province);
		postValue.put("city", city);
		postValue.put("trade", trade);
		postValue.put("address", address);
		postValue.put("accountName", accountName);
		postValue.put("bankProvince", bankProvince);
		postValue.put("bankCity", bankCity);
		postValue.put("bankName", bankName);
		postValue.put("branchName", branchName);
		postValue.put("cardNo", cardNo);
		
		postValue.put("partner_file_1",file_map.get("0"));
		postValue.put("partner_file_2",file_map.get("1"));
		postValue.put("partner_file_3",file_map.get("2"));
		
		// The network task's string result is handed to the UI task; only a reply whose code is
		// "ok" opens the tips screen and finishes this activity.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_partner_apply_submit(postValue);
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception exception) {
					// A reply that CkxTrans.isNull accepts, a reply without a code (toString on
					// null throws and is caught here) or any other code all fall through to the
					// failure toast.
					try {
						if (!CkxTrans.isNull(result)) {
							Map map=CkxTrans.getMap(result);
							if("ok".equals(map.get("code").toString())){  //认证申请提交成功
							    Intent intent=new Intent(mActivity,PersonDdTipsActivity.class);
							    startActivity(intent);
							    finish();
							    return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(mActivity, "提交失败，请重试", Toast.LENGTH_LONG).show();
				}
			}, true);
	}
}
