/*
 * Topic page for the ad id passed in the `ad_id` extra. onCreate binds the views and top bar, then
 * initData posts a request through HttpUtil.postTask with the user id and ad_id. The UI callback
 * parses the reply with CkxTrans and uses it to set the title from ad_name and to load the header
 * image. It also fills the list from datalist. Tapping either clickable part of a row opens
 * HPChinaGoodsDetailActivity with that row's goods_id.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPNinePricesAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPNinePiecesActivity extends Activity {
	private TopBarManager   mTopBarManager;
	Activity                mActivity;
	private HPNinePricesAdapter nineAdapter;
	private NoScrollListView newlist_lv;
	private List<Map> newlist_list;
	private ImageView img_newlist;
	private ImageLoaderManager manager;
	/**
	 * Read once in onCreate and sent unchanged in the request; it also selects the header image
	 * source in the response handler.
	 */
	protected String ad_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_nineprice);
		mActivity=this;
		manager=new ImageLoaderManager(mActivity);
		ad_id=getIntent().getStringExtra("ad_id");
		initUI();
		// initTopBar runs before initData so mTopBarManager exists when the response callback sets
		// the title.
		initTopBar();
		initData();
	}

	/**初始化顶部栏
	 * 
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, mActivity);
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
		img_newlist=(ImageView)findViewById(R.id.img_newlist);
		newlist_lv = (NoScrollListView) findViewById(R.id.newlist_lv);
		newlist_lv.setFocusable(false);
	}
	private void initData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The request is built from the stored user id and ad_id; the reply string reaches
				// the UiTask below as t.
				return AigoAllicanceAllService.getInstance().new_home_ad_topic(UserInfoContext.getAigo_ID(HPNinePiecesActivity.this.mActivity),ad_id);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String t, Exception e) {
				try {
					// A null or empty reply shows a toast. A reply whose code is not "ok" changes
					// nothing. Parse or lookup errors, such as a missing ad_name, are caught and
					// printed.
					if (!CkxTrans.isNull(t)) {

						Map result_map=CkxTrans.getMap(t);
						if ("ok".equals(result_map.get("code"))) {
							Map data_map= CkxTrans.getMap(""+result_map.get("data"));
							HPNinePiecesActivity.this.mTopBarManager.setChannelText(data_map.get("ad_name").toString());
							// For ad_id "234" a bundled drawable is shown instead of the server's
							// ad_logo URL; R.drawable.img_default is the fallback for both.
							if("234".equals(ad_id)){
								manager.setViewImage(img_newlist, "drawable://2130838467",R.drawable.img_default);
							}else {
								manager.setViewImage(img_newlist, "" + data_map.get("ad_logo"), R.drawable.img_default);
							}
							// Each response replaces newlist_list with a freshly parsed list of
							// row maps.
							newlist_list= CkxTrans.getList(""+data_map.get("datalist"));
							// The first response creates the adapter and its listeners; later
							// responses only call notifyDataSetChanged.
							if(nineAdapter==null) {
								nineAdapter = new HPNinePricesAdapter(mActivity, newlist_list,manager);
								newlist_lv.setAdapter(nineAdapter);
								// Both click listeners do the same thing. They read newlist_list
								// at click time, so they look up goods_id in the most recently
								// parsed list.
								nineAdapter.setListener(new HPNinePricesAdapter.ItemElement3Listener() {
									@Override
									public void delOnClick(int position) {
										Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id",""+newlist_list.get(position).get("goods_id"));
										startActivity(mintent);
									}
								});
								nineAdapter.setlayListener(new HPNinePricesAdapter.ItemElementlayListener() {
									@Override
									public void layOnClick(int position) {
										Intent mintent=new Intent(mActivity, HPChinaGoodsDetailActivity.class);
										mintent.putExtra("goods_id",""+newlist_list.get(position).get("goods_id"));
										startActivity(mintent);
									}
								});
							}else{
								nineAdapter.notifyDataSetChanged();
							}

						}




					} else {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();

				}
			}
		}, true);
	}
}
