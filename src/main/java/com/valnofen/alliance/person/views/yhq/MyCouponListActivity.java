/*
 * Shows the user's coupons for the coupon_type taken from the intent, with an unused tab and a
 * used tab. Each tab click sets state and calls the list loader. The loader highlights the tab and
 * posts the request with the session ID, coupon_type and the captured state. On an "ok" reply it
 * switches between the empty view and the list and binds a new MyCouponAdapter. A row's button
 * opens CouponActivity with that coupon's id and the same coupon_type.
 */
package com.valnofen.alliance.person.views.yhq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 * The user's coupons of one kind (coupon_type 1 mall, 0 CXH), unused or used. "立即使用" opens the
 * coupon in CouponActivity, which leads on to the goods it is good for.
 */
public class MyCouponListActivity extends Activity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private TextView tv_mycoupon_unused, tv_mycoupon_used;
	private View layout_loadnodata;
	private ListView lv_mycouponlist;
	private List<Map> coupon_list;
	/**
	 * onCreate replaces this with the "coupon_type" extra, which defaults to 1 when absent.
	 */
	private int coupon_type = 1;
	/** 1 unused, 2 used, as the server takes it. */
	private int state = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycouponlist);
		mActivity = this;
		coupon_type = getIntent().getIntExtra("coupon_type", 1);
		View view = findViewById(R.id.topbar_mycouponlist);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("我的优惠券");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		tv_mycoupon_unused = (TextView) findViewById(R.id.tv_mycoupon_unused);
		tv_mycoupon_unused.setOnClickListener(this);
		tv_mycoupon_used = (TextView) findViewById(R.id.tv_mycoupon_used);
		tv_mycoupon_used.setOnClickListener(this);
		layout_loadnodata = findViewById(R.id.layout_loadnodata);
		lv_mycouponlist = (ListView) findViewById(R.id.lv_mycouponlist);
		new_lib_common_my_coupon_list();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mycoupon_unused:
			state = 1;
			new_lib_common_my_coupon_list();
			break;
		case R.id.tv_mycoupon_used:
			state = 2;
			new_lib_common_my_coupon_list();
			break;
		default:
			break;
		}
	}

	private void new_lib_common_my_coupon_list() {
		// Highlights the chosen tab before the request is sent, so the tab changes at once even if
		// the reply is slow or cannot be parsed.
		tv_mycoupon_unused.setSelected(state == 1);
		tv_mycoupon_used.setSelected(state == 2);
		// Holds the state at request time, and the reply is dropped once it no longer matches. For
		// example, state 1 is sent, the user then taps used, and the reply arrives with sel_state
		// 1 against state 2, so it is ignored and cannot fill the used tab.
		final int sel_state = state;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_my_coupon_list(
						UserInfoContext.getSession_ID(mActivity), coupon_type, sel_state);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A blank reply is ignored without a toast, leaving the previous list on
					// screen.
					if (CkxTrans.isNull(result) || sel_state != state) {
						return;
					}
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals("" + result_map.get("code"))) {
						coupon_list = CkxTrans.getList("" + result_map.get("data"));
						layout_loadnodata.setVisibility(coupon_list.size() == 0 ? View.VISIBLE : View.GONE);
						lv_mycouponlist.setVisibility(coupon_list.size() == 0 ? View.GONE : View.VISIBLE);
						// The adapter styles usable coupons as 3 and the others as 4 (no longer valid).
						MyCouponAdapter mAdapter = new MyCouponAdapter(mActivity, coupon_list, sel_state == 1 ? 3 : 4);
						mAdapter.setListener(new MyCouponAdapter.ItemElementListener() {
							@Override
							public void delOnClick(int position) {
								Intent it = new Intent(mActivity, CouponActivity.class);
								// coupon_list is replaced on each accepted load and read at click
								// time, so the position always matches the list bound last.
								it.putExtra("coupon_id", "" + coupon_list.get(position).get("coupon_id"));
								it.putExtra("coupon_type", coupon_type);
								startActivity(it);
							}
						});
						lv_mycouponlist.setAdapter(mAdapter);
					} else if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
						CkxTrans.disConnet(mActivity);
					} else if (!CkxTrans.isNull("" + result_map.get("errmsg"))) {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
