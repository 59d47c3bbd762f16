/*
 * Lets the user pick a wallet recharge amount, shows it, and on submit posts a recharge request
 * that opens the payment screen on success. The radio group listener keeps order_money and
 * order_money_txt in step with the checked button, and submit sends whatever order_money holds at
 * that moment. The request runs as a pair of tasks given to HttpUtil.postTask: the network task
 * calls the service with the session id, and the UI task reads the reply. A good reply carries an
 * order_sn, which is passed with the amount to AigoPayUtilActivity.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class AigoZSTopActivity extends Activity implements View.OnClickListener{
//	按钮
	private LinearRadioGroup lrg;
	private static final int SDK_PAY_FLAG = 1;
	
	TextView tv_aigomoneytop_money,tv_aigomoneytop_submit;
//	变量
	protected String order_money = "20000";//默认
	protected String order_money_txt = "20000元";//默认
	Activity mActivity;
//	top导航
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aigozstop);
		mActivity=this;
		initTopBar();
		initUI();
	}
	/**
	 * 初始化控件
	 */
	private void initUI(){
		tv_aigomoneytop_money=(TextView) findViewById(R.id.tv_aigomoneytop_money);
		// Shows the default label before any button is checked, so the screen and order_money
		// agree from the start.
		tv_aigomoneytop_money.setText(order_money_txt);
		lrg = (LinearRadioGroup) findViewById(R.id.lrg);
		lrg.setOnCheckedChangeListener(onCheckedListener);
		tv_aigomoneytop_submit=(TextView) findViewById(R.id.tv_aigomoneytop_submit);
		tv_aigomoneytop_submit.setOnClickListener(this);
	}
	
//	为radiogroup设置监听
	private LinearRadioGroup.OnCheckedChangeListener onCheckedListener = new LinearRadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(LinearRadioGroup group, int checkedId) {
			// Finds the checked button by comparing ids across every button in the group, then
			// stops at the first match.
			for(int i = 0; i < group.getRadioButtonCount(); ++i){
				RadioButton rb = group.getRadioButton(i);
				if(checkedId == rb.getId()){
					order_money_txt=rb.getText().toString();
					// 去掉末尾的单位字符得到金额
					order_money=order_money_txt.substring(0, order_money_txt.length()-1);
					
					tv_aigomoneytop_money.setText(order_money_txt);
					break;
				}
			}
		}
	};
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is hidden but still gets a finish listener below.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	   mTopBarManager.setRightImgVisibile(View.VISIBLE);
	   	mTopBarManager.setChannelText(R.string.aigomoneytop);
	   }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_aigomoneytop_submit:
				// Sends the latest amount, either from the last checked button or the default.
				new_user_aigo_money_recharge(order_money);
				break;
		}
	}
//aigo钱包充值
private void new_user_aigo_money_recharge(final String order_mone) {
	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
		@Override
		public String execute() throws Exception {
			// The service call takes the stored session id and the chosen amount string.
			return AigoAllicanceAllService.getInstance().new_user_aigo_money_recharge(
					UserInfoContext.getSession_ID(mActivity), order_mone);
		}
	}, new HttpUtil.UiTask<String>() {
		@SuppressWarnings({"rawtypes", "static-access" })
		@Override
		public void execute(String result, Exception e) {
			try {
				// An empty result, a code other than "ok" or a parse error shows a failure toast.
				// Parse errors are also printed.
				if (!CkxTrans.isNull(result)) {//返回数据不为空
					Map result_map = CkxTrans.getMap(result);//解析大的json
					// A missing "code" key throws here, and the catch below turns it into the
					// failure toast.
					if("ok".equals(result_map.get("code").toString())) {
						String data= result_map.get("data").toString();
						Map data_map=CkxTrans.getMap(data);
						// The nested "data" JSON is parsed a second time to reach order_sn.
						String order_sn =data_map.get("order_sn").toString();
						Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
						intent.putExtra("order_amount", order_mone);
						intent.putExtra("integral", "");
						intent.putExtra("order_sn",order_sn);
						intent.putExtra("order_id", "");
						// The payment screen gets sel 5 and empty integral and order_id, so only
						// the amount and order_sn carry data.
						intent.putExtra("sel",5);
						startActivity(intent);
					} else {
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
			}
		}
	}, true);
	}
}
