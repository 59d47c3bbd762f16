/*
 * A form that creates a new shipping address, or edits one passed in as a serialized map in the
 * "data_map" extra when the "isEidt" extra is true. Region ids come from two picker activities:
 * request 1 picks province and city, and request 2 picks the district, which is allowed only after
 * a province. Saving checks the fields and posts them with HttpUtil.postTask. The server call runs
 * in the NetTask and the result is handled in the UiTask. An address_id of "0" marks a new
 * address; any other value is the id being edited. Leaving with unsaved text goes through a
 * confirm dialog, whether from the top-bar back button or the hardware back key.
 */
package com.valnofen.alliance.person.views.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.edit.LimitEditText;
import com.valnofen.alliance.pagehome.views.SelectDisCollectAddress;
import com.valnofen.alliance.pagehome.views.SelectProCollectAddress;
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
 * 添加地址
 */

public class AddAddressActivity extends Activity implements OnClickListener
{
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private RelativeLayout collect_rela_select_pro, collect_rela_select_city;
	private LimitEditText et_recv_name;
	private EditText et_tel;
	private EditText et_address;
	private TextView tv_select_province, tv_select_city;
	private Dialog dialog;
	/**
	 * The address being edited, parsed from the intent; set only when isEdit is true, and every
	 * edit-mode branch reads from it.
	 */
	private Map pos_data_map;
	private String str_data_map;
	private boolean isEdit = false;
	/**
	 * Becomes true once province and city ids are known, either loaded in edit mode or returned by
	 * the province picker; edit mode blocks the district picker until then.
	 */
	private boolean isSelect = false;
	/**
	 * Region ids kept as strings; empty means not chosen, and new_address_save refuses to post
	 * while pro_position is empty.
	 */
	private String city_pos = "", pro_position = "", dis_position = "";
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_addaddress);
		mActivity = this;
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEidt", false);
		type = intent.getStringExtra("type");
		if (isEdit)
		{
			str_data_map = intent.getStringExtra("data_map");
			pos_data_map = CkxTrans.getMap(str_data_map);
		}
		initUI();
		initTopBar();
	}

	private void initUI()
	{
		et_recv_name = (LimitEditText) findViewById(R.id.et_recv_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_select_province = (TextView) findViewById(R.id.tv_select_province);
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);

		collect_rela_select_pro = (RelativeLayout) findViewById(R.id.collect_rela_select_pro);
		collect_rela_select_pro.setOnClickListener(this);
		collect_rela_select_city = (RelativeLayout) findViewById(R.id.collect_rela_select_city);
		collect_rela_select_city.setOnClickListener(this);
		if (isEdit)
		{
			// Concatenating with "" turns a missing key into the text "null" instead of leaving
			// the field empty.
			et_recv_name.setText("" + pos_data_map.get("recv_name"));
			et_tel.setText("" + pos_data_map.get("tel"));
			et_address.setText("" + pos_data_map.get("address"));
			// The two names are joined only when they differ, e.g. province "A" and city "B" show
			// "A B", while "A" and "A" show just "A".
			if (pos_data_map.get("province").equals(pos_data_map.get("city")))
			{
				tv_select_province.setText("" + pos_data_map.get("province"));
			} else
			{
				tv_select_province.setText(pos_data_map.get("province") + " " + pos_data_map.get("city"));
			}
			tv_select_city.setText("" + pos_data_map.get("district"));
			pro_position = "" + pos_data_map.get("provinceId");
			city_pos = "" + pos_data_map.get("cityId");
			if (!CkxTrans.isNull(pro_position) && !CkxTrans.isNull(city_pos))
				isSelect = true;
			dis_position = "" + pos_data_map.get("districtId");
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.collect_rela_select_pro:
			intent = new Intent(mActivity, SelectProCollectAddress.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.collect_rela_select_city:
			// The province label doubles as the "has a province" check, since it is filled either
			// from the loaded map or from the picker result.
			if (CkxTrans.isNull(tv_select_province.getText().toString()))
			{
				Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isEdit && !isSelect)
			{
				Toast.makeText(mActivity, "请编辑省份", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent cintent = new Intent(mActivity, SelectDisCollectAddress.class);
			// The district picker receives the current city and province ids under the keys
			// "g_pos" and "pro_position".
			cintent.putExtra("g_pos", city_pos);
			cintent.putExtra("pro_position", pro_position);
			startActivityForResult(cintent, 2);
			break;
		}
	}

	/**
	 * init TopBar
	 */
	private void initTopBar()
	{
		View v = findViewById(R.id.topbar_addaddress);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgBg(R.drawable.nsz_02);

		mTopBarManager.setRightImgOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Fields are checked in order (name, phone, street address) and only the first
				// empty one is reported.
				if ("".equals(et_recv_name.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_tel.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_address.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				} else
				{
					if (isEdit)
					{
						new_address_save("" + pos_data_map.get("address_id"));
					} else
					{
						new_address_save("0");
					}

				}
			}
		});
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String str_et_recv_name = et_recv_name.getText().toString();
				String str_et_tel = et_tel.getText().toString();
				String str_et_address = et_address.getText().toString();
				// Only the three text fields count as unsaved changes: in edit mode they are
				// compared with the loaded values, in add mode with empty, so a region change
				// alone leaves without asking.
				if (isEdit)
				{
					String recv_name = "" + pos_data_map.get("recv_name");
					String tel = "" + pos_data_map.get("tel");
					String address = "" + pos_data_map.get("address");
					if (str_et_recv_name.equals(recv_name) && str_et_tel.equals(tel) && str_et_address.equals(address))
					{
						mActivity.finish();
					} else
					{
						showDialog();
					}
				} else
				{
					if ("".equals(str_et_recv_name) && "".equals(str_et_tel) && "".equals(str_et_address))
					{
						mActivity.finish();
					} else
					{
						showDialog();
					}
				}
			}
		});
		if (isEdit)
			mTopBarManager.setChannelText(R.string.compileaddaddress);
		else
			mTopBarManager.setChannelText(R.string.addaddress);
	}

		private void new_address_save(final String address_id)

	{
		String phone = et_tel.getText().toString();
		// Format checks happen here, after the emptiness checks, so both the top-bar save and the
		// dialog's save-and-leave pass through them.
		if (!CkxTrans.isMobileNO(phone))
		{
			Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
		} else
		{
			String name = et_recv_name.getText().toString();

			if (CkxTrans.hasCrossScriptRisk(name))
			{
				Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
			} else
			{
				if (!CkxTrans.isNull(pro_position))
				{

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("recv_name", name);
					params.put("address", et_address.getText().toString());
					params.put("tel", phone);
					params.put("provinceId", pro_position);
					params.put("cityId", city_pos);
					params.put("districtId", dis_position);
					// "0" asks the server to create a new address; a real id updates that address.
					params.put("address_id", address_id);

					HttpUtil.postTask(mActivity, new NetTask<String>()
					{

						@Override
						public String execute() throws Exception
						{
							// Runs on the NetTask side; its string result is passed into the
							// UiTask below.
							return AigoAllicanceAllService.getInstance().new_address_save(
									UserInfoContext.getSession_ID(mActivity), params);
						}
					}, new UiTask<String>()
					{

						@Override
						public void execute(String result, Exception e)
						{
							try
							{
								if (!CkxTrans.isNull(result))
								{
									Map result_map = CkxTrans.getMap(result);
									String errmsg = result_map.get("errmsg") + "";
									// A refused save keeps the form open and shows why.
									if (!"ok".equals(result_map.get("code") + ""))
									{
										Toast.makeText(mActivity, CkxTrans.isNull(errmsg) ? "地址保存失败，请重试" : errmsg, Toast.LENGTH_SHORT).show();
										return;
									}
									if ("0".equals(address_id))
										Toast.makeText(mActivity, "地址新建成功！", Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(mActivity, "地址编辑成功！", Toast.LENGTH_SHORT).show();
									// The screen closes only after a confirmed save; failures
									// leave the form open for another try.
									finish();
								} else
									Toast.makeText(mActivity, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
							} catch (Exception e1)
							{
								// A response that cannot be parsed is only printed, and the form
								// stays open.
								e1.printStackTrace();
							}
						}

					}, true);
				} else
				{
					Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean val = false;
		switch (keyCode)
		{
		// Back follows the same rules as the top-bar back button and is always consumed, so the
		// system never closes the screen on its own here.
		case KeyEvent.KEYCODE_BACK:
			String str_et_recv_name = et_recv_name.getText().toString();
			String str_et_tel = et_tel.getText().toString();
			String str_et_address = et_address.getText().toString();
			if (isEdit)
			{
				String recv_name = "" + pos_data_map.get("recv_name");
				String tel = "" + pos_data_map.get("tel");
				String address = "" + pos_data_map.get("address");
				if (str_et_recv_name.equals(recv_name) && str_et_tel.equals(tel) && str_et_address.equals(address))
				{
					mActivity.finish();
				} else
				{
					showDialog();
				}
			} else
			{
				if ("".equals(str_et_recv_name) && "".equals(str_et_tel) && "".equals(str_et_address))
				{
					mActivity.finish();
				} else
				{
					showDialog();
				}
			}
			val = true;
			break;
		// Other keys return false without calling super.
		default:
			break;
		}
		return val;
	}

	private void showDialog()
	{
		// A new dialog is built on every call and replaces the field, so the button listeners
		// close the one that is currently shown.
		dialog = new Dialog(mActivity, R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("保存并离开");
		TextView r_close = (TextView) layout.findViewById(R.id.r_close);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("果断离开");
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("未保存收货地址，确认离开？");
		commit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Repeats the save-button checks; the dialog stays open until all three fields are
				// filled.
				if ("".equals(et_recv_name.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_tel.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_address.getText().toString()))
				{
					Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
				} else
				{
					dialog.dismiss();
					if (isEdit)
					{
						new_address_save("" + pos_data_map.get("address_id"));
					} else
					{
						new_address_save("0");
					}
				}
			}
		});
		// Leaves without saving.
		dismiss.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				finish();
			}
		});
		// Only closes the dialog and keeps the user on the form.
		r_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Branches on the result code the picker returned, not the request code; RESULT_OK (-1)
		// and RESULT_CANCELED (0) both fall to default, so a picker must reply with 1 or 2 for its
		// data to be used.
		switch (resultCode)
		{
		case 1:
			pro_position = data.getStringExtra("pro_position");
			city_pos = data.getStringExtra("city_pos");
			// A new province or city clears the district and street address, which belonged to the
			// old region.
			dis_position = "";
			tv_select_province.setText(data.getStringExtra("area_name"));
			tv_select_city.setText("");
			et_address.setText("");
			isSelect = true;
			break;
		case 2:
			// Only the district is updated; province and city ids stay as they were.
			tv_select_city.setText(data.getStringExtra("area_name"));
			dis_position = data.getStringExtra("dis_position");
			break;

		default:
			break;
		}
	}

}
