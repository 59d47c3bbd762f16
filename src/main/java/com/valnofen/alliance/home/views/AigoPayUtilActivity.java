package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.pagehome.views.HPExchangePointComOrderTips;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;
import com.brivevio.alliance.wx_pay.simcpux.Constants;
import com.brivevio.alliance.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * 支付
 * Pays an order that its caller has already created. sel is the scene: 0 points exchange, 1 mall
 * order, 2 CXH order, 3 GCH, 4 integrity shop, 5 balance top-up, 6 TZB, 7 JGC. The same number is
 * the scene of the result screens (WXPayEntryActivity.i_status, HPExchangePointComOrderTips type).
 */
public class AigoPayUtilActivity extends Activity implements View.OnClickListener {

	/** The GCH type of the last payment; the result screens read it. */
	public static String gch_type;

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_pay_order_sn, tv_pay_amount, tv_pay_integral;
	private TextView tv_pay_wx, tv_pay_balance, tv_pay_pai;

	private String order_amount, integral, order_sn, order_id;
	private int sel, is_coupon;
	private boolean is_hava, is_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_pay_util);
		mActivity = this;
		Intent intent = getIntent();
		order_amount = extra("order_amount");
		integral = extra("integral");
		order_sn = extra("order_sn");
		// One caller puts order_id as an int, the others as a string.
		order_id = extra("order_id");
		sel = intent.getIntExtra("sel", 0);
		is_coupon = intent.getIntExtra("is_coupon", 0);
		is_hava = intent.getBooleanExtra("is_hava", false);
		is_all = intent.getBooleanExtra("is_all", false);
		gch_type = intent.getStringExtra("gch_type");
		initTopBar();
		initUI();
	}

	private String extra(String key) {
		Bundle b = getIntent().getExtras();
		Object v = b == null ? null : b.get(key);
		return v == null ? "" : "" + v;
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_payutil);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("支付");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		tv_pay_order_sn = (TextView) findViewById(R.id.tv_pay_order_sn);
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		tv_pay_integral = (TextView) findViewById(R.id.tv_pay_integral);
		tv_pay_wx = (TextView) findViewById(R.id.tv_pay_wx);
		tv_pay_balance = (TextView) findViewById(R.id.tv_pay_balance);
		tv_pay_pai = (TextView) findViewById(R.id.tv_pay_pai);
		tv_pay_wx.setOnClickListener(this);
		tv_pay_balance.setOnClickListener(this);
		tv_pay_pai.setOnClickListener(this);

		tv_pay_order_sn.setText("订单号：" + order_sn);
		tv_pay_amount.setText("应付金额：￥" + order_amount);
		if (CkxTrans.isNull(integral) || "0".equals(integral)) {
			tv_pay_integral.setVisibility(View.GONE);
		} else {
			tv_pay_integral.setText("支付积分：" + integral);
		}
		// A top-up fills the balance, so it cannot be paid from it; the integrity shop and JGC
		// scenes have no balance payment on the server.
		if (sel == 4 || sel == 5 || sel == 7) {
			tv_pay_balance.setVisibility(View.GONE);
		}
		// Lottery coins pay only orders made wholly of lottery goods with no coupon (coupons hold
		// for cash payments only), and the TZB role.
		if (!(sel == 1 && is_all && is_coupon != 1) && sel != 6) {
			tv_pay_pai.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_wx:
			wx_pay();
			break;
		case R.id.tv_pay_balance:
			money_pay(false);
			break;
		case R.id.tv_pay_pai:
			money_pay(true);
			break;
		default:
			break;
		}
	}

	/**
	 * WeChat pay: the request goes to WeChat, which reports the outcome to WXPayEntryActivity.
	 */
	private void wx_pay() {
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = order_sn;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY).toUpperCase();
		WXPayEntryActivity.i_status = sel;
		if (api.sendReq(req)) {
			finish();
		} else {
			Toast.makeText(mActivity, "微信支付不可用", Toast.LENGTH_SHORT).show();
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Pays from the account balance, or from lottery coins (pai), through the scene's own act.
	 * Only the server's "ok" counts as paid.
	 */
	private void money_pay(final boolean pai) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				AigoAllicanceAllService service = AigoAllicanceAllService.getInstance();
				String session_id = UserInfoContext.getSession_ID(mActivity);
				if (sel == 6) {
					return pai ? service.new_shop_user_spec_pai_money_pay(session_id, order_sn)
							: service.new_shop_user_spec_aigo_money_pay(session_id, order_sn);
				} else if (pai) {
					return service.new_pay_pai_money_pay(session_id, order_id);
				} else if (sel == 2) {
					return service.new_pay_cxh_aigo_money_pay(session_id, order_id);
				} else if (sel == 3) {
					return service.new_gch_aigo_money_pay(session_id, order_sn);
				}
				return service.new_pay_aigo_money_pay(session_id, order_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
						Intent intent = new Intent(mActivity, HPExchangePointComOrderTips.class);
						intent.putExtra("type", sel);
						intent.putExtra("pay_status", 0);
						intent.putExtra("isHava", is_hava);
						startActivity(intent);
						finish();
					} else if ("systemError".equals("" + map.get("msg"))) {
						CkxTrans.systemErr(mActivity);
					} else if (CkxTrans.is_nouser("" + map.get("errmsg"))) {
						CkxTrans.disConnet(mActivity);
					} else if (!CkxTrans.isNull("" + map.get("errmsg"))) {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
