/*
 * Lists every exchange category with its sub-categories. onCreate keeps the "aid" and
 * "select_name" extras, sets up the top bar and requests the category tree with an empty parent
 * id. The reply's data.list becomes cat_list and feeds HPExcPointAllcatAdapter. A tapped position
 * opens HPExchangePointListActivity with type "1", that category's cat_id and cat_name, isBoomLoad
 * false, and the two extras passed on unchanged.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPExcPointAllcatAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 积分兑换“更多”：全部兑换分类，每个分类带子分类；点分类或子分类进入兑换列表（商圈为 aid / select_name）
 */
public class HPExchangeMoreActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView exc_more_lv;
	private List<Map> cat_list;
	/**
	 * Held only to forward them to the list screen, and either is null when the caller did not
	 * supply it.
	 */
	private String aid, select_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_homepage_excpoint_more);
		mActivity = this;
		aid = getIntent().getStringExtra("aid");
		select_name = getIntent().getStringExtra("select_name");
		initTopBar();
		exc_more_lv = (ListView) findViewById(R.id.exc_more_lv);
		new_lib_common_brand_cat();
	}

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
		mTopBarManager.setChannelText("全部分类");
	}

	// 全部分类：parent_id 为空时返回顶级分类及其子分类
	private void new_lib_common_brand_cat() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_brand_cat(
						UserInfoContext.getSession_ID(mActivity), "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// Only the result text is checked here: an empty one gets the server-failure
					// toast and nothing is listed.
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map mapDate = CkxTrans.getMap(result);
					if ("ok".equals("" + mapDate.get("code"))) {
						Map mapList = CkxTrans.getMap("" + mapDate.get("data"));
						cat_list = CkxTrans.getList("" + mapList.get("list"));
						HPExcPointAllcatAdapter adapter = new HPExcPointAllcatAdapter(mActivity,
								cat_list, new ImageLoaderManager(mActivity));
						adapter.setItemOnclick(new HPExcPointAllcatAdapter.ItemOnClickChinaListener() {
							@Override
							public void ItemOnClick(int position) {
								Intent intent = new Intent(mActivity, HPExchangePointListActivity.class);
								intent.putExtra("type", "1");
								intent.putExtra("cat_id", "" + cat_list.get(position).get("cat_id"));
								intent.putExtra("cat_name", "" + cat_list.get(position).get("cat_name"));
								intent.putExtra("isBoomLoad", false);
								intent.putExtra("aid", aid);
								intent.putExtra("select_name", select_name);
								startActivity(intent);
							}
						});
						exc_more_lv.setAdapter(adapter);
					} else {
						// On a non-ok code the errmsg is shown as is, which is the text "null"
						// when the reply has none.
						Toast.makeText(mActivity, "" + mapDate.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
