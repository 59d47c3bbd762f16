/*
 * Collects a consignee name, phone, region and street address, plus a new user name when needed,
 * then submits them as a free-goods order and returns to MainActivity. Province and city come from
 * two picker activities. Their results, handled in onActivityResult, fill pro_position, city_pos
 * and dis_position. A province must be chosen before the city picker opens. onResume decides
 * whether the user-name row is shown and required by setting is_update, which both the top-bar
 * check and saveAddress read. Validation runs in two stages: empty-field checks in the top-bar
 * listener, then format and region checks in saveAddress before the request is built.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

	private TopBarManager mTopBarManager;
	Activity mActivity;

	private EditText et_user_name;

	private EditText et_recv_name;
	private EditText et_tel;
	private EditText et_address;
	private EditText et_bz;
	private RelativeLayout collect_rela_select_pro, collect_rela_select_city;
	private TextView tv_select_province;
	private TextView tv_select_city;
	ImageView addressnewdz;

	/**
	 * Region ids stay empty until a picker returns; saveAddress refuses to submit while
	 * pro_position is empty.
	 */
	private String city_pos = "";
	private String pro_position = "";
	private String dis_position = "";
	
	private LinearLayout ll_my_username;
	/**
	 * Taken from the launching intent and passed to the server unchanged; it is null if the extra
	 * is absent.
	 */
	private String arr_free_goods = "";
	private boolean is_update = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxd_addaddress);
		mActivity = this;

		arr_free_goods = getIntent().getStringExtra("arr_free_goods");
		
		initUI();
		initTopBar();
	}

	private void initUI() {

		et_user_name = (EditText) findViewById(R.id.et_user_name);
		
		et_recv_name = (EditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		et_bz = (EditText) findViewById(R.id.et_bz);

		tv_select_province = (TextView) findViewById(R.id.tv_select_province);
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);
		
		ll_my_username = (LinearLayout) findViewById(R.id.ll_my_username);

		collect_rela_select_pro = (RelativeLayout) findViewById(R.id.collect_rela_select_pro);
		collect_rela_select_pro.setOnClickListener(this);
		collect_rela_select_city = (RelativeLayout) findViewById(R.id.collect_rela_select_city);
		collect_rela_select_city.setOnClickListener(this);

	}

	/**
	 * Runs on every resume, including the return from a picker, so is_update is re-evaluated each
	 * time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String user_name = UserInfoContext.GetUser_NAME(mActivity);
		// generated user names (fixed prefix followed by digits) must be replaced by the user
		if("13".equals(user_name.length()+"")){
			if("爱国者".equals(user_name.substring(0, 3)) && CkxTrans.isNumeric(user_name.substring(3, user_name.length()))){
				is_update = true;
				ll_my_username.setVisibility(View.VISIBLE);
			}else{
				is_update = false;
				ll_my_username.setVisibility(View.GONE);
			}
		}else{
			is_update = false;
			ll_my_username.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.collect_rela_select_pro:// 选择省
			Intent intent = new Intent(mActivity, SelectProCollectAddress.class);
			startActivityForResult(intent, 1);
			break;

		case R.id.collect_rela_select_city:// 选择市
			// Checks the displayed province text rather than pro_position, because the city picker
			// needs a province first.
			if (CkxTrans.isNull(tv_select_province.getText().toString())) {
				Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent cintent = new Intent(mActivity,
					SelectDisCollectAddress.class);
			// Both values come from the province picker's result.
			cintent.putExtra("g_pos", city_pos);
			cintent.putExtra("pro_position", pro_position);
			startActivityForResult(cintent, 2);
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
			public void onClick(View arg0) {
				// Checks run in order and only the first empty field gets a toast. The user-name
				// check applies only when is_update is true.
				if ("".equals(et_user_name.getText().toString()) && is_update) {
					Toast.makeText(mActivity, "请填写用户名", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_recv_name.getText().toString())) {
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

	// 保存编辑
	private void saveAddress() {
		String phone = et_tel.getText().toString();
		// Phone format is checked first, then the name, then the region; each failure returns
		// before anything is sent.
		if (!CkxTrans.isMobileNO(phone)) {
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
			return;
		}

		final String name = et_recv_name.getText().toString();

		// A name flagged by CkxTrans.hasCrossScriptRisk stops the submit with a toast.
		if (CkxTrans.hasCrossScriptRisk(name)) {
			Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
			return;
		}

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
		params.put("arr_free_goods", arr_free_goods);
		params.put("postscript", et_bz.getText().toString());
		
		// When the name must be replaced, set_user_name is "needset" and the new name is sent.
		// Otherwise set_user_name is an empty string and no user_name key is added.
		if(is_update){
			params.put("set_user_name", "needset");
			params.put("user_name", et_user_name.getText().toString());
		}else{
			params.put("set_user_name", "");
		}
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_free_order_submit(UserInfoContext.getSession_ID(mActivity),
						params);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				// A failed request or a reply other than "ok" keeps this screen open. Otherwise the
				// success toast, MainActivity with status 0, and finish follow.
				Map rtn_map = CkxTrans.getMap(result);
				// A missing code concatenates to "null", which is not "ok", so it takes the
				// failure branch.
				if (rtn_map == null || !"ok".equals(rtn_map.get("code") + "")) {
					String errmsg = rtn_map == null ? "" : rtn_map.get("errmsg") + "";
					// The server's errmsg is shown when present; otherwise a generic retry message
					// is shown.
					Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "提交失败，请重试" : errmsg, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(mActivity, "补领成功", Toast.LENGTH_SHORT).show();
				Intent cxh_activity = new Intent(mActivity, MainActivity.class);
				// MainActivity receives status 0 before this screen finishes.
				cxh_activity.putExtra("status", 0);
				startActivity(cxh_activity);
				finish();
			}
		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by the picker's result code: 1 for a province, 2 for a district.
		switch (resultCode) {
		case 1:
			// A new province clears the city text, the district id and the address, so stale
			// lower-level choices are never submitted. city_pos comes from this result and is
			// later sent to the city picker as g_pos.
			pro_position = data.getStringExtra("pro_position");
			city_pos = data.getStringExtra("city_pos");
			tv_select_province.setText(data.getStringExtra("area_name"));
			tv_select_city.setText("");
			dis_position = "";
			et_address.setText("");
			break;
		case 2:
			// Only the district id and city label change here; city_pos keeps the value set at the
			// province step.
			tv_select_city.setText(data.getStringExtra("area_name"));
			dis_position = data.getStringExtra("dis_position");
			break;

		default:
			break;
		}
	}
}
