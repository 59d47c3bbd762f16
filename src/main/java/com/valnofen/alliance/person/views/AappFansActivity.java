/*
 * Shows the user's fans as a paged list with a search box, and lets each row open the fan's media
 * page, enlarge the avatar or start a message. new_fans_my_fans_list posts the session, current
 * page and search text. Its UI callback appends the returned fans to temp_list, advances mPage and
 * tells ListViewUtility how many rows arrived so paging continues on scroll. The adapter is built
 * once over temp_list, and later pages only notify it. A search click or message 1 in handler
 * clears mPage, temp_list and mAdapter, so the next reply starts a new list from page 1.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.person.adapter.AappFansAdapter;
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

/**
 * <li>描述:我的粉丝
 */
public class AappFansActivity extends BaseActivity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;
	ListView fensi_lv;
	ImageView seller_dd_back;
	/**
	 * Next page to request. It starts at 1 and advances only after a successful reply, so a failed
	 * request is retried with the same page on the next scroll.
	 */
	public int mPage = 1;
	TextView fensi_textView;
	EditText fensi_edit_orderSn;
	private ImageLoaderManager mImageLoader;
	List<Map> list_map;
	AappFansAdapter mAdapter;
	View fensi_search;
	/**
	 * Search filter sent with every page request; it stays in effect for scrolling and for the
	 * handler reload until the next search replaces it.
	 */
	String str = "";
	public ListViewUtility hxUtility;
	/**
	 * Accumulates every page loaded since the last reset; the adapter is built on this same
	 * instance, so appending to it and notifying the adapter shows the new rows.
	 */
	private List<Map> temp_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_aappfans);

		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		initView();
		initTopBar();
		paddingData();

		new_fans_my_fans_list(mPage);
	}

	private void initView() {
		fensi_lv = (ListView) findViewById(R.id.fensi_lv);
		fensi_textView = (TextView) findViewById(R.id.fensi_textView);
		fensi_edit_orderSn = (EditText) findViewById(R.id.fensi_edit_orderSn);
		fensi_search = findViewById(R.id.fensi_search);
		fensi_search.setOnClickListener(this);
	}

	public void paddingData() {
		// Needs fensi_lv from initView, so onCreate calls initView first; each scroll-down asks
		// for the page currently held in mPage.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, fensi_lv,
				15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				new_fans_my_fans_list(mPage);
			}
		});
	}

	// 新-粉丝-我的粉丝
	public void new_fans_my_fans_list(final int mpage) {
		str = CkxTrans.replaceBlank(str);

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The request reads the mPage field, not the mpage argument; every caller passes
				// mPage, so both hold the same value.
				return AigoAllicanceAllService.getInstance()
						.new_fans_my_fans_list(
								UserInfoContext.getSession_ID(mActivity), mPage, str);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// Recreated lazily because a reset sets it to null.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals("" + result_map.get("code"))) {// 成功
							Map data_map = CkxTrans.getMap(""
									+ result_map.get("data"));
							List<Map> list_map = CkxTrans.getList(""
									+ data_map.get("fans_list"));

							// Example: page 1 returns 10 fans, so temp_list holds 10 and mPage
							// becomes 2; the next scroll fetches page 2 and appends to the same
							// list.
							temp_list.addAll(list_map);

							mPage++;
							hxUtility.padingListViewData(list_map.size());

							fensi_textView
									.setText(Html
											.fromHtml("当前共有 <font color='white'>"
													+ data_map.get("total")
													+ "</font> 位粉丝 (<font color='white'>VVIP</font>以上可看到完整手机号)"));
							fensi_textView.setVisibility(View.VISIBLE);
							if (mAdapter == null) {
								// Row listeners index this captured list rather than the field, so
								// after a reset nulls temp_list, clicks on the old adapter still
								// look up the rows it displays.
								final List<Map> shown_list = temp_list;
								mAdapter = new AappFansAdapter(mActivity,
										temp_list);
								fensi_lv.setAdapter(mAdapter);
								mAdapter.setListener(new AappFansAdapter.ItemElementListener() {
									@Override
									public void delOnClick(int position) {
										// A havevcard of "1" opens the fan's media page by userId;
										// any other value shows a toast instead.
										if ("1".equals(""
												+ shown_list.get(position).get(
														"havevcard"))) {// 1:对方已创建
											Intent intent = new Intent(
													mActivity,
													OtherNoVPMediaActivity.class);
											intent.putExtra(
													"userId",
													""
															+ shown_list.get(
																	position)
																	.get("userId"));
											startActivity(intent);

										} else {
											Toast.makeText(
													mActivity,
													"对方没有创建微自媒体",
													Toast.LENGTH_LONG)
													.show();
										}

									}
								});
								mAdapter.ItemZLListener(new AappFansAdapter.ItemZLListener() {
									@Override
									public void delzlOnClick(int position) {
										showBigImgDialog(""
												+ shown_list.get(position).get(
														"icon"));// 显示大图
									}
								});
								mAdapter.ItemLYListener(new AappFansAdapter.ItemLYListener() {
									@Override
									public void dellyOnClick(int position) {
										Intent l_intent = new Intent(mActivity,
												NewMessageActivity.class);
										l_intent.putExtra("id", 1);
										l_intent.putExtra(
												"userId",
												""
														+ shown_list.get(position)
																.get("userId"));
										l_intent.putExtra(
												"showName",
												""
														+ shown_list.get(position)
																.get("showname"));
										startActivity(l_intent);
									}
								});// 留言
							} else {
								// The adapter holds the same temp_list instance, so notifying it
								// is enough to show the appended page.
								mAdapter.notifyDataSetChanged();
							}
						} else if ("fail".equals("" + result_map.get("code"))) {// 失败
							// errmsg is checked before msg. If CkxTrans.is_nouser recognises the
							// text, the session is dropped through disConnet; otherwise the text
							// is shown as a toast.
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser(""
										+ result_map.get("errmsg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity,
											"" + result_map.get("errmsg"),
											Toast.LENGTH_SHORT).show();
								}

							} else if (result_map.containsKey("msg")) {
								if (CkxTrans.is_nouser(""
										+ result_map.get("msg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity,
											"" + result_map.get("msg"),
											Toast.LENGTH_SHORT).show();
								}

							}
						}
					} else {
						// On an empty result, whatever has been loaded is rebound to the adapter
						// before the failure toast.
						if (mAdapter == null) {
							fensi_lv.setAdapter(new AappFansAdapter(mActivity, temp_list));
						} else {
							fensi_lv.setAdapter(mAdapter);
						}

						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		}, true
				);
	}

	/**
	 * Kept as a field so the image's click listener can dismiss the dialog that was opened last.
	 */
	private Dialog dialog;

	private void showBigImgDialog(String imgUrl) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout
				.findViewById(R.id.btn_big_img);
		mImageLoader.setViewImage(btn_big_img, imgUrl, R.drawable.img_default);
		btn_big_img.setOnClickListener(new View.OnClickListener() {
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
		// 数据恢复到第一页，重新拿数据
		mPage = 1;
		// The reset runs for any click, before the switch; the next reply then builds a fresh
		// temp_list and adapter that replace the old rows.
		temp_list = null;
		mAdapter = null;
		switch (v.getId()) {
		case R.id.fensi_search:
			// The new search text replaces str, and the list reloads from page 1.
			str = fensi_edit_orderSn.getText().toString();
			new_fans_my_fans_list(mPage);
			break;

		}
	}

	private void initTopBar() {
		View v = findViewById(R.id.topbar_fans);
		mTopBarManager = new TopBarManager(v, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("群发");
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						NewMessageActivity.class);
				startActivity(intent);
			}
		});
		mTopBarManager.setChannelText("我的粉丝");

	}

	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {

	}

	@Override
	protected void handler(Message msg) {
		// Message 1 reloads from page 1 with the current search text, the same reset a search
		// click performs.
		switch (msg.what) {
		case 1:
			mPage = 1;
			temp_list = null;
			mAdapter = null;
			new_fans_my_fans_list(mPage);
			break;

		default:
			break;
		}

	}

}
