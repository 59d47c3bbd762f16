/*
 * Lets the user rate each goods item of an order, one list row per item, and submits each rating
 * on its own. onCreate parses the order_goods_data extra into list_map and reads add_time,
 * goods_type, order_id and dealer_id from the intent. initUI hands list_map and add_time to
 * NewCommentListAdapter and registers a listener whose OnCommClick sends one rating.
 * new_lib_common_un_eva_submit posts that rating with the order-level extras and, on success,
 * updates the same list the adapter shows.
 */
package com.valnofen.alliance.person.views.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnofen.alliance.person.views.order.adapter.NewCommentListAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************
未评价的商品添加评价
***********************************/
public class NewCommentListActivity extends Activity {
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private ListView lv_un_commlist;
	private NewCommentListAdapter mAdapter;
	private List<Map> list_map;
	private String order_goods_data;
	private String add_time;
	String goods_type;
	String order_id,dealer_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_order_commentlist);
		mActivity = this;
		order_goods_data = getIntent().getStringExtra("order_goods_data");
		// list_map is the same list object later given to the adapter, so removals in the submit
		// callback change what the ListView shows.
		list_map = CkxTrans.getList(order_goods_data);
		add_time = getIntent().getStringExtra("add_time");
		goods_type = getIntent().getStringExtra("goods_type");
		order_id = getIntent().getStringExtra("order_id");
		dealer_id = getIntent().getStringExtra("dealer_id");
		initTopBar();
		initUI();
	}

	/**
	 * 加载顶部的topbar
	 */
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

	private void initUI() {
		lv_un_commlist = (ListView) findViewById(R.id.lv_un_commlist);
		mAdapter = new NewCommentListAdapter(mActivity, list_map, add_time);
		lv_un_commlist.setAdapter(mAdapter);
		// The adapter reports the row position, the entered content and the star count. Exceptions
		// while starting the request are only printed.
		mAdapter.setListener(new NewCommentListAdapter.ItemElementListener() {
			
			@Override
			public void OnCommClick(int position,String goods_id, String content, String numstars) {
				try {
					new_lib_common_un_eva_submit(position,goods_id,content,numstars);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void new_lib_common_un_eva_submit(final int pos,final String goods_id,final String content,final String numstars){
		// goods_type, order_id and dealer_id come from the intent, so every rating sent from this
		// screen belongs to one order and dealer. numstars is sent as eva_grade.
		final Map<String,Object> postValue = new HashMap<String,Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		postValue.put("goods_id",goods_id);
		postValue.put("goods_type",goods_type);
		postValue.put("content", content);
		postValue.put("eva_grade", numstars);
		postValue.put("order_id", order_id);
		postValue.put("dealer_id",dealer_id);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_un_eva_submit(postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// Only an ok code changes anything. Other codes and empty results leave
						// the row in place with no message, and a missing code throws into the
						// catch.
						if("ok".equals(result_map.get("code").toString())){
							// refresh_my is stored, the reviewed row is removed, and the screen
							// closes once no rows are left to rate.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							// pos is an int index from the adapter, so this removes by index, not
							// by value. After a removal, the indices of later rows drop by one.
							list_map.remove(pos);
							if(list_map.isEmpty()){
								finish();
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
