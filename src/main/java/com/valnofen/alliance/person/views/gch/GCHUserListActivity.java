/*
 * Shows the members of one hotel. onCreate reads hotel_id, binds the ListView, sets up the top
 * bar, then requests the member list through HttpUtil.postTask. On an "ok" reply the data array
 * becomes data_list and is fed to a GCHUserListAdapter. A tap on a row opens
 * OtherNoVPMediaActivity with that member's userId and aigo_id.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 会员列表
 */

public class GCHUserListActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;

	private String hotel_id;
	private ListView lv_gch;
	/**
	 * Holds the same list that is handed to the adapter, so a row position reported by the adapter
	 * indexes it directly.
	 */
	private List<Map> data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_listuser);
		mActivity = this;
		Intent intent = this.getIntent();
		hotel_id = intent.getStringExtra("hotel_id");

		// initUI must run before the request, because the reply handler sets the adapter on
		// lv_gch.
		initUI();
		initTopBar();
		new_gch_hotel_user();// 列表

	}

	/**
	 * 初始化组件
	 * 
	 */

	private void initUI() {
		lv_gch = (ListView) findViewById(R.id.lv_gch);

	}

	/**
	 * 显示列表
	 */
	private void new_gch_hotel_user() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {

				String strResponse = AigoAllicanceAllService.getInstance().new_gch_hotel_user(UserInfoContext.getSession_ID(mActivity), hotel_id);
				return strResponse;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A "systemError" failure shows the shared error screen; other failure
						// codes leave the list empty with no message.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
							return;
						} else if ("ok".equals(map.get("code").toString())) {
							data_list = CkxTrans.getList("" + map.get("data"));

							// When CkxTrans.getList yields null, the ListView is left without an
							// adapter.
							if (data_list != null) {
								GCHUserListAdapter popupwindowAdapter = new GCHUserListAdapter(mActivity, data_list);
								lv_gch.setAdapter(popupwindowAdapter);

								popupwindowAdapter.setListener(new GCHUserListAdapter.ItemElement2Listener() {
									@Override
									public void delOnClick(int position) {
										// Values go through "" + ..., so a row without userId
										// sends the string "null" rather than null.
										String userId = "" + data_list.get(position).get("userId");
										String aigo_id = "" + data_list.get(position).get("aigo_id");

										Intent intent = new Intent(mActivity, OtherNoVPMediaActivity.class);
										intent.putExtra("userId", userId);
										intent.putExtra("aigo_id", aigo_id);
										startActivity(intent);

									}
								});

							}

						}

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}

	/**
	 * 初始化标题栏
	 * 
	 */

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_join_together_center);
		this.mTopBarManager = new TopBarManager(view, this.mActivity);
		this.mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		this.mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		this.mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GCHUserListActivity.this.finish();
			}
		});

		this.mTopBarManager.setRightImgVisibile(View.VISIBLE);
		this.mTopBarManager.setChannelText("会员列表");

	}

}
