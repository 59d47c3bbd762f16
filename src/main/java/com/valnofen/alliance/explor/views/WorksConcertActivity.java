/*
 * Shows a list of works for the dealer given by the "dealer_id" extra. onCreate binds the list,
 * builds the top bar and only then calls new_goods_artist_view, whose reply handler uses both
 * mTopBarManager and aigo_works_lv, so that order must hold. The reply sets the title from
 * dealer_name, keeps img and com_brief in imageUrl and allText, and fills the list through
 * WroksConcertAdapter. The top bar's right text passes imageUrl and allText on to
 * RankpersonInfoActivity.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.WroksConcertAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class WorksConcertActivity extends Activity implements View.OnClickListener{
	
	Activity mActivity;
	private TopBarManager mTopBarManager;
	ListView aigo_works_lv;
	WroksConcertAdapter wcAdapter;
	private List<Map> aigob_list;
	String dealer_id;
	String imageUrl;
	private String allText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_workscooncert);
		mActivity=this;
		Intent intent=getIntent();
		dealer_id=intent.getStringExtra("dealer_id");
		initUI();
		initTopBar();
		new_goods_artist_view();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_patriotictop);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightTvTextColor("#ff6600");
		mTopBarManager.setRightTvText("查看详情");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Before the reply arrives imageUrl and allText are still null, so a tap at that
				// point sends null extras.
				Intent intent=new Intent(mActivity,RankpersonInfoActivity.class);
				intent.putExtra("allText", allText);
				intent.putExtra("imageUrl", imageUrl);
				startActivity(intent);
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	private void new_goods_artist_view() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_artist_view(
						UserInfoContext.getSession_ID(mActivity),dealer_id);

			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// When CkxTrans.isNull reports the reply as null, the failure toast is shown
					// without any parsing.
					if (!CkxTrans.isNull(result)) {
						Map map=CkxTrans.getMap(result);
						// This uses toString, so a missing data key throws and is logged with a message.
						Map data_map=CkxTrans.getMap(map.get("data").toString());
						// Appending "" makes a missing img become the text "null" rather than
						// throwing; the same holds for dealer_name in the title and for com_brief.
						imageUrl=data_map.get("img")+"";
						mTopBarManager.setChannelText(data_map.get("dealer_name")+"作品");
						allText=data_map.get("com_brief")+"";
						// For dealer_id "342" only the title and the detail fields are filled, and
						// the list gets no adapter.
						if(!"342".equals(dealer_id)){
							aigob_list=CkxTrans.getList(data_map.get("data_list")+"");
							wcAdapter=new WroksConcertAdapter(1,mActivity,aigob_list);
							aigo_works_lv.setAdapter(wcAdapter);
							wcAdapter.setListener(new WroksConcertAdapter.ItemElementListener() {
								
								// pos indexes aigob_list, the same list handed to the adapter;
								// only url_type exchange_show opens HPExchangePointDetailActivity
								// with that row's goods_id, while auction_show and any other type
								// do nothing, and a row without url_type throws here.
								public void delOnClick(int pos) {
									String url_type=aigob_list.get(pos).get("url_type").toString();
									if("exchange_show".equals(url_type)){
										Intent intent=new Intent(mActivity,HPExchangePointDetailActivity.class);
										intent.putExtra("goods_id", aigob_list.get(pos).get("goods_id").toString());
										startActivity(intent);
									}else if("auction_show".equals(url_type)){
										
									}
								}
							});
						}
					} else {
						Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	
	private void initUI() {
		aigo_works_lv=(ListView)findViewById(R.id.aigo_works_lv);
	}


	/**
	 * Every click reaching this listener is ignored, since the switch has no cases.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
