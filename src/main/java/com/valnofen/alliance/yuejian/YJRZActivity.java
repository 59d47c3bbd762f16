/*
 * Lets the user take or pick a front identity photo, scale it, save it as a PNG at one fixed
 * external-storage path, and upload that file with the session and user IDs for dating
 * authentication. Tapping the image sets status to 1 and opens a camera-or-gallery dialog.
 * onActivityResult turns either result into a Bitmap through getBitmapFromUri and passes it to
 * saveFile, which writes the file, records it in myfile_sfzm and shows it. The next button uploads
 * only once myfile_sfzm is set, and a 200 reply finishes the activity. The camera output path, the
 * camera-result file and saveFile all act only when status is 1.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *  约见认证
 */
public class YJRZActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell gallery results (0) from camera results (1) apart in
	 * onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	
	private Activity mActivity;
	
	private ImageView img_seller_person_sfzm;
	private TextView tv_dadang_next;
	
	/**
	 * Starts at 0 and becomes 1 when the image is tapped; saveFile does nothing unless it is 1.
	 */
	private int status = 0;
	/**
	 * One path serves as the camera's output target, the saved PNG and the uploaded file, so each
	 * new photo overwrites the last one.
	 */
	private String srcPath_sfzm;
	/**
	 * Non-null only after a save has fully succeeded; the next button refuses to upload while it
	 * is null.
	 */
	private File myfile_sfzm = null;
	private TopBarManager mTopBarManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aagio_activity_yuejian_rz);
		mActivity = this;
		
		// External storage root, then the project name, then "/image/aigo_yj_rz_pic.png"; the
		// camera intent builds the same path again from the same parts.
		srcPath_sfzm = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +AppContext.getProjectName(mActivity)+"/image/aigo_yj_rz_pic.png";
		initUI();
		initTopbar();
	}
	
	private void initUI(){
		img_seller_person_sfzm = (ImageView) findViewById(R.id.img_seller_person_sfzm);
		img_seller_person_sfzm.setOnClickListener(this);
		tv_dadang_next = (TextView) findViewById(R.id.tv_dadang_next);
		tv_dadang_next.setOnClickListener(this);
		
	}
	
	private void initTopbar(){
        View view = findViewById(R.id.topbar_seller_center_rzc);
        mTopBarManager = new TopBarManager(view,mActivity);
        
        mTopBarManager.setChannelText("身份认证");
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_seller_person_sfzm:
			status = 1;
			sel_type_dialog();
			break;
		case R.id.tv_dadang_next:
			if(myfile_sfzm == null){
				Toast.makeText(mActivity, "请设置身份正面照！", Toast.LENGTH_SHORT).show();
			}else {
				dating_authentication_upload();
			}
			break;
		}
	}
	
	/**
	 * Builds the form fields and posts them off the UI thread; the UI task shows the server's
	 * error text or a failure toast, and finishes the activity on status 200.
	 */
	private void dating_authentication_upload(){
		final Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("session_id", UserInfoContext.getSession_ID(mActivity));
			params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
			// Sends the file at srcPath_sfzm, which is where saveFile wrote the image that set
			// myfile_sfzm.
			params.put("img", new File(srcPath_sfzm));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_authentication_upload(params);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String readResult, Exception e) {
            	try {
					if (!CkxTrans.isNull(readResult)) {
						Map mapJson = CkxTrans.getMap(readResult);
						// Prefixing "" turns the status into a string, so a numeric 200 and a
						// string "200" both match.
						if ("200".equals("" + mapJson.get("status"))) {
							Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(mActivity, "" + mapJson.get("error"), Toast.LENGTH_SHORT).show();
						}
					}else {
						// A null or empty response counts as a failed server call.
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
            }
        }, true);
	}
	
	/**
	 * 弹出选择拍照或相册的对话框
	 */
	private void sel_type_dialog() {
		// Both choices start their activity and then dismiss the dialog; cancel only dismisses it.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_information_notice, null);
		
		TextView sel_man = (TextView) layout.findViewById(R.id.tv_information_cam);
		sel_man.setText("拍照");
		sel_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (status == 1) {
					// EXTRA_OUTPUT makes the camera write its full image to srcPath_sfzm, and the
					// camera branch of onActivityResult reads it back from there.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +AppContext.getProjectName(mActivity)+"/image", "aigo_yj_rz_pic.png")));
				}
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
				dialog.dismiss();
			}
		});

		TextView sel_woman = (TextView) layout.findViewById(R.id.tv_information_at);
		sel_woman.setText("选择相册");
		sel_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				// Limits the picker to images in external media storage.
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");// 相片类型
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		
		TextView dismis = (TextView) layout.findViewById(R.id.tv_information_cancel);
		dismis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(layout);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, but super.onActivityResult is still called.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// A gallery result with no intent is treated as a cancelled upload.
				if (data == null) {
					Toast.makeText(mActivity, "取消上传", Toast.LENGTH_SHORT).show();
					return;
				}
				if (resultCode == RESULT_OK) {
					// Storage must be mounted before saveFile tries to write to external storage.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_SHORT).show();
						return;
					}
					Uri uri = data.getData();
					try {
						Bitmap bitmap = getBitmapFromUri(uri);
						saveFile(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity, "照片获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case CAMERA_REQUEST_CODE:
				if (resultCode == RESULT_OK) {// 从相机直接获取
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_SHORT).show();
						return;
					}
					File file = null;
					// Reads back the image the camera wrote through EXTRA_OUTPUT; saveFile then
					// overwrites that same path with the scaled PNG.
					if (status == 1) {
						 file = new File(srcPath_sfzm);
					}
					// 保存图片
					try {
						Bitmap bitmap = getBitmapFromUri(Uri.fromFile(file));
						saveFile(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity, "取消上传", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取视频首帧
	 * @param filePath 视频路径
	 * @return bitmap
	 */ 
    public Bitmap getVideoThumbnail(String filePath) {
        // getFrameAtTime() with no arguments returns a representative frame. A bad path gives null
        // through the IllegalArgumentException branch, any other runtime error leaves bitmap null,
        // and the retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            return null ;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * 图片压缩
     * 
     * @param uri
     * @return
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        // Picks target sizes by width band. Under 1000 the size is divided by 0.5, so 800x600
        // becomes 1600x1200. Between 1000 and 2000 it is halved, so 1500x1000 becomes 750x500.
        // Everything else, including a width of exactly 1000, is quartered, so 4000x3000 becomes
        // 1000x750.
        Bitmap bitmap;
        try {
            Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (bitmap1.getWidth() < 1000) {
            	bitmap = ImageTools.zoomBitmap(bitmap1, bitmap1.getWidth() / 0.5,
    					bitmap1.getHeight() / 0.5);
    		}else if (1000 < bitmap1.getWidth() && bitmap1.getWidth() < 2000) {
    			bitmap = ImageTools.zoomBitmap(bitmap1, bitmap1.getWidth() / 2,
    					bitmap1.getHeight() / 2);
    		}else {
    			bitmap = ImageTools.zoomBitmap(bitmap1, bitmap1.getWidth() / 4,
    					bitmap1.getHeight() / 4);
    		}
        } catch (Exception e) {
            e.printStackTrace();
            // Any load failure returns null, and saveFile reports that as a failed photo.
            bitmap = null;
        }

        return bitmap;
    }
    
    
    /**
     * 保存图片到SD卡
     * 
     * @param bm
     * @throws IOException
     */

    public void saveFile(Bitmap bm) throws IOException {
    	// Only the status 1 photo slot is handled; any other status ignores the bitmap.
    	if (status ==1) {
    		if (bm == null) {
    			Toast.makeText(mActivity, "照片获取失败", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// Cleared first so that a failed save leaves the upload blocked and does not point at
    		// a stale file.
    		myfile_sfzm = null;
    		File file =new File(srcPath_sfzm);
    		// Creates the image directory under the project folder if it does not exist yet.
    		file.getParentFile().mkdirs();
    		if (!file.exists()) {
    			try {
    				file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "照片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
    		}else {
    			// An existing file is replaced with a fresh empty one before writing.
    			file.delete();
    			file.createNewFile();
			}
    		
    		FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "照片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            boolean saved = bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            // A failed flush or close marks the save as failed, even if compress reported success.
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            if (!saved) {
                Toast.makeText(mActivity, "照片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file is recorded and the preview updated only after every write step has
            // succeeded.
            myfile_sfzm = file;
            img_seller_person_sfzm.setImageBitmap(bm);
		}
        
    }
    
}
