/*
 * Lists orders under the "待评论" title, fetched page by page from the order-list service and shown
 * through EvaluateAdapter. onCreate binds the list, then paddingData attaches a ListViewUtility
 * footer whose scrollDown callback calls new_order_list with the current mPage. The first page is
 * loaded at once. Each response's nested data_list is appended to temp_list and mPage advances, so
 * reaching the footer fetches the next page.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.EvaluateAdapter;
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

public class ExchangeEvaluateActivity extends Activity implements View.OnClickListener{
	
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView nolv_myorder;
	/**
	 * sel and sel_tab are fixed values passed unchanged to the service with every request.
	 */
	private int sel = 0;
	private int sel_tab = 3;
	private int mPage = 1;
	public ListViewUtility hxUtility;
	private EvaluateAdapter mAdapter;
	private List<Map> temp_list;
	private String searchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_exchange_evaluate_particular);
		mActivity=this;
		initTopBar();
		initUI();
		paddingData();
		// The first load passes page 1; later loads pass whatever mPage has advanced to.
		new_order_list(mPage,true);
		
	}

	private void initUI() {
		nolv_myorder=(ListView) this.findViewById(R.id.exchange_obligatione_list);
	}

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_obligatione);
		mTopBarManager=new TopBarManager(view,this);
		mTopBarManager.setChannelText("待评论");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);	

	}
	
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,nolv_myorder, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				new_order_list(mPage,true);
			}
		});
	}
	
	private void new_order_list(final int page, final boolean isLoad){

		searchText = CkxTrans.replaceBlank(searchText);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// page is captured when new_order_list is called, so the request uses the page
				// value current at that moment.
				return AigoAllicanceAllService.getInstance().new_order_list(UserInfoContext.getSession_ID(mActivity), sel, sel_tab, page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(temp_list == null){
						temp_list = new ArrayList<Map>();
					}
					if(!CkxTrans.isNull(result)){						
						Map map = CkxTrans.getMap(result);
						// The order rows sit two levels down: the top-level data entry is parsed
						// as a map, and its data_list entry is parsed as the list.
						Map data_map = CkxTrans.getMap(""+map.get("data"));
						List<Map> order_list = CkxTrans.getList(""+data_map.get("data_list"));
						temp_list.addAll(order_list);
						// Example: a first response with 15 orders leaves temp_list at 15 rows and
						// mPage at 2, and tells ListViewUtility that 15 came back.
						mPage++;
						hxUtility.padingListViewData(order_list.size());//参数：本次返回数据集合的数量
						if(mAdapter == null){ 
							mAdapter = new EvaluateAdapter(mActivity, temp_list);
							nolv_myorder.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// Only a null result gets a toast. An exception while parsing is only
						// logged, and the list stays as it was.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			}
		}, isLoad);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		
	}
}
