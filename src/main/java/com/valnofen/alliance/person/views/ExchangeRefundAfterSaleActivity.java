/*
 * Lists the user's refund and after-sale orders page by page. onCreate builds the top bar, finds
 * the list view, attaches the scroll-to-bottom footer helper and then loads page 1, so the list
 * view must exist before paddingData runs. Each load asks new_order_list for page mPage with sel 0
 * and tab 5. A parsed reply is appended to temp_list and advances mPage. It then feeds the
 * adapter, which is created on the first reply and only notified on later ones.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.ExperienceAdapter;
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

public class ExchangeRefundAfterSaleActivity extends Activity implements
		OnClickListener {
	Activity mActivity;
	private ListView nolv_myorder;
	private ExperienceAdapter mAdapter;
	public ListViewUtility hxUtility;
	private TopBarManager mTopBarManager;

	/**
	 * Accumulates every page received. It is created on the first reply and never cleared, so rows
	 * stay in the order they arrived.
	 */
	private List<Map> temp_list;
	private int sel=0;
	private int sel_tab=5;
	/**
	 * Next page to request. It only increases after a reply parses, so a failed page is requested
	 * again on the next scroll.
	 */
	private int mPage=1;
	private String searchText="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_exchange_experience);
		mActivity = this;

		initTopBar();
		initUI();
		paddingData();
		initData(mPage,true);

	}

	private void initUI() {
		nolv_myorder = (ListView) findViewById(R.id.exchange_obligatione_list);
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_obligatione);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("退款/售后");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ExchangeRefundAfterSaleActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	public void paddingData() {
		// The footer helper is built on the list view with the value 15, and scrolling down
		// re-enters initData with the current mPage.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				nolv_myorder, 15);
		hxUtility.setListener(new PaddingListener() {
			@Override
			public void scrollDown() {
				initData(mPage,true);
			}
		});
	}
	private void initData(final int page,boolean isLoad) {

		searchText=CkxTrans.replaceBlank(searchText);
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {

				return AigoAllicanceAllService.getInstance().new_order_list(
						UserInfoContext.getSession_ID(mActivity), sel,sel_tab, page);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String t, Exception e) {
				try {
					if(temp_list==null) {
						temp_list=new ArrayList<Map>();
					}
					 if(!CkxTrans.isNull(t)) {
					  Map  map=CkxTrans.getMap(t);
					  // The orders sit at data.data_list inside the reply, and each level is
					  // parsed again from its string form.
					  Map data_map=CkxTrans.getMap(""+map.get("data"));
					  List<Map> order_list=CkxTrans.getList(""+data_map.get("data_list"));
					  temp_list.addAll(order_list);
					  mPage++;
				      // The helper is told how many rows this page returned.
				      hxUtility.padingListViewData(order_list.size());
				      if (mAdapter==null) {
				           mAdapter = new ExperienceAdapter(mActivity, temp_list);
				           nolv_myorder.setAdapter(mAdapter);
				       } else {
				        	  mAdapter.notifyDataSetChanged();
					   }
				      
					 }else {
						 // An empty response or a parse error shows this toast.
						 Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					 }
				

				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, isLoad);

	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

}
