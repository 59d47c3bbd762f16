/*
 * Shows a list of partners fetched from the server and hands the tapped one back to the calling
 * activity. onCreate reads the query type from the launching intent, builds the list and top bar,
 * then starts the request. The response callback fills list_map_user and attaches a
 * SelectHHRAdapter, and only after that are there rows to tap. A tap returns result code 3 with
 * the chosen user_id and user_name and closes the screen.
 */
package com.valnofen.alliance.person.views.dadang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择合伙人
 * 
 * @ClassName: PersonDadangSelectHHR
 * 
 */
public class PersonDadangSelectHHR extends Activity {

	private ListView select_lv;
	StringBuilder area_name = new StringBuilder();
	private SelectHHRAdapter mAdapter;
	protected List<Map> list_map_user;
	protected String parent_id = "";
	private TopBarManager mTopBarManager;
	private String query_type = "0";
	private String keys;
	Activity mActivity;
	Intent s_intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity = this;
		// Replaces the default "0"; if the caller sent no query_type extra this becomes null
		// before it is put into the request parameters.
		query_type = getIntent().getStringExtra("query_type");
		initUI();
		initTopBar();
		new_partner_user_query();
	}

	private void initUI() {
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (s_intent == null) {
					s_intent = new Intent();
				}
				// The position indexes list_map_user directly because the adapter's getItem
				// returns null; the row's map must hold user_id and user_name, or toString throws.
				s_intent.putExtra("user_id", list_map_user.get(position).get("user_id").toString());
				area_name.append(list_map_user.get(position).get("user_name").toString());
				s_intent.putExtra("user_name", area_name.toString());
				mActivity.setResult(3, s_intent);
				finish();
			}
		});
	}

	/**
	 * 请求合伙人列表
	 * 
	 * @Title: new_partner_user_query
	 */
	private void new_partner_user_query() {

		final Map params = new HashMap();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("query_type", query_type);
		params.put("keys", keys);
		// The first task wraps the service call; the second receives its string result or
		// exception and updates the list.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_user_query(params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				Map reuslt_map;
				try {
					// Rethrowing a network failure sends it into the same catch as a parse
					// failure, so both end in the one toast.
					if (e != null) {
						throw e;
					}
					// A result that CkxTrans.isNull treats as empty leaves the list as it was,
					// with no toast and, on first load, no adapter.
					if (!CkxTrans.isNull(result)) {
						reuslt_map = CkxTrans.getMap(result);
						// The data entry is turned into text with "" + before parsing, so a
						// missing entry reaches getList as the string "null".
						list_map_user = CkxTrans.getList("" + reuslt_map.get("data"));
						mAdapter = new SelectHHRAdapter(mActivity, list_map_user, 0);
						select_lv.setAdapter(mAdapter);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "合伙人列表加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Leaving through the top bar finishes without setResult, so the caller receives
		// RESULT_CANCELED and no extras.
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setChannelText("选择合伙人");
	}

}
