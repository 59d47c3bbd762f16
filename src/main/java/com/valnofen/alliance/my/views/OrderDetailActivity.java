/*
 * Displays one order that was passed in as a serializable "data" extra: its status, amounts,
 * recipient, tracking number and goods list. The status text decides which action button appears.
 * An unpaid order gets a pay button that opens AigoPayUtilActivity with the order's figures.
 * Pending-shipment, shipped and confirm-receipt orders get a refund-request button. That button
 * opens a dialog, and a non-empty reason from it is posted as a return request; the screen closes
 * when the server answers "ok".
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.my.adapter.OrderGoodsAdapter;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends Activity {

	private Activity mActivity;

	private TopBarManager mTopBarManager;

	private TextView order_state, order_num, order_time, order_beizhu_edit,
			fukuan_money, yunfei_money;

	private TextView user_name, user_phone, addrss_con;
	
	private TextView log_name;

	private Button btn_left, btn_right;

	private RelativeLayout logists;

	private NoScrollListView order_list;

	private OrderDetailEntity orderInfo;

	private List<OrderGoodsDetailEntity> goodsInfo;

	private OrderGoodsAdapter goodsListAdapter;

	private String orderId;

	private Dialog dialog;

	private TextView log_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		mActivity = this;
		// 获取上一个页面传递过来的订单信息
		Intent mintent = getIntent();
		// The launching intent must carry the order under "data", because initUI dereferences
		// orderInfo right away and would fail on a missing entry.
		orderInfo = (OrderDetailEntity) mintent.getExtras().getSerializable(
				"data");
		initTopBar();
		initUI();
	}

	private void initUI() {
		order_state = (TextView) findViewById(R.id.order_state_value);
		order_num = (TextView) findViewById(R.id.order_num_value);
		order_time = (TextView) findViewById(R.id.order_time_value);
		order_beizhu_edit = (TextView) findViewById(R.id.order_beizhu_edit);

		fukuan_money = (TextView) findViewById(R.id.fukuan_money);
		yunfei_money = (TextView) findViewById(R.id.yunfei_money);

		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		addrss_con = (TextView) findViewById(R.id.addrss_con);
		order_list = (NoScrollListView) findViewById(R.id.order_list);
		logists = (RelativeLayout) findViewById(R.id.logistic_layout);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		log_name = (TextView) findViewById(R.id.log_name);

		order_state.setText(orderInfo.getOrderStatus());
		order_num.setText(orderInfo.getOrderNum());
		order_time.setText(orderInfo.getOrderTime());
		order_beizhu_edit.setText(orderInfo.getPostscript());

		fukuan_money.setText("￥：" + orderInfo.getGoodsAmount());
		yunfei_money.setText("￥：" + orderInfo.getShippingFee());

		user_name.setText(orderInfo.getRecvName());
		user_phone.setText(orderInfo.getRecvTel());
		addrss_con.setText(orderInfo.getRecvAddress());

		// orderId is kept in a field so the button listeners created below can read it after
		// initUI returns.
		orderId = orderInfo.getOrderId();
		goodsInfo = orderInfo.getGoodsList();

		// Only the first goods entry is checked, so the goods list must not be empty. A tracking
		// number that is null or the literal string "null" counts as absent, and the whole
		// logistics row is hidden.
		if (goodsInfo.get(0).getExpressNo() != null && !"null".equals(goodsInfo.get(0).getExpressNo())) {
			
			//物流单号
			log_name.setText(""+goodsInfo.get(0).getExpressNo());
		} else {
			logists.setVisibility(View.GONE);
		}

		// The status is matched against fixed display labels. The unpaid label shows only the
		// right-hand pay button.
		if ("未付款".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("立即支付");
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The payment screen gets the points, goods amount, order number and order id,
					// plus "sel" set to 1.
					Intent intent = new Intent(mActivity,
							AigoPayUtilActivity.class);
					intent.putExtra("integral", orderInfo.getIntegral());
					intent.putExtra("order_amount", orderInfo.getGoodsAmount());
					intent.putExtra("order_sn", orderInfo.getOrderNum());
					intent.putExtra("order_id", orderId);
					intent.putExtra("sel", 1);
					startActivity(intent);
				}
			});
		} else if ("待发货".equals(orderInfo.getOrderStatus())) {
			// Pending shipment, confirm receipt and shipped each set up the same single
			// refund-request button.
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		} else if ("确认收货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		} else if ("退货".equals(orderInfo.getOrderStatus())) {
			// Returned, cancelled and any unrecognised status show no action buttons.
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		} else if ("取消".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		} else if ("已发货".equals(orderInfo.getOrderStatus())) {
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			btn_left.setText("申请退单");
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadarFriendsDialog(orderId);
				}
			});
		} else {
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}

		goodsListAdapter = new OrderGoodsAdapter(mActivity, goodsInfo, 1);
		order_list.setAdapter(goodsListAdapter);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_my);

		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailActivity.this.finish();
			}
		});

		mTopBarManager.setChannelText(R.string.order_info);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	/**
	 * A new Dialog is built on each call and stored in the dialog field, so both listeners dismiss
	 * the dialog that is currently shown.
	 */
	private void RadarFriendsDialog(final String orderId) {
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_my_order_dialog, null);

		final EditText edit_msg_al = (EditText) layout
				.findViewById(R.id.edit_msg_al);

		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));

		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");

		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");

		commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an exactly empty reason is refused, and the dialog then stays open. A
				// reason made only of spaces is accepted.
				if ("".equals(edit_msg_al.getText().toString())) {
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The dialog closes before the request is sent, so a failed submission means
					// the user must reopen it.
					dialog.dismiss();
					ComitExitOrder(orderId, edit_msg_al.getText().toString());
				}
			}
		});

		dismiss.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Sends the user id, order id and reason through MyService. A null, empty or "null" response
	 * is ignored with no message. A "code" of "ok" shows a success toast and closes the screen,
	 * and any other code shows a failure toast.
	 */
	private void ComitExitOrder(final String order_id, final String order_reason) {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService
						.getInstance()
						.newMyOrderReturnApply(
								UserInfoContext.getAigo_ID(mActivity),
								order_id, order_reason);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String t, Exception ex) {
				try {
					if (t != null && !"".equals(t) && !"null".equals(t)) {
						Map map = CkxTrans.getMap(t);
						if ("ok".equals(map.get("code"))) {
							Toast.makeText(getApplicationContext(),
									"您的退单申请已经提交。", Toast.LENGTH_LONG).show();
							OrderDetailActivity.this.finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"您的退单申请提交失败", Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
					// A parse failure is only logged, so the user sees neither toast.
					e.printStackTrace();
				}
			}
		}, false);
	}
}
