/*
 * Shows the signed-in user's balance, name and per-status order counts as badges, and opens
 * detail, home or order-list screens on tap. onCreate binds the views through initUI, which wraps
 * five order-row layouts in BadgeViews. Every onResume calls new_cxh_my_cxh. That method gives
 * HttpUtil.postTask a NetTask that fetches the data with the session id and a UiTask that parses
 * the reply and fills the balance, name and badges. onClick starts CXHOrderListActivity with an
 * int "sel_tab" extra that picks the tab, and onDestroy drops the badge references.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 诚信汇个人中心
 */
public class CXHCenterActivity extends Activity implements View.OnClickListener {
	/**
	 * Used as the Context for badges, session and user-name lookups, toasts and intents. It is
	 * assigned in onCreate before initUI runs, because the BadgeView constructors receive it.
	 */
	Activity mActivity;
	// 诚信汇会员姓名
	private TextView tv_cxh_name;
	// 标题栏返回
	private LinearLayout header_title_left_linear_goback;
	// 诚信宝金额
	private TextView tv_cxh_money;
	// 查看诚信宝详情
	private LinearLayout linear_cxh_cxbdetail;
	// 进入诚信汇
	private TextView tv_cxh_center_go;
	// 全部订单
	private RelativeLayout rl_cxh_allorder;
	// 待付款
	private LinearLayout ll_cxh_dfk;
	/**
	 * Each rl_* layout only anchors its badge, while the matching ll_* layout takes the click.
	 */
	private RelativeLayout rl_cxh_dfk;
	private BadgeView radar_badge_ppgdfk;
	// 待发货
	private LinearLayout ll_cxh_dfh;
	private RelativeLayout rl_cxh_dfh;
	private BadgeView radar_badge_ppgdfh;
	// 待收货
	private LinearLayout ll_cxh_dsh;
	private RelativeLayout rl_cxh_dsh;
	private BadgeView radar_badge_ppgdsh;
	// 待评价
	private LinearLayout ll_cxh_dpj;
	private RelativeLayout rl_cxh_dpj;
	private BadgeView radar_badge_ppgdpj;
	// 退款售后
	private LinearLayout ll_cxh_tksh;
	private RelativeLayout rl_cxh_tksh;
	private BadgeView radar_badge_ppgtksh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity must be assigned before initUI, or every BadgeView would be built with a null
		// context.
		setContentView(R.layout.aaigo_activity_ntegrity_exchange);
		mActivity = this;
		initTopBar();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here, not in onCreate, updates the balance and counts whenever the screen
		// returns to the foreground, including after the screens opened from onClick.
		new_cxh_my_cxh();
	}

	/**
	 * UI控件初始化
	 */
	private void initUI() {
		tv_cxh_name = (TextView) findViewById(R.id.tv_cxh_name);
		header_title_left_linear_goback = (LinearLayout) findViewById(R.id.header_title_left_linear);
		header_title_left_linear_goback.setOnClickListener(this);
		tv_cxh_money = (TextView) findViewById(R.id.tv_cxh_money);

		linear_cxh_cxbdetail = (LinearLayout) findViewById(R.id.linear_cxh_cxbdetail);
		linear_cxh_cxbdetail.setOnClickListener(this);

		tv_cxh_center_go = (TextView) findViewById(R.id.tv_cxh_center_go);
		tv_cxh_center_go.setOnClickListener(this);
		// 全部订单
		rl_cxh_allorder = (RelativeLayout) findViewById(R.id.rl_cxh_allorder);
		rl_cxh_allorder.setOnClickListener(this);
		// 待付款
		ll_cxh_dfk = (LinearLayout) findViewById(R.id.ll_cxh_dfk);
		ll_cxh_dfk.setOnClickListener(this);
		// 待发货
		ll_cxh_dfh = (LinearLayout) findViewById(R.id.ll_cxh_dfh);
		ll_cxh_dfh.setOnClickListener(this);
		// 待收货
		ll_cxh_dsh = (LinearLayout) findViewById(R.id.ll_cxh_dsh);
		ll_cxh_dsh.setOnClickListener(this);
		// 待评价
		ll_cxh_dpj = (LinearLayout) findViewById(R.id.ll_cxh_dpj);
		ll_cxh_dpj.setOnClickListener(this);
		// 退款售后
		ll_cxh_tksh = (LinearLayout) findViewById(R.id.ll_cxh_tksh);
		ll_cxh_tksh.setOnClickListener(this);

		// 角标
		rl_cxh_dfk = (RelativeLayout) findViewById(R.id.rl_cxh_dfk);
		rl_cxh_dfh = (RelativeLayout) findViewById(R.id.rl_cxh_dfh);
		rl_cxh_dsh = (RelativeLayout) findViewById(R.id.rl_cxh_dsh);
		rl_cxh_dpj = (RelativeLayout) findViewById(R.id.rl_cxh_dpj);
		rl_cxh_tksh = (RelativeLayout) findViewById(R.id.rl_cxh_tksh);

		// The badges start without text; new_cxh_my_cxh sets their text and shows or hides each
		// one after every fetch.
		radar_badge_ppgdfk = new BadgeView(mActivity, rl_cxh_dfk);
		radar_badge_ppgdfh = new BadgeView(mActivity, rl_cxh_dfh);
		radar_badge_ppgdsh = new BadgeView(mActivity, rl_cxh_dsh);
		radar_badge_ppgdpj = new BadgeView(mActivity, rl_cxh_dpj);
		radar_badge_ppgtksh = new BadgeView(mActivity, rl_cxh_tksh);
	}

	/**
	 * 诚信宝首页接口
	 */
	private void new_cxh_my_cxh() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				AigoAllicanceAllService client = AigoAllicanceAllService
						.getInstance(); // 创建接口服务客户端对象
				String getSid = UserInfoContext
						.getSession_ID(CXHCenterActivity.this.mActivity);
				return client.new_cxh_my_cxh(getSid); // 发起接口调用
				// 返回接口调用的结果
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				// 通知"更新"的执行结果
				try {
					// A result that CkxTrans.isNull treats as empty skips every update and leaves
					// the views as they were. The exception argument is never read.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// If "code" or "msg" is missing, toString throws and the catch below shows
						// the failure toast. A code other than the system-error pair or "ok"
						// changes nothing.
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg")
										.toString())) {
							CkxTrans
									.systemErr(CXHCenterActivity.this.mActivity);
						} else if ("ok".equals(map.get("code"))) {
							// 初始化变量
							Map data_map = CkxTrans.getMap(""
									+ map.get("data"));
							// Concatenating with "" turns a missing key into the text "null",
							// which is then shown as the balance.
							String my_cx_money = data_map.get("my_cx_money")
									+ "";
							tv_cxh_money.setText(my_cx_money);
							tv_cxh_name.setText(UserInfoContext
									.GetUser_NAME(CXHCenterActivity.this.mActivity));
							String order_brand_unpay = data_map
									.get("order_brand_unpay")
									+ "";
							// 填充到待付款
							if (!"0".equals(order_brand_unpay)) {
								radar_badge_ppgdfk.setText(order_brand_unpay);
								radar_badge_ppgdfk.setTextSize(10);
								radar_badge_ppgdfk.setTextColor(Color.WHITE);
								radar_badge_ppgdfk.setBadgeBackgroundColor(CkxTrans
										.parseToColor("#ff7c25"));
								radar_badge_ppgdfk.show();
							} else {
								radar_badge_ppgdfk.hide();
							}
							String order_brand_unexpress = data_map
									.get("order_brand_unexpress")
									+ "";
							if (!"0".equals(order_brand_unexpress)) {
								// 填充待发货
								radar_badge_ppgdfh
										.setText(order_brand_unexpress);
								radar_badge_ppgdfh.setTextSize(10);
								radar_badge_ppgdfh.setTextColor(Color.WHITE);
								radar_badge_ppgdfh
										.setBadgeBackgroundColor(CkxTrans
												.parseToColor("#ff7c25"));
								radar_badge_ppgdfh.show();
							} else {
								radar_badge_ppgdfh.hide();
							}
							String order_brand_unrecv = data_map
									.get("order_brand_unrecv")
									+ "";
							if (!"0".equals(order_brand_unrecv)) {
								// 填充待收货
								radar_badge_ppgdsh.setText(order_brand_unrecv);
								radar_badge_ppgdsh.setTextSize(10);
								radar_badge_ppgdsh.setTextColor(Color.WHITE);
								radar_badge_ppgdsh
										.setBadgeBackgroundColor(CkxTrans
												.parseToColor("#ff7c25"));
								radar_badge_ppgdsh.show();
							} else {
								radar_badge_ppgdsh.hide();
							}
							String order_brand_uncomment = data_map
									.get("order_brand_uncomment")
									+ "";
							if (!"0".equals(order_brand_uncomment)) {
								// 填充待评价
								radar_badge_ppgdpj
										.setText(order_brand_uncomment);
								radar_badge_ppgdpj.setTextSize(10);
								radar_badge_ppgdpj.setTextColor(Color.WHITE);
								radar_badge_ppgdpj
										.setBadgeBackgroundColor(CkxTrans
												.parseToColor("#ff7c25"));
								radar_badge_ppgdpj.show();
							} else {
								radar_badge_ppgdpj.hide();
							}
							String order_brand_back = data_map
									.get("order_brand_back")
									+ "";
							if (!"0".equals(order_brand_back)) {
								// 填充退款售后
								radar_badge_ppgtksh.setText(order_brand_back);
								radar_badge_ppgtksh.setTextSize(10);
								radar_badge_ppgtksh.setTextColor(Color.WHITE);
								radar_badge_ppgtksh
										.setBadgeBackgroundColor(CkxTrans
												.parseToColor("#ff7c25"));
								radar_badge_ppgtksh.show();
							} else {
								radar_badge_ppgtksh.hide();
							}
						}
					}
				} catch (Exception e) {
					// Updates applied before the exception stay on screen, so the view can end up
					// half refreshed before the toast appears.
					e.printStackTrace();
					Toast.makeText(CXHCenterActivity.this.mActivity, "请求服务器失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * 加载标题
	 */
	private void initTopBar() {

	}

	@Override
	public void onClick(View v) {
		// The tab index depends on the row: all orders 0, unpaid 1, awaiting receipt 2, awaiting
		// review 3, awaiting shipment 4, and refund/after-sale 5. Awaiting shipment is 4, not 2,
		// so change these numbers together with the order list's tab order.
		switch (v.getId()) {
		case R.id.header_title_left_linear:
			finish();
			break;
		case R.id.linear_cxh_cxbdetail:
			// 查看详情
			Intent cxb_detail_intent = new Intent(CXHCenterActivity.this.mActivity,
					IEMDetailActivity.class);
			CXHCenterActivity.this.startActivity(cxb_detail_intent);
			break;
		case R.id.tv_cxh_center_go:
			// 进入
			Intent go_cxh_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHHomeActivity.class);
			CXHCenterActivity.this.startActivity(go_cxh_intent);
			break;
		case R.id.rl_cxh_allorder:
			// 全部
			Intent allorder_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			allorder_intent.putExtra("sel_tab", 0);
			CXHCenterActivity.this.startActivity(allorder_intent);
			break;
		case R.id.ll_cxh_dfk:
			// 待付款
			Intent dfk_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			dfk_intent.putExtra("sel_tab", 1);
			CXHCenterActivity.this.startActivity(dfk_intent);
			break;
		case R.id.ll_cxh_dfh:
			// 待发货
			Intent dfh_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			dfh_intent.putExtra("sel_tab", 4);
			CXHCenterActivity.this.startActivity(dfh_intent);
			break;
		case R.id.ll_cxh_dsh:
			// 待收货
			Intent dsh_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			dsh_intent.putExtra("sel_tab", 2);
			CXHCenterActivity.this.startActivity(dsh_intent);
			break;
		case R.id.ll_cxh_dpj:
			// 待评价
			Intent dpj_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			dpj_intent.putExtra("sel_tab", 3);
			CXHCenterActivity.this.startActivity(dpj_intent);
			break;
		case R.id.ll_cxh_tksh:
			// 退款售后
			Intent tksh_intent = new Intent(CXHCenterActivity.this.mActivity,
					CXHOrderListActivity.class);
			tksh_intent.putExtra("sel_tab", 5);
			CXHCenterActivity.this.startActivity(tksh_intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If a fetch result arrives after this, the badge calls throw NullPointerException, and
		// the catch in new_cxh_my_cxh turns that into the toast.
		this.radar_badge_ppgdfk = null;
		this.radar_badge_ppgdfh = null;
		this.radar_badge_ppgdsh = null;
		this.radar_badge_ppgdpj = null;
		this.radar_badge_ppgtksh = null;
	}
}
