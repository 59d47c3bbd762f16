/*
 * Shows the user's credit-coin balance and its transaction list. onCreate finds the views and then
 * starts two separate HttpUtil.postTask calls, each sending the session ID through
 * AigoAllicanceAllService. The NetTask's result string is passed to a UiTask that parses it with
 * CkxTrans. The balance request writes the "my_cx_money" value into tv_my_detail_tips, and the
 * detail request fills gold_details_list through a CXBDetailsAdapter.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 我的诚信币明细
 */
public class IEMDetailActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView tv_my_detail_tips;//剩余诚信币
	private ListView gold_details_list;//诚信币明细
	private CXBDetailsAdapter mAdapter;
	protected List<Map> data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_money_details);
		mActivity = this;
		// initUI has to run before both requests, because their callbacks write to
		// tv_my_detail_tips and gold_details_list.
		initTopBar();
		initUI();
		new_cxh_my_cxh();//获取我的诚信币
		new_cxh_account_log();//获取我的诚信币明细
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(view, this);;
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);//返回箭头
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);//隐藏右键
		mTopBarManager.setChannelText("诚信币明细");
        
	}
	
	 private void initUI(){
		 tv_my_detail_tips = (TextView)findViewById(R.id.tv_my_detail_tips);//剩余积诚信币
		 gold_details_list = (ListView)findViewById(R.id.gold_details_list);//诚信币明细
	 }
	 
	  /**
	  * 获取我的诚信币
	  */
	private void new_cxh_my_cxh(){
		 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_cxh_my_cxh(UserInfoContext.getSession_ID(mActivity));
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map map = CkxTrans.getMap(result);
							// Only code "ok" changes the balance text. Any other code, or an empty
							// result, leaves the view as it was, and parse exceptions are only
							// printed.
							if ("ok".equals(map.get("code"))) {
								Map data_map = CkxTrans.getMap(map.get("data")+"");		
				            	String my_cx_money = data_map.get("my_cx_money")+"";					
								tv_my_detail_tips.setText(my_cx_money);	
														
							}	
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			}, true);
	}
	
	 /**
	  * 获取我的诚信币明细
	  */
	private void new_cxh_account_log(){
		 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_cxh_account_log(UserInfoContext.getSession_ID(mActivity));
				}
			}, new HttpUtil.UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
				            Map result_map = CkxTrans.getMap(result);	
				            // Both "code" and "msg" are read with toString, so a response without
				            // them throws and falls through to the catch below, which shows the
				            // toast. The pair "fail" plus "systemError" is passed to
				            // CkxTrans.systemErr.
				            if ("fail".equals(result_map.get("code").toString()) && "systemError"
								.equals(result_map.get("msg").toString())) {
							  CkxTrans.systemErr(mActivity);
							}else if("ok".equals(result_map.get("code").toString())){   	
								data_list = CkxTrans.getList(result_map.get("data")+"");
								// The first successful response creates the adapter and attaches
								// it to the list. Any later success calls notifyDataSetChanged on
								// that same adapter instead of setting a new one.
								if (mAdapter == null) {
									mAdapter = new CXBDetailsAdapter(mActivity,data_list);
									gold_details_list.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						// Any exception while parsing or binding shows the server-failure toast.
						// The Exception passed into execute is not checked; only a null or empty
						// result is skipped.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}

				}
			}, true);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
