/*
 * Shows a paged list of point-gift records for the sender_id received in the Intent, with a label
 * giving the reply's total. onCreate must call initUI before paddingData, because the footer
 * helper wraps give_integral_record_list, and every reply calls that helper. The first page loads
 * at once, and each later page loads when the helper's scrollDown fires. Each reply is appended to
 * temp_list, the same list the adapter was built over, so notifyDataSetChanged is enough to show
 * the new rows.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.GiveIntegralRecordAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiveIntegralRecordInfoActivity extends Activity implements OnClickListener{

	private TopBarManager mTopBarManager;
	Activity mActivity;
	ListView give_integral_record_list;
	private TextView tv_my_detail_tips;
	private GiveIntegralRecordAdapter mAdapter;
	private String sender_id;
	private ListViewUtility hxUtility;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral_record_info);
		mActivity = this;
		Intent intent = getIntent();
		sender_id = intent.getStringExtra("sender_id");
		// 初始化topbar
		initTopBar();
		initUI();
		paddingData();
		// 初始化数据
		new_dealer_send_points_log();
	}
	
	public void paddingData(){
		// Attaches the footer helper to the list with the argument 15; its scrollDown callback
		// fetches the next page.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				give_integral_record_list,15);
		hxUtility.setListener(new PaddingListener() {
			@Override
			public void scrollDown() {
				new_dealer_send_points_log();
			}
		});
	}
	
	/**
	 * Page number sent with each request. It starts at 1 and advances only when a reply has been
	 * parsed and its rows appended, so after pages 1 and 2 it is 3, and a failed request asks for
	 * the same page again on the next scroll.
	 */
	private int mPage = 1;
	protected ArrayList<Map> temp_list;
	private void new_dealer_send_points_log() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_dealer_send_points_log(
								mActivity,UserInfoContext.getSession_ID(mActivity),sender_id,mPage);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Created lazily and never replaced, so the adapter always points at the list
					// that keeps growing.
					if(temp_list == null){
						temp_list = new ArrayList<Map>();
					}
					if(!CkxTrans.isNull(result)){
						Map json_map = CkxTrans.getMap(result);
						Map datamap = CkxTrans.getMap(json_map.get("data").toString());
						// The total label is rewritten on every page, so it shows the most recent
						// reply's figure.
						tv_my_detail_tips.setText(Html.fromHtml("您当前总共有 <b>"
								+ datamap.get("total")
								+ "</b> 条赠送记录"));
						List<Map> data_map = CkxTrans.getList("" + datamap.get("list"));
						temp_list.addAll(data_map);
						mPage++;
						// Tells the helper how many rows this page returned; the helper is
						// therefore required to exist before the first reply arrives.
						hxUtility.padingListViewData(data_map.size());
						if(mAdapter == null){
							// The adapter is built once over temp_list; later pages are appended
							// to that same list and only need a refresh.
							mAdapter = new GiveIntegralRecordAdapter(mActivity, temp_list);
							give_integral_record_list.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}


	/**初始化*/
	private void initUI() {
		give_integral_record_list = (ListView) findViewById(R.id.give_integral_record_list);
		tv_my_detail_tips = (TextView) findViewById(R.id.tv_my_detail_tips);
	}

	/** 初始化TopBar */
	private void initTopBar() {
		View topBar = this.findViewById(R.id.topbar_give_integral_record);
		mTopBarManager = new TopBarManager(topBar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);

		// 设置leftImg点击事件
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveIntegralRecordInfoActivity.this.finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.integralrecord);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}
	
}
