/*
 * Shows a list of account entries for the hotel_id passed in the starting Intent, together with a
 * total supplied by the caller. The list is fetched again on every onResume, so returning to the
 * screen reloads it. The first successful response creates and attaches the adapter; later
 * responses give that adapter the new list and refresh it. The response's total field is kept for
 * the transfer button, which passes it to GCHTXActivity, while the second button opens a detail
 * screen with fixed extras.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.PersonDetailPointAMoneyActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GCHMDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced in onCreate by the Intent extra and sent with each request; a missing extra leaves
	 * it null.
	 */
	private String hotel_id = "";
	protected List<Map> data_list;

	private TopBarManager mTopBarManager;
	Activity  	mActivity;

	private ListView gold_details_list;
	private GCHMDetailsAdapter mAdapter;

	private LinearLayout ll_turn_aigomoney;
	private LinearLayout ll_turn_aigomoney_detail;

	private TextView tv_my_detail_tips;

	/**
	 * Set from the response's total field after a successful load; until then it is null, and the
	 * transfer screen receives a null extra.
	 */
	private String total;
	private String total_amounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_person_gch_money_details);

		mActivity = this;

		Intent intent = getIntent();

		hotel_id = intent.getStringExtra("hotel_id");
		total_amounts = intent.getStringExtra("total_amounts");

		initTopBar();

		initUI();
	}

	/**
	 * Loading here rather than in onCreate refreshes the list each time the screen comes back, for
	 * example after returning from the transfer screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new_gch_account_log();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mydetails);

		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("分红明细");
	}

	private void initUI() {

		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);

		gold_details_list = (ListView) findViewById(R.id.gold_details_list);

		ll_turn_aigomoney = (LinearLayout) findViewById(R.id.ll_turn_aigomoney);
		ll_turn_aigomoney.setOnClickListener(GCHMDetailActivity.this);

		ll_turn_aigomoney_detail = (LinearLayout) findViewById(R.id.ll_turn_aigomoney_detail);
		ll_turn_aigomoney_detail.setOnClickListener(GCHMDetailActivity.this);
	}

	private void new_gch_account_log() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {

				String session_id = UserInfoContext.getSession_ID(mActivity);

				return AigoAllicanceAllService.getInstance().new_gch_account_log(session_id, hotel_id);
			}

		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String results, Exception e) {
				try {
					// A null or empty response is ignored with no message. A body lacking a code
					// or msg field throws on the next line and lands in the catch below, which
					// shows the failure toast.
					if (!CkxTrans.isNull(results)) {

						Map  result_map = CkxTrans.getMap(results);

						// Only the pair code "fail" and msg "systemError" is reported through
						// CkxTrans.systemErr; any other non-ok code leaves the screen as it was.
						if ("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())) {

							CkxTrans.systemErr(mActivity);

						} else if ("ok".equals(result_map.get("code").toString())) {

							data_list = CkxTrans.getList("" + result_map.get("data"));

							// The heading shows the total passed in by the caller, not a value
							// from this response.
							tv_my_detail_tips.setText(total_amounts);// 获取总额
							total = "" + result_map.get("total");

							// Only the first load creates and attaches the adapter; later loads
							// reuse it so the ListView keeps the same adapter.
							if (mAdapter == null) {

								mAdapter = new GCHMDetailsAdapter(mActivity, data_list);

								gold_details_list.setAdapter(mAdapter);

							} else {

								// the adapter holds the previous list; hand it the reloaded one
								if (data_list != null) {
									mAdapter.list = data_list;
								}
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e1) {

					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}

		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_turn_aigomoney:
			// 转爱购金
			Intent intent = new Intent(mActivity, GCHTXActivity.class);
			intent.putExtra("un_balance_amount", total);
			startActivity(intent);
			break;

		case R.id.ll_turn_aigomoney_detail:
			// 转爱购金明细
			Intent aigommx_intent = new Intent(mActivity, PersonDetailPointAMoneyActivity.class);
			// The detail screen receives fixed stype and change_type values rather than anything
			// read from this screen's data.
			aigommx_intent.putExtra("stype", 1);
			aigommx_intent.putExtra("change_type", 95);
			startActivity(aigommx_intent);
			break;
		}
	}
}
