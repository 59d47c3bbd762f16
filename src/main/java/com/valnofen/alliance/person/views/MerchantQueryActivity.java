/*
 * Business-district list screen: on creation it requests the dealer list for the current session
 * and shows it in a ListView. The reply's data entry is parsed into a list of maps and handed to a
 * new MerchantQueryAdapter. The back image finishes the screen. The request runs once per
 * creation, so the list is not reloaded on resume.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.adapter.MerchantQueryAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 商圈查询
 */

public class MerchantQueryActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private ImageView home_serch_back;
	ListView merchant_query_noScrollListView;
	private List<Map> data_list;
	MerchantQueryAdapter madapter;
	private ImageLoaderManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_merchant_query);
		mActivity = this;
		initUI();
		show_info();
	}
	private void initUI() {
		home_serch_back = (ImageView) findViewById(R.id.home_serch_back);
		home_serch_back.setOnClickListener(this);

		merchant_query_noScrollListView = (ListView) findViewById(R.id.merchant_query_noScrollListView);
	}
	//显示商圈信息
	private void show_info() {
		final Map<String , Object> postValue = new HashMap<String , Object>(); //保存key-value数据
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_view_dealer(postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						
						// On any code other than "ok", the list stays empty with no message. A
						// missing code or data key throws and is caught, which shows the failure
						// toast.
						if ("ok".equals(result_map.get("code").toString())) {
							// This local list shadows the data_list field, which this code never
							// assigns.
							List<Map> data_list = CkxTrans.getList(result_map.get("data").toString());
							// A new adapter replaces any earlier one each time a successful reply
							// arrives.
							madapter = new MerchantQueryAdapter(mActivity, data_list);
							merchant_query_noScrollListView.setAdapter(madapter);
						
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_serch_back:
			finish();
			break;
        
		default:
			break;
		}
	}

}
