/*
 * Fetches the users linked to the hotel_id from the starting Intent and lists them with
 * GCHUserListAdapter. The request runs once from onCreate. A successful response builds a new
 * adapter and sets it on the list. Tapping a row opens OtherNoVPMediaActivity with that row's
 * userId and aigo_id.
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

public class GCHMyUserListActivity extends Activity {

	private TopBarManager mTopBarManager;

	Activity mActivity;

	private String hotel_id;

	private ListView lv_gch;

	private List<Map> data_list;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_person_gch_listuser);

		mActivity = this;
		// Null if the Intent has no such extra; it is sent unchanged with the request.
		hotel_id = getIntent().getStringExtra("hotel_id");

		initUI();

		initTopBar();

		// Runs after initUI because the response callback sets an adapter on lv_gch, which must
		// already be found.
		new_gch_my_users();
	}

	private void initUI() {
		lv_gch 		= (ListView) findViewById(R.id.lv_gch);
	}

	private void new_gch_my_users() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {

				String session_id = UserInfoContext.getSession_ID(mActivity);

				return AigoAllicanceAllService.getInstance().new_gch_my_users(session_id, hotel_id);
			}

		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String results, Exception e) {
				try {
					if (!CkxTrans.isNull(results)) {

						Map  map = CkxTrans.getMap(results);

						// A response without a code or msg field throws here; the catch below only
						// logs it, so the list stays empty with no message.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {

							CkxTrans.systemErr(mActivity);

						} else if ("ok".equals(map.get("code").toString())) {

							data_list = CkxTrans.getList("" + map.get("data"));

							// If the data field does not parse to a list, no adapter is set and
							// the list stays blank.
							if (data_list != null) {

								GCHUserListAdapter popupwindowAdapter = new GCHUserListAdapter(mActivity, data_list);

								lv_gch.setAdapter(popupwindowAdapter);

								popupwindowAdapter.setListener(new GCHUserListAdapter.ItemElement2Listener() {

									@Override
									public void delOnClick(int position) {
										
										// Reads data_list when the tap happens; the adapter was
										// built from this same list, so positions line up.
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

	private void initTopBar() {

		View view = findViewById(R.id.topbar_join_together_center);

		mTopBarManager = new TopBarManager(view, mActivity);

		// The left image is hidden here, while the right image is made visible below.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText("我担保的会员");
	}
}
