/*
 * Shows the total earnings passed in by the caller and a paged list of account log entries fetched
 * from the service. onCreate binds the views, then paddingData attaches a ListViewUtility footer
 * whose scrollDown callback loads the next page, and the first page is requested at once. Each
 * successful response is appended to temp_list and mPage advances. A single adapter is created on
 * the first success and told the data changed afterwards.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.adapter.EarningsDetailAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EarningsDetailActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	ListView earningsdetail_noScrollListView;
	private TextView tv_my_detail_tips;	
	
	protected List<Map> temp_list;
	/**
	 * Next page to request. It starts at 1 and only increments after an "ok" response, so a failed
	 * load is retried with the same page on the next scroll.
	 */
	private int mPage = 1;
	private String total_balance_amount="";
	private EarningsDetailAdapter madapter;
	private ImageLoaderManager manager;
	private ListViewUtility hxUtility;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_earnings_detail);
		mActivity=this;
		// Read before initUI, which writes it into the total-earnings header text.
		total_balance_amount=getIntent().getStringExtra("total_balance_amount");
		initTopBar();
		initUI();
		// paddingData must follow initUI because it hands the already-found list view to
		// ListViewUtility.
		paddingData();
		new_partne_account_log(mPage);
	}
	
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,earningsdetail_noScrollListView, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				new_partne_account_log(mPage);
			}
		});
	}

	private void new_partne_account_log(final int page){//获取明细
		HttpUtil.postTask(
				mActivity,
				new HttpUtil.NetTask<String>(){

					@Override
					public String execute() throws Exception {
						// The request sends the mPage field as it stands when the network task
						// runs.
						return AigoAllicanceAllService.getInstance().new_partne_account_log(UserInfoContext.getSession_ID(mActivity),mPage);
					}
			
				}, 
				new HttpUtil.UiTask<String>(){

					@Override
					public void execute(String result, Exception e) {
						try{
							// The list is created on the first response, before the result is
							// checked, so the adapter always receives a non-null list. Later pages
							// are appended to that same instance.
							if(temp_list == null){
								temp_list = new ArrayList<Map>();
							}
							if(!CkxTrans.isNull(result)){
								Map result_map = CkxTrans.getMap(result);
								// Concatenating with "" turns a missing code into the string
								// "null", which fails the comparison instead of throwing. Any code
								// other than "ok", or a null result, leaves the list untouched and
								// shows no message.
								if("ok".equals(result_map.get("code")+"")){//成功	
									List<Map> data_list = CkxTrans.getList(""+result_map.get("data"));
									temp_list.addAll(data_list);
									mPage++;
									// Example: when the first page returns 15 rows, temp_list
									// holds 15, mPage becomes 2, and ListViewUtility is told that
									// 15 came back.
									hxUtility.padingListViewData(data_list.size());//参数：本次返回数据集合的数量
									if(madapter == null){
										madapter = new EarningsDetailAdapter(mActivity, temp_list);
										earningsdetail_noScrollListView.setAdapter(madapter);
									}else{
										madapter.notifyDataSetChanged();
									}
									
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
						}
					}},true);  
	}
	
	
	private void initUI() {
		tv_my_detail_tips=(TextView)this.findViewById(R.id.tv_my_detail_tips);//总收益
		tv_my_detail_tips.setText("总收益："+total_balance_amount);
		earningsdetail_noScrollListView=(ListView)this.findViewById(R.id.earningsdetail_noScrollListView);//明细列表
	}
	
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_earningsdetail);
		mTopBarManager=new TopBarManager(view,mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EarningsDetailActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.earningsdetail);
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		
	}
}
