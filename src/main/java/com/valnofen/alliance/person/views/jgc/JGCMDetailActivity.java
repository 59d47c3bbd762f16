/*
 * Shows the account balance history: onCreate sets up the top bar and list view, then requests the
 * page given by page together with the session id. The callback parses the reply and, on an "ok"
 * code, stores the "data" list in data_list. The first successful reply creates the adapter with
 * that list and attaches it to the list view.
 */
package com.valnofen.alliance.person.views.jgc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.jgc.adapter.JGCMDetailsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 资金明细
 */
public class JGCMDetailActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
    private TopBarManager mTopBarManager;
	private ListView gold_details_list;
	private JGCMDetailsAdapter mAdapter;
	/**
	 * The page number sent with the history request; it starts at 1.
	 */
	private int page = 1;
	protected List<Map> data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_jgc_money_details);
		mActivity = this;
		initTopBar();
		initUI();
		// Runs after initUI so that gold_details_list exists when the callback attaches the
		// adapter.
		new_shop_shop_qyh_account();

	}

	private void initTopBar() {
		View mTopView = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(mTopView, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("资金明细");
	}

	private void initUI() {
		gold_details_list = (ListView) findViewById(R.id.gold_details_list);// 明细面板
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 账户余额明细
	 */
	private void new_shop_shop_qyh_account() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Sends the current session id and page number to the account-history service
				// call.
				String result = AigoAllicanceAllService.getInstance().new_shop_shop_qyh_account(UserInfoContext.getSession_ID(mActivity), page);
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result changes nothing, so the list simply stays blank.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// A "fail" code with a non-empty errmsg shows that message as a toast.
						if ("fail".equals(result_map.get("code").toString()) && !CkxTrans.isNull("" + result_map.get("errmsg"))) {
							Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
						} else if ("ok".equals(result_map.get("code").toString())) {
							// Converts the "data" entry to a list; + "" makes a missing entry the
							// text "null" before parsing.
							data_list = CkxTrans.getList("" + result_map.get("data"));
							// The first reply builds the adapter and attaches it to the list view.
							if (mAdapter == null) {
								mAdapter = new JGCMDetailsAdapter(mActivity, data_list);
								gold_details_list.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e1) {
					// Any parsing error, including a missing "code" key, shows the server-failure
					// toast.
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
}
