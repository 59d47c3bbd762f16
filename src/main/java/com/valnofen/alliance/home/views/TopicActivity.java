/*
 * Shows one custom topic screen. It reads a topic id from the launching intent, fetches that topic
 * with the current session, and fills the banner image, the top bar title, and a list and a grid
 * of goods from the reply. onCreate binds the views and the top bar before it starts the request,
 * because the reply handler writes into them. The list and grid adapters share one list of item
 * maps. A tap in either one opens one of three goods-detail screens, chosen by the item's url_type
 * and passed the item's goods_id.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.FinalHPZTAdapter_GV;
import com.valnofen.alliance.pagehome.adapter.FinalHPZTAdapter_LV;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * @explain：自定义专题
 * 
 * 
 */
public class TopicActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private FinalHPZTAdapter_LV aigoRecomAdapter = null;
	public static boolean show_type = false;
	private FinalHPZTAdapter_GV aigoRecomgvAdapter = null;
	
	ImageLoaderManager manager;
	/**
	 * Replaced on each successful reply. The click listeners read this field when a tap happens,
	 * so a tap indexes the newest list, not the list that existed when the listener was made.
	 */
	private List<Map> mapData;//装数据的map
	/**
	 * Read once in onCreate from the "ad_id" intent extra and sent with each request; it is null
	 * if the launcher gave no such extra.
	 */
	private String ad_id;//自定义专题ID;
	private ImageView top_image;

	private NoScrollListView new_goods_lv;//商品的listView
	private NoScrollGridView new_goods_gv;//商品的GridView
	private RecyclerView mRecyclerView;//商品的RecyclerView
	private ScrollView new_goods_sv;//整体布局的滚动

	private LinearLayoutManager mLlayoutmanager;
	private GridLayoutManager mGlayoutmanager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_topic);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		ad_id = getIntent().getStringExtra("ad_id");//ad_id专题编号
		// initUI and initTopBar must run before loadTopicDate, since the reply handler uses
		// top_image, both goods views and mTopBarManager.
		initUI();
		initTopBar();
		loadTopicDate();
	}
	/**
	 * 
	 * 方法描述：初始化UI
	 * ；
	 */
	private void initUI() {
		new_goods_lv = (NoScrollListView) findViewById(R.id.new_goods_lv);
		new_goods_gv = (NoScrollGridView) findViewById(R.id.new_goods_gv);

		// The banner image sits above the goods views. Requesting focus here gives it the initial
		// focus instead of the list or grid below it.
		top_image = (ImageView) findViewById(R.id.sure_btn);
		top_image.setFocusable(true);
		top_image.setFocusableInTouchMode(true);
		top_image.requestFocus();
	}
	/**
	 * 
	 * 方法描述：请求网络
	 * ；
	 */
	@SuppressWarnings("unchecked")
	private void loadTopicDate() {
		// The first task runs the request and returns the raw reply text; the second task takes
		// that text and updates the views.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				String data = AigoAllicanceAllService.getInstance().new_home_topic(UserInfoContext.getSession_ID(mActivity),ad_id);
				return data;
			}

		}, new HttpUtil.UiTask<String>() {

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void execute(String result, Exception e) {
				try {
					// Only a reply that CkxTrans.isNull rejects shows the failure toast here. A
					// reply whose code is not "ok" leaves the screen unchanged and shows no
					// message.
					if(!CkxTrans.isNull(result)){
					    Map mapJson = CkxTrans.getMap(result);
					    if("ok".equals(mapJson.get("code")+"")){
						    Map data = CkxTrans.getMap(mapJson.get("data")+"");
						    mTopBarManager.setChannelText(data.get("ad_name")+"");
						    // String concatenation turns a missing value into the text "null",
						    // which passes the empty check below. So only an explicit empty string
						    // skips the image load.
						    String img_logo = data.get("img_logo")+"";
						    if(!img_logo.equals("")){
						    	manager.setViewImage(top_image, img_logo, R.drawable.img_default_banner_ing);
						    }
						    
						    mapData = CkxTrans.getList(data.get("list")+"");
						    
					    	// On the first reply both adapters are created over the same mapData
					    	// list and bound. Later replies only notify the existing adapters.
					    	if(aigoRecomAdapter == null){
								aigoRecomAdapter = new FinalHPZTAdapter_LV(mActivity, mapData);
								new_goods_lv.setAdapter(aigoRecomAdapter);
							}else{
								aigoRecomAdapter.notifyDataSetChanged();
							}

					    	if(aigoRecomgvAdapter == null){
								aigoRecomgvAdapter = new FinalHPZTAdapter_GV(mActivity, mapData);
								new_goods_gv.setAdapter(aigoRecomgvAdapter);
							}else{
								aigoRecomgvAdapter.notifyDataSetChanged();
							}

							// Both listeners turn a tapped position into a detail screen the same
							// way. url_type "goods_show" opens HPChinaGoodsDetailActivity,
							// "cxh_goods_show" opens CXHGoodsDetailActivity, and any other value,
							// including a missing one, opens HPExchangePointDetailActivity.
							aigoRecomAdapter.setItemOnclick(new FinalHPZTAdapter_LV.ItemOnClickAigoRecomListener() {
								
								@Override
								public void ItemOnClick(int position) {
									Intent mintent = new Intent();
									if("goods_show".equals(mapData.get(position).get("url_type")+"")) {
										mintent.setClass(mActivity, HPChinaGoodsDetailActivity.class);//精选进口
									} else if("cxh_goods_show".equals(mapData.get(position).get("url_type")+"")){
										mintent.setClass(mActivity, CXHGoodsDetailActivity.class);//车行惠
									} else {
										mintent.setClass(mActivity, HPExchangePointDetailActivity.class);//积分商城
									}
									// goods_id is sent as a string, so a missing id arrives as the
									// text "null".
									mintent.putExtra("goods_id", mapData.get(position).get("goods_id")+"");
									startActivity(mintent);
								}
							});
							
							aigoRecomgvAdapter.setItemOnclick(new FinalHPZTAdapter_GV.ItemOnClickAigoRecomgvListener() {
								
								@Override
								public void ItemOnClick(int position) {
									Intent mintent = new Intent();
									if("goods_show".equals(mapData.get(position).get("url_type")+"")) {
										mintent.setClass(mActivity, HPChinaGoodsDetailActivity.class);//精选进口
									} else if("cxh_goods_show".equals(mapData.get(position).get("url_type")+"")){
										mintent.setClass(mActivity, CXHGoodsDetailActivity.class);//车行惠
									} else {
										mintent.setClass(mActivity, HPExchangePointDetailActivity.class);//积分商城
									}
									mintent.putExtra("goods_id", mapData.get(position).get("goods_id")+"");
									startActivity(mintent);
								}
							});
					    }
					}else{
						Toast.makeText(mActivity, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					// A parse or cast failure is printed and reported to the user, and the screen
					// keeps whatever it showed before.
					e2.printStackTrace();
					Toast.makeText(mActivity, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
				}
			}}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		// INVISIBLE hides the right image but keeps its space in the bar; only the left image does
		// anything, closing this screen.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TopicActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every id falls to the empty default case, so a click sent here does nothing.
		switch (v.getId()) {
			default:
				break;
		}
	}
}
