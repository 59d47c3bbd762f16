/*
 * Creates or edits a delivery address. In edit mode the screen is filled from the intent's
 * "data_map" string, which CkxTrans.getMap parses into a map. The province/city picker (request 1)
 * and the district picker (request 2) return region ids through onActivityResult into
 * pro_position, city_pos and dis_position. The district picker launch and new_address_save both
 * read those ids. Saving checks the fields, then posts them with the session ID through HttpUtil.
 * Leaving by the top bar icon or the Back key finishes at once when nothing changed, and otherwise
 * offers a save-or-leave dialog.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.CommenAddressWheelAdapter;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddAddressActivity extends Activity implements OnClickListener {

	/**
	 * Holds this same activity; it is the Context for toasts, intents and the network task.
	 */
	Activity mActivity;
	private EditText et_recv_name,et_tel,et_address;
	ImageView addressnewdz;
	/**
	 * Reassigned on every showDialog call, so the button listeners dismiss the most recently shown
	 * dialog.
	 */
	private Dialog dialog;
	/**
	 * Chooses prefilling, the address_id that is sent, the title and the change check on leaving.
	 */
	private boolean isEdit = false;
	
	private RelativeLayout collect_rela_select_pro;
	private RelativeLayout collect_rela_select_city;
	private TextView tv_select_province;
	private TextView tv_select_city;
	private List<Map> list_map_address_p;
	private List<Map> list_map_address_c;
	private List<Map> list_map_address_d;
	private WheelView address_category_p;
	private CommenAddressWheelAdapter address_adapter_p;
	private WheelView address_category_c;
	private CommenAddressWheelAdapter address_adapter_c;
	private WheelView address_category_d;
	private CommenAddressWheelAdapter address_adapter_d;
	private Dialog address_dialog;
	private TopBarManager mTopBarManager;
	/**
	 * Raw form of the address being edited; pos_data_map is its parsed form, and every read of it
	 * below sits behind an isEdit check.
	 */
	private String str_data_map;
	private String type;
	private Map pos_data_map;
	private String parent_id = "1";
	/**
	 * Becomes true only after a province/city result arrives; until then edit mode blocks the
	 * district picker.
	 */
	private boolean isSelect = false;
	/**
	 * Region ids sent to the server. An empty pro_position blocks saving, and dis_position is
	 * cleared whenever a new province/city is picked.
	 */
	private String city_pos = "";
	private String pro_position = "";
	private String dis_position = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_addaddress);
		mActivity = this;
		Intent intent = getIntent();
		// The extra key is spelled "isEidt", so callers must use that exact key.
		isEdit = intent.getBooleanExtra("isEidt", false);
		type = intent.getStringExtra("type");
		if (isEdit) {
			str_data_map = intent.getStringExtra("data_map");
			pos_data_map = CkxTrans.getMap(str_data_map);
		}
		initUI();
		initTopBar();
	}

	private void initUI() {
		et_recv_name = (EditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_select_province = (TextView) findViewById(R.id.tv_select_province);
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);

		collect_rela_select_pro = (RelativeLayout) findViewById(R.id.collect_rela_select_pro);
		collect_rela_select_pro.setOnClickListener(this);
		collect_rela_select_city = (RelativeLayout) findViewById(R.id.collect_rela_select_city);
		collect_rela_select_city.setOnClickListener(this);
		if (isEdit) {
			
			// The "" + prefix turns a missing key into the text "null" instead of throwing.
			et_recv_name.setText("" + pos_data_map.get("recv_name"));
			et_tel.setText("" + pos_data_map.get("tel"));
			et_address.setText("" + pos_data_map.get("address"));
			// The map must hold a province value, since .equals is called on it. When province
			// equals city the name is shown once, otherwise as "province city".
			if(pos_data_map.get("province").equals(pos_data_map.get("city"))){
				tv_select_province.setText("" + pos_data_map.get("province"));
			}else{
				tv_select_province.setText(pos_data_map.get("province")+" "+pos_data_map.get("city"));
			}
			
			tv_select_city.setText("" + pos_data_map.get("district"));
			// In edit mode the stored ids are posted and passed to the district picker until a new
			// pick replaces them.
			pro_position = pos_data_map.get("provinceId")+"";
			city_pos = pos_data_map.get("cityId")+"";
			dis_position = pos_data_map.get("districtId")+"";
		}
	}

	@Override
	public void onClick(View v) {
		// Routes taps on the two region rows to their pickers.
		switch (v.getId()) {
		case R.id.collect_rela_select_pro:
			{
			// onActivityResult switches on the result code, so this picker must reply with result
			// code 1 for its data to be applied.
			Intent intent = new Intent(mActivity,SelectProCollectAddress .class);
			startActivityForResult(intent, 1);
			}
			break;

		case R.id.collect_rela_select_city:
			// The check reads the displayed province text, not pro_position.
			if (CkxTrans.isNull(tv_select_province.getText().toString())) {
				Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
			} else {
				// In edit mode the province must be picked again before a district, because only
				// case 1 of onActivityResult sets isSelect.
				if (isEdit && !isSelect) {
					Toast.makeText(mActivity, "请编辑省份", Toast.LENGTH_SHORT).show();
				} else {
					Intent cintent = new Intent(mActivity, SelectDisCollectAddress.class);
					// The district picker gets the current city id as "g_pos" and the province id.
					cintent.putExtra("g_pos", city_pos);
					cintent.putExtra("pro_position", pro_position);
					startActivityForResult(cintent, 2);
				}
			}
			
			
			break;
		default:
			break;
		}
	}

	private void initTopBar() {

		View view = findViewById(R.id.topbar_addaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgBg(R.drawable.nsz_02);
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {//点击新建地址保存
				
				// Only exactly empty text is refused here; the phone format, name and region
				// checks follow in new_address_save.
				if ("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				}else if ("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				}else if ("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				}else{
					if (isEdit) {
						// An edit reuses the stored address_id, while "0" marks a new address and
						// also selects the success message.
						new_address_save(pos_data_map.get("address_id")+"");
					}else{
						new_address_save("0");
					}
				}
			}
		});
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//点击新建地址返回
				
				// Same logic as onKeyDown for the Back key; change both together.
				String str_et_recv_name = et_recv_name.getText().toString();
				String str_et_tel = et_tel.getText().toString();
				String str_et_address = et_address.getText().toString();
				// Only the three text fields are compared. For example, picking a new province
				// clears et_address, so the dialog appears unless the stored address was empty.
				if (isEdit) {//点击编辑地址返回,判断地址是否更改，有，提示保存
					String recv_name = pos_data_map.get("recv_name")+"";
					String tel = pos_data_map.get("tel")+"";
					String address = pos_data_map.get("address")+"";
					if (str_et_recv_name.equals(recv_name)
							&&str_et_tel.equals(tel)
							&&str_et_address.equals(address)) {
						mActivity.finish();
					}else{
						showDialog();
					}
				}else{//点击新建地址返回，；有信息，就提示保存
					// For a new address, any non-empty field triggers the dialog.
					if ("".equals(str_et_recv_name)
							&&"".equals(str_et_tel)
							&&"".equals(str_et_address)) {
						mActivity.finish();
					}else{
						showDialog();
					}
				}
			}
		});
		if (isEdit) {
			mTopBarManager.setChannelText(R.string.compileaddaddress);
		}else{
			mTopBarManager.setChannelText(R.string.addaddress);
		}
	}
	
	/**
	 * Checks run in order: phone format, then name, then region. Each failure shows a toast and
	 * sends no request.
	 */
	private void new_address_save(String address_id){
		String phone = et_tel.getText().toString();
		if (!CkxTrans.isMobileNO(phone)) {
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
		}else{
			String name = et_recv_name.getText().toString();
			// A name flagged by CkxTrans.hasCrossScriptRisk is refused before anything is posted.
			if (CkxTrans.hasCrossScriptRisk(name)) {
				Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
			}else{
				// Only the province id is required; empty city or district ids are sent as they
				// are.
				if(CkxTrans.isNull(pro_position)){
					Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
				}else{
					Map<String,Object> params = new HashMap<String, Object>();
					params.put("recv_name", name);
					params.put("address", et_address.getText().toString());
					params.put("tel", phone);
					params.put("provinceId", pro_position);
					params.put("cityId", city_pos);
					params.put("districtId", dis_position);
					params.put("address_id", address_id);
					// The NetTask performs the request, and the UiTask receives its result string
					// or exception.
					HttpUtil.postTask(mActivity, new NetTask<String>(){
						@Override
						public String execute() throws Exception {
							// The user's session ID from UserInfoContext goes along with the
							// parameter map.
							return AigoAllicanceAllService.getInstance().new_address_save(UserInfoContext.getSession_ID(mActivity),params);
						}
					}, new UiTask<String>(){
						@Override
						public void execute(String result, Exception e) {
							try {
								// Only an "ok" reply closes the screen. A refusal shows the
								// server's reason; an empty reply or a thrown exception leaves the
								// screen open with a failure message.
								if (!CkxTrans.isNull(result)) {
									Map result_map = CkxTrans.getMap(result);
									String errmsg = result_map.get("errmsg") + "";
									if (!"ok".equals(result_map.get("code") + "")) {
										Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "地址保存失败，请重试" : errmsg, Toast.LENGTH_SHORT).show();
										return;
									}
									if ("0".equals(address_id)) {
										Toast.makeText(mActivity, "地址新建成功！", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(mActivity, "地址编辑成功！", Toast.LENGTH_SHORT).show();
									}
									// Closes the screen without setting a result for the caller.
									finish();
								} else {
									Toast.makeText(mActivity, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
								}
									
							} catch (Exception e2) {
								e2.printStackTrace();
								Toast.makeText(mActivity, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					}, true);
					
				}
			}
		}
		
	}

	/**
	 * Consumes Back by returning true, so the default finish is skipped and the change check
	 * decides instead. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//点击新建地址返回
			
			String str_et_recv_name = et_recv_name.getText().toString();
			String str_et_tel = et_tel.getText().toString();
			String str_et_address = et_address.getText().toString();
			if (isEdit) {//点击编辑地址返回,判断地址是否更改，有，提示保存
				String recv_name = pos_data_map.get("recv_name")+"";
				String tel = pos_data_map.get("tel")+"";
				String address = pos_data_map.get("address")+"";
				if (str_et_recv_name.equals(recv_name)
						&&str_et_tel.equals(tel)
						&&str_et_address.equals(address)) {
					mActivity.finish();
				}else{
					showDialog();
				}
			}else{//点击新建地址返回，；有信息，就提示保存
				if ("".equals(str_et_recv_name)
						&&"".equals(str_et_tel)
						&&"".equals(str_et_address)) {
					mActivity.finish();
				}else{
					showDialog();
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a new dialog each time from the shared confirm layout and relabels its three buttons
	 * for leaving the address screen.
	 */
	private void showDialog() {
		 dialog = new Dialog(mActivity,R.style.myDialogTheme);
		 View layout = getLayoutInflater().inflate(R.layout.activity_radar_friends_redialog,null);
		 TextView commit = (TextView) layout.findViewById(R.id.commit);
		 commit.setText("保存并离开");
		 TextView r_close = (TextView) layout.findViewById(R.id.r_close);
		 TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		 dismiss.setText("果断离开");
		 TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		 edit_msg.setText("未保存收货地址，确认离开？");
		 commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// On a failed check the dialog stays open over the form.
				if ("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				}else if ("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				}else if ("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog closes before the save starts, so if the server refuses, the form
					// stays visible.
					dialog.dismiss();
					if (isEdit) {
						new_address_save(pos_data_map.get("address_id")+"");
					}else{
						new_address_save("0");
					}
				}
			}
		});
		 dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving and drops the edits.
				dialog.dismiss();
				finish();
			}
		});
		 r_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only the dialog and keeps the user on the form.
				dialog.dismiss();
			}
		});
		 dialog.setContentView(layout);
		 dialog.show();
	}
	/**
	 * Switches on resultCode and ignores requestCode. A cancelled picker returns a code that falls
	 * to default, so the absent data is never read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 1:
				
				// A province/city result replaces both ids and clears the district id to match the
				// cleared district text.
				pro_position = data.getStringExtra("pro_position");
				city_pos = data.getStringExtra("city_pos");
				dis_position = "";
				tv_select_province.setText(data.getStringExtra("area_name"));
				// A new province/city clears the district and the street address, since both
				// belonged to the old region.
				tv_select_city.setText("");
				et_address.setText("");
				isSelect = true;
				break;
			case 2:
				// A district result changes only the district text and id, and keeps the province
				// and city.
				tv_select_city.setText(data.getStringExtra("area_name"));
				dis_position = data.getStringExtra("dis_position");
				break;
			default:
				break;
		}
	
	}
}
