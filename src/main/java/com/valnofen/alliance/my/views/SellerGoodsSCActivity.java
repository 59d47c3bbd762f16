/*
 * Collects a good's name, points, price and quantity and submits them to the dealer goods
 * endpoint. The submit button checks only that a name is present; goods_submit then snapshots the
 * fields into a parameter map and adds goods_id only when one is set, so the same flow sends a new
 * good here and an edit from the subclass. An ok reply toasts and closes the screen; other replies
 * show the server's errmsg.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品上传：商家新增一件积分兑换商品（供货商商品编辑/新增接口，不带 goods_id 即新增）
 */
public class SellerGoodsSCActivity extends Activity implements OnClickListener {
	Activity mActivity;
	/**
	 * Protected so the edit subclass can retitle the screen and write the loaded values into these
	 * fields.
	 */
	protected TopBarManager mTopBarManager;
	protected EditText seller_edit_name, seller_edit_jf, seller_edit_price, seller_edit_sl;
	private TextView tv_goods_submit;
	/** Empty for a new good; the edit screen sets the good it changes. */
	protected String goods_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_goods_sc);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		seller_edit_name = (EditText) findViewById(R.id.seller_edit_name);
		seller_edit_jf = (EditText) findViewById(R.id.seller_edit_jf);
		seller_edit_price = (EditText) findViewById(R.id.seller_edit_price);
		seller_edit_sl = (EditText) findViewById(R.id.seller_edit_sl);
		tv_goods_submit = (TextView) findViewById(R.id.tv_goods_submit);
		tv_goods_submit.setOnClickListener(this);
	}

	private void initTopBar() {
		View topBar = findViewById(R.id.topbar_goods_sc);
		mTopBarManager = new TopBarManager(topBar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("产品上传");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goods_submit: {
			// Only the name is required; empty number fields are later sent as 0.
			if ("".equals(seller_edit_name.getText().toString())) {
				Toast.makeText(mActivity, "请输入商品名称", Toast.LENGTH_SHORT).show();
			} else {
				goods_submit();
			}
			break;
		}
		}
	}

	/**
	 * Returns the field's text, or "0" when it is empty: a blank price becomes "0", while "12a" is
	 * sent as typed, since nothing here checks that it is a number.
	 */
	private String numberOf(EditText edit) {
		String s = edit.getText().toString();
		return "".equals(s) ? "0" : s;
	}

	// 提交商品
	private void goods_submit() {
		// The map is filled on this thread before the request starts, so it carries the values as
		// they stood at the tap.
		final Map<String, Object> params = new HashMap<String, Object>();
		// A new good is sent without the goods_id key and an edit with it.
		if (!CkxTrans.isNull(goods_id)) {
			params.put("goods_id", goods_id);
		}
		params.put("goods_name", seller_edit_name.getText().toString());
		params.put("exchange_integral", numberOf(seller_edit_jf));
		params.put("goods_price", numberOf(seller_edit_price));
		params.put("goods_number", numberOf(seller_edit_sl));
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_base_info_submit(
						UserInfoContext.getSession_ID(mActivity), params);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result keeps the screen open with a failure toast so the input can
					// be sent again.
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
						// The goods list reloads on resume.
						finish();
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
