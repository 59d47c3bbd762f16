/*
 * Shows a ranking list fetched from the server. onCreate builds the top bar, finds the list and
 * posts the request. When the reply arrives, the UI task parses the JSON and hands the rows to the
 * adapter from rankAdapter(). rankTitle, selType and rankAdapter are protected hooks that a
 * subclass overrides to show another ranking on the same screen; CalligrapherPainterActivity does
 * so.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.callRankAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 书法家排行榜
 * The bidding ranking (new_dealer.php?act=rank_list, sel_type 3): one row per dealer, in rank order.
 */
public class CalligrapherActivity extends Activity {

	/**
	 * Set in onCreate before the request is posted; subclasses read it when they build their
	 * adapter in rankAdapter.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView lv_rank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explor_patriotictop_rank);
		mActivity = this;
		initTopBar();
		// Must be found before the request is posted, because the UI task sets its adapter.
		lv_rank = (ListView) findViewById(R.id.lv_rank);
		new_dealer_rank_list();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_patriotictop_rank);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Goes through the overridable hook, so a subclass's title is shown without changing
		// initTopBar.
		mTopBarManager.setChannelText(rankTitle());
	}

	protected String rankTitle() {
		return "书法家排行榜";
	}

	/** 竞价排行榜 */
	protected int selType() {
		return 3;
	}

	protected BaseAdapter rankAdapter(List<Map> rank_list) {
		return new callRankAdapter(mActivity, rank_list);
	}

	/**
	 * 获取排行榜
	 */
	private void new_dealer_rank_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The session ID and selType() are the only arguments; the raw response string is
				// passed to the UI task below.
				return AigoAllicanceAllService.getInstance().new_dealer_rank_list(UserInfoContext.getSession_ID(mActivity), selType());
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// No response: show a toast and return, leaving the list unchanged.
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Map map = CkxTrans.getMap(result);
					// The "" + prefix turns a missing code into the text "null", so only the exact
					// string "ok" counts as success.
					if ("ok".equals("" + map.get("code"))) {
						// Each successful response replaces the whole adapter with a new one built
						// from the data array.
						lv_rank.setAdapter(rankAdapter(CkxTrans.getList("" + map.get("data"))));
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					// Parse failures are only logged; the list keeps whatever it showed before.
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
