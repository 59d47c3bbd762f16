/*
 * Collects a recipient name, phone, detailed address, note and a province/city/district choice,
 * then submits them as a free order request. Province and city are each picked in a separate
 * screen started for result. onActivityResult copies their region codes into the position fields,
 * which saveAddress later sends. The top-bar right image acts as the submit button: it checks for
 * empty fields, then saveAddress checks format and region before posting. Hardware keys are
 * swallowed unless the launching intent passed an is_bl of 1.
 */
package com.valnofen.alliance.person.views.gch.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

public class GchAddAddressActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private EditText et_recv_name, et_tel, et_address, et_bz;
	private TextView tv_select_province, tv_select_city;
	private RelativeLayout collect_rela_select_pro, collect_rela_select_city;
	/**
	 * Region codes returned by the pickers. pro_position and city_pos come from the province
	 * picker and dis_position from the city picker. All three stay empty until a picker result
	 * arrives, and are sent as province, city and district.
	 */
	private String city_pos = "";
	private String pro_position = "";
	private String dis_position = "";
	private int is_bl = 0;// 0 屏蔽按键 1 不屏蔽
	ImageView addressnewdz ;
	
	/**
	 * Read from the launching intent and sent unchanged as the gch_type request parameter.
	 */
	private String gch_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_addaddress);
		mActivity = this;
		Intent intent = getIntent();
		gch_type = intent.getStringExtra("gch_type");
		// Defaults to 0 when the extra is absent, so keys stay blocked unless the caller opts out
		// with 1.
		is_bl = intent.getIntExtra("is_bl", 0);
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
			// 选择省
			Intent intent = new Intent(mActivity,
					SelectProCollectAddress.class);
			// Request code 1 is passed here, but onActivityResult branches on the result code, so
			// the code the picker sets decides which branch runs.
			startActivityForResult(intent, 1);
			break;
		case R.id.collect_rela_select_city:
			// 选择市
			if (CkxTrans.isNull(tv_select_province.getText().toString())) {
				Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent cintent = new Intent(mActivity,
					SelectDisCollectAddress.class);
			// city_pos from the province result goes out as g_pos together with the province code,
			// so the city picker receives both codes the province step returned.
			cintent.putExtra("g_pos", city_pos);
			cintent.putExtra("pro_position", pro_position);
			startActivityForResult(cintent, 2);
			break;
		}
	}

	private TopBarManager mTopBarManager;

	private void initTopBar() {
		View view = findViewById(R.id.topbar_addaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgBg(R.drawable.nsz_02);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only exact empty strings are caught here. A value of only spaces passes on to
				// saveAddress, which then checks phone format, name and region.
				if ("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT)
							.show();
				} else {
					saveAddress();
				}

			}

		});
		mTopBarManager.setChannelText("收货地址");
	}

	// 保存地址
	private void saveAddress() {
		String phone = et_tel.getText().toString();
		// Checks run in the order phone, name, region and stop at the first failure with a toast,
		// so nothing is sent until all of them pass.
		if (!CkxTrans.isMobileNO(phone)) {
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = et_recv_name.getText().toString();
		if (CkxTrans.hasCrossScriptRisk(name)) {
			Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a province choice is required. City and district codes aren't checked and are sent
		// even when empty.
		if (CkxTrans.isNull(pro_position)) {
			Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("province", pro_position);
		params.put("city", city_pos);
		params.put("district", dis_position);
		// Appending an empty string turns the Editable into its plain text.
		params.put("address", et_address.getText() + "");

		params.put("consignee", name);
		params.put("tel", phone);
		params.put("postscript", et_bz.getText() + "");
		params.put("gch_type", gch_type);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The session id is read when the request runs, so it carries the current login
				// session.
				return AigoAllicanceAllService.getInstance().new_gch_gch_free_order_submit(
						UserInfoContext.getSession_ID(mActivity), params);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				Log.i("Kestrel", String.valueOf(result));
				try {
					// Any non-empty response counts as success: MainActivity is opened with status
					// 3 and this screen closes. An empty result leaves the form open with no
					// message, and an exception is only printed.
					if (!CkxTrans.isNull(result)) {
	
						Intent intent5 = new Intent(mActivity, MainActivity.class);
						intent5.putExtra("status", 3);
						startActivity(intent5);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	
	// 屏蔽按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home, star, back, sym, both volume keys and call are consumed by returning true when
		// is_bl is not 1. For example, with is_bl 0 back does nothing. With is_bl 1, or for any
		// other key, the default handling runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:

			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}

		case KeyEvent.KEYCODE_STAR:
			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}

		case KeyEvent.KEYCODE_BACK:

			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}

		case KeyEvent.KEYCODE_SYM:

			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		case KeyEvent.KEYCODE_VOLUME_UP:

			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
			
		case KeyEvent.KEYCODE_CALL:

			if (is_bl == 1) {
				return super.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);

		}
	}

	// Activity返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, the value the picker set, not on the request code.
		switch (resultCode) {
		case 1:
			// A new province invalidates the earlier choice, so the city label, district code and
			// typed address are cleared. city_pos takes the new value from the province result.
			pro_position = data.getStringExtra("pro_position");
			city_pos = data.getStringExtra("city_pos");
			tv_select_province.setText(data.getStringExtra("area_name"));
			tv_select_city.setText("");
			dis_position = "";
			et_address.setText("");
			break;
		case 2:
			// The city picker returns only the label and the district code, so city_pos keeps the
			// value the province picker set.
			tv_select_city.setText(data.getStringExtra("area_name"));// 市
			dis_position = data.getStringExtra("dis_position");// 区县
			break;
		}
	}
}
