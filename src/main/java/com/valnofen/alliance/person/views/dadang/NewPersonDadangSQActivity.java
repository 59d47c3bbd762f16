/*
 * Form for applying to pair with a partner. A partner is found by phone through
 * NewPersonDadangSelectHHR, and a region is picked through PersonDadangSelectCollectAddress.
 * onActivityResult copies their answers into the user_id, user_name, pro_position and city_pos
 * fields and swaps the visible widgets. Submitting checks that partner, name, province and city
 * are filled, showing a dialog if not. Otherwise it posts the whole form to the service and, on an
 * "ok" code, opens DaDangCenterActivity and closes this screen.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.DaDangCenterActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新的 申请搭档
 */
public class NewPersonDadangSQActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_dadang_next,tv_sel_name;
	
	//常用字段
	private TextView dadang_edit_xzaddress;
	private EditText dadang_edit_name;
	private EditText dadang_edit_email;
	private EditText dadang_edit_wx;
	private EditText dadang_edit_qq;
	
	//合作伙伴
	private LinearLayout linear_hzhb,dadang_hhr_linear;
	private Button btn_que,btn_sel;
	private TextView edit_phoneed;
	private EditText edit_phone;
	private TextView tv_sel_type;//申请类型
	
	/**
	 * Nothing in this class assigns it, so the request always carries partner_type 0.
	 */
	private int partner_type =0;//类型
	private String city_pos ="";
	private String pro_position = "";//省
	
	private String k_pro_position = "";//省
	private String k_city_pos = "";
	
	private String query_type= "0";
	private String user_id = "";
	
	private String user_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_sq);
		
		// Keeps the soft keyboard closed when the form first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mActivity =this;
		initUI();
       	initTopBar();
	}
	
	/**
	 * 顶部标题
	 */
	private void initTopBar() {
		View topbar_sq_dadang = findViewById(R.id.topbar_my);
		mTopBarManager = new TopBarManager(topbar_sq_dadang, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("搭档申请");
	}
	
	/**
	 * 初始化组件
	 */
	private void initUI(){
		tv_sel_type = (TextView) findViewById(R.id.tv_sel_type);
		//合作伙伴
		linear_hzhb = (LinearLayout) findViewById(R.id.linear_hzhb);
		dadang_hhr_linear = (LinearLayout) findViewById(R.id.dadang_hhr_linear);
		edit_phoneed = (TextView) findViewById(R.id.edit_phoneed);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_que = (Button) findViewById(R.id.btn_que);
		btn_sel= (Button) findViewById(R.id.btn_sel);
		// An empty phone only shows a toast. Otherwise the search screen gets the phone as its
		// "phone" extra. Its reply is routed by result code 6 in onActivityResult, not by this
		// request code.
		btn_que.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = edit_phone.getText()+"";
				if(CkxTrans.isNull(phone)){
					Toast.makeText(mActivity, "请输入合作伙伴手机号码", Toast.LENGTH_SHORT).show();
				}else{
					Intent sf_intent  = new Intent(mActivity, NewPersonDadangSelectHHR.class);
					sf_intent.putExtra("phone", phone);
					startActivityForResult(sf_intent,6);
				}
			}
		});
		
		// Drops the chosen partner and restores the phone input. Because user_id is reset to "",
		// submitting fails validation until a partner is picked again.
		btn_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_id = "";
				user_name = "";
				btn_que.setVisibility(View.VISIBLE);
				btn_sel.setVisibility(View.GONE);
				edit_phone.setVisibility(View.VISIBLE);
				edit_phoneed.setVisibility(View.GONE);
			}
		});
		//常用字段
		tv_dadang_next = (TextView) findViewById(R.id.tv_dadangsq_next);
		tv_dadang_next.setText("提交审核");
		tv_dadang_next.setOnClickListener(this);
		
		tv_sel_name = (TextView) findViewById(R.id.tv_sel_name);
		
		dadang_edit_xzaddress = (TextView) findViewById(R.id.dadang_edit_xzaddress);//所在区域
		dadang_edit_xzaddress.setOnClickListener(this);
		
		dadang_edit_name = (EditText) findViewById(R.id.dadang_edit_name);//搭档姓名
		dadang_edit_email = (EditText) findViewById(R.id.dadang_edit_email);//邮箱
		dadang_edit_wx = (EditText) findViewById(R.id.dadang_edit_wx);//微信
		dadang_edit_qq = (EditText) findViewById(R.id.dadang_edit_qq);//qq
	}
	
 
	@Override
	public void onClick(View v) {
		Intent sf_intent;
		switch (v.getId()) {
		// onActivityResult has cases only for result codes 6 and 1, so whatever this picker
		// returns is handled only if it uses one of those codes.
		case R.id.dadang_edit_hzhbstatus://合作伙伴状态
			sf_intent= new Intent(mActivity,PersonDadangSelectSF.class);
			startActivityForResult(sf_intent, 4);
			break;
		case R.id.dadang_edit_xzaddress://选择区域
			Intent cintent= new Intent(mActivity,PersonDadangSelectCollectAddress.class);
			startActivityForResult(cintent, 1);
			break;
		case R.id.tv_dadangsq_next://提交申请
			// Email, WeChat and QQ are optional; only partner id, name, province and city are
			// required. For example, picking a partner without a region leaves pro_position "", so
			// the dialog appears instead of a request.
			if("".equals(user_id)||"".equals(dadang_edit_name.getText().toString())||"".equals(pro_position)||"".equals(city_pos)){
				showDialog();
			}else{
				apply_submit();//提交审核
			}
			break;
		}
	}
	
	/**
	 * 必填项未填全时，提示"请填全必填项再提交"
	 */
	private void showDialog(){
		// A single-button dialog whose button only dismisses it; the form keeps its input.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater li = getLayoutInflater();
		View dialog_view = li.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content = (TextView) dialog_view.findViewById(R.id.tv_content_msg);
		tv_content.setText("请填全必填项再提交");
		TextView commit = (TextView) dialog_view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}
	
	/**
	 * 提交审核
	 */
	private void apply_submit(){
		// trade and address are sent as empty strings. The sender's own mobile and session come
		// from UserInfoContext, not from the form.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));//session_id
		postValue.put("partner_mobile_id", user_id);//合作伙伴ID
		postValue.put("partner_type", partner_type);//申请类型
		postValue.put("partner_name", dadang_edit_name.getText().toString());//姓名
		postValue.put("mobile", UserInfoContext.getMobile(mActivity));//本人手机号
		postValue.put("email", dadang_edit_email.getText().toString());
		postValue.put("weixin", dadang_edit_wx.getText().toString());//微信
		postValue.put("qq", dadang_edit_qq.getText().toString());//qq好
		postValue.put("province", pro_position);
		postValue.put("city", city_pos);//地区
		postValue.put("trade","");
		postValue.put("address","");
		// The service call runs in the NetTask, and its result or thrown exception is handed to
		// the UiTask below.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception{
				return AigoAllicanceAllService.getInstance().new_partner_apply_submit(postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// A thrown exception or a blank response both fall through to the generic
					// failure toast.
					if(exception == null && !CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// A "fail" code only gives feedback when errmsg is non-empty, and any code
						// other than "fail" or "ok" does nothing. A missing "code" key throws
						// inside the try and shows the failure toast.
						if("fail".equals(result_map.get("code").toString())&&result_map.containsKey("errmsg")&&!CkxTrans.isNull(""+result_map.get("errmsg"))){
							//弹错误提示
							Toast.makeText(mActivity, ""+result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
						}else if("ok".equals(result_map.get("code").toString())){
							//成功转跳
							Intent intent = new Intent(mActivity, DaDangCenterActivity.class);
							startActivity(intent);
							// Closing the form means that going back from the partner center does
							// not return to an already submitted form.
							finish();
						}
					}else{
						Toast.makeText(mActivity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		},true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. Backing out of either picker gives
		// RESULT_CANCELED, which matches no case, so a null data intent is never read.
		switch (resultCode) {
		case 6://新的 合作伙伴
			// Shows the chosen partner's name in place of the phone input and swaps the query
			// button for the reselect button. This is the inverse of btn_sel's handler.
			user_id = data.getStringExtra("user_id");
			user_name = data.getStringExtra("user_name");
			edit_phoneed.setText(user_name);
			edit_phone.setText("");
			btn_que.setVisibility(View.GONE);
			btn_sel.setVisibility(View.VISIBLE);
			edit_phone.setVisibility(View.GONE);
			edit_phoneed.setVisibility(View.VISIBLE);
			break;
		case 1://区域 代表地区
			// Province and city are stored for validation and submission, while only area_name is
			// displayed.
			pro_position = data.getStringExtra("pro_position");
			city_pos = data.getStringExtra("city_pos");
			dadang_edit_xzaddress.setText(data.getStringExtra("area_name"));
			break;
		}
	}
}
