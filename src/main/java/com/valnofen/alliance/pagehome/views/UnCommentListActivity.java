/*
 * Loads the user's unrated orders and lets each be rated in place. new_lib_common_un_eva_list
 * posts the session id and binds the reply's data list to UnCommentListAdapter. When a row submits
 * a goods id, text and rating, new_lib_common_un_eva_submit posts them with that row's goods_type,
 * order_id and dealer_id. A successful submit reloads through the first method, which closes the
 * screen on an empty list. A reply naming a missing user disconnects through CkxTrans.disConnet.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.UnCommentListAdapter;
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
 * 未评订单列表
 * The bought orders still to be rated, one row each; a rated order leaves the list, and the screen
 * closes when none is left.
 */
public class UnCommentListActivity extends Activity {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private ListView lv_un_commlist;
	/**
	 * Replaced on every successful load. The submit callback reads the row at its position, so it
	 * must be the list the current adapter shows.
	 */
	private List<Map> list_map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_order_commentlist);
		mActivity = this;
		lv_un_commlist = (ListView) findViewById(R.id.lv_un_commlist);
		initTopBar();
		new_lib_common_un_eva_list();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_uncomment);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setChannelText("请您为下列商品打分");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void new_lib_common_un_eva_list() {
		// Final so the anonymous network task can read it, and it is built before the task starts.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_un_eva_list(postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty reply shows nothing and gives no message.
					if (CkxTrans.isNull(result)) {
						return;
					}
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals("" + result_map.get("code"))) {
						list_map = CkxTrans.getList("" + result_map.get("data"));
						// This also fires on the first load, so opening the screen with no unrated
						// orders closes it at once.
						if (list_map.size() == 0) {
							finish();
							return;
						}
						UnCommentListAdapter mAdapter = new UnCommentListAdapter(mActivity, list_map);
						mAdapter.setListener(new UnCommentListAdapter.ItemElementListener() {
							@Override
							public void OnCommClick(int position, String goods_id, String content, String rating) {
								new_lib_common_un_eva_submit(list_map.get(position), goods_id, content, rating);
							}
						});
						lv_un_commlist.setAdapter(mAdapter);
					} else if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
						CkxTrans.disConnet(mActivity);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * order is the row map from list_map, and its goods_type, order_id and dealer_id go with the
	 * rating. numstars arrives as text from the adapter and is sent as eva_grade.
	 */
	private void new_lib_common_un_eva_submit(Map order, String goods_id, String content, String numstars) {
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		postValue.put("goods_id", goods_id);
		postValue.put("goods_type", "" + order.get("goods_type"));
		postValue.put("content", content);
		postValue.put("eva_grade", numstars);
		postValue.put("order_id", "" + order.get("order_id"));
		postValue.put("dealer_id", "" + order.get("dealer_id"));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_un_eva_submit(postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals("" + result_map.get("code"))) {
							// After success the list is fetched again instead of removing the row
							// locally, so the server decides which orders remain. refresh_my is
							// stored as true first.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							new_lib_common_un_eva_list();
						} else if (!CkxTrans.isNull("" + result_map.get("errmsg"))) {
							Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
