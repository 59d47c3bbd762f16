/*
 * Shows the store's fund detail list. onCreate finds the ListView and sets up the top bar, then
 * auto_login signs in again with the saved credentials. On success it saves the new session id and
 * calls new_gch_shop_account, which fetches the entries and sets a MoneyDetailAdapter on the list.
 * Nothing loads unless a password is remembered.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金明细
 */
public class MoneyDetailActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;       //标题栏；
	Activity mActivity;
	private ListView lv_cxd_zjmx;          //资金明细列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_moneydetail);
		mActivity = this;
		
		// initUI must come first, because the account callback sets the adapter on lv_cxd_zjmx.
		initUI();
		initTopBar();
		auto_login();
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_moneydetail);
		mTopBarManager = new TopBarManager(view,mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.moneydetail);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		
	}
	private void initUI(){
		lv_cxd_zjmx = (ListView)findViewById(R.id.lv_cxd_zjmx);
	}
	
	/**
	 * 自动登录
	 */
	public void auto_login() {
		// Only remembered credentials trigger a login. Without them the list stays empty and no
		// error is shown.
		if (UserInfoContext.GetIsRememberPsw(mActivity)) {
			Map<String, Object> postValue = new HashMap<String, Object>();
			postValue.put("account",
					UserInfoContext.getAccount(mActivity));
			postValue.put("password",
					UserInfoContext.getPassword(mActivity));

			HttpUtil.postTask(mActivity, new NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance()
							.new_user_login(postValue);
				}
			}, new UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans.getMap(result);
							if ("ok".equals(result_map
									.get("code").toString())) {
								Map data_map = CkxTrans.getMap(result_map
										.get("data").toString());
								// Only session_id is saved here, because the account request needs
								// nothing else. A missing key throws and is just printed, so the
								// list never loads.
								UserInfoContext.setUserInfoForm(mActivity,
										"session_id",
										data_map.get("session_id").toString());
								new_gch_shop_account();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, true);
		}
	}
	
	private void  new_gch_shop_account(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The session id saved by auto_login goes into the request along with the fixed
				// arguments 1 and -1.
				return AigoAllicanceAllService.getInstance().new_gch_shop_account(UserInfoContext.getSession_ID(mActivity), 1, -1);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if("fail".equals(map.get("code").toString())&&"systemError".equals(""+map.get("msg"))){
							// 系统异常
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							// Each successful response replaces the adapter with a new one built
							// from the "data" list.
							List<Map> data_list = CkxTrans.getList(""+map.get("data"));
							MoneyDetailAdapter mAdapter = new MoneyDetailAdapter(mActivity,data_list);
							lv_cxd_zjmx.setAdapter(mAdapter);
						}
					} else {
						// An empty result, or any exception while parsing, shows the system-error
						// handler, the same as a "fail"/"systemError" response.
						CkxTrans.systemErr(mActivity);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					CkxTrans.systemErr(mActivity);
				}
			}
		}, true);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
