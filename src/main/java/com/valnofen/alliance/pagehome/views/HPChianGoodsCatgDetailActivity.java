/*
 * Shows a two-level category browser for the parent category passed in the intent as parent_id,
 * with title_name shown in the top bar. onCreate looks up the views, then LoadDate posts a request
 * whose callback fills the left list with category names and the grid with the first category's
 * children. Choosing a left-list entry switches the grid to that entry's cat_son list. Tapping a
 * grid cell opens HPChinaGoodsListActivity for that child category. The network callback and the
 * click handlers share listName, mSonList and sonList.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.CatSecClassAdapter;
import com.valnofen.alliance.home.adapter.CatThreeAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HPChianGoodsCatgDetailActivity extends Activity {
	private Activity     mActivity;
	private String       parentId;
	private TopBarManager mTopBarManager;
	private String titleName;
	private ListView catListView;
	private GridView catGridView;
	private TextView cat_title_name;
	/**
	 * Children of the currently selected category; grid click handlers read it at click time, so
	 * they follow the latest selection.
	 */
	private List<Map> sonList;
	private CatSecClassAdapter  catSecconedAdapter;
	private CatThreeAdapter  catThreeAdapter;
	/**
	 * Parallel lists indexed by position: listName holds each category's cat_name and mSonList its
	 * cat_son text, which is parsed only when that category is shown.
	 */
	private List<String> listName;
	private List<String> mSonList;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_chinashop_cat_detail);
		mActivity = this;
		Intent mintent = getIntent();
		parentId = mintent.getStringExtra("parent_id");
		titleName = mintent.getStringExtra("title_name");
		// initUi runs before LoadDate so the result callback can write into catListView,
		// catGridView and cat_title_name.
		initUi();
		LoadDate(parentId);
		initTopBar();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager=new TopBarManager(view, this);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(titleName);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void initUi() {
		catListView=(ListView) findViewById(R.id.cat_lv_title);
		catGridView=(GridView) findViewById(R.id.cat_gv_info);
		cat_title_name = (TextView) findViewById(R.id.cat_title_name);

	}
	private void LoadDate(final String parentId) {
		// The first task fetches the category JSON for the user and parent id; the second gets
		// that result, or an exception, and builds the views from it.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String catListJson = HomeRequstService.getInstance().initChinaCatDate(UserInfoContext.getAigo_ID(mActivity), parentId);
				return catListJson;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					// An empty result shows a failure toast; any exception while parsing, such as
					// a missing code key, is caught and logged below.
					if (!CkxTrans.isNull(result)) {
						Map mapDate=CkxTrans.getMap(result);
						if ("ok".equals(mapDate.get("code").toString())) {
							// On ok, data holds a map whose list entry is the category array; each
							// entry's cat_son is kept as raw text.
							Map mapList=CkxTrans.getMap(""+mapDate.get("data"));
							String  List1 = ""+mapList.get("list");
							List<Map> mList=CkxTrans.getList(List1);
							listName = new ArrayList<String>();
							mSonList = new ArrayList<String>();
                            for(int i=0;i<mList.size();i++){
								listName.add(""+mList.get(i).get("cat_name"));
								mSonList.add(""+mList.get(i).get("cat_son"));
							}
							// Adapters are built only when none exists yet; selection starts at
							// index 0, so an empty list makes listName.get(0) throw and the outer
							// catch logs it.
							if (catSecconedAdapter==null) {
								catSecconedAdapter=new CatSecClassAdapter(mActivity,listName);
								catListView.setAdapter(catSecconedAdapter);
								catListView.setItemChecked(0,true);
								cat_title_name.setText(listName.get(0));
								sonList = CkxTrans.getList(""+mSonList.get(0));
								if(catThreeAdapter==null){
								catThreeAdapter=new CatThreeAdapter(mActivity,sonList);
								catGridView.setAdapter(catThreeAdapter);
								//监听
								catThreeAdapter.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {
									@Override
									public void OnCatGvItemClick(int position) {
										Intent mintent=new Intent(mActivity, HPChinaGoodsListActivity.class);
										// The child's id and name are sent as text, with type and
										// sort fixed at 1 and 4.
										mintent.putExtra("cat_id", sonList.get(position).get("cat_id")+"");
										mintent.putExtra("cat_name",sonList.get(position).get("cat_name")+"");
										mintent.putExtra("type", "1");
										mintent.putExtra("sort", "4");
										startActivity(mintent);
										// The current activity is also registered with
										// Contant.addActivity after the list screen is started.
										Contant.addActivity(mActivity);
									}
								});
									// The field is cleared right after the grid is wired, so the
									// next category selection builds a new CatThreeAdapter instead
									// of calling notifyDataSetChanged.
									catThreeAdapter = null;
								}else{
									catThreeAdapter.notifyDataSetChanged();
								}
								catSecconedAdapter.setCatItemOnclick(new CatSecClassAdapter.CatItemLvClick() {
									@Override
									public void OnCatItemClick(int position) {
										// The chosen category's cat_son text is parsed again on
										// each tap before the check state and title move to that
										// position.
										sonList = CkxTrans.getList(""+mSonList.get(position));
										catListView.setItemChecked(position, true);
										cat_title_name.setText(listName.get(position));
										if(catThreeAdapter==null){
											catThreeAdapter=new CatThreeAdapter(mActivity,sonList);
											catGridView.setAdapter(catThreeAdapter);
											//监听
											catThreeAdapter.setCatItemOnclick(new CatThreeAdapter.CatItemGvClick() {
												@Override
												public void OnCatGvItemClick(int position) {
													Intent mintent=new Intent(mActivity, HPChinaGoodsListActivity.class);
													mintent.putExtra("cat_id", sonList.get(position).get("cat_id")+"");
													mintent.putExtra("cat_name",sonList.get(position).get("cat_name")+"");
													mintent.putExtra("type", "1");
													mintent.putExtra("sort", "4");
													startActivity(mintent);
													Contant.addActivity(mActivity);
												}
											});
										}else{
											catThreeAdapter.notifyDataSetChanged();
										}
										// Both fields are cleared after every selection, so each
										// later tap creates a new grid adapter and another
										// LoadDate response would build a new list adapter.
										catSecconedAdapter = null;
										catThreeAdapter = null;
									}
								});

							}else {
								catSecconedAdapter.notifyDataSetChanged();
							}
						}else if ("fail".equals(mapDate.get("code").toString())) {
							// Only a fail whose msg is systemError calls CkxTrans.systemErr; other
							// fail messages show nothing.
							if ("systemError".equals(mapDate.get("msg").toString())) {
								CkxTrans.systemErr(mActivity);
							}
						}
					}else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

}
