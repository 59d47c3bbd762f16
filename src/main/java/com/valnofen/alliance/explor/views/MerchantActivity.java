/*
 * Shows a merchant ranking list with a voting-rules dialog and a footer link to the recommend
 * screen. onCreate sets up the top bar, then the list and its footer, and then requests the
 * ranking with the session ID and the stored latitude and longitude. The UI step parses the reply
 * into seller_rank_list. On the first reply it builds a SellerRankingAdapter with the ticket count
 * and wires the location click; on later replies it only asks the existing adapter to redraw. The
 * location click reads seller_rank_list by position to open ShopMapActivity with that merchant's
 * name, coordinates and address.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.SellerRankingAdapter;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MerchantActivity extends Activity implements OnClickListener {

	private ImageView aigob_pm_back;

	private NoScrollListView lv_seller_rank;

	public static final int RESULT_GRXX = 0;

	private TopBarManager mTopBarManager;
	Activity mActivity;

	/** 商家排名适配器 */
	private SellerRankingAdapter sellerRankAdapter;
	/**
	 * Rows from the latest reply's data_list; replaced on each reply and read by the location
	 * click callback.
	 */
	private List<Map> seller_rank_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explor_patriotictop_merchant);
		mActivity = this;

		initTopBar();
		initUI();

		// The request starts after initUI, so lv_seller_rank and its footer exist when the reply
		// sets the adapter.
		new_dealer_dealer_vote_list();
	}

	/**
	 * 获取商家排名
	 */
	private void new_dealer_dealer_vote_list() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_dealer_vote_list(
						UserInfoContext.getSession_ID(mActivity), UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String s, Exception exception) {
				try {
					// A null or empty response shows a toast. A response that cannot be parsed is
					// logged and shows the same toast.
					if (!CkxTrans.isNull(s)) {

						// The outer map's data value is stringified and parsed again, and
						// data_list and tickets are then read from that inner map.
						Map map = CkxTrans.getMap(s);
						Map data_map = CkxTrans.getMap("" + map.get("data"));

						seller_rank_list = CkxTrans.getList("" + data_map.get("data_list"));

						// The adapter and its listener are created only on the first successful
						// reply, and tickets is read only in this branch.
						if (sellerRankAdapter == null) {

							// Integer.valueOf throws NumberFormatException when tickets is missing
							// (its string form is "null") or is not an integer. The catch below
							// then shows the failure toast and no adapter is set.
							int intickets = Integer.valueOf("" + data_map.get("tickets"));

							sellerRankAdapter = new SellerRankingAdapter(mActivity, seller_rank_list, intickets);
							lv_seller_rank.setAdapter(sellerRankAdapter);
							sellerRankAdapter.setWZListener(new SellerRankingAdapter.ItemWZListener() {
								@Override
								public void wzOnClick(int position) {
									// Each extra is the row value concatenated to a string, so a
									// missing key is passed as the text "null".
									Intent intent = new Intent(mActivity, ShopMapActivity.class);
									intent.putExtra("name", "" + seller_rank_list.get(position).get("dealer_name"));
									intent.putExtra("lat", "" + seller_rank_list.get(position).get("lat"));
									intent.putExtra("lng", "" + seller_rank_list.get(position).get("lng"));
									intent.putExtra("address", "" + seller_rank_list.get(position).get("address"));
									startActivity(intent);
								}
							});
						} else {
							// Later replies keep the first adapter and its listener and only
							// trigger a redraw.
							sellerRankAdapter.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	private void initUI() {
		lv_seller_rank = (NoScrollListView) findViewById(R.id.lv_seller_rank);

		// Inflated with no parent and added as a list footer, so it follows the last ranking row;
		// a tap anywhere on it opens MerchantGroomActivity.
		View footerView = getLayoutInflater().inflate(R.layout.activity_anew_seller_rank_foot_layout, null);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MerchantGroomActivity.class);
				startActivity(intent);
			}
		});
		// Added in initUI, before the reply callback calls setAdapter on the same list.
		lv_seller_rank.addFooterView(footerView);
	}

	/**
	 * topbar
	 */
	private void initTopBar() {
		View view2 = findViewById(R.id.topbar_patriotictop_merchant);
		mTopBarManager = new TopBarManager(view2, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvText("投票规则");
		mTopBarManager.setRightTvTextColor("#000000");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.merchant);
	}

	private void showDialog() {
		// A new Dialog is built on each tap. Its layout holds a title, the HTML voting rules and a
		// confirm text that dismisses it.
		final Dialog dialog = new Dialog(mActivity, R.style.newDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_tabar_my_aigom_tx_dialog, null);

		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("商家排行榜-投票规则");
		TextView edit_msg_al = (TextView) layout.findViewById(R.id.edit_msg_al);
		// br tags split the four rules and the closing tip onto separate lines, and font tags
		// colour the key numbers.
		edit_msg_al.setText(Html
				.fromHtml("1、每月每人可以投<font color='#ff7200'>6</font>票，不能同时投相同商家" + "<br/>"
						+ "2、每个帐号，每月投满相应票数，将以<font color='#ff7200'>3票为单位</font>累计递增，<font color='#ff7200'>最多可达18票</font>并保持不变"
						+ "<br/>" + "3、任何一个月没有投满相应票数，下个月将自动回到<font color='#ff7200'>6</font>票" + "<br/>"
						+ "4、用户也可通过<font color='#ff7200'>我要推荐</font>功能，提交新的商家，<font color='#ff7200'>审核通过后</font>参与投票评选。"
						+ "<br/>" + "<font color='#ff7200'>温馨提示：每投1次票，将获得1个爱国积分</font>"));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// No id is matched, so any click routed here does nothing.
		switch (v.getId()) {

		}
	}

}
