/*
 * Shows one of two product lists, chosen by the "type" intent extra: "1" loads auction works page
 * by page as the list scrolls, and "2" loads a single list of new goods. Each load sends a request
 * through HttpUtil.postTask. The UI callback parses the JSON "data" array into maps and feeds
 * NewGoodsAdapter, and tapping a row opens NewGoodsDetailActivity with that row's fields. The
 * header background, the top-bar title and the rules dialog text all follow type. For type "1",
 * paddingData must run before the first load, because the load callback calls hxUtility.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.adapter.NewGoodsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewGoodsActivity extends Activity {

	private TopBarManager mTopBarManager;
	private ListView newGoodsLv;
	private NewGoodsAdapter goodsAdapter;
	private List<Map> mapData;
	private Activity mActivity;
	private String type;
	/**
	 * Page to request next; it starts at 1 and advances only after a non-empty auction response,
	 * so after pages 1 and 2 have loaded it holds 3.
	 */
	private int mPage = 1;
	public ListViewUtility hxUtility;
	private TextView shops_name;
	private ScrollView my_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new_goods);
		Intent mintent = getIntent();
		shops_name = (TextView) findViewById(R.id.shops_name);
		
		newGoodsLv = (ListView) findViewById(R.id.new_goods_lv);
		mActivity = this;
		// If the extra is missing, type is null and neither branch below runs, so no data loads
		// and the top bar gets no channel title.
		type = mintent.getStringExtra("type");
		View headerView = this.getLayoutInflater().inflate(R.layout.activity_home_rule, null);
		if ("1".equals(type)) {
			// 字画拍卖
			headerView.setBackgroundResource(R.drawable.zhpm_07);
			// 下拉加载
			paddingData();
			// Called only after paddingData, so hxUtility already exists when the response
			// arrives.
			new_goods_auction_art_list(mPage);
		} else if ("2".equals(type)) {
			// 新品抢先用
			headerView.setBackgroundResource(R.drawable.xpqxy_08);
			new_goods_goods_new_list();
		}
		//添加规则
		newGoodsLv.addHeaderView(headerView);
		
		initTopBar();
	}
/**
 * 下拉加载
 */
	public void paddingData() {
		// The footer helper calls scrollDown to fetch whatever page mPage points to at that
		// moment.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, newGoodsLv, 30);
		//ListView滚动监听
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				new_goods_auction_art_list(mPage);
			}
		});
	}

	/**
	 * return 拍卖-获取拍卖作品数据
	 */
	@SuppressWarnings("unchecked")
	private void new_goods_auction_art_list(final int page) {
		
		// The NetTask returns the raw response string, and the UiTask receives it together with
		// any exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService
						.getInstance()
						.new_goods_auction_art_list(
								UserInfoContext.getSession_ID(mActivity),
								page);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// allList is created lazily and gathers every auction page; the adapter is
					// built once on this same list, so later pages appear through
					// notifyDataSetChanged.
					if (allList==null) {
						allList = new ArrayList<Map>();
					}
					// On an empty result only a toast is shown and mPage is not advanced, so the
					// next scroll asks for the same page again.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						mapData = CkxTrans.getList(mapJson.get("data") + "");

						allList.addAll(mapData);
						mPage++;
						// Passes the number of rows in this page to the footer helper.
						hxUtility.padingListViewData(mapData.size());
						if (goodsAdapter == null) {
							goodsAdapter = new NewGoodsAdapter(mActivity,
									allList, "1");
							newGoodsLv.setAdapter(goodsAdapter);
							goodsAdapter
									.setItemOnclick(new NewGoodsAdapter.OnItemClickNewGoods() {
										@Override
										public void ItemOnClick(int position) {
											// 跳转查看详情
											Intent mintent = new Intent(
													mActivity,
													NewGoodsDetailActivity.class);
											mintent.putExtra("type", "1");
											// Each value is built with + "", so a key missing from
											// the map yields the string "null" rather than a null
											// extra.
											mintent.putExtra("auc_id",
													allList.get(position).get(
															"auc_id")+ "");
											mintent.putExtra("goods_id",
													allList.get(position).get(
															"goods_id") + "");
											// Auction rows send acu_type "0" and last_price; the
											// new-goods branch below sends "2" and try_price.
											mintent.putExtra("acu_type", "0");
											mintent.putExtra("last_price",
													allList.get(position).get(
															"last_price")+ "");
											mintent.putExtra("counts",
													allList.get(position).get(
															"counts")+ "");
											startActivity(mintent);
										}
									});
						} else {

							goodsAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					// A parsing failure is only printed, and the list keeps its earlier contents.
					e1.printStackTrace();
				}
			}

		}, true);
	}

	/**
	 * Accumulated auction rows across all pages, used only by the type "1" path.
	 */
	private List<Map> allList;

	/**
	 * return 新品-获取新品数据
	 */
	@SuppressWarnings({ "unchecked" })
	private void new_goods_goods_new_list() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// The new-goods request has no page number; it sends the session ID and the fixed
				// value "2".
				return AigoAllicanceAllService.getInstance()
						.new_goods_goods_new_list(
								UserInfoContext.getSession_ID(mActivity), "2");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						mapData = CkxTrans.getList(mapJson.get("data") + "");
						if (goodsAdapter == null) {
							// This adapter is built on the current mapData, which is the same
							// field that the click handler below reads rows from.
							goodsAdapter = new NewGoodsAdapter(mActivity,
									mapData, "2");
							newGoodsLv.setAdapter(goodsAdapter);
							goodsAdapter
									.setItemOnclick(new NewGoodsAdapter.OnItemClickNewGoods() {
										@Override
										public void ItemOnClick(int position) {
											// 跳转查看详情
											Intent mintent = new Intent(
													NewGoodsActivity.this,
													NewGoodsDetailActivity.class);
											mintent.putExtra("type", "2");
											mintent.putExtra("auc_id",
													mapData.get(position).get(
															"auc_id") + "");
											mintent.putExtra("goods_id",
													mapData.get(position).get(
															"goods_id") + "");
											mintent.putExtra("acu_type", "2");
											mintent.putExtra("try_price",
													mapData.get(position).get(
															"try_price") + "");
											mintent.putExtra("counts",
													mapData.get(position).get(
															"counts") + "");
											startActivity(mintent);
										}
									});
						} else {

							goodsAdapter.notifyDataSetChanged();
						}
						// Clearing the field means any later response on this path builds a new
						// adapter instead of notifying this one.
						goodsAdapter = null;
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("活动说明");
		mTopBarManager.setRightTvTextColor("#000000");
		// The title follows the same type values as the header in onCreate.
		if ("1".equals(type)) {
			// 字画拍卖
			mTopBarManager.setChannelText(R.string.zihuapaimai);
		} else if ("2".equals(type)) {
			// 新品抢先用
			mTopBarManager.setChannelText(R.string.xinpinqiangxianyong);
		}
		// 返回
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 活动说明
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Passes the current type field, so the dialog text matches the list on screen.
				showDialog(type);
			}
		});
	}

	/**
	 * 显示活动规则对话框
	 */
	private void showDialog(String type) {
		// A new dialog and layout are created on every tap of the top-bar text.
		final Dialog dialog = new Dialog(mActivity, R.style.newDialogTheme);
		View layoutView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey_left, null);
		((TextView) layoutView.findViewById(R.id.tv_title_msg)).setText("活动规则");
		TextView tv_content_msg = ((TextView) layoutView
				.findViewById(R.id.tv_content_msg));
		if ("1".equals(type)) {
			tv_content_msg
					.setText(Html
							.fromHtml("1、所有拍卖活动仅以爱国积分形式进行；<br/>2、所有活动以结束时间为准，竞拍价格上不封顶；<br/>3、竞拍提交即扣除相应爱国积分，对于之前竞拍的用户，其扣除的积分将返还到相应账户内。<br/>4、订单售后请联系：13000000000 张先生<br/>5、邮寄作品七个工作日内发出"));
		} else {
			// Any type other than "1", including null, gets the new-goods rules.
			tv_content_msg
					.setText(Html
							.fromHtml("1、所有活动仅以爱国币形式进行；<br/>2、活动以结束时间为准，价格以标价为准；<br/>"
									+ "3、参与提交及扣除相应爱国币，活动时间结束，按所有参与用户当前账户爱国币余额排名，排名在新品数量范围内的即获得新品，对于未获得的用户，其扣除的爱国币将返还到相应账户内。"));
		}
		TextView commit = (TextView) layoutView.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The confirm button only closes the dialog; it sends no data.
				dialog.dismiss();
			}
		});
		dialog.setContentView(layoutView);
		dialog.show();
	}
}
