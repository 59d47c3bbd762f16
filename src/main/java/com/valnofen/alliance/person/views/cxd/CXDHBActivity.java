/*
 * Shows a poster image fetched from the server and lets the user save it to the gallery. onCreate
 * reads hb_type and, after a session check that answers "ok", new_shop_make_poster asks the server
 * for the poster and receives an image URL. Task downloads that URL on a background thread into
 * the shared bitmap field, with a progress dialog in proDia. The handler then dismisses the
 * dialog, shows the image and reveals the save button. A tap on that button passes the same bitmap
 * to SavaImage, which writes a JPEG and registers it with the media store.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CXDHBActivity extends Activity implements View.OnClickListener{
	
	private TextView tv_schb_submit;
	private ImageView img_1;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Created in Task.onPreExecute and dismissed by the handler, so it stays null until the first
	 * download starts.
	 */
	public Dialog proDia = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_hb);
		mActivity=this;
		// Read before check_session runs, because new_shop_make_poster sends this value; 0 is used
		// when the extra is absent.
		hb_type=getIntent().getIntExtra("hb_type", 0);
		initUI();
		initTopBar();
		// Runs after initUI, since the callbacks it leads to write into img_1 and tv_schb_submit.
		check_session();
		
		
	}
	
	private void check_session() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_check_session(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A code other than "fail" or "ok" does nothing; a missing "code" key
						// throws inside the try and is only printed.
						if ("fail".equals(map.get("code").toString())) {
							CkxTrans.disConnet(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							new_shop_make_poster();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	private void initUI(){
		img_1=findViewById(R.id.img_1);
		// Returning false leaves the long press unconsumed, so default long-click handling still
		// takes place.
		img_1.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		tv_schb_submit=findViewById(R.id.tv_schb_submit);
		tv_schb_submit.setOnClickListener(this);
		
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("生成海报流程");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private int hb_type=0;
	private void new_shop_make_poster() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_make_poster(UserInfoContext.getSession_ID(mActivity),hb_type);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							// The "data" value is used as the image URL; a missing value becomes
							// the text "null", the download fails and the bitmap stays null.
							String data = result_map.get("data")+"";
							new Task().execute(new String[] {data});
						}else if("fail".equals(result_map.get("code").toString())){
							Toast.makeText(mActivity,result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * Written by Task on its background thread, then read on the UI thread by the handler and by
	 * the save button.
	 */
	Bitmap bitmap;
	/**
	 * Blocking download that must run off the UI thread; any exception, or bytes BitmapFactory
	 * cannot decode, leads to a null result. The 6-second limit applies only to connecting, not to
	 * reading the body.
	 */
	public Bitmap GetImageInputStream(String imageurl){
	    Bitmap bitmap=null;
	    HttpURLConnection connection=null;
	    InputStream is=null;
		try {
			URL url=new URL(imageurl);
			connection=(HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(6000); //设置超时为6秒  
		    connection.setDoInput(true); 
			connection.setUseCaches(false);
			is=connection.getInputStream();
			bitmap=BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return bitmap;
	}
	class Task extends AsyncTask<String, Integer,Void>{
		@Override
		protected Void doInBackground(String... params) {
				// Stores into the outer bitmap field, which onPostExecute and the handler read
				// after this returns.
				bitmap=GetImageInputStream(params[0]);  
			return null;
		}
		
		@Override  
	    protected void onPostExecute(Void result) {
			super.onPostExecute( result);  
			// The code 291 must match the case in handleMessage, or the dialog stays up and the
			// image is never shown.
			Message message = new Message();
			message.what = 291;
			handler.sendMessage(message);
		}

		// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置  
	    @Override  
	    protected void onPreExecute() {
			try {
					proDia = new Dialog(mActivity,R.style.myDialogTheme);  
			        proDia.setContentView(R.layout.progressbar);  
			        proDia.show();  
			        proDia.setCanceledOnTouchOutside(false);  
			        // 取消对话框时取消任务
			        proDia.setOnCancelListener(new DialogInterface.OnCancelListener() {  
			                public void onCancel(DialogInterface dialog) {
			                    Task.this.cancel(true);
			                }   
			        });  
	        }catch (Exception e) {  
	        }  
		}

	}
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 291:
				if (proDia != null) {
					try {
						// An IllegalArgumentException from dismiss is logged under the
						// "onPostExecute" tag instead of ending the app.
						proDia.dismiss();
					} catch (IllegalArgumentException e) {
						if (e.getMessage() != null) {
							Log.w("onPostExecute", e.getMessage());
						}
					}
				}
				tv_schb_submit.setVisibility(View.VISIBLE);
				img_1.setImageBitmap(bitmap);
				break;
			}
		};
	};

	String fileName;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_schb_submit:
			// The folder is the external storage root, then the project name from AppContext, then
			// "image".
			String appImage = Environment.getExternalStorageDirectory().getAbsolutePath() 
					 +"/"+ AppContext.getProjectName(mActivity) +"/image";
			SavaImage(bitmap, appImage);
			break;

		default:
			break;
		}
	}
    
	public void SavaImage(Bitmap mBitmap, String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Naming by the current time in milliseconds means that if the clock reads 123456, the
		// file is "123456.jpg", so each save gets a new file.
		fileName = System.currentTimeMillis() + ".jpg";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path + "/" + fileName);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write returns here, skipping the toast, the media store insert and the scan
			// broadcast; the finally block still closes the stream.
			return;
		} finally {
			HttpUtil.closeQuietly(fos);
		}
		Toast.makeText(getBaseContext(), "保存图片成功", Toast.LENGTH_SHORT).show();
		try {
			// Copies the saved file into the media store with fileName as its title; a
			// FileNotFoundException is only printed, and the scan broadcast below is still sent.
			MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
					new File(path, fileName).getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 发送通知，图库更新
		mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ path + "/" + fileName)));
	}
}
