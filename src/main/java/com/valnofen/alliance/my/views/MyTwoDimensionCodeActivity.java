/*
 * Shows the signed-in user's QR code image and a grade label. onCreate builds the top bar and
 * binds the two views, then starts a background request keyed by the session ID. The UI callback
 * fills both views from the first entry of the response's "data" list, so initUI must run before
 * the request is started.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyTwoDimensionCodeActivity extends Activity{
	Activity mActivity;
	ImageView iv_my_qrcode;
	TextView tv_my_qrcode_name;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager mImageLoader;
	private List<Map> data_map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_mytwodimensioncode);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		
		//获取二维码图片
		new_user_barcode();
	}
	
	/**
	 * The NetTask fetches the raw response string, and the UiTask receives that string on the UI
	 * side to parse and display it.
	 */
	private void new_user_barcode() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_barcode(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String t, Exception ex) {
				try {
				// An empty response leaves the image and label in their layout defaults.
				if(CkxTrans.isNull(t))return;//如果获取到的数据为空  退出
				Map map = CkxTrans.getMap(t);
				data_map = CkxTrans.getList(""+map.get("data"));
				// If "data" is missing or empty, get(0) throws, and the catch below swallows it,
				// so the screen stays unfilled.
				Map temp_map = data_map.get(0);
				// Concatenating with "" turns a missing key into the literal text "null" instead
				// of throwing.
				mImageLoader.setViewImage(iv_my_qrcode,""+temp_map.get("barcode"), R.drawable.img_default);
				tv_my_qrcode_name.setText(""+temp_map.get("aigograde"));
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		}, true);
	}

	private void initUI() {
		iv_my_qrcode = (ImageView) findViewById(R.id.iv_my_qrcode);
		tv_my_qrcode_name = (TextView) findViewById(R.id.tv_my_qrcode_name);
	}

	private void initTopBar()
	{
		View view = findViewById(R.id.topbar_mytwodimensioncode);
		
		mTopBarManager = new TopBarManager(view, this);
		
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);		
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) {
				MyTwoDimensionCodeActivity.this.finish();
			}
		});
		
		//隐藏右侧按钮
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		
		mTopBarManager.setChannelText(R.string.mytwodimensioncode);
	}
}
