/*
 * Moves part of the balance passed in by the launching intent into another account. The amount
 * typed in tv_moneys is confirmed through a two-button dialog and then posted to the server. On an
 * ok response the screen opens GCHTXSuccessActivity with status 1 and closes itself. An
 * insufficient-balance response or a failed request only shows a toast.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class GCHTXActivity extends Activity implements OnClickListener {

    private TopBarManager mTopBarManager;

    Activity mActivity;
	private TextView tv_aset_out;
	private EditText tv_moneys;
	/**
	 * Text from the intent extra, shown as the available amount; it is only displayed and never
	 * compared with the entered amount.
	 */
	private String un_balance_amount;
	private TextView tv_suremoney;
    protected String id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_gch_tx);
        mActivity = this;
        un_balance_amount = getIntent().getStringExtra("un_balance_amount");
        initUI();
        initTopBar();
    }

    private void initUI(){
    	tv_suremoney = (TextView) findViewById(R.id.tv_suremoney);
    	tv_suremoney.setText(un_balance_amount);
        tv_aset_out=(TextView)findViewById(R.id.tv_aset_out);
        tv_moneys = (EditText) findViewById(R.id.tv_moneys);
        TextView textView1 = (TextView)findViewById(R.id.textView1);
        TextView textView5 = (TextView)findViewById(R.id.textView5);
        // The layout's labels are overwritten in code with the transfer wording.
        tv_aset_out.setText("转入爱国币账户");
        textView1.setText("可转入金额");
        textView5.setText("转入爱国币帐户以后将不能再转回红包帐户");
        tv_aset_out.setOnClickListener(this);
    }
    
    /**
     * Posts the entered text as the amount. Here code and msg are compared without toString, so
     * missing keys fall through instead of throwing. Responses other than ok or nomoney show
     * nothing.
     */
    private void new_gch_to_aigo_money(final String moneys){
    	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_gch_to_aigo_money(UserInfoContext.getSession_ID(mActivity),moneys);
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result))
                    {
                        Map result_map = CkxTrans.getMap(result);
                        if ("ok".equals(result_map.get("code"))) {
                            Intent group_intent = new Intent(mActivity, GCHTXSuccessActivity.class);
                            group_intent.putExtra("status", 1);
                            // Finishing after starting the success screen takes this form off the
                            // back stack.
                            startActivity(group_intent);
                            finish();
                        }else if ("nomoney".equals(result_map.get("msg"))) {
                            Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    
    private void initTopBar() {
        View view = findViewById(R.id.topbar_immediateilembody);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("转入爱国币账户");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	//确认转入
        	case R.id.tv_aset_out:
        	    final String moneys=tv_moneys.getText().toString();
        		// Only an empty field is rejected; any other text goes on unchanged after
        		// confirmation.
        		if("".equals(moneys)){
        			Toast.makeText(mActivity, "转入金额不能为空", Toast.LENGTH_SHORT).show();
        		}else{
	        		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
	                View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
	                TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
	                edit_msg.setText("确实要转入吗？");
	                TextView commit = (TextView) layout.findViewById(R.id.commit);
	                commit.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	// The request is queued and the dialog is dismissed right away, not
	                    	// after the response arrives.
	                    	new_gch_to_aigo_money(moneys);
	                        dialog.dismiss();
	                    }
	                });
	                TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
	                dismiss.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
	                dialog.setContentView(layout);
	                dialog.show();
        		}
        		break;
            default:
                break;
        }
    }
}
