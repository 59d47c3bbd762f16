/*
 * Shows an invitation to open a shop and lets the user pay to open it. On create it chains two
 * requests: new_my_show sends the session ID and reads parent_id, then new_my_show_aigo_id uses
 * that ID to fetch a user name and icon for the invitation text and avatar. Tapping the pay label
 * sends new_shop_shop_open. On an "ok" reply it passes the returned order fields to
 * AigoPayUtilActivity and finishes this screen. Every callback runs through HttpUtil.postTask,
 * reads only the result string and shows a toast when parsing throws.
 */
package com.valnofen.alliance.person.views.gch.cxd;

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

public class CXDOpenShopActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this in onCreate; used as the context for every request, toast and intent.
	 */
	Activity mActivity;
	private TextView open_shop_name;
	private CircleImageView open_shop_tx;
	TextView tv_open_shop_pay;
	private ImageLoaderManager manger;
	private LinearRadioGroup lrg;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_openshop);
		mActivity = this;
		// Created before any request starts, so it exists when the second callback loads the icon.
		manger = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		// Starts the two-step load. The invitation text and avatar stay at their layout defaults
		// unless both requests return "ok".
		new_my_show();
	}

	private void initUI() {
		open_shop_tx = (CircleImageView) findViewById(R.id.open_shop_tx);
		open_shop_name = (TextView) findViewById(R.id.open_shop_name);
		tv_open_shop_pay = (TextView) findViewById(R.id.tv_open_shop_pay);
		tv_open_shop_pay.setOnClickListener(this);
	}

	private void initTopBar(){
		View view = findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view,mActivity);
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
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_open_shop_pay:
			new_shop_shop_open();
			break;

		default:
			break;
		}
	}
	/**
	 * Step one of the load: fetches the current user's record by session ID to learn which user
	 * invited them.
	 */
	private void new_my_show() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_my_show(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {

						Map map = CkxTrans.getMap(result);

						// The msg value is read only when code is "fail", because &&
						// short-circuits. A missing code key makes toString() throw, and the catch
						// shows the failure toast.
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg")
										.toString()))
							CkxTrans.systemErr(mActivity);
						else if ("ok".equals(map.get("code"))) {

							Map data_map = CkxTrans.getMap(map.get("data")
									+ "");

							// Uses + "" rather than toString(), so a missing parent_id becomes the
							// text "null" and is still sent to the second request.
							String parent_id = data_map.get("parent_id") + "";

							// The second request starts only from here, so any reply other than
							// "ok" leaves the screen unfilled without a message.
							new_my_show_aigo_id(parent_id);

						} else if ("fail".equals(map.get("code"))) {
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}

		}, true);
	}

	/**
	 * Declared final so the anonymous NetTask can capture it. Runs only after new_my_show got an
	 * "ok" reply.
	 */
	private void new_my_show_aigo_id(final String parent_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_my_show_aigo_id(parent_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {

						Map map = CkxTrans.getMap(result);

						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg")
										.toString()))
							CkxTrans.systemErr(mActivity);
						else if ("ok".equals(map.get("code"))) {

							Map data_map = CkxTrans.getMap(map.get("data")
									+ "");

							String user_name = data_map.get("user_name") + "";
							String icon = data_map.get("icon") + "";

							// Both values come from + "", so a missing user_name shows as "null"
							// at the start of the text.
							open_shop_name.setText(user_name+"邀请您开自己的爱国者诚信店");

					        // Loads the icon URL into the round avatar, passing img_default as the
					        // default drawable.
					        manger.setViewImage(open_shop_tx, icon,
									R.drawable.img_default);

						} else if ("fail".equals(map.get("code"))) {
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}

		}, true);
	}

	/**
	 * Runs on each tap of the pay label, with no guard against repeated taps while a request is
	 * pending.
	 */
	private void new_shop_shop_open() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_shop_shop_open(
								UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {

						Map result_map = CkxTrans.getMap(result);

						if ("ok".equals(result_map.get("code").toString())) {

							Map data_map = CkxTrans.getMap(result_map.get(
									"data").toString());

							// Each field uses toString() rather than + "", so a missing key
							// throws. As with the other two requests, the catch below logs the
							// error and shows the failure toast.
							String order_id = data_map.get("order_id")
									.toString();
							String order_no = data_map.get("order_no")
									.toString();
							String subject = data_map.get("subject").toString();
							String order_amount = data_map.get("order_amount")
									.toString();
							Intent intent = new Intent(mActivity,
									AigoPayUtilActivity.class);

							intent.putExtra("order_amount", order_amount);
							// integral is sent empty, and sel carries the fixed value 4 to the
							// payment screen.
							intent.putExtra("integral", "");
							intent.putExtra("order_sn", order_no);
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 4);
							startActivity(intent);
							// Finishing here means going back from the payment screen does not
							// return to this invitation.
							finish();
						} else {

							// Any parsed reply whose code is not "ok" ends here, including "fail"
							// with systemError; unlike the two loading requests, this one does not
							// call systemErr.
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}

			}

		}, true);
	}
 
}
