/*
 * Edits the bank card used for payouts. onCreate reads the current values from intent extras, and
 * initUI writes them into the form. The commit button checks that every field is filled before
 * posting them to the server. The bank name is picked from a fixed list in a popup under its
 * field. The region is picked in PersonDdSelectCollectAddress, which returns province, city and a
 * display label through onActivityResult. rcv_province and rcv_city are shared by onCreate,
 * onActivityResult and the save call, and the screen closes when the reply code is "ok".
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
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡编辑
 */
public class RedpacketBankEditActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private EditText dd_tx_edit_bankcard;
	private EditText dd_tx_edit_khfh;
	private TextView dd_tx_edit_pro;
	private EditText dd_tx_edit_hm;
	private TextView dd_tx_edit_idcard;
	private TextView tv_commit;
	TextView dd_tx_edit_bankname;
	/**
	 * Filled from intent extras in onCreate; of these, only rcv_province and rcv_city change
	 * later, in onActivityResult, and are sent by the save call as held.
	 */
	String bank_name,realname,bank_card,rcv_province,rcv_city,rcv_branchName,id_card;
	private ListView s_lv;
	private PopupWindow popupwindow;
	private AigoMoneyTopAdapter bankNameAdapter;
	/**
	 * Fixed bank names offered in the popup, listed in this order.
	 */
	private String[] bank_name_sz=new String[]{"中国银行","工商银行","农业银行","交通银行","广东发展银行","深圳发展银行","建设银行","上海浦东发展银行","浙江泰隆商业银行一麻袋转账","招商银行","中国邮政储蓄银行","中国民生银行","兴业银行","中信银行","华夏银行","中国光大银行","北京银行","上海银行","天津银行","大连银行","杭州银行","宁波银行","厦门银行","广州银行","平安银行","浙商银行","上海农村商业银行","重庆银行","江苏银行","北京农村商业银行","济宁银行","台州银行"};
	/**
	 * Adapter data rebuilt from bank_name_sz, one map per name under key "bank_name", which the
	 * item listener reads back by position.
	 */
	private ArrayList<Map<String,Object>> publiczoneItem=new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_tx_edit);
		
		mActivity = this;
		// Extras are read before initUI because initUI copies them into the views; a missing extra
		// is null, which a TextView shows as empty, so the commit checks report it.
		Intent intent = getIntent();
		realname = intent.getStringExtra("realname");
		bank_card = intent.getStringExtra("bank_card");
		bank_name = intent.getStringExtra("bank_name");
		rcv_province = intent.getStringExtra("rcv_province");
		rcv_city = intent.getStringExtra("rcv_city");
		rcv_branchName = intent.getStringExtra("rcv_branchName");
		id_card = intent.getStringExtra("id_card");
		
		initUI();
		initTopBar();
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_myaigom_tx_edit);
		mTopBarManager = new TopBarManager(view,this);
		
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("设置银行卡");
	}

	private void initUI() {
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		
		//开户行
		dd_tx_edit_bankname = (TextView)findViewById(R.id.dd_tx_edit_bankname);
		dd_tx_edit_bankname.setOnClickListener(this);
		dd_tx_edit_bankname.setText(bank_name);
		
		dd_tx_edit_hm = (EditText)findViewById(R.id.dd_tx_edit_hm);
		dd_tx_edit_hm.setText(realname);
		//银行卡号
		dd_tx_edit_bankcard = (EditText)findViewById(R.id.dd_tx_edit_bankcard);
		dd_tx_edit_bankcard.setText(bank_card);
		//开户分行
		dd_tx_edit_khfh = (EditText)findViewById(R.id.dd_tx_edit_khfh);
		dd_tx_edit_khfh.setText(rcv_branchName);
		//开户地区
		dd_tx_edit_pro = (TextView)findViewById(R.id.dd_tx_edit_pro);
		dd_tx_edit_pro.setOnClickListener(this);
		// The label is set only when both province and city were passed in, so the empty-region
		// check in onClick catches a missing region.
		if(!CkxTrans.isNull(rcv_province) && !CkxTrans.isNull(rcv_city)){
			dd_tx_edit_pro.setText(rcv_province+" "+rcv_city);
		}
		//身份证号
		dd_tx_edit_idcard = (TextView)findViewById(R.id.dd_tx_edit_idcard);
		dd_tx_edit_idcard.setText(id_card);
		
	}
	
	/*
	 * 提交修改
	 */
	private void new_points_cash_bank_save() {
		// Province and city come from the fields rather than the region label, so they match the
		// last picker result or the values passed in.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bank_name", dd_tx_edit_bankname.getText().toString());
		params.put("bank_card", dd_tx_edit_bankcard.getText().toString());
		params.put("realname", dd_tx_edit_hm.getText().toString());
		params.put("rcv_province", rcv_province);
		params.put("rcv_city", rcv_city);
		params.put("rcv_branchName", dd_tx_edit_khfh.getText().toString());
		params.put("id_card", dd_tx_edit_idcard.getText().toString());
		// execute sends the session id and params to the server, and the UiTask gets its string
		// reply or exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_points_cash_bank_save(UserInfoContext.getSession_ID(mActivity),params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty reply, or one that fails to parse or has no code key, shows
					// the failure message.
					if(result != null && !"".equals(result)){
						if("ok".equals(CkxTrans.getMap(result).get("code").toString())){
							Toast.makeText(mActivity, "提交成功", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
				}
			}
		},false);
	}
	
	/*
	 * 选择银行名称，数据初始化
	 */
	private void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.aigomoneytop_popview_item, null, false);
		// Popup is half the display width and 400 pixels high, so a 1080-pixel-wide display gives
		// 540 by 400, shown 20 pixels right of the bank name field.
		popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth()/2 ,400);
		popupwindow.showAsDropDown(dd_tx_edit_bankname,20,0);
		// A touch on the popup's root view closes it and nulls the field, so the next tap on the
		// bank name field builds a new popup.
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
		// the list is rebuilt each time the popup opens
		publiczoneItem.clear();
		for(String str : bank_name_sz){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bank_name", str);
		publiczoneItem.add(map);
		}
		bankNameAdapter = new AigoMoneyTopAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(bankNameAdapter);
		
		// delOnClick receives the tapped row's position, which indexes publiczoneItem because the
		// adapter was built from that list.
		bankNameAdapter.setListener(new ItemElementListener() {
			@Override
			public void delOnClick(int position) {
				dd_tx_edit_bankname.setText(""+ publiczoneItem.get(position).get("bank_name"));
				popupwindow.dismiss();
			}		
		});
	}
	@Override
	public void onClick(View v) {
		// Commit checks the fields in a fixed order, shows a toast for the first empty one and
		// sends nothing until all six are filled.
		switch (v.getId()) {
		case R.id.tv_commit:
			if("".equals(dd_tx_edit_bankname.getText().toString())){
				Toast.makeText(mActivity, "请输入开户行", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(dd_tx_edit_khfh.getText().toString())){
				Toast.makeText(mActivity, "请输入开户分行", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(dd_tx_edit_pro.getText().toString())){
				Toast.makeText(mActivity, "请选择开户地区", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(dd_tx_edit_bankcard.getText().toString())){
				Toast.makeText(mActivity, "请输入卡号", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(dd_tx_edit_hm.getText().toString())){
				Toast.makeText(mActivity, "请输入户名", Toast.LENGTH_LONG).show();
				break;
			}
			if("".equals(dd_tx_edit_idcard.getText().toString())){
				Toast.makeText(mActivity, "请输入身份证号", Toast.LENGTH_LONG).show();
				break;
			}
			new_points_cash_bank_save();
			break;
		case R.id.dd_tx_edit_bankname:
			// A tap while the popup is open only closes it; otherwise a new popup and list are
			// built.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				return;
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.dd_tx_edit_pro:
			Intent cintent = new Intent(mActivity,PersonDdSelectCollectAddress.class);
			// The picker is started with request code 2, but onActivityResult switches on the
			// result code, so the picker must return result code 2 for the region to update.
			startActivityForResult(cintent, 2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (resultCode) {
		case 2:
			// pro_position and city_pos replace the values sent on save, while area_name only
			// changes the label that the empty-region check reads.
			rcv_province = data.getStringExtra("pro_position");
			rcv_city = data.getStringExtra("city_pos");
			dd_tx_edit_pro.setText(data.getStringExtra("area_name"));
			break;
		default:
			break;
		}
	}
	
}
