/*
 * Lets the user create a new delivery address or edit an existing one, depending on the boolean
 * extra read in onCreate. In edit mode the address arrives as a serialized map extra: its fields
 * prefill the form, and its address_id is sent back on save, while a new address is saved with
 * address_id "0". A three-wheel dialog picks province, city and district, each wheel filled by a
 * region-list request keyed by a parent region id, and its commit button copies the chosen ids
 * into provinceId, cityId and districtId for the save request. Leaving with unsaved text, via the
 * top-bar left image or the back key, opens a save-or-leave dialog instead of finishing. After a
 * successful save or delete the screen finishes, opening CollectAddressActivity except when a save
 * runs with type "2" or "3".
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.wheelview.CommenAddressWheelAdapter;
import com.valnofen.alliance.custom.wheelview.OnWheelScrollListener;
import com.valnofen.alliance.custom.wheelview.WheelView;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends Activity implements OnClickListener {
	/**
	 * True when the starting intent carries the "isEidt" extra as true; it decides whether
	 * pos_data_map is parsed, what counts as unsaved changes, and which address_id a save sends.
	 */
	private boolean isEdit = false;
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private EditText et_recv_name, et_tel, et_address;
	private TextView tv_select_address;
	/**
	 * str_data_map is the raw edit payload; type comes from the intent and only the save callback
	 * reads it, to choose between just finishing and reopening the address list.
	 */
	private String str_data_map, type;
	/**
	 * Parsed from str_data_map only in edit mode, so it is null for a new address; prefill, save
	 * and back handling read it only when isEdit is set.
	 */
	private Map pos_data_map;
    private Dialog dialog, address_dialog, sure_dialog;
	/**
	 * Parent id that initAddressPData sends to load the province wheel; the city and district
	 * loaders take their parent id as a parameter that shadows this field.
	 */
	private String parent_id="1" ;
	private WheelView address_category_p, address_category_c,
    address_category_d;
    /**
     * Region ids kept as strings, set from the edit payload in initUI or from the wheel selection
     * on commit; new_address_save checks provinceId with CkxTrans.isNull before it builds a
     * request.
     */
    private String provinceId, cityId, districtId;
    /**
     * Region rows for each wheel, replaced whenever the matching loader's reply arrives; a wheel's
     * current item is an index into its list, so each list and its adapter are replaced together.
     */
    private List<Map> list_map_address_p, list_map_address_c, list_map_address_d;
    private CommenAddressWheelAdapter address_adapter_p, address_adapter_c,
    address_adapter_d;
    ImageView addressnewdz;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_addaddress);
		mActivity = this;
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEidt", false);
		type = intent.getStringExtra("type");
		// pos_data_map must be parsed here, before initUI and initTopBar, because both read it
		// when isEdit is set.
		if (isEdit) {
			str_data_map = intent.getStringExtra("data_map");
			pos_data_map = CkxTrans.getMap(str_data_map);
		}
		initUI();
		initTopBar();
	}

	/**
	 * Binds the three text fields and the region label, then in edit mode prefills them; province,
	 * city and district names are joined with single spaces for display while their ids go into
	 * the id fields.
	 */
	private void initUI() {
		et_recv_name = (EditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_select_address = (TextView) findViewById(R.id.tv_select_address);
		tv_select_address.setOnClickListener(this);
		if (isEdit) {
			et_recv_name.setText("" + pos_data_map.get("recv_name"));
			et_tel.setText("" + pos_data_map.get("tel"));
			et_address.setText("" + pos_data_map.get("address"));
			tv_select_address.setText(pos_data_map.get("province")+" "
				+ pos_data_map.get("city")+" "+pos_data_map.get("district"));
			// String concatenation turns a missing key into the text "null" rather than a null
			// reference, so these ids are never null in edit mode.
			provinceId = pos_data_map.get("provinceId")+"";
			cityId = pos_data_map.get("cityId")+"";
			districtId = pos_data_map.get("districtId")+"";
		}
	}

	/**
	 * Only the region label is registered with this listener, so the switch has a single live
	 * case, which opens the wheel dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_address:
			showAddressDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Wires the right image to a save attempt and the left image to the leave check; only the
	 * title differs between modes, and the right image is set invisible in both.
	 */
	private void initTopBar() {
		View view =  findViewById(R.id.topbar_addaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgBg(R.drawable.nsz_02);
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in the order name, phone, address, so only the first empty field is
				// reported; an address_id of "0" marks a new record, otherwise the edited record's
				// id is sent.
				if("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				} else if("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				} else if("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				} else {
					if(isEdit) {
						new_address_save(pos_data_map.get("address_id")+"");
					} else {
						new_address_save("0");
					}
					
				}
			}
			
		});
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unsaved means the three texts differ from the payload in edit mode, or any of
				// them is non-empty for a new address; the region label is not compared, so a
				// changed region alone leaves without asking.
				String str_et_recv_name  = et_recv_name.getText().toString();
				String str_et_tel  = et_tel.getText().toString();
				String str_et_address  = et_address.getText().toString();
				if(isEdit) {
					String recv_name = pos_data_map.get("recv_name")+"";
					String tel = pos_data_map.get("tel")+"";
					String address = pos_data_map.get("address")+"";
					if(str_et_recv_name.equals(recv_name)&&str_et_tel.equals(tel)&&str_et_address.equals(address)) {
						mActivity.finish();
					} else {
						showDialog();
					}
				} else {
					if("".equals(str_et_recv_name)&&"".equals(str_et_tel)&&"".equals(str_et_address)) {
						mActivity.finish();
					} else {
						showDialog();
					}
				}
				
			}
			
		});
		if (isEdit) {
			mTopBarManager.setChannelText(R.string.compileaddaddress);
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		} else {
			mTopBarManager.setChannelText(R.string.addaddress);
			mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Builds a confirm-delete dialog: confirm calls new_address_del and leaves the dialog showing,
	 * while cancel only dismisses it.
	 */
	private void sureDialog() {
			sure_dialog = new Dialog(mActivity, R.style.newDialogTheme); 
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.activity_tabar_my_double_dialog,null);
			TextView edit_msg_al =(TextView)layout.findViewById(R.id.edit_msg_al);
			edit_msg_al.setHint("确实要删除该地址吗？");
			TextView commit = (TextView)layout.findViewById(R.id.commit);
		    commit.setText("确定");
		    TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
		    dismiss.setText("取消");
		    commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new_address_del();
				}
			});
		    dismiss.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sure_dialog.dismiss();
				}
			});
			sure_dialog.setContentView(layout);
			sure_dialog.show();
	}
	

	/**
	 * Sends the delete for the address_id held in pos_data_map, so it needs edit mode; on code
	 * "ok" it opens CollectAddressActivity with type "1" and finishes.
	 */
	private void new_address_del() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_del(
						UserInfoContext.getSession_ID(mActivity),
						pos_data_map.get("address_id")+"");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// A result rejected by CkxTrans.isNull is dropped without a message; a refusal
					// keeps this screen and shows the server's reason.
					if(!CkxTrans.isNull(result))  {
    					    Map result_map = CkxTrans.getMap(result);
    					    String errmsg = result_map.get("errmsg") + "";
    					    if (!"ok".equals(result_map.get("code") + "")) {
    					    	Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "删除失败，请重试" : errmsg, Toast.LENGTH_SHORT).show();
    					    	return;
    					    }
							Intent mintent = new Intent(mActivity, CollectAddressActivity.class);
		                	mintent.putExtra("type", "1"); 
		                	startActivity(mintent);
							finish();
						}
				} catch (Exception e1) {
					// Parse errors are only printed, so a malformed reply leaves the screen as it
					// was.
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Validates before any network call, checking phone format, then the name with
	 * CkxTrans.hasCrossScriptRisk, then that a region was chosen, and shows one toast for the
	 * first failure. Empty-field checks are left to the callers.
	 */
	private void new_address_save(final String address_id) {
		String phone = et_tel.getText().toString();
		if (!CkxTrans.isMobileNO(phone)) {
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT)
					.show();
		} else {
			String name = et_recv_name.getText().toString();
			if (CkxTrans.hasCrossScriptRisk(name)) {
				Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT)
						.show();
			} else {
				if(CkxTrans.isNull(provinceId)) {
					Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
				} else {
					// params is final so the NetTask can capture it; its keys match the payload
					// keys read in initUI, plus address_id, which is "0" for a new record.
					final Map<String, Object> params = new HashMap<String, Object>();
					params.put("recv_name", name);
					params.put("address", et_address.getText().toString());
					params.put("tel", phone);
					params.put("provinceId", provinceId);
					params.put("cityId", cityId);
					params.put("districtId", districtId);
					params.put("address_id", address_id);
					HttpUtil.postTask(mActivity,
							new HttpUtil.NetTask<String>() {

								@Override
								public String execute() throws Exception {
									return AigoAllicanceAllService
											.getInstance()
											.new_address_save(
													UserInfoContext
															.getSession_ID(mActivity),
													params);
								}
							}, new HttpUtil.UiTask<String>() {

								@Override
								public void execute(String result, Exception e) {
									try {
										// An empty reply reaches the outer else and shows the
										// generic failure toast, unlike delete, which stays
										// silent.
										if(!CkxTrans.isNull(result))  {
					    					    Map result_map = CkxTrans.getMap(result);
					    					    String errmsg = result_map.get("errmsg") + "";
					    					    // A refused save keeps the form open and shows why.
					    					    if (!"ok".equals(result_map.get("code") + "")) {
					    					    	Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "地址保存失败，请重试" : errmsg, Toast.LENGTH_SHORT).show();
					    					    	return;
					    					    }
					    					    	// Type "2" or "3" just returns to the previous
					    					    	// screen; any other type, null included, reopens the
					    					    	// address list and passes the same type along.
					    					    	if("2".equals(type)||"3".equals(type)) {
					    					    		finish();
					    					    		Toast.makeText(mActivity, "新地址已保存", Toast.LENGTH_SHORT).show();
					    					    	} else {
					    					    		Intent mintent = new Intent(mActivity, CollectAddressActivity.class);
					    					    		mintent.putExtra("type", type); 
					    					    		startActivity(new Intent(mintent));
					    					    		finish();
					    					    	}
					    					    } else {
					    					    	Toast.makeText(mActivity, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
					    					    }
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}, true);
				}
				
			}
		}
	}
	/**
	 * Starts the three region loads before creating the wheels, and the loaders' callbacks set
	 * adapters on address_category_p, _c and _d, so those fields must hold the new wheels when a
	 * reply is handled. The first city and district loads use fixed parent ids, not ones taken
	 * from the province list. Each call builds a new dialog and new wheels.
	 */
	private void showAddressDialog() {
		address_dialog = new Dialog(mActivity, R.style.myDialogTheme); 
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_tabar_media_company_dialog,null);
		LinearLayout dia_ll = (LinearLayout) layout.findViewById(R.id.dia_ll);
		TextView btn_dismis = (TextView) layout.findViewById(R.id.btn_dismis);
		TextView btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
		initAddressPData();
		initAddressCData("2");
		initAddressDData("52");
		address_category_p = new WheelView(mActivity);
		// Only the province wheel wraps around; all three show seven rows and get equal weight in
		// the horizontal layout.
		address_category_p.setCyclic(true);
		address_category_p.setVisibleItems(7);
		address_category_c = new WheelView(mActivity);
		address_category_c.setVisibleItems(7);
		address_category_d = new WheelView(mActivity);
		address_category_d.setVisibleItems(7);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.weight = 1;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.weight = 1;
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		dia_ll.addView(address_category_p, lp1);
		dia_ll.addView(address_category_c, lp2);
		dia_ll.addView(address_category_d, lp3);
		// Reload the cities whenever the province wheel stops
		address_category_p
				.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// The region_id of the row under the province wheel becomes the parent for
						// the city reload; the district list is not reloaded here, only when the
						// city wheel itself stops.
						initAddressCData(list_map_address_p.get(
								address_category_p.getCurrentItem()).get(
								"region_id")+"");
					}
				});
		// Reload the districts whenever the city wheel stops
		address_category_c
				.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						initAddressDData(list_map_address_c.get(
								address_category_c.getCurrentItem()).get(
								"region_id")+"");
					}
				});
		btn_dismis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				address_dialog.dismiss();
			}
		});
		// Reads the current row of each wheel, so all three lists must have loaded; names go to
		// the label separated by spaces, and ids replace provinceId, cityId and districtId.
		btn_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_select_address.setText(list_map_address_p.get(
						address_category_p.getCurrentItem()).get("region_name")
						+ " "
						+ list_map_address_c.get(
								address_category_c.getCurrentItem()).get(
								"region_name")
						+ " "
						+ list_map_address_d.get(
								address_category_d.getCurrentItem()).get(
								"region_name"));
				provinceId = list_map_address_p.get(
						address_category_p.getCurrentItem()).get("region_id")+"";
				cityId = list_map_address_c.get(
						address_category_c.getCurrentItem()).get("region_id")+"";
				districtId = list_map_address_d.get(
						address_category_d.getCurrentItem()).get("region_id")+"";
				address_dialog.dismiss();
			}
		});

		address_dialog.setContentView(layout);
		address_dialog.show();
		
	}

	/**
	 * Loads the regions under parent_id; on a non-empty reply its data array becomes
	 * list_map_address_p with a fresh adapter, and in edit mode the wheel turns to the payload's
	 * province name. Errors are printed and leave the wheel unchanged.
	 */
	private void initAddressPData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_region_list(
								UserInfoContext.getSession_ID(mActivity),
								parent_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map reuslt_map = CkxTrans.getMap(result);
						list_map_address_p = CkxTrans.getList(reuslt_map
								.get("data") + "");
						if (list_map_address_p != null) {
							address_adapter_p = new CommenAddressWheelAdapter(
									list_map_address_p);
							address_category_p.setAdapter(address_adapter_p);
							if (isEdit) {
								selectPosition(list_map_address_p,
										pos_data_map.get("province") + "",
										address_category_p);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, false);

	}

	/**
	 * Same flow for the city wheel, keyed by the parent id given: each reply replaces
	 * list_map_address_c and its adapter.
	 */
	private void initAddressCData(final String parent_id) {
		HttpUtil
				.postTask(mActivity, new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_lib_common_region_list(
										UserInfoContext
												.getSession_ID(mActivity),
										parent_id);
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map reuslt_map = CkxTrans.getMap(result);
								list_map_address_c = CkxTrans
										.getList(reuslt_map
												.get("data") + "");
								if (list_map_address_c != null) {
										address_adapter_c = new CommenAddressWheelAdapter(
												list_map_address_c);
										address_category_c
												.setAdapter(address_adapter_c);
										// The payload's city name is reselected on every reload,
										// so after another province is picked the wheel jumps to
										// that name only if the new list contains it.
										if (isEdit) {
											selectPosition(list_map_address_c,
													pos_data_map.get("city")
															+ "",
													address_category_c);
										}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}, false);

	}

	/**
	 * District version of initAddressCData, filling list_map_address_d and matching the payload's
	 * district name in edit mode.
	 */
	private void initAddressDData(final  String parent_id) {
		HttpUtil
				.postTask(mActivity, new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService
								.getInstance()
								.new_lib_common_region_list(
										UserInfoContext
												.getSession_ID(mActivity),
										parent_id);
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map reuslt_map = CkxTrans.getMap(result);
								list_map_address_d = CkxTrans
										.getList(reuslt_map
												.get("data") + "");
								if (list_map_address_d != null) {
									address_adapter_d = new CommenAddressWheelAdapter(
											list_map_address_d);
									address_category_d
											.setAdapter(address_adapter_d);
									if (isEdit) {
										selectPosition(list_map_address_d,
												pos_data_map.get("district")
														+ "",
												address_category_d);
									}
								}

							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}, false);

	}

	// Moves the wheel to the entry whose region_name matches the given name
	private void selectPosition(List<Map> list_map, String provinceId,
			WheelView wv) {
		// Matching is by name, not id; every match calls setCurrentItem, so with duplicate names
		// the last one wins, and with no match the wheel keeps its row. The parameter called
		// provinceId carries whichever name the caller passes.
		for (int i = 0; i < list_map.size(); i++) {
			if (provinceId.equals(list_map.get(i).get("region_name") + "")) {
				wv.setCurrentItem(i);
			}
		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		   String str_et_recv_name  = et_recv_name.getText().toString();
			String str_et_tel  = et_tel.getText().toString();
			String str_et_address  = et_address.getText().toString();
           // Back runs the same unsaved-change test as the top-bar left image and consumes the
           // event by returning true; every other key returns false without calling the
           // superclass.
           if (keyCode == KeyEvent.KEYCODE_BACK) {
        	   if(isEdit) {
					String recv_name = pos_data_map.get("recv_name")+"";
					String tel = pos_data_map.get("tel")+"";
					String address = pos_data_map.get("address")+"";
					if(str_et_recv_name.equals(recv_name)&&str_et_tel.equals(tel)&&str_et_address.equals(address)) {
						mActivity.finish();
					} else {
						showDialog();
					}
				} else {
					if("".equals(str_et_recv_name)&&"".equals(str_et_tel)&&"".equals(str_et_address)) {
						mActivity.finish();
					} else {
						showDialog();
					}
				}
           return true;
           }
           return false;
       }
	
    /**
     * Creates a new leave dialog on each call and keeps it in dialog so its buttons can dismiss
     * it. Save-and-leave repeats the empty-field checks, then dismisses and calls
     * new_address_save, which can still stop on its own checks and leave the form open without the
     * dialog. Leave dismisses and finishes, and r_close only dismisses.
     */
    private void showDialog() {
    	dialog = new Dialog(mActivity, R.style.myDialogTheme); 
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_radar_friends_redialog,null);
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		commit.setText("保存并离开");
	    TextView r_close = (TextView)layout.findViewById(R.id.r_close);
	    TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
	    dismiss.setText("果断离开");
	    TextView edit_msg = (TextView)layout.findViewById(R.id.edit_msg);
	    edit_msg.setText("未保存收货地址，确认离开？");
	    commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("".equals(et_recv_name.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				} else if("".equals(et_tel.getText().toString())) {
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				} else if("".equals(et_address.getText().toString())) {
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					if(isEdit) {
					new_address_save(pos_data_map.get("address_id")+"");
				} else {
					new_address_save("0");
				}
				
				}
			}
		});
	    dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	    r_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(layout);
		dialog.show();
	}

}
