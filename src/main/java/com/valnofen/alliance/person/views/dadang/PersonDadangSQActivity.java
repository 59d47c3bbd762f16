/*
 * Collects a partner application form and posts it to the service. The partner reference (user_id
 * and user_name) comes either from a picker screen filtered by the radio-selected query_type or
 * from a phone-number lookup, and switching between these paths clears any earlier choice.
 * Address, partner category and industry come back from picker activities through
 * onActivityResult. On submit the required fields are checked first; only then does apply_submit
 * post every value and, when the reply code is "ok", open the tips screen and close this one.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnofen.alliance.person.views.PersonDdTipsActivity;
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
 * 搭档申请
 */
public class PersonDadangSQActivity extends Activity implements OnClickListener{
	private TopBarManager mTopBarManager;
	private TextView dadang_edit_xzaddress;
	private TextView tv_dadang_next;
	/**
	 * Sent as partner_type; stays 0 unless the category picker returns a value.
	 */
	private int partner_type = 0;//会员类别
	private String partner_type_name = "个人";//会员名称
	private String hy_name="";
	/**
	 * city_pos and pro_position are region ids set only from the address picker's result; while
	 * either is empty, submission is refused.
	 */
	private String city_pos = "";
	private String pro_position = "";
	private String k_pro_position = "";
	private String k_city_pos = "";
	
	private EditText dadang_edit_trade;
	private EditText dadang_edit_name;
	private EditText dadang_edit_telphone;
	private EditText dadang_edit_email;
	private EditText dadang_edit_wx;
	private EditText dadang_edit_qq;
	private EditText dadang_edit_xxaddress;//详细地址
	private TextView tv_sel_type;
	private TextView tv_sel_name;
	
	private TextView dadang_edit_hzhbname;
	private TextView dadang_edit_hzhbstatus;
	
	private RadioGroup dadang_hhr_rg;
	//输入手机号
	private LinearLayout dadang_hhr_linear;
	private EditText edit_phone;
	
	private LinearLayout linear_hzhb;
	
	private String user_name;
	/**
	 * Sent to PersonDadangSelectHHR as the query_type extra, so the partner list it shows follows
	 * the checked radio button.
	 */
	private String query_type="0";//0合作伙伴，1股东，2共创汇
	/**
	 * An empty user_id means no partner is chosen; the submit check refuses it, and apply_submit
	 * sends it as partner_mobile_id.
	 */
	private String user_id = "";
	
	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_sq);
		// Keeps the soft keyboard closed when the screen opens, so it does not cover the form
		// before the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mActivity = this;
		initUI();
		initTopBar();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("搭档申请");
	}

	private void initUI(){
		tv_sel_type = (TextView)findViewById(R.id.tv_sel_type);
		linear_hzhb = (LinearLayout)findViewById(R.id.linear_hzhb);
		dadang_edit_hzhbname = (TextView)findViewById(R.id.dadang_edit_hzhbname);
		dadang_edit_hzhbname.setOnClickListener(this);
		dadang_edit_hzhbstatus = (TextView)findViewById(R.id.dadang_edit_hzhbstatus);
		dadang_edit_hzhbstatus.setOnClickListener(this);
		
		dadang_hhr_rg = (RadioGroup) findViewById(R.id.dadang_hhr_rg);
		RadioButton radiobtn_hzhb = (RadioButton) findViewById(R.id.radiobtn_hzhb);
		RadioButton radiobtn_gd = (RadioButton) findViewById(R.id.radiobtn_gd);
		RadioButton radiobtn_gch = (RadioButton) findViewById(R.id.radiobtn_gch);
		
		dadang_hhr_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// A partner picked under the previous type no longer matches the new query_type,
				// so it is dropped; the empty user_id then blocks submission until a new pick.
				user_id = "";
				user_name = "";
				if(R.id.radiobtn_hzhb==arg1){
					query_type = "0";
					tv_sel_type.setText("合作伙伴");
				}else if(R.id.radiobtn_gd==arg1){
					query_type = "1";
					tv_sel_type.setText("股东");
				}else if(R.id.radiobtn_gch==arg1){
					query_type = "2";
					tv_sel_type.setText("共创汇");
				}
				dadang_edit_hzhbname.setText(user_name);
			}
		});
		
		Button radiobtn_select = (Button) findViewById(R.id.radiobtn_select);
		dadang_hhr_linear = (LinearLayout) findViewById(R.id.dadang_hhr_linear);
		
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		Button btn_que = (Button) findViewById(R.id.btn_que);//确定
		Button btn_sel = (Button) findViewById(R.id.btn_sel);//选择
		
		// Switches to phone-lookup mode: hides the type radios and partner row, shows the phone
		// input and drops the current partner.
		radiobtn_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				user_id = "";
				user_name = "";
				dadang_edit_hzhbname.setText(user_name);
				dadang_hhr_rg.setVisibility(View.GONE);
				linear_hzhb.setVisibility(View.GONE);
				dadang_hhr_linear.setVisibility(View.VISIBLE);
			}
		});
		
		btn_que.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The raw text goes to the lookup as "keys" with no local check, so an empty field
			    // is still sent.
			    String phone = edit_phone.getText().toString();
			    new_partner_user_query(phone);
			}
		});
		
		// Returns to picker mode without touching user_id, so whatever was chosen before the
		// switch (already cleared) stays cleared.
		btn_sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    dadang_hhr_rg.setVisibility(View.VISIBLE);
			    linear_hzhb.setVisibility(View.VISIBLE);
			    dadang_hhr_linear.setVisibility(View.GONE);
			}
		});
		
		tv_dadang_next = (TextView)findViewById(R.id.tv_dadangsq_next);
		tv_dadang_next.setText("提交审核");
		tv_dadang_next.setOnClickListener(this);
		
		tv_sel_name = (TextView)findViewById(R.id.tv_sel_name);
		dadang_edit_xzaddress = (TextView)findViewById(R.id.dadang_edit_xzaddress);
		dadang_edit_xzaddress.setOnClickListener(this);
		dadang_edit_name = (EditText)findViewById(R.id.dadang_edit_name);
		dadang_edit_telphone = (EditText)findViewById(R.id.dadang_edit_telphone);
		// Prefilled from the stored mobile number; the user may still edit it, and it remains a
		// required field.
		dadang_edit_telphone.setText(UserInfoContext.getMobile(mActivity));//获取电话号码
		dadang_edit_email = (EditText)findViewById(R.id.dadang_edit_email);
		dadang_edit_wx = (EditText)findViewById(R.id.dadang_edit_wx);
		dadang_edit_qq = (EditText)findViewById(R.id.dadang_edit_qq);
		dadang_edit_xxaddress = (EditText)findViewById(R.id.dadang_edit_xxaddress);
		dadang_edit_trade = (EditText)findViewById(R.id.dadang_edit_trade);
		
		LinearLayout linear_sel_hy = (LinearLayout)findViewById(R.id.linear_sel_hy);
		linear_sel_hy.setOnClickListener(this);
	}
	
	/**
	 * Sends the session id and the phone text, and on a reply whose data map holds a non-empty
	 * user_id adopts that partner and restores picker mode; otherwise it shows an error dialog. An
	 * empty reply changes nothing, and a parse failure is only printed.
	 */
	private void new_partner_user_query(String keys){
	    // Declared final because the anonymous NetTask below reads it.
	    final Map params = new HashMap();
	    params.put("session_id", UserInfoContext.getSession_ID(mActivity));
	    params.put("keys", keys);
	    HttpUtil.postTask(mActivity, new NetTask<String>() {
		    @Override
			public String execute() throws Exception {
				  return AigoAllicanceAllService.getInstance().new_partner_user_query(params);
			}
	    },new UiTask<String>() {
		    @Override
		    public void execute(String data, Exception exception) {
		      try{
		    	if(!CkxTrans.isNull(data)){
		    		Map reuslt_map = CkxTrans.getMap(data);
		    		Map map_info = CkxTrans.getMap(reuslt_map.get("data")+"");
		    		if(!CkxTrans.isNull(map_info.get("user_id")+"")){
		    			user_id = map_info.get("user_id")+"";
		    			user_name = map_info.get("user_name")+"";
		    			dadang_edit_hzhbname.setText(user_name);
		    			dadang_hhr_rg.setVisibility(View.VISIBLE);
					    linear_hzhb.setVisibility(View.VISIBLE);
					    dadang_hhr_linear.setVisibility(View.GONE);
		    		}else{
		    			errorDialog("该手机号用户不是爱国者合作伙伴");
				    }
		    	}
		      }catch(Exception e){
		    	e.printStackTrace();
		      }
		    }
	     }, true);
	}
	
	/**
	 * Dismissing this dialog also clears user_id and user_name, so a failed lookup leaves no
	 * partner selected.
	 */
	private void errorDialog(String msg){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View forgotview = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView)forgotview.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(msg);
		TextView commit = (TextView)forgotview.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_id = "";
				user_name = "";
				dialog.dismiss();
			}
		});
		dialog.setContentView(forgotview);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Request codes are 5, 3, 4 and 1, but onActivityResult dispatches on the result code, so
		// each picker must reply with its matching code (the address picker replies 1).
		switch (v.getId()) {
		case R.id.linear_sel_hy:
			Intent hy_intent = new Intent(mActivity, PersonDadangSelectHY.class);
			startActivityForResult(hy_intent, 5);
			break;
		case R.id.dadang_edit_hzhbname://合作伙伴名称
			Intent hhr_intent = new Intent(mActivity, PersonDadangSelectHHR.class);
			hhr_intent.putExtra("query_type", query_type);
			startActivityForResult(hhr_intent, 3);
			break;
		case R.id.dadang_edit_hzhbstatus://合作伙伴类别
			Intent sf_intent = new Intent(mActivity, PersonDadangSelectSF.class);
			startActivityForResult(sf_intent, 4);
			break;
		case R.id.dadang_edit_xzaddress://选择地址
			Intent cintent = new Intent(mActivity, PersonDadangSelectCollectAddress.class);
			startActivityForResult(cintent, 1);
			break;
		case  R.id.tv_dadangsq_next://提交审核
			// The industry is read from dadang_edit_trade, which also shows the one picked from the
			// industry list, so a later edit or a cleared field counts.
			hy_name = dadang_edit_trade.getText().toString();
			// Email, WeChat and QQ are optional, and partner_type defaults to 0; a partner must be
			// found or picked because user_id is required.
			if("".equals(user_id)||"".equals(dadang_edit_name.getText().toString())||"".equals(dadang_edit_telphone.getText().toString())
					||"".equals(dadang_edit_xxaddress.getText().toString())||"".equals(hy_name)
					||"".equals(pro_position)||"".equals(city_pos)
					
					){//如果有一个没有填,就提示
				showDialog();
			}else{//提交申请
				apply_submit();
			}
			break;
		default:
			break;
		}
	}

	private void showDialog(){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView)view.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText("请填全必填项再提交");
		TextView commit = (TextView)view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// A back press returns RESULT_CANCELED (0) with possibly null data, and RESULT_OK is -1;
		// neither matches a case, so data is never read for them.
		switch (resultCode) {
			case 1:
				pro_position = data.getStringExtra("pro_position");
				city_pos = data.getStringExtra("city_pos");
				dadang_edit_xzaddress.setText(data.getStringExtra("area_name"));
				break;
			case 3:
				user_id = data.getStringExtra("user_id");
				user_name = data.getStringExtra("user_name");
				dadang_edit_hzhbname.setText(user_name);
				break;
			case 4:
				// Falls back to 0 when the picker omits the extra.
				partner_type = data.getIntExtra("partner_type", 0);
				partner_type_name = data.getStringExtra("partner_type_name");
				dadang_edit_hzhbstatus.setText(partner_type_name);
				break;
			case 5:
				hy_name = data.getStringExtra("hy_name");
				dadang_edit_trade.setText(hy_name);
				break;
			default:
				break;
		}
	} 
	
	/**
	 * Builds the post from the current fields and state. Only a reply whose code is "ok" leads
	 * anywhere; any other code leaves the form open with no message, and a reply without a code
	 * throws inside the try and is only printed.
	 */
	private void apply_submit(){
		final Map<String,Object> postValue = new HashMap<String,Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));//会话id
		postValue.put("partner_mobile_id", user_id);//合作伙伴手机号主键
		postValue.put("partner_type",partner_type);//合作伙伴类别
		postValue.put("partner_name", dadang_edit_name.getText().toString());//姓名
		postValue.put("mobile", dadang_edit_telphone.getText().toString());//手机号
		postValue.put("email", dadang_edit_email.getText().toString());//邮箱
		postValue.put("weixin", dadang_edit_wx.getText().toString());//微信号
		postValue.put("qq", dadang_edit_qq.getText().toString());//qq
		postValue.put("province", pro_position);//省id
		postValue.put("city", city_pos);//市区id
		postValue.put("trade", hy_name);//行业
		postValue.put("address", dadang_edit_xxaddress.getText().toString());//详细地址
		
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_apply_submit(postValue);
			}
		},new UiTask<String>() {
			@Override
			public void execute(String data, Exception exception) {
				try{
					if(!CkxTrans.isNull(data)){
						Map reuslt_map = CkxTrans.getMap(data);
						if("ok".equals(reuslt_map.get("code").toString())){
							Intent intent = new Intent(mActivity,PersonDdTipsActivity.class);
							startActivity(intent);
							// Finishing here means pressing back on the tips screen does not
							// return to the already submitted form.
							finish();
						}
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, true);
	}
}
