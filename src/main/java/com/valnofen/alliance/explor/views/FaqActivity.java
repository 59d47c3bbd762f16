/*
 * Two-pane FAQ screen. new_faq_cat loads the categories and picks the first one's cat_id, then
 * chains into new_faq_faq_list, so the first question list always follows the category load.
 * Later, tapping a category or pressing search on the keyboard changes cat_id or keys and reloads
 * the questions. Each request sends both fields together, so a search stays within the current
 * category and a category change keeps the last search words. type_list and faq_list back the two
 * ListViews, so taps map a position to its row.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.FaqAdapter;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * FAQ: the categories (new_faq.php?act=cat) on the left, the questions of the chosen category
 * (act=faq_list), optionally narrowed by the search words, on the right. A question opens
 * MyFaqInfoActivity.
 */
public class FaqActivity extends Activity {

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private EditText et_faq_keys;
	private ListView lv_faq_type, lv_faq;
	/**
	 * Replaced on each successful response together with the matching adapter; the click handlers
	 * index them by position, so each list must stay the one its adapter shows.
	 */
	private List<Map> type_list, faq_list;
	/**
	 * Both start empty, so the first question request sends empty strings unless a category was
	 * loaded.
	 */
	private String cat_id = "";
	private String keys = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_faq);
		mActivity = this;
		initTopBar();
		initUI();
		new_faq_cat();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_faq);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("FAQ");
	}

	private void initUI() {
		et_faq_keys = (EditText) findViewById(R.id.et_faq_keys);
		et_faq_keys.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only the keyboard's search action triggers a reload; typing alone does not.
					keys = et_faq_keys.getText().toString().trim();
					new_faq_faq_list();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		lv_faq_type = (ListView) findViewById(R.id.lv_faq_type);
		lv_faq_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Changing the category keeps the keys from the last search.
				cat_id = "" + type_list.get(position).get("cat_id");
				new_faq_faq_list();
			}
		});
		lv_faq = (ListView) findViewById(R.id.lv_faq);
		lv_faq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes faq_list, the same list given to the current FaqAdapter.
				Map faq = faq_list.get(position);
				Intent intent = new Intent(mActivity, MyFaqInfoActivity.class);
				intent.putExtra("title", "" + faq.get("title"));
				intent.putExtra("add_time", "" + faq.get("add_time"));
				intent.putExtra("content", "" + faq.get("content"));
				startActivity(intent);
			}
		});
	}

	/**
	 * FAQ分类，选中第一个分类
	 */
	private void new_faq_cat() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_faq_cat(UserInfoContext.getSession_ID(mActivity), "", "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						type_list = CkxTrans.getList("" + map.get("data"));
						lv_faq_type.setAdapter(new FaqTypeAdapter(mActivity, type_list));
						// With no categories, cat_id keeps its previous value (empty at start),
						// and the question request is still made.
						if (type_list.size() > 0) {
							cat_id = "" + type_list.get(0).get("cat_id");
						}
						// Chained here so the first question list is loaded only once a category
						// is known.
						new_faq_faq_list();
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * FAQ问题列表
	 */
	private void new_faq_faq_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_faq_faq_list(UserInfoContext.getSession_ID(mActivity), keys, cat_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						faq_list = CkxTrans.getList("" + map.get("data"));
						// A new adapter replaces the old one, so the list always shows exactly the
						// latest response.
						lv_faq.setAdapter(new FaqAdapter(mActivity, faq_list));
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
