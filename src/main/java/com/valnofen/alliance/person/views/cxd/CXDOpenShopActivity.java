/*
 * Shows who invited the user to open a shop and starts payment for opening one. Each onResume
 * calls new_my_show, which reads the user's parent_id and passes it to new_my_show_aigo_id. That
 * second request fills in the inviter's name and avatar. The pay button calls new_shop_shop_open,
 * which turns the returned order fields into extras for AigoPayUtilActivity and closes this
 * screen. The requests run one after another through HttpUtil.postTask, and each handles its own
 * reply in a UiTask callback.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class CXDOpenShopActivity extends Activity implements View.OnClickListener{
	private LinearRadioGroup lrg;
	private CircleImageView open_shop_tx;
	private TextView open_shop_name;
	private TopBarManager mTopBarManager;
	private ImageLoaderManager manger;
	TextView tv_open_shop_pay;
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_openshop);
		mActivity=this;
		manger = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		
	}

	private void initUI() {
		open_shop_tx=findViewById(R.id.open_shop_tx);
		open_shop_name=findViewById(R.id.open_shop_name);
		tv_open_shop_pay=findViewById(R.id.tv_open_shop_pay);
		tv_open_shop_pay.setOnClickListener(this);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is hidden, though it still carries the listener below that finishes the
		// activity.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText("邀请您开店");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		new_my_show();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.tv_open_shop_pay:
			new_shop_shop_open();
			break;
		default:
			break;

		}

	}
	private void new_my_show() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {

				return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Compares the raw value, so "ok" matches only when the parsed code is a
						// String; the "fail" check below compares its string form.
						if ("ok".equals(result_map.get("code"))) {
							Map data_map = CkxTrans.getMap(result_map.get("data") + "");
							String parent_id = data_map.get("parent_id") + "";
							// The second request runs only after this reply, because it needs the
							// parent_id taken from it.
							new_my_show_aigo_id(parent_id);
						} else if ("fail".equals(result_map.get("code") + "")) {
							// "errmsg" is checked before "msg"; a message that CkxTrans.is_nouser
							// accepts logs the user out through disConnet instead of showing a
							// toast.
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser(result_map.get("errmsg") + "")) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, result_map.get("errmsg") + "",
											Toast.LENGTH_SHORT).show();
								}
							} else if (result_map.containsKey("msg")) {
								if (CkxTrans.is_nouser(result_map.get("msg") + "")) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					}
				} catch (Exception e2) {
					// Parse failures and missing keys end here with a generic request-failure
					// toast.
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	private void new_my_show_aigo_id(final String parent_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// parent_id arrives as text; if the key was missing, it is the text "null".
				return AigoAllicanceAllService.getInstance().new_my_show_aigo_id(parent_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code"))) {
							 Map data_map = CkxTrans.getMap(map.get("data") + "");
					            String user_name = data_map.get("user_name") + "";
					            String icon = data_map.get("icon") + "";
					            // The inviter's name is put in front of a fixed invitation
					            // sentence.
					            open_shop_name.setText(user_name+"邀请您开自己的爱国者诚信店");
					            manger.setViewImage(open_shop_tx, icon, R.drawable.img_default);
						} else if ("fail".equals(map.get("code"))) {
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * Any code other than "ok" shows a generic failure. An empty answer, or a missing key in an
	 * "ok" answer, shows the request failure toast.
	 */
	private void new_shop_shop_open() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {

				return AigoAllicanceAllService.getInstance().new_shop_shop_open(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							Map data_map = CkxTrans.getMap(result_map.get("data").toString());
							String order_id = data_map.get("order_id").toString();
							String order_no = data_map.get("order_no").toString();
							String subject = data_map.get("subject").toString();
							String order_amount = data_map.get("order_amount").toString();
							//提交订单
							Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
							// The order is passed on as "order_sn", and "integral" and "sel" carry
							// fixed values, not fields from the reply.
							intent.putExtra("order_amount",order_amount);
							intent.putExtra("integral","");
							intent.putExtra("order_sn",order_no);
							intent.putExtra("order_id",order_id);
							intent.putExtra("sel",4);
							startActivity(intent);
							// Finishing removes this screen, so leaving the payment screen does
							// not return here.
							finish();
						}else{
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	
}
