/*
 * Collects three company verification photos and sends them with partner and bank details that
 * arrive as Intent extras. Tapping one of three upload labels stores a slot code in uploadType and
 * shows a full-width chooser dialog; the chooser opens the gallery (request 8) or the camera
 * (request 7, writing to photopath). onActivityResult loads and scales the image, and saveFile
 * writes it to a fixed PNG for that slot, records it in file_map and shows a preview. The submit
 * button posts everything only once all three slots are filled, then opens the tips screen on an
 * "ok" reply.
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

public class PersonDdCompanyApproveActivity extends Activity {
	private Activity mActivity;
	private TopBarManager mTopBarManager;	
	private ImageView auth_imageview1;
	private ImageView auth_imageview2;
	private ImageView auth_imageview3;
	private Dialog selectDialog;
	private TextView upload_tv1;
	private TextView upload_tv2;
	private TextView upload_tv3;
	
	/**
	 * Holds the file most recently written by saveFile; it is reassigned for each slot before
	 * writing.
	 */
	private File myfile;
	
	private Button apply_for_approve_btn;
	
	private String partner_type;//类型
	private String partner_name;//经纪人姓名
	private String mobile;//手机号
	private String email;//邮箱
	private String weixin;//微信号
	private String qq;//qq号
	private String province;//省份
	private String city;//城市
	private String address;//地址
	private String trade;//行业
	private String accountName;//账号名称
	private String bankProvince;//开户银行所在省份
	private String bankCity;//开户银行所在城市
	private String bankName;//开户银行
	private String branchName;//开户银行支行
	private String cardNo;//银行卡号
	/**
	 * Keys "0", "1" and "2" stand for the three slots, so picking the same slot again replaces its
	 * entry rather than adding one.
	 */
	private Map<String, File> file_map = new HashMap<String, File>();//照片
	
	protected String dd_c_name1 = "";
	protected String dd_c_name2 = "";
	protected String dd_c_name3 = "";
	/**
	 * Gets a random UUID plus ".png" each time the camera is chosen, so each capture has its own
	 * file name.
	 */
	private String img_name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_company_approve);
		mActivity = this;
		// The activity can be recreated while the camera or gallery is open, so the capture path
		// and the chosen slot are restored here. Without this, a request 7 result would read a
		// null path, and uploadType would be 0, which matches no slot in saveFile.
		if (savedInstanceState != null) {
			photopath = savedInstanceState.getString("photopath");
			uploadType = savedInstanceState.getInt("slot", 0);
		}
		
		// Each extra that is absent comes back as null, and apply_submit posts that null
		// unchanged.
		Intent intent = getIntent();
		partner_type = intent.getStringExtra("partner_type");
		partner_name = intent.getStringExtra("partner_name");
		mobile = intent.getStringExtra("mobile");
		email = intent.getStringExtra("email");
		weixin = intent.getStringExtra("weixin");
		qq = intent.getStringExtra("qq");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		address = intent.getStringExtra("address");
		trade = intent.getStringExtra("trade");
		accountName = intent.getStringExtra("accountName");
		bankProvince = intent.getStringExtra("bankProvince");
		bankCity = intent.getStringExtra("bankCity");
		bankName = intent.getStringExtra("bankName");
		branchName = intent.getStringExtra("branchName");
		cardNo = intent.getStringExtra("cardNo");
		
		initView();
		initTopbar();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photopath", photopath);
		// Uses the same "photopath" and "slot" keys that onCreate reads back.
		outState.putInt("slot", uploadType);
	}

	
	private void initView() {
		// The chooser dialog is built once and shares this listener, which also handles its
		// camera_btn, photo_btn and cancel_btn clicks.
		selectDialog = DialogUtil.getheadPortrait(mActivity, listener);
		apply_for_approve_btn = (Button) findViewById(R.id.apply_for_approve_btn);
		apply_for_approve_btn.setOnClickListener(listener);
		
		upload_tv1 = (TextView) findViewById(R.id.upload_tv1);
		upload_tv2 = (TextView) findViewById(R.id.upload_tv2);
		upload_tv3 = (TextView) findViewById(R.id.upload_tv3);
		upload_tv1.setOnClickListener(listener);
		upload_tv2.setOnClickListener(listener);
		upload_tv3.setOnClickListener(listener);
		
		auth_imageview1 = (ImageView) findViewById(R.id.auth_imageview1);
		auth_imageview2 = (ImageView) findViewById(R.id.auth_imageview2);
		auth_imageview3 = (ImageView) findViewById(R.id.auth_imageview3);
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing this screen also clears the three dd_c_name fields.
				PersonDdCompanyApproveActivity.this.finish();
				dd_c_name1 = "";
				dd_c_name2 = "";
				dd_c_name3 = "";
			}
		});
		mTopBarManager.setChannelText("企业信息认证");
	}
	
	/**
	 * 点击拍照申请按钮
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The codes 100, 200 and 300 are read later by saveFile to choose the file name, the
			// map key and the preview view for the slot.
			case R.id.upload_tv1:
				selectDialog.show();
				uploadType = 100;
				// 获取屏幕宽高
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = selectDialog
						.getWindow().getAttributes();
				// The dialog is widened to the full display width each time it is shown, after
				// show() has given it a window.
				lp.width = display.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp);
				break;
			case R.id.upload_tv2:
				selectDialog.show();
				uploadType = 200;
				// 获取屏幕宽高
				WindowManager windowManager2 = getWindowManager();
				Display display2 = windowManager2.getDefaultDisplay();
				WindowManager.LayoutParams lp2 = selectDialog
						.getWindow().getAttributes();
				lp2.width = display2.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp2);
				break;
			case R.id.upload_tv3:
				selectDialog.show();
				uploadType = 300;
				// 获取屏幕宽高
				WindowManager windowManager3 = getWindowManager();
				Display display3 = windowManager3.getDefaultDisplay();
				WindowManager.LayoutParams lp3 = selectDialog
						.getWindow().getAttributes();
				lp3.width = display3.getWidth(); // 设置宽度
				selectDialog.getWindow().setAttributes(lp3);
				break;
				
			case com.brivevio.alliance.R.id.apply_for_approve_btn:
				// The map keys are fixed, so a size of 3 means every slot has a saved photo; any
				// smaller size gives the reminder dialog instead.
				if(file_map.size() < 3){
					showDialog();
				}else{
					apply_submit();
				}
				break;
				
			// Despite its id, this button opens the gallery picker, whose result arrives as
			// request 8.
			case R.id.camera_btn:// 相册获取相片
				intent = new Intent(Intent.ACTION_PICK,
						null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				mActivity.startActivityForResult(intent,
						8);
				selectDialog.dismiss();
				break;

			case R.id.photo_btn:// 拍照获取相片
				img_name = UUID.randomUUID().toString() + ".png";
				intent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// The camera writes its output to this path under external storage, <project
				// name>/image/<uuid>.png. Its result comes back as request 7 with the image read
				// from this path, not from the returned Intent.
				photopath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ AppContext
								.getProjectName(mActivity)
						+ "/image/"
						+ img_name;
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								photopath)));
					mActivity.startActivityForResult(intent,
							7);
				selectDialog.dismiss();
				break;
			case R.id.cancel_btn:
				selectDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shows a message that the required items must be filled in; its only button just dismisses
	 * it.
	 */
	private void showDialog() {
		final Dialog dialog = new android.app.Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate( R.layout.aaigo_activity_com_dialog_onekey, null);
		((TextView)view.findViewById(R.id.tv_content_msg)).setText("请填全必填项再提交");
		
		TextView commit = (TextView)view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private String photopath;// 拍照图片的路径
	
	
	
	private int uploadType =0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For a gallery pick, a null Intent is treated as a cancel before resultCode is checked,
		// because the image Uri comes from data.
		if (requestCode == 8) {
			if (null == data) {
				Toast.makeText(mActivity, "取消上传", Toast.LENGTH_LONG).show();
				return;
			}
			if (resultCode == RESULT_OK) {
				// 如果有SD卡，将图片保存上SD卡
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// Both branches end in saveFile, which handles a null bitmap from a failed
						// load with its own toast.
						saveFile(getBitmapFromUri(data.getData()));
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG)
						.show();
			}
		} else if (requestCode == 7) {
			// For a capture, data is not used; the photo is reopened from photopath, which the
			// restore in onCreate keeps valid across recreation.
			if (resultCode == RESULT_OK) {
				// 如果有SD卡，将图片保存上SD卡
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						saveFile(getBitmapFromUri(Uri
								.fromFile(new File(photopath))));
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	/**
	 * 根据Uri返回一个Bitmap对象
	 * @param uri
	 * @return
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		// The image is rescaled by width band. A width under 1000 is doubled (800 becomes 1600), a
		// width strictly between 1000 and 2000 is halved (1500 becomes 750), and anything else,
		// including exactly 1000, is quartered (3000 becomes 750). Any exception or
		// OutOfMemoryError leaves the result null.
		Bitmap bitmap1 = null;
		try {
			// 读取Uri所在位置的获取Bitmap对象
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			// 对Bitmap进行缩放
			if(bitmap.getWidth() < 1000){
				bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / .5,bitmap.getHeight() / .5);
			} else if (1000 < bitmap.getWidth() && bitmap.getWidth() < 2000) {
				bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 2,bitmap.getHeight() / 2);
			} else {
				bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 4,bitmap.getHeight() / 4);
			}
			bitmap1 = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap1;
	}
	
	public void saveFile(Bitmap bm) throws IOException {
		// 获取文件存储根目录
		String dirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ AppContext
						.getProjectName(mActivity)
				+ "/image/";

		// The storage path is built before this check, but nothing is written when the bitmap is
		// null.
		if (bm == null) {
			Toast.makeText(mActivity, "照片获取失败，请重新选择", Toast.LENGTH_LONG).show();
			return;
		}
		// Each slot always writes to the same file name, so a new photo overwrites the old one.
		// Map key "0", "1" or "2" matches partner_file_1, partner_file_2 or partner_file_3 in
		// apply_submit.
		if(uploadType == 100){
			myfile = new File(dirPath + "c_abc.png");
			file_map.put("0", myfile);
		}
		if(uploadType == 200){
			myfile = new File(dirPath + "c_def.png");
			file_map.put("1", myfile);
		}
		if(uploadType == 300){
			myfile = new File(dirPath + "c_ghi.png");
			file_map.put("2", myfile);
		}

		// FileOutputStream also creates a missing file when it opens, so a failure here is ignored
		// and the file is opened below either way.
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
		// Quality 100 has no effect for PNG, which is lossless; the bitmap is written at its
		// scaled size.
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
		// The preview for a slot is set only after its file has been written and closed.
		if( uploadType == 100 ){
			auth_imageview1.setImageBitmap(bm);
		}
		if( uploadType == 200 ){
			auth_imageview2.setImageBitmap(bm);
		}
		if( uploadType == 300 ){
			auth_imageview3.setImageBitmap(bm);
		}
	}
	
	private void apply_submit(){
		// String form fields and the three File objects share one map; a File value is null when
		// its slot was never filled.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		postValue.put("partner_type", partner_type);
		postValue.put("partner_name", partner_name);
		postValue.put("mobile", mobile);
		postValue.put("email", email);
		postValue.put("weixin", weixin);
		postValue.put("qq", qq);
		postValue.put("province", province);
		postValue.put("city", city);
		postValue.put("address", address);
		postValue.put("trade", trade);
		postValue.put("accountName", accountName);
		postValue.put("bankProvince", bankProvince);
		postValue.put("bankCity", bankCity);
		postValue.put("bankName", bankName);
		postValue.put("branchName", branchName);
		postValue.put("cardNo", cardNo);
		postValue.put("partner_file_1", file_map.get("0"));
		postValue.put("partner_file_2", file_map.get("1"));
		postValue.put("partner_file_3", file_map.get("2"));
		// The first task runs the network submission and returns the raw reply string; the second
		// receives that reply or an exception on the UI side.
		HttpUtil.postTask(mActivity,new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_apply_submit(postValue);
			}
		},new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					// Success needs a non-null reply whose "code" field is "ok". A null reply, a
					// different code or a parse exception falls through to the failure toast
					// below.
					if(!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						if("ok".equals(map.get("code").toString())){
							
							//点击提交后 跳到提示页面
							Intent intent = new Intent(mActivity,PersonDdTipsActivity.class);
							startActivity(intent);
							
							finish();
							// Returning here keeps the failure toast from showing after a
							// successful submission.
							return;
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				Toast.makeText(mActivity, "提交失败，请重试", Toast.LENGTH_LONG).show();
			}
		},true);
	}
}
