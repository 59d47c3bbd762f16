/*
 * Shows the same custom topic as one scrolling list, with the banner image inflated as the list's
 * header row. The goods come from the topic fetched for the intent's "ad_id" with the current
 * session. The reply handler sets the top bar title, loads the banner, and builds the adapter and
 * its click routing only on the first successful reply. Glide loads on the list are cleared when
 * the screen pauses, and Glide's memory cache is cleared when the screen is destroyed.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.FinalHPZTAdapter_LV;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * @explain：自定义专题
 * 
 * 
 */
public class TopicActivity_New extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	
	private FinalHPZTAdapter_LV aigoRecomAdapter = null;
	public static boolean show_type = false;
	
	ImageLoaderManager manager;
	private List<Map> mapData;//装数据的map
	private String ad_id;//自定义专题ID;
	private ImageView top_image;
	
	private ListView new_goods_lv;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_topic_new);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		ad_id = getIntent().getStringExtra("ad_id");//ad_id专题编号
		initUI();
		initTopBar();
		loadTopicDate();
	}
	/**
	 * 方法描述：初始化UI
	 */
	private void initUI() {
		new_goods_lv = (ListView) findViewById(R.id.new_goods_lv);
		// top_image is looked up in this inflated header and not in the activity layout, because
		// the banner scrolls as the list's first row.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_banner_topic_addimg, null);
		top_image = (ImageView) view.findViewById(R.id.sure_btn);
		// The header is added here, before loadTopicDate sets the adapter, because older Android
		// versions reject addHeaderView after setAdapter.
		new_goods_lv.addHeaderView(view);
	}
	/**
	 * 方法描述：请求网络
	 * ；
	 */
	@SuppressWarnings("unchecked")
	private void loadTopicDate() {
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
					if(!CkxTrans.isNull(result)){
					    Map mapJson = CkxTrans.getMap(result);
					    if("ok".equals(mapJson.get("code")+"")){
						    Map data = CkxTrans.getMap(mapJson.get("data")+"");
						    mTopBarManager.setChannelText(data.get("ad_name")+"");
						    String img_logo = data.get("img_logo")+"";
						    if(!img_logo.equals("")){
						    	manager.setViewImage(top_image, img_logo, R.drawable.img_default_banner_ing);
						    }

						    mapData = CkxTrans.getList(data.get("list")+"");
						    
					    	// The click listener is attached only when the adapter is first
					    	// created, and later replies only notify it. The listener still reads
					    	// the mapData field when a tap happens, so it sees the newest list.
					    	if(aigoRecomAdapter == null){
								aigoRecomAdapter = new FinalHPZTAdapter_LV(mActivity, mapData);
								new_goods_lv.setAdapter(aigoRecomAdapter);

								aigoRecomAdapter.setItemOnclick(new FinalHPZTAdapter_LV.ItemOnClickAigoRecomListener() {
									
									@Override
									public void ItemOnClick(int position) {
										Intent mintent = new Intent();
										// Routing matches TopicActivity: "goods_show" opens
										// HPChinaGoodsDetailActivity, "cxh_goods_show" opens
										// CXHGoodsDetailActivity, and anything else opens
										// HPExchangePointDetailActivity.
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
							}else{
								aigoRecomAdapter.notifyDataSetChanged();
							}
					    }
					}else{
						// Only a reply that CkxTrans.isNull rejects reaches this toast. A parse
						// failure in the catch below is only printed, with no message to the user.
						Toast.makeText(mActivity, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TopicActivity_New.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("TopicLog","--->onPause");
		// Clearing the Glide request bound to the list view stops its pending loads while the
		// screen is hidden.
		Glide.clear(new_goods_lv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("TopicLog","--->onDestroy");
		// Glide.get returns one shared instance, so this drops the in-memory image cache for the
		// whole app as this screen goes away.
		Glide.get(this).clearMemory();
	}
}
