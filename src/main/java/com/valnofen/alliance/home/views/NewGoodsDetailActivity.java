/*
 * Shows the detail screen for one goods item in one of three modes chosen by the "type" extra: "1"
 * is an auction priced in points, "2" is a new-goods trial priced in yuan, and "3" is an auction
 * priced in yuan with a start and end window. onCreate reads the extras, then, if the ids are
 * present, builds the top bar and binds the views before requesting the details. The order matters
 * because the response callback writes into the fields that initUI binds. The callback fills the
 * page, decides whether the bottom button is active by comparing now with the server times, loads
 * the HTML description and fills the bid record list. The bottom button opens a confirm panel
 * whose commit either asks for confirmation and submits (type 2) or hands off to
 * HomeAuctionActivity (types 1 and 3).
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.HomeRecordAdapter;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewGoodsDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Kept as the context for the HTTP callbacks, toasts and intents built inside anonymous
	 * classes.
	 */
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private RadioButton basicInfo, goodsInfo, assessInfo;
	private TextView goods_price, count, goods_weight, end_time,
			btn_new_goods, price_name, item_name_1,item2_name,item2_value;
	private NoScrollListView comment_list;
	private RelativeLayout bottom_btn, item_layout_2,item_layout_3;
	private LinearLayout detail_info, ll_qyinfo;
	private RelativeLayout commen_info, commenView;
	private WebView detailinfo_webview;
	private ImageView basicinfo_imgs;
	private Button btn_commit, btn_dismiss;
	private TextView user_jf;
	/**
	 * try_price is the price shown and submitted. It comes from "last_price" for types 1 and 3 and
	 * from "try_price" for type 2. For types 1 and 3, auc_id and add_fd are overwritten by the
	 * detail response and then passed to HomeAuctionActivity.
	 */
	private String type, auc_id, goods_id, acu_type, try_price, counts,add_fd,bid_points;
	private HomeRecordAdapter recordAdapter;
	private TextView gh_txt_goodname;
	/**
	 * Formatter and current-time string shared by the response branches and reassigned on each
	 * response.
	 */
	private SimpleDateFormat df;
	private String s2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_goods_detail);
		mActivity = this;
		Intent mintent = getIntent();
		type = mintent.getStringExtra("type");
		auc_id = mintent.getStringExtra("auc_id");
		goods_id = mintent.getStringExtra("goods_id");
		acu_type = mintent.getStringExtra("acu_type");
		// Type 2 forces acu_type to "2", whatever the "acu_type" extra held.
		if (type.equals("1")) {
			try_price = mintent.getStringExtra("last_price");
		} else if (type.equals("2")) {
			try_price = mintent.getStringExtra("try_price");
			acu_type = "2";
		} else if (type.equals("3")) {
			try_price = mintent.getStringExtra("last_price");
		}
		counts = mintent.getStringExtra("counts");
		// The UI, listeners and request are set up only when all three ids are non-empty;
		// otherwise the bare layout stays with nothing wired.
		if (!auc_id.equals("") && !goods_id.equals("") && !acu_type.equals("")) {
			initTopBar();
			initUI();
			new_goods_auction_show();
		}
	}

	// 新品详情
	private void new_goods_auction_show() {
		// The first task runs the service call off the UI and returns the raw response text; the
		// second receives that text (or an exception) and updates the views.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService
						.getInstance()
						.new_goods_auction_show(
								UserInfoContext.getSession_ID(mActivity),
								auc_id, goods_id, acu_type);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result is reported as a server access failure; a non-"ok" code is
					// reported as having no detail info.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if (map.get("code").equals("ok")) {
							// "data" is itself a JSON object, so it is turned back into a string
							// and parsed again into a map.
							Map mapdate = CkxTrans.getMap(map.get("data") + "");
							// With no image URL, the view keeps its layout image and only a toast
							// is shown.
							if (!mapdate.get("img").equals("")) {
								ImageLoaderManager img = new ImageLoaderManager(
										mActivity);
								img.setViewImage(basicinfo_imgs, mapdate.get(
										"img").toString(),
										R.drawable.img_default);
							} else {
								Toast.makeText(mActivity, "该商品暂无图片",
										Toast.LENGTH_SHORT).show();
							}

							gh_txt_goodname.setText(mapdate.get("goods_name")
									.toString());
							// Type 2 shows the stock quantity in the goods_weight row. State "1"
							// marks the item ended: the button turns grey and loses its listener,
							// so the confirm panel can no longer open.
							if (type.equals("2")) {
								goods_weight.setText(mapdate
										.get("goods_number").toString());
								end_time.setText(mapdate.get("end_time") + "");
								if ("1".equals(mapdate.get("state"))) {
									bottom_btn.setBackgroundResource(R.color.shenhui);
									btn_new_goods.setText("已结束");
									bottom_btn.setOnClickListener(null);
								} else {
									bottom_btn.setBackgroundResource(R.color.o_topbar_bg);
								}
							}
							else {
								if ("1".equals(type)) {
									// The server's auction id replaces the one from the intent,
									// and add_fd (the bid increment) is shown in points.
									auc_id = mapdate.get("auc_id").toString();
									add_fd = mapdate.get("add_nums").toString();
									goods_weight.setText(add_fd + "积分");
									end_time.setText(mapdate.get("end_time")
											.toString());
									item2_value.setText(mapdate.get("start_points")+"积分");
									if (mapdate.get("state").equals("1")) {
										bottom_btn.setBackgroundResource(R.color.baihui);
										bottom_btn.setOnClickListener(null);
										btn_new_goods.setText("已结束");

									} else {

										// Now is formatted and parsed back with the same pattern,
										// so both sides compare at whole-second precision. If
										// end_time does not match the pattern, the parse throws to
										// the outer catch, which only prints the trace.
										df = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");
										s2 = df.format(new Date());
										Calendar c1 = Calendar.getInstance();
										Calendar c2 = Calendar.getInstance();
										String end_time =  mapdate.get("end_time") + "";
										c1.setTime(df.parse(s2));
										c2.setTime(df.parse(end_time));
										int results = c1.compareTo(c2);
										// A positive result means now is after end_time: one
										// second past the end disables the button, while an
										// exactly equal time still counts as open.
										if (results > 0) {
											bottom_btn
													.setBackgroundResource(R.color.baihui);
											bottom_btn.setOnClickListener(null);
											btn_new_goods.setText("已结束");

										} else {
											bottom_btn
													.setBackgroundResource(R.color.o_topbar_bg);
											btn_new_goods.setText("我要竞拍");
										}
									}
								} else if ("3".equals(type)) {
									Calendar c1 ;
									Calendar c2 ;
									Calendar c3 ;

									auc_id = mapdate.get("auc_id").toString();
									goods_weight.setText(mapdate
											.get("add_nums")
											+ "元");
									add_fd = mapdate.get("add_nums").toString();
									end_time.setText(mapdate.get("end_time")
											.toString());
									item2_value.setText(mapdate.get("start_points") +"元");
									df = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									s2 = df.format(new Date());
									c1 = Calendar.getInstance();
									c2 = Calendar.getInstance();
									c3= Calendar.getInstance();
									String start_time =  mapdate.get("start_time").toString();
									String end_time =  mapdate.get("end_time").toString();
									
									// A parse failure only logs; any calendar not yet set keeps
									// the current time from getInstance.
									try {
										c1.setTime(df.parse(start_time));
										c2.setTime(df.parse(s2));
										c3.setTime(df.parse(end_time));
									} catch (ParseException e2) {
										System.err.println("格式不正确");
									}

									// result2 > 0 means the start is still ahead, and result1 > 0
									// means the end has passed.
									int result2 = c1.compareTo(c2);
									int result1 = c2.compareTo(c3);

									// Ended is checked first, then not started. The button is
									// enabled only when now lies strictly inside the window. If
									// now equals the start or end to the second, no branch runs
									// and the button keeps its earlier look and listener.
									if (result1 > 0) {
										bottom_btn
												.setBackgroundResource(R.color.shenhui);
										bottom_btn.setOnClickListener(null);
										btn_new_goods.setText("已结束");
									} else {
										if (result2 > 0) {
											bottom_btn
													.setBackgroundResource(R.color.shenhui);
											bottom_btn.setOnClickListener(null);
											btn_new_goods.setText("暂未起拍");
										} else if (result2 < 0 && result1 < 0) {
											bottom_btn
													.setBackgroundResource(R.color.o_topbar_bg);
											btn_new_goods.setText("我要竞拍");
										}
									}

								}
							}

							// Zoom, a wide viewport and an initial scale of 1 make the HTML
							// description open zoomed out to fit the width.
							WebSettings webSettings = detailinfo_webview
									.getSettings();
							webSettings.setSupportZoom(true);
							webSettings.setBuiltInZoomControls(true);
							webSettings.setUseWideViewPort(true);
							detailinfo_webview.setInitialScale(1);
							// The description is passed as HTML text; a missing value is
							// concatenated into the literal text "null".
							detailinfo_webview.loadDataWithBaseURL(
									"about:blank", mapdate.get("goods_desc")
											+ "", "text/html", "UTF-8", null);
							// The bid/record list is parsed from "auction_data" and handed to the
							// adapter together with type.
							List<Map> auction = CkxTrans.getList(mapdate
									.get("auction_data") + "");
							// Because the field is cleared right after, each response takes the
							// first branch and sets a fresh adapter on the list.
							if (recordAdapter == null) {
								recordAdapter = new HomeRecordAdapter(
										mActivity, auction, type);
								comment_list.setAdapter(recordAdapter);
							} else {
								recordAdapter.notifyDataSetChanged();
							}
							recordAdapter = null;
						} else {
							Toast.makeText(mActivity, "该商品暂无详情信息",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	// 标题栏按钮
	private void initTopBar() {
		// The left image closes the screen, the right text is hidden, and the title is chosen by
		// type (auction detail for 1 and 3, new-goods detail for 2).
		View v_tb = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(v_tb, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		if ("1".equals(type)) {
			mTopBarManager.setChannelText(R.string.paipinxiangqing);
		} else if ("2".equals(type)) {
			mTopBarManager.setChannelText(R.string.xinpinxiangqing);
		} else if ("3".equals(type)) {
			mTopBarManager.setChannelText(R.string.paipinxiangqing);
		}
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * item2_name and item2_value are bound only for types 1 and 3, the only types whose response
	 * branches write item2_value.
	 */
	private void initUI() {
		basicInfo = (RadioButton) findViewById(R.id.basic_info);
		basicInfo.setOnClickListener(this);
		goodsInfo = (RadioButton) findViewById(R.id.goods_info);
		goodsInfo.setOnClickListener(this);
		assessInfo = (RadioButton) findViewById(R.id.assess);
		assessInfo.setOnClickListener(this);
		// For auctions, the third tab is relabelled as bid records.
		if ("1".equals(type) || "3".equals(type)) {
			assessInfo.setText("竞拍记录");
		}

		goods_price = (TextView) findViewById(R.id.goods_price);
		count = (TextView) findViewById(R.id.count);
		goods_weight = (TextView) findViewById(R.id.goods_weight);
		end_time = (TextView) findViewById(R.id.end_time);

		bottom_btn = (RelativeLayout) findViewById(R.id.bottom_btn);
		bottom_btn.setOnClickListener(this);
		detail_info = (LinearLayout) findViewById(R.id.detail_info);
		commen_info = (RelativeLayout) findViewById(R.id.commen_info);
		detailinfo_webview = (WebView) findViewById(R.id.detailinfo_webview);
		basicinfo_imgs = (ImageView) findViewById(R.id.basicinfo_imgs);
		comment_list = (NoScrollListView) findViewById(R.id.comment_list);
		btn_new_goods = (TextView) findViewById(R.id.btn_new_goods);
		price_name = (TextView) findViewById(R.id.price_name);
		item_name_1 = (TextView) findViewById(R.id.item_name_1);
		item_layout_2 = (RelativeLayout) findViewById(R.id.item_layout_2);
		item_layout_3 = (RelativeLayout) findViewById(R.id.item_layout_3);
		item_layout_3.setOnClickListener(this);
		user_jf = (TextView) findViewById(R.id.user_jf);
		gh_txt_goodname = (TextView) findViewById(R.id.gh_txt_goodname);
		ll_qyinfo = (LinearLayout) findViewById(R.id.ll_qyinfo);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_dismiss = (Button) findViewById(R.id.btn_dismiss);
		btn_dismiss.setOnClickListener(this);

		// Labels and price units depend on type: type 1 shows points, type 2 shows a ¥ prefix with
		// participant count, and type 3 shows yuan and sets user_jf to the currency name.
		if ("1".equals(type)) {
			price_name.setText("当前价：");
			item_name_1.setText("加价幅度：");
			count.setText(counts + "人出价");
			item_layout_2.setVisibility(View.VISIBLE);
			item2_name=(TextView)findViewById(R.id.item2_name);
			item2_value=(TextView)findViewById(R.id.item2_value);
			item2_name.setText("起拍价：");
			goods_price.setText(try_price + "积分");
			user_jf.setVisibility(View.VISIBLE);
		} else if (type.equals("2")) {
			price_name.setText("抢鲜价：");
			item_name_1.setText("数量：");
			goods_price.setText("￥" + try_price);
			count.setText(counts + "人参与");

		} else if (type.equals("3")) {
			price_name.setText("当前价：");
			item_name_1.setText("加价幅度：");
			count.setText(counts + "人出价");
			item_layout_2.setVisibility(View.VISIBLE);
			item2_name=(TextView)findViewById(R.id.item2_name);
			item2_value=(TextView)findViewById(R.id.item2_value);
			item2_name.setText("起拍价：");
			goods_price.setText(try_price + "元");
			user_jf.setVisibility(View.VISIBLE);
			user_jf.setText("爱国币");
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab shows one of detail_info, the web view or commen_info and makes the other two
		// INVISIBLE, so they keep their layout space. The confirm panel is shown by bottom_btn and
		// hidden (GONE) by btn_dismiss.
		switch (v.getId()) {
		case R.id.bottom_btn:
			ll_qyinfo.setVisibility(View.VISIBLE);
			break;
		case R.id.basic_info:
			detail_info.setVisibility(View.VISIBLE);
			commen_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.goods_info:
			detailinfo_webview.setVisibility(View.VISIBLE);
			detail_info.setVisibility(View.INVISIBLE);
			commen_info.setVisibility(View.INVISIBLE);
			break;
		case R.id.assess:
			commen_info.setVisibility(View.VISIBLE);
			detail_info.setVisibility(View.INVISIBLE);
			detailinfo_webview.setVisibility(View.INVISIBLE);
			break;
		case R.id.item_layout_3:
			finish();
			break;
		case R.id.btn_commit:
			// Without a stored Aigo id, the user is sent to the login screen and nothing is
			// submitted.
			if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewLoginActivity.class);
				startActivity(intent);
			} else {
				if ("2".equals(type)) {
					// Type 2 asks for confirmation through HomeHintDialog with request code 10;
					// the submission itself happens in onActivityResult.
					Intent mintent = new Intent(mActivity, HomeHintDialog.class);
					mintent.putExtra("hintCon", "参与新品试用将扣除相应的爱国币，如未成功会自动返还，确定要参加吗？");
					mintent.putExtra("btn1", "确定");
					mintent.putExtra("btn2", "取消");
					startActivityForResult(mintent, 10);
				} else if ("1".equals(type) || "3".equals(type)) {
					// Auctions hand off with the price, type, bidder count, and the auc_id and
					// add_fd taken from the detail response.
					Intent mintent = new Intent(mActivity,
							HomeAuctionActivity.class);
					mintent.putExtra("now_price", try_price);
					mintent.putExtra("auc_type", acu_type);
					mintent.putExtra("counts", counts);
					mintent.putExtra("auc_id", auc_id);
					mintent.putExtra("type", type);
					mintent.putExtra("add_fd", add_fd);
					startActivity(mintent);
				}
			}

			break;
		case R.id.btn_dismiss:
			ll_qyinfo.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 triggers the submission; requestCode is not checked.
		if (resultCode == 1) {
			// 新品提交
			new_goods_auction_submit();
		}
	}

	// 新品提交
	private void new_goods_auction_submit() {
		// Sends the session, auction id, acu_type (always "2" for type 2) and try_price, with the
		// last three arguments passed as empty strings.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService
						.getInstance()
						.new_goods_auction_submit(
								UserInfoContext.getSession_ID(mActivity),
								auc_id, acu_type, try_price, "", "", "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// "ok" thanks the user; "fail" with msg "noaigomoney" asks them to
						// recharge; any other code shows nothing.
						if (map.get("code").equals("ok")) {
							Toast.makeText(mActivity, "提交成功，感谢参与",
									Toast.LENGTH_SHORT).show();
						} else if (map.get("code").equals("fail")
								&& map.get("msg").equals("noaigomoney")) {
							Toast.makeText(mActivity, "爱国币不足，请先充值",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
