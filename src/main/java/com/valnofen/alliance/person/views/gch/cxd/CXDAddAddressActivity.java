/*
 * Collects a delivery address for a free goods order and submits it with the goods string given by
 * the launching intent. The province and the district are picked in two selection screens started
 * for results. onActivityResult stores their codes in pro_position, city_pos and dis_position, and
 * saveAddress later reads those same fields. A province must be picked before the district screen
 * can open, because that screen is given the province's codes. Validation runs in a fixed order:
 * the top bar checks for empty fields, then saveAddress checks the phone format, the name, and the
 * province. Only the first failure is reported as a toast.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.pagehome.views.SelectDisCollectAddress;
import com.valnofen.alliance.pagehome.views.SelectProCollectAddress;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class CXDAddAddressActivity extends Activity implements View.OnClickListener {
	ImageView addressnewdz;
	Activity mActivity;

	// 选中的省市区
	private String city_pos = "";
	/**
	 * Empty means no province was picked, and saveAddress refuses to submit in that case.
	 */
	private String pro_position = "";
	/**
	 * Set by the district screen and cleared again whenever a new province is picked.
	 */
	private String dis_position = "";

	// topbar
	private TopBarManager mTopBarManager;

	// 选省市区控件
	private TextView tv_select_city, tv_select_province;
	private RelativeLayout collect_rela_select_city, collect_rela_select_pro;
	// 增加地址控件
	private EditText et_bz, et_address, et_tel, et_recv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxd_addaddress);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initUI() {
		et_recv_name = (EditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		et_bz = (EditText) findViewById(R.id.et_bz);

		tv_select_province = (TextView) findViewById(R.id.tv_select_province);
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);
		collect_rela_select_pro = (RelativeLayout) findViewById(R.id.collect_rela_select_pro);
		collect_rela_select_pro.setOnClickListener(this);
		collect_rela_select_city = (RelativeLayout) findViewById(R.id.collect_rela_select_city);
		collect_rela_select_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_rela_select_pro:
			Intent intent = new Intent(mActivity, SelectProCollectAddress.class);
			// onActivityResult branches on the result code, not on this request code, so the
			// picker screens decide which case runs by the code they return.
			startActivityForResult(intent, 1);
			break;
		case R.id.collect_rela_select_city:
			// The check reads the province label, which is filled only when a province result
			// arrives.
			if (CkxTrans.isNull(tv_select_province.getText().toString())) {
				Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent cintent = new Intent(mActivity, SelectDisCollectAddress.class);
			// The district screen needs the chosen province's codes to know what to list.
			cintent.putExtra("g_pos", city_pos);
			cintent.putExtra("pro_position", pro_position);
			startActivityForResult(cintent, 2);
			break;
		default:
			break;
		}
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_addaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.nsz_02);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (name, phone, address), so only the first empty field is
				// reported. Because the test is an exact empty-string match, text made only of
				// spaces passes.
				if ("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				} else {
					saveAddress();
				}
			}
		});
		mTopBarManager.setChannelText("收货地址");
	}
	

	private void saveAddress() {
		String phone = et_tel.getText().toString();
		// The phone format is checked before the name, so a bad phone hides any name problem.
		if (!CkxTrans.isMobileNO(phone)) {
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
		} else {
			String name = et_recv_name.getText().toString();
			// A true result from hasCrossScriptRisk blocks the submit with the name warning.
			boolean ok = CkxTrans.hasCrossScriptRisk(name);
			if (ok) {
				Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
			} else {
				// Only the province is required; city and district can still be empty strings when
				// sent.
				if (CkxTrans.isNull(pro_position)) {
					Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
					return;
				}
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("province", pro_position);
				params.put("city", city_pos);
				params.put("district", dis_position);
				params.put("address", et_address.getText().toString());
				params.put("consignee", name);
				params.put("tel", phone);
				params.put("postscript", et_bz.getText().toString());
				// This is the goods string built by CXDBLActivity in the form
				// "goods_id,goods_number,dealer_id;…", passed through unchanged.
				params.put("arr_free_goods", getIntent().getStringExtra("arr_free_goods"));
				HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_shop_shop_free_order_submit(
								UserInfoContext.getSession_ID(mActivity), params);
					}
				}, new HttpUtil.UiTask<String>() {
					// A failed request or a reply other than "ok" keeps this screen open. Otherwise
					// the completion opens MainActivity with status 1 and closes this screen.
					@Override
					public void execute(String result, Exception e) {
						Map rtn_map = CkxTrans.getMap(result);
						if (rtn_map == null || !"ok".equals(rtn_map.get("code") + "")) {
							// The server's errmsg is shown when it is non-empty; otherwise a
							// generic retry message is shown.
							String errmsg = rtn_map == null ? "" : rtn_map.get("errmsg") + "";
							Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "提交失败，请重试" : errmsg,
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent cxh_activity = new Intent(mActivity, MainActivity.class);
						cxh_activity.putExtra("status", 1);
						startActivity(cxh_activity);
						finish();
					}
				}, true);
			}
		}
	}
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns Activity.RESULT_CANCELED (0), which matches neither case, so
		// the stored values stay as they were.
		switch (resultCode) {
		case 1:
			// A new province clears the city label, the district and the typed address, so old
			// values from another province are not kept.
			pro_position = data.getStringExtra("pro_position");
			city_pos = data.getStringExtra("city_pos");
			tv_select_province.setText(data.getStringExtra("area_name"));
			tv_select_city.setText("");
			dis_position = "";
			et_address.setText("");
			break;
		// A district result changes only the label and dis_position; city_pos keeps the value from
		// the province result.
		case 2:
			tv_select_city.setText(data.getStringExtra("area_name"));
			dis_position = data.getStringExtra("dis_position");
			break;
		}

	}
}
