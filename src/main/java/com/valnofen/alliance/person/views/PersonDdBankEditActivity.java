/*
 * Edits a set of bank account details. The fields are filled in from intent extras, the bank name
 * is chosen from a popup list of fixed names, and the province and city come back from the
 * PersonDdSelectCollectAddress screen. Tapping the commit view checks that each field is non-empty
 * in a fixed order. bank_save then posts the values with the session id and closes the activity
 * when the server answers ok. rcv_province and rcv_city are kept in fields rather than read from a
 * view, so they change only through the extras or the picker result.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter;
import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter.ItemElementListener;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonDdBankEditActivity extends Activity implements
		OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText dd_tx_edit_bankcard;
	private EditText dd_tx_edit_khfh;
	private EditText dd_tx_edit_hm;
	TextView dd_tx_edit_bankname;
	private TextView dd_tx_edit_pro;
	private TextView tv_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_tx_edit);
		mActivity = this;
		Intent intent = this.getIntent();
		// The extras are read before initUI because initUI copies them into the views.
		realname = intent.getStringExtra("realname");
		bank_card = intent.getStringExtra("bank_card");
		bank_name = intent.getStringExtra("bank_name");
		rcv_province = intent.getStringExtra("rcv_province");
		rcv_city = intent.getStringExtra("rcv_city");
		rcv_branchName = intent.getStringExtra("rcv_branchName");
		initUI();
		initTopBar();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_myaigom_tx_edit);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("设置银行卡");
    }
	/**
	 * Values from the launching intent. Only rcv_province and rcv_city are later sent as they are;
	 * the rest only fill in the views and are read back from them on save.
	 */
	String realname;
	String bank_card;
	String bank_name;
	String rcv_province;
	String rcv_city;
	String rcv_branchName;
	private void initUI() {
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		dd_tx_edit_bankname = (TextView) findViewById(R.id.dd_tx_edit_bankname);
		dd_tx_edit_bankname.setOnClickListener(this);
		dd_tx_edit_bankname.setText(bank_name);
		dd_tx_edit_hm = (EditText) findViewById(R.id.dd_tx_edit_hm);
		dd_tx_edit_hm.setText(realname);
		dd_tx_edit_bankcard = (EditText) findViewById(R.id.dd_tx_edit_bankcard);
		dd_tx_edit_bankcard.setText(bank_card);
		dd_tx_edit_khfh = (EditText) findViewById(R.id.dd_tx_edit_khfh);
		dd_tx_edit_khfh.setText(rcv_branchName);
		dd_tx_edit_pro = (TextView) findViewById(R.id.dd_tx_edit_pro);
		dd_tx_edit_pro.setOnClickListener(this);
		// If either extra is absent, string concatenation writes the text null here, so the region
		// view is never empty and passes the commit check.
		dd_tx_edit_pro.setText(rcv_province+" "+rcv_city);
	}
	/**
	 * 添加提货银行卡
	 */
	private void bank_save() {
		// Bank name, card, holder and branch come from the views as currently edited, while
		// province and city come from the fields set by the extras or the picker.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("bank_name", dd_tx_edit_bankname.getText().toString());
		params.put("bank_card", dd_tx_edit_bankcard.getText().toString());
		params.put("realname", dd_tx_edit_hm.getText().toString());
		params.put("rcv_province", rcv_province);
		params.put("rcv_city", rcv_city);
		params.put("rcv_branchName", dd_tx_edit_khfh.getText().toString());
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_partner_bank_save(
								UserInfoContext.getSession_ID(mActivity),params);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty or null result shows nothing, and parse errors are only printed;
					// only an ok code closes the screen.
					if (result != null && !"".equals(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							Toast.makeText(mActivity, "提交成功", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}
	private PopupWindow popupwindow;
	private ListView s_lv;
	private AigoMoneyTopAdapter bankAdapter;
	/**
	 * Fixed choices for the bank-name popup; initNameData wraps each in a one-entry map under
	 * bank_name for the adapter.
	 */
	private String[] bank_names = { "中国银行", "工商银行", "农业银行", "交通银行", "广东发展银行",
			"深圳发展银行", "建设银行", "上海浦东发展银行", "浙江泰隆商业银行一麻袋转账", "招商银行", "中国邮政储蓄银行", 
			"中国民生银行", "兴业银行", "中信银行", "华夏银行", 
			"中国光大银行", "北京银行", "上海银行", "天津银行", "大连银行", "杭州银行", "宁波银行", "厦门银行", "广州银行", 
			"平安银行", "浙商银行", "上海农村商业银行", "重庆银行", "江苏银行", "北京农村商业银行", "济宁银行", "台州银行"
			};
	/**
	 * Builds a new popup on each call and shows it below the bank-name view at offset 20,0. Its
	 * width is half the display width in pixels and its height a fixed 400 pixels.
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.aigomoneytop_popview_item, null, false);
		// 创建PopupWindow实例,宽度为屏幕宽度的一半,高度为400
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 2, 400);
		// 显示在开户行下方
		popupwindow.showAsDropDown(dd_tx_edit_bankname, 20, 0);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the content view closes the popup and clears the field,
				// so the next tap on the bank name builds a new one.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
	}

	private void initNameData() {
		final ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < bank_names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("bank_name", bank_names[i]);
			publiczoneItem.add(map);
		}
		bankAdapter = new AigoMoneyTopAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(bankAdapter);
		// The adapter reports the chosen row position; the matching name is written to the
		// bank-name view and the popup is closed.
		bankAdapter.setListener(new ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				dd_tx_edit_bankname.setText(publiczoneItem.get(position).get(
						"bank_name")
						+ "");
				popupwindow.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// The checks run in this order and stop at the first empty field, showing its prompt;
			// bank_save runs only when all five hold text.
			if ("".equals(dd_tx_edit_bankname.getText().toString())) {
				Toast.makeText(mActivity, "请输入开户行", Toast.LENGTH_LONG).show();
			} else if ("".equals(dd_tx_edit_khfh.getText().toString())) {
				Toast.makeText(mActivity, "请输入开户分行", Toast.LENGTH_LONG).show();
			} else if ("".equals(dd_tx_edit_pro.getText().toString())) {
				Toast.makeText(mActivity, "请选择开户地区", Toast.LENGTH_LONG).show();
			} else if ("".equals(dd_tx_edit_bankcard.getText().toString())) {
				Toast.makeText(mActivity, "请输入卡号", Toast.LENGTH_LONG).show();
			} else if ("".equals(dd_tx_edit_hm.getText().toString())) {
				Toast.makeText(mActivity, "请输入户名", Toast.LENGTH_LONG).show();
			} else {
				bank_save();
			}
			break;
		case R.id.dd_tx_edit_bankname:
			// Tapping the bank name toggles the popup: an open one is closed, otherwise a new one
			// is built.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.dd_tx_edit_pro:
			Intent cintent = new Intent(mActivity,
					PersonDdSelectCollectAddress.class);
			// Sent with request code 2; onActivityResult matches the reply on result code 2.
			this.startActivityForResult(cintent, 2);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode, so only a result returned with code 2
		// updates the region; any other result, such as a cancel, changes nothing.
		switch (resultCode) {
		case 2:
			// These replace the values that bank_save sends, while area_name only changes the
			// displayed text.
			rcv_province = data.getStringExtra("pro_position");
			rcv_city = data.getStringExtra("city_pos");
			dd_tx_edit_pro.setText(data.getStringExtra("area_name"));
			break;
		default:
			break;
		}
	}
}
