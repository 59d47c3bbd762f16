/*
 * Shows a two-pane category browser for a parent id taken from the launching intent: a left list
 * of second-level category names and a right list of their child categories. onCreate binds both
 * lists, posts a network request for the categories, then wires the back button and search box. On
 * an "ok" reply the first name is checked and its children are shown. Tapping another name builds
 * a new CXHCatAdapter from that entry's stored child string. Submitting a search opens the goods
 * list with an empty category id, the keyword as name, and type "2".
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.CatSecClassAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CXHCatgDetailActivity extends Activity {
	// 分类ID
	private String parentId;

	private ListView catListView;
	private ListView cat_lv_content;
	/**
	 * Child maps of the currently selected category, replaced on each left-list click.
	 */
	private List<Map> sonList;
	/**
	 * Parallel to mSonList: index i holds the name and the unparsed child list of the same
	 * category, so one click position indexes both.
	 */
	private List<String> listName;
	private List<String> mSonList;
	private CatSecClassAdapter catSecconedAdapter;
	private String titleName;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_cat_detail);
		mActivity = this;

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent mintent = getIntent();
		parentId = mintent.getStringExtra("parent_id");
		titleName = mintent.getStringExtra("title_name");
		initUi();
		// initUi runs first so both list fields are set before the request's UI callback assigns
		// adapters to them.
		new_lib_common_brand_cat(parentId);
		initTopBar();

	}

	private void initTopBar() {
		ImageView home_serch_back = (ImageView) findViewById(R.id.home_serch_back);

		home_serch_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		final EditText search_input_et = (EditText) findViewById(R.id.search_input_et);

		search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action launches the list; returning false for every action
				// leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					String mkeyword = search_input_et.getText().toString();

					String keys = CkxTrans.replaceBlank(mkeyword);

					Intent mintent = new Intent(mActivity, CXHGoodsListActivity.class);
					mintent.putExtra("cat_id", "");
					mintent.putExtra("cat_name", keys);
					// Type "2" distinguishes this keyword launch from the category taps, which
					// send "1"; the cleaned keyword travels as cat_name.
					mintent.putExtra("type", "2");
					mintent.putExtra("sort", "4");

					startActivity(mintent);

				}

				return false;
			}
		});

	}

	private void initUi() {
		catListView = (ListView) findViewById(R.id.cat_lv_title);

		cat_lv_content = (ListView) findViewById(R.id.cat_lv_content);

	}

	private void new_lib_common_brand_cat(final String parentId) {

		// The service call runs in the first task and its string result, with any exception, is
		// handed to the second; parentId is final so the anonymous task can capture it.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_brand_cat(
						UserInfoContext.getSession_ID(mActivity), parentId);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapDate = CkxTrans.getMap(result);
						// A reply without a "code" entry throws on toString; the outer catch logs
						// it and the lists stay unset.
						if ("ok".equals(mapDate.get("code").toString())) {// 正常

							Map mapList = CkxTrans.getMap("" + mapDate.get("data"));

							List<Map> mList = CkxTrans.getList("" + mapList.get("list"));

							listName = new ArrayList<String>();
							mSonList = new ArrayList<String>();
							// 请求到了二级菜单的title
							for (int i = 0; i < mList.size(); i++) {
								listName.add("" + mList.get(i).get("cat_name"));

								mSonList.add("" + mList.get(i).get("cat_son"));

							}

							catSecconedAdapter = new CatSecClassAdapter(mActivity, listName);
							catListView.setAdapter(catSecconedAdapter);

							// 默认选中第一个
							catListView.setItemChecked(0, true);

							// With an empty category list, get(0) throws after the left adapter is
							// already set; the outer catch only logs it, so the right list stays
							// blank.
							sonList = CkxTrans.getList("" + mSonList.get(0));

							CXHCatAdapter ccadapter = new CXHCatAdapter(mActivity, sonList);

							cat_lv_content.setAdapter(ccadapter);

							catSecconedAdapter.setCatItemOnclick(new CatSecClassAdapter.CatItemLvClick() {

								@Override
								public void OnCatItemClick(int position) {

									// The stored child string is reparsed on every click and a
									// fresh adapter replaces the old one instead of updating it.
									sonList = CkxTrans.getList("" + mSonList.get(position));

									catListView.setItemChecked(position, true);

									CXHCatAdapter ccadapter = new CXHCatAdapter(mActivity, sonList);

									cat_lv_content.setAdapter(ccadapter);

								}
							});

						} else if ("fail".equals(mapDate.get("code").toString())
								&& "systemError".equals(mapDate.get("msg").toString())) {

							// Only a "fail" code paired with the "systemError" message reaches the
							// shared error handler; other failure replies produce no feedback.
							CkxTrans.systemErr(mActivity);
						}
					} else {
						// 请求失败
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					// Parsing errors and missing keys in the reply end here and are only logged.
					e1.printStackTrace();
				}
			}

		}, true);

	}

}
