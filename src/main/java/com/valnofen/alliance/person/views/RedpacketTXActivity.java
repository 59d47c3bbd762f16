/*
 * Screen for moving a red-packet balance out, either as a withdrawal to the bound bank card
 * (status 0) or as a transfer into the 爱国币 account (status 1). The mode and the amount to display
 * arrive as intent extras, and onCreate sets the labels for that mode. Every onResume re-queries
 * the bound card, so the card line and the fields forwarded to RedpacketBankEditActivity stay
 * current. The confirm button checks the typed amount, asks again in a two-button dialog, then
 * posts the matching request. On an ok code it opens RedpacketTXSuccessActivity with the same
 * status and closes itself; otherwise the server's msg picks a toast.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class RedpacketTXActivity extends Activity implements OnClickListener {
	
	/**
	 * Alias of this activity, used as the Context in callbacks and anonymous listeners; it is
	 * assigned in onCreate before initUI, so no listener reads it as null.
	 */
	Activity mActivity;
	
	
	/**
     * 处理顶部bar的变量
     */
    private TopBarManager mTopBarManager;
	private int status = 0;//0是转出到银行账户 1是转入爱国币账户
	
	
	
	
	
	private TextView tv_suremoney;
	private TextView tv_bank_name;
	private TextView tv_bankcard;
	private TextView tv_aset_out;//转出到银行卡
	private EditText tv_moneys;
	private RelativeLayout real_setback;
	
	/**
	 * Amount handed in by the caller under un_balance_amount; it is shown verbatim in tv_suremoney
	 * and is never parsed or compared with the typed amount here.
	 */
	private String un_balance_amount;
	
    /**
     * These bank fields are filled by new_points_cash_bank_show and passed on by the real_setback
     * click. They stay null until the first query returns an ok code, so a tap before then
     * forwards null extras.
     */
    protected String realname;
    protected String bank_card;
    protected String bank_name;
    private String rcv_province;
    private String rcv_city;
    private String rcv_branchName;
    protected String id_card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_tx);
		mActivity=this;
		//得到传递过来的信息
        Intent intent = getIntent();
        un_balance_amount = intent.getStringExtra("un_balance_amount");
        // A missing status defaults to 0, the bank-card mode.
        status = intent.getIntExtra("status", 0);
        
        // initUI and initTopBar both branch on status, so it must be read before either runs.
        initUI();
        initTopBar();        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume, not only in onCreate, refreshes the card line after the user
		// comes back from RedpacketBankEditActivity.
		new_points_cash_bank_show();
	}
	/**
     * 查询用户已经绑定的银行卡信息
     */
    private void new_points_cash_bank_show() {
        HttpUtil.postTask(mActivity, new NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // Runs in the NetTask with the session ID from UserInfoContext; the returned
                // string is handed to the UiTask below.
                return AigoAllicanceAllService.getInstance().new_points_cash_bank_show( UserInfoContext.getSession_ID(mActivity));
            }
        },
        new UiTask<String>() {
            @Override
            public void execute(String from_result, Exception e) {
                try {
                    // Any exception while reading these fields, including a data list with no
                    // entries, lands in the catch below and shows the failure toast. A non-ok code
                    // changes nothing on screen.
                    if (!CkxTrans.isNull(from_result)) {
                        Map<String, Object> result_map = CkxTrans.getMap(from_result);
                        if("ok".equals(result_map.get("code").toString())){
                        	// Only the first record of the data list is used.
                        	Map<String, Object> data_map = CkxTrans.getList(result_map.get("data").toString()).get(0);
                            realname = data_map.get("realname").toString();
                            bank_card = data_map.get("bank_card").toString();
                            bank_name = data_map.get("bank_name").toString();
                            rcv_province = data_map.get("rcv_province").toString();
                            rcv_city = data_map.get("rcv_city").toString();
                            rcv_branchName = data_map.get("rcv_branchName").toString();
                            id_card = data_map.get("id_card").toString();
                            
                            // Cards longer than four characters show only their last four after
                            // 尾号. For example, 12345678 gives substring(4, 8) = 5678 and displays
                            // 尾号5678; shorter values are shown whole.
                            if(bank_card.length()>4){
                            	tv_bankcard.setText("尾号"+bank_card.substring(bank_card.length()-4, bank_card.length()));
                            }else{
                            	tv_bankcard.setText(bank_card);
                            }
                            tv_bank_name.setText(bank_name);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }
	private void initUI(){
		
		tv_suremoney = (TextView) findViewById(R.id.tv_suremoney);
		// The amount text is set once here from the extra; onResume does not refresh it.
		tv_suremoney.setText(un_balance_amount);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_moneys = (EditText) findViewById(R.id.tv_moneys);
		
		real_setback = (RelativeLayout) findViewById(R.id.real_setback);
		// real_setback opens the bank edit screen. It is hidden in mode 1, where no card is
		// involved.
		real_setback.setOnClickListener(this);
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		
		// The labels and the notice depend on the mode. A status other than 0 or 1 leaves the
		// layout's own texts and real_setback's visibility untouched.
		if(status == 0){
			tv_aset_out.setText("提现到银行卡");
			textView1.setText("可提现金额");
			real_setback.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the font tag, so the fee part of the notice appears in orange.
			textView5.setText(Html.fromHtml("每笔提现将收取<font color='#ff6600'>3元手续费</font>，低于3元将无法提现，因此建议您红包余额达到一定数量再来提现。另：每日16点以后提现将第二天到账，遇节假日顺延。"));
		}else if(status == 1){
			real_setback.setVisibility(View.GONE);
			tv_aset_out.setText("转入爱国币账户");
			textView1.setText("可转入金额");
			textView5.setText("转入爱国币帐户以后将不能再转回红包帐户");
		}
		tv_aset_out.setOnClickListener(this);
	}
	
	/**
     * 用户余额提现
     */
    private void new_moneytree_hongbao_withdraw(final String moneys){
		// Posts the withdrawal with the session ID and the amount string as typed. moneys is final
		// so the anonymous NetTask can capture it.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_withdraw(UserInfoContext.getSession_ID(mActivity),moneys);
            }
        },
        new UiTask<String>() {
            @Override
            public void execute(String from_result, Exception e) {
                try {
                    if (!CkxTrans.isNull(from_result)) {

                        Map<String, Object> result_map = CkxTrans.getMap(from_result);
                        Object code = result_map.get("code");
                        // code is compared as an Object, so only a value equal to the String ok
                        // counts as success.
                        if("ok".equals(code)){
                        	 // Sets the refresh_my flag through UserInfoContext, then opens the
                        	 // success page with status 0. finish removes this form, so pressing
                        	 // back on the success page does not return here.
                        	 UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                        	 Intent group_intent=new Intent(mActivity,RedpacketTXSuccessActivity.class);
                        	 group_intent.putExtra("status", 0);
                        	 startActivity(group_intent);
                        	 finish();
                        }else if("no3".equals(result_map.get("msg"))){
                        	Toast.makeText(mActivity, "不足3元不能提现", Toast.LENGTH_SHORT).show();
                        }else if("nomoney".equals(result_map.get("msg"))){
                        	Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT).show();
                        }else if("nobank".equals(result_map.get("msg"))){
                        	Toast.makeText(mActivity, "银行卡信息不完整", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    // Parse errors are only printed here; unlike the bank query, no toast is
                    // shown.
                    e1.printStackTrace();

                }
            }
        },true);
	}
    
    /**
     * 转入爱国币
     */
    private void new_moneytree_hongbao_to_aigo_money(final String moneys){
    	// Follows the same pattern as the withdrawal, but only nomoney is mapped to a toast and
    	// the success page receives status 1.
    	HttpUtil.postTask(mActivity, new NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_to_aigo_money(UserInfoContext.getSession_ID(mActivity),moneys);
            }
        },
        new UiTask<String>() {
            @Override
            public void execute(String from_result, Exception e) {
                try {
                    if (!CkxTrans.isNull(from_result)) {

                        Map<String, Object> result_map = CkxTrans.getMap(from_result);
                        Object code = result_map.get("code");
                        if("ok".equals(code)){
                       	 UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                       	 Intent group_intent=new Intent(mActivity,RedpacketTXSuccessActivity.class);
                       	 group_intent.putExtra("status", 1);
                       	 startActivity(group_intent);
                       	 finish();
                        }else if("nomoney".equals(result_map.get("msg"))){
                        	Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }
        },true);
    }

	
	/**
	 * 处理顶部bar
	 */
	private void initTopBar(){
    	View view = findViewById(R.id.topbar_immediateilembody);
        mTopBarManager = new TopBarManager(view,mActivity);
        // The left image closes the page, the right image is hidden, and the title follows the
        // mode.
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {  
                finish();//结束本页面
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        if(status == 0){
        	mTopBarManager.setChannelText("提现到银行卡");
        }else if(status == 1){
        	mTopBarManager.setChannelText("转入爱国币账户");
        }
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//确认转出
		case R.id.tv_aset_out:
			// Read once at tap time; the dialog listeners below send this captured string, not
			// whatever the field holds later.
			final String moneys = tv_moneys.getText().toString();
			if(status == 0){//转出到银行账户
				// Empty input is rejected before parsing; break leaves the switch without opening
				// a dialog.
				if("".equals(moneys)){
            		Toast.makeText(mActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show();
            		break;
            	}
			
				try{
					// Matches the 3元 minimum stated in the notice: 2.5 is rejected, while 3 and
					// above pass. Non-numeric text such as 3a throws NumberFormatException and
					// gets its own toast.
					if(Double.valueOf(moneys)<3){
						Toast.makeText(mActivity, "提现金额不能少于3元", Toast.LENGTH_SHORT).show();
	            		break;
					}
				}catch(NumberFormatException ex){
					Toast.makeText(mActivity, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The confirm dialog uses the shared two-button layout: commit starts the request
				// and closes the dialog, while dismiss only closes it.
				final Dialog dialog=new Dialog(mActivity, R.style.myYYDialogTheme);//构造对话框
				View layout=getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);		
				((TextView)layout.findViewById(R.id.edit_msg)).setText("提现前请确认好您的银行信息，确实要提现吗？");
				TextView commit=(TextView)layout.findViewById(R.id.commit);
				commit.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {							
						new_moneytree_hongbao_withdraw(moneys);
						dialog.dismiss();
					}
				});
				TextView dismiss=(TextView)layout.findViewById(R.id.dismiss);
				dismiss.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(layout);
				dialog.show();	
			}else if(status == 1){//转入爱国币账户
				// In mode 1 only emptiness is checked before confirmation; the string goes to the
				// server as typed.
				if("".equals(moneys)){
            		Toast.makeText(mActivity, "转入金额不能为空", Toast.LENGTH_SHORT).show();
            		break;
            	}
				
				final Dialog dialog=new Dialog(mActivity, R.style.myYYDialogTheme);//构造对话框
				View layout=getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);		
				((TextView)layout.findViewById(R.id.edit_msg)).setText("红包内金额转入爱国币以后将不能再通过红包提现，确实要转入吗？");
				TextView commit=(TextView)layout.findViewById(R.id.commit);
				commit.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {							
						// Starts the transfer; the response handler decides whether to leave this
						// screen.
						new_moneytree_hongbao_to_aigo_money(moneys);
						dialog.dismiss();
					}
				});
				TextView dismiss=(TextView)layout.findViewById(R.id.dismiss);
				dismiss.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(layout);
				dialog.show();	
			}
			break;
		case R.id.real_setback:
			// Forwards the cached bank fields so the edit screen starts from the current values;
			// onResume reloads them when the user comes back.
			Intent intent = new Intent(mActivity,RedpacketBankEditActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("rcv_province", rcv_province);
			intent.putExtra("rcv_city", rcv_city);
			intent.putExtra("rcv_branchName", rcv_branchName);
			intent.putExtra("id_card", id_card);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
