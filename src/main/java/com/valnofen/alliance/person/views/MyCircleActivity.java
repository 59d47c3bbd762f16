/*
 * Shows the user's "my circle" screen: one ListView that displays either collection lists or
 * message lists, chosen by the rg_all tabs and by the radio2/radio3 and three filter-row buttons.
 * The fields what, q, url_type and lq record the current selection, and each click rewrites them
 * before calling new_collect_list or new_liuyan_list. Those two methods post a request through
 * HttpUtil, parse the JSON with CkxTrans and install a new adapter on lv_my_collect. Row buttons
 * open small popup menus whose entries lead to a confirm dialog and then to a remove or delete
 * request, which edits the backing list by row index and notifies the matching adapter. Open
 * popups are closed and nulled on list scroll and after every click handled by onClick.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.views.NewMessageActivity;
import com.valnofen.alliance.media.adapter.MediaLYAdapter;
import com.valnofen.alliance.media.views.OtherNoVPMediaActivity;
import com.valnofen.alliance.my.adapter.MyCollectionAdapter;
import com.valnofen.alliance.my.adapter.MyCollectionSPAdapter;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.person.views.address.SelectAddressPopoupAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：我的圈子
 */
public class MyCircleActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to this in onCreate and used as the Context for requests, adapters, dialogs, toasts and
	 * intents.
	 */
	Activity mActivity;// 上下文
	/**
	 * Rebuilt on every successful load with q 2; RequestSpData notifies it after a goods removal.
	 */
	protected MyCollectionSPAdapter agspAdapter;
	/**
	 * Rebuilt on every successful load with url_type ""; RequestScData notifies it after a
	 * removal.
	 */
	protected MyCollectionAdapter agbAdapter;
	/**
	 * Rebuilt on every message-list load; initData notifies it after a delete.
	 */
	protected MediaLYAdapter mAdapter;

	// 所有控件
	private ImageView header_title_left_img,sp_highttolow,sj_highttolow,mp_highttolow;
	/**
	 * Reassigned by each DelDialog to the message view of the dialog it builds.
	 */
	private TextView kinds_radio_layout,sq_radio_layout,sort_radio_layout, msg;
	private RadioGroup rg_all,radioGroup2,radioGroup3;
	private RadioButton my_col, my_ly, radio2, radio3;
	private RelativeLayout rl_mycircle_shop,rela_sq, rela_sort;
	private ListView lv_my_collect;
	/**
	 * Holds the most recent confirm dialog; its buttons dismiss through this field.
	 */
	private Dialog dialog;
	/**
	 * Each popup is built on demand for one row and set to null when closed by scrolling, by
	 * touching its content or by a click handled in onClick, so the next row tap builds a fresh
	 * one.
	 */
	private PopupWindow sp_popupwindow, ly_popupwindow,wz_popupwindow;
	/**
	 * Overwritten by each popup builder with the list inside the new popup.
	 */
	private ListView baidumap_lv;
	private SelectAddressPopoupAdapter popupwindowAdapter;

	// 我的收藏
	private int q = 2;
	/**
	 * "1" or "0" while q is 2, as set by radio3 and radio2; "" while q is 0 or 1.
	 * new_collect_list's second branch runs only on "".
	 */
	private String url_type = "1";
	/**
	 * Rows of the collection list currently shown; removal handlers index into it with adapter
	 * positions.
	 */
	protected List<Map> myCollect_list;
	protected List<Map> liuyan_list;
	/**
	 * Set from the intent in onCreate and by the rg_all listener; radio2 and radio3 branch on it.
	 */
	private int what = 0;// 0-我的收藏， 1-留言
	/**
	 * radio2 sets it to 1 and radio3 to 0; selecting the message tab resets it to 1.
	 */
	private int lq = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_mycircle);
		mActivity = this;
		// A missing "what" extra falls back to 0, so the collection tab opens.
		what = getIntent().getIntExtra("what", 0);
		// Must run before the checks below, because it assigns my_col and my_ly and registers the
		// rg_all listener they trigger.
		initUI();
		if (what == 0) {
			my_ly.setChecked(false);
			my_col.setChecked(true);
			// The rg_all listener also reloads when my_col's checked state actually changes, so
			// the same list may be requested twice.
			new_collect_list(q, url_type);
		} else {
			// The message list is loaded only by rg_all's listener reacting to this check.
			my_ly.setChecked(true);
			my_col.setChecked(false);
		}
	}

	// ------------------------------- init ------------------------------------
	/**
	 * 
	 * (初始化控件)
	 */
	private void initUI() {
		sp_highttolow=(ImageView) findViewById(R.id.sp_highttolow);
		// The shop filter starts highlighted, matching the initial q 2 and url_type "1".
		sp_highttolow.setBackgroundResource(R.drawable.njh_05);
		sj_highttolow=(ImageView) findViewById(R.id.sj_highttolow);
		mp_highttolow=(ImageView) findViewById(R.id.mp_highttolow);
		header_title_left_img = (ImageView) findViewById(R.id.header_title_left_img);
		header_title_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		kinds_radio_layout = (TextView) findViewById(R.id.kinds_radio_layout);
		kinds_radio_layout.setTextColor(getResources().getColor(
				R.color.ff7109));
		sq_radio_layout=(TextView) findViewById(R.id.sq_radio_layout);
		sort_radio_layout = (TextView) findViewById(R.id.sort_radio_layout);
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		// The second tab row stays hidden until the message tab or the rela_sort filter shows it.
		radioGroup3.setVisibility(View.GONE);
		lv_my_collect = (ListView) findViewById(R.id.lv_my_collect);
		lv_my_collect.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				try {
					// Nulling after dismiss makes the next row tap build a popup for that row
					// instead of toggling an old one.
					if(sp_popupwindow!=null && sp_popupwindow.isShowing()){
						sp_popupwindow.dismiss();
						sp_popupwindow = null;
					}
					if(wz_popupwindow!=null && wz_popupwindow.isShowing()){
						wz_popupwindow.dismiss();
						wz_popupwindow=null;
					}
					if(ly_popupwindow!=null && ly_popupwindow.isShowing()){
						ly_popupwindow.dismiss();
						ly_popupwindow=null;
					}
				} catch (Exception e) {
					 e.printStackTrace();
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}

		});
		my_col = (RadioButton) findViewById(R.id.my_col);
		my_ly = (RadioButton) findViewById(R.id.my_ly);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		// radio2 starts highlighted; both buttons route their clicks to onClick.
		radio2.setTextColor(getResources().getColor(R.color.ff7109));
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);

		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (my_col.getId() == arg1) {
					radio2.setTextColor(getResources().getColor(R.color.ff7109));
					radio3.setTextColor(getResources()
							.getColor(R.color.b2b2b2));
					my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
					radioGroup2.setVisibility(View.VISIBLE);
					radioGroup3.setVisibility(View.GONE);
					// Labels for collections; the url_type "" response relabels them to the people
					// variants.
					radio2.setText("我的收藏");
					radio3.setText("我被收藏");
					// Switching back to collections keeps the current q and restores the url_type
					// that matches it.
					what = 0;
					url_type = q == 2 ? "1" : "";
					new_collect_list(q, url_type);

				} else if (my_ly.getId() == arg1) {
					radio2.setTextColor(getResources().getColor(R.color.ff7109));
					radio3.setTextColor(getResources()
							.getColor(R.color.b2b2b2));
					my_col.setBackgroundResource(R.drawable.ashape_radio_left);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
					radioGroup2.setVisibility(View.GONE);
					radioGroup3.setVisibility(View.VISIBLE);
					radio2.setText("Ta留言给我");
					radio3.setText("我留言给Ta");
					what = 1;
					// Switching to messages always starts with lq 1, whatever was chosen before.
					lq = 1;
					new_liuyan_list(lq);
				}
			}
		});
		rl_mycircle_shop=(RelativeLayout) findViewById(R.id.rl_mycircle_shop);
		rl_mycircle_shop.setOnClickListener(this);
		rela_sq=(RelativeLayout) findViewById(R.id.rela_sq);
		rela_sq.setOnClickListener(this);
		rela_sort=(RelativeLayout) findViewById(R.id.rela_sort);
		rela_sort.setOnClickListener(this);
	}

	// ---------------------------- 业务操作 --------------------------------------
	/**
	 * 
	 * 描述：我的收藏列表
	 * 
	 * 
	 * @param q
	 *            0：我收藏过谁;1：谁收藏过我;2：商品
	 */
	private void new_collect_list(final int q, final String url_type) {
		// The first task returns the raw response string; the second receives it and updates the
		// list.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_collect_list(
						UserInfoContext.getSession_ID(mActivity), q, url_type);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					// A null or empty result skips parsing and goes to the else branch.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A fail code with msg systemError goes to CkxTrans.systemErr; any other
						// non-ok code leaves the current list as it is.
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg")
										.toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							// 商品
							if (q == 2) {
								myCollect_list = CkxTrans.getList(""
										+ map.get("data"));
								agspAdapter = new MyCollectionSPAdapter(
										mActivity, myCollect_list);
								lv_my_collect.setAdapter(agspAdapter);
								// The row's menu button toggles: a popup already showing is
								// dismissed, otherwise a new one for this position drops below the
								// button, shifted 50 left and 5 down.
								agspAdapter
										.setSpListener(new MyCollectionSPAdapter.ItemSPSCListener() {

											@Override
											public void delspOnClick(View v,
													int position) {
												if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
													sp_popupwindow.dismiss();
												} else {
													initmPopupWindowView(position);
													sp_popupwindow.showAsDropDown(v,-50, 5);
												}
											}

										});
								agspAdapter.setListener(new MyCollectionSPAdapter.ItemElementlListener() {

									@Override
									public void delOnClick(int position) {
										// Only rows whose url_type is "1" open the goods detail;
										// taps on other rows do nothing.
										if ("1".equals(myCollect_list.get(position).get("url_type").toString())) {
											Intent mintent = new Intent(mActivity,HPChinaGoodsDetailActivity.class);
											mintent.putExtra("goods_id", ""+myCollect_list.get(position).get("goods_id"));
											startActivity(mintent);
										}

									}
								});

							}
							// 微站
							if ("".equals(url_type)) {
								// Here data is an object whose data_list holds the rows, while the
								// goods response stores the rows directly in data.
								Map data_map = CkxTrans.getMap("" + map.get("data"));
								myCollect_list = CkxTrans.getList(""+ data_map.get("data_list"));
								radio2.setText("我收藏过谁");
								radio3.setText("谁收藏过我");
								// The adapter receives q, 0 or 1, so it knows which people list it
								// renders.
								agbAdapter = new MyCollectionAdapter(q,mActivity, myCollect_list);
								lv_my_collect.setAdapter(agbAdapter);

								agbAdapter.setScListener(new MyCollectionAdapter.ItemSCListener() {
									@Override
									public void delscOnClick(View v,
											int position) {
										if(wz_popupwindow!=null && wz_popupwindow.isShowing()){
											wz_popupwindow.dismiss();
										}else{
											initwzPopupWindowView(position);
											wz_popupwindow.showAsDropDown(v,-50, 5);
										}
									}
								});
								agbAdapter
										.setListener(new MyCollectionAdapter.ItemElementListener() {

											@Override
											public void delOnClick(int position) {
												Intent intent = new Intent(mActivity,OtherNoVPMediaActivity.class);
												// Opens the profile of the row's theuserId.
												intent.putExtra("userId", ""+ myCollect_list.get(position).get("theuserId"));
												startActivity(intent);
											}
										});
							}

						}
					} else {
						// A null or empty result clears the current rows and notifies the adapter
						// that is shown. That adapter exists only after an earlier successful
						// load; otherwise the exception lands in the catch below and the failure
						// toast shows.
						if (myCollect_list != null) {
							myCollect_list.clear();
						}
						if (lv_my_collect.getAdapter() == agspAdapter) {
							agspAdapter.notifyDataSetChanged();
						} else {
							agbAdapter.notifyDataSetChanged();
						}
					}

				} catch (Exception e1) {
					// Any parse or lookup failure, such as a missing code key, ends here and shows
					// the failure toast.
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * 
	 * 描述：留言列表
	 * 
	 * 
	 * @param lq
	 *            1：Ta留给我;0：我留给Ta
	 */
	private void new_liuyan_list(final int lq) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_liuyan_list(UserInfoContext.getSession_ID(mActivity), lq);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					// No code check is done; if data or its keys cannot be parsed, the exception
					// is only printed and the old list stays.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						Map data_map=CkxTrans.getMap(""+result_map.get("data"));
						// radio2 shows the liuyans2 count and radio3 the liuyans1 count, matching
						// lq 1 and lq 0 as set by those buttons.
						radio2.setText("Ta留给我("+data_map.get("liuyans2")+")");
						radio3.setText("我留给Ta("+data_map.get("liuyans1")+")");
						liuyan_list = CkxTrans.getList(""+data_map.get("liuyan_list"));
						// The adapter receives lq so it can render the direction of the messages.
						mAdapter = new MediaLYAdapter(mActivity, liuyan_list,	lq);
						lv_my_collect.setAdapter(mAdapter);
						mAdapter.setListener(new MediaLYAdapter.ItemLYListener() {

							@Override
							public void lyOnClick(View v, int position) {
								if(ly_popupwindow!=null && ly_popupwindow.isShowing()){
									ly_popupwindow.dismiss();
								}else{
									initlyPopupWindowView(position);
									ly_popupwindow.showAsDropDown(v,-50, 5);
								}
							}
						});
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 
	 * 描述：删除弹框
	 */
	private void DelDialog(final int position) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条留言吗？"));
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is posted before the dialog closes; its result arrives later
				// through initData's handler.
				initData(position);
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 
	 * 描述：删除留言
	 */
	private void initData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Reads logId from the row at the position captured when the popup opened, so the
				// list must not be reloaded in between.
				return AigoAllicanceAllService.getInstance().new_liuyan_del(UserInfoContext.getSession_ID(mActivity), liuyan_list.get(position).get("logId").toString());
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Any exception while parsing the result shows the same failure toast as a
					// non-ok code.
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(""+map.get("code"))) {
						// The row is removed locally only after the server answers ok.
						liuyan_list.remove(position);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT)	.show();
					e1.printStackTrace();
				}
			}

		}, true);
	}

	/**
	 * 
	 * 描述：删除弹框
	 */
	private void DelDialog(final int status, final int position) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		msg = (TextView) layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实移除该条收藏吗？"));
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 1 comes from the people popup and removes by logId; status 0 comes from
				// the goods popup and removes by goods_id.
				if (status == 1) {
					RequestScData(position);
				} else {
					RequestSpData(position);
				}
				dialog.dismiss();
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 
	 * 描述：移除我的收藏（商家、好友）
	 */
	private void RequestScData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_collect_remove_vcard(UserInfoContext
								.getSession_ID(mActivity),
								myCollect_list.get(position).get("logId") + "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if (("ok").equals(map.get("code") + "")) {
						myCollect_list.remove(position);
						// agbAdapter is notified because status 1 rows come from
						// MyCollectionAdapter.
						agbAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mActivity, "移除失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "移除失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * 
	 * 描述：移除我的收藏（商品）
	 */
	private void RequestSpData(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_collect_remove_goods(UserInfoContext
								.getSession_ID(mActivity),
								myCollect_list.get(position).get("goods_id") + "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if (("ok").equals(map.get("code") + "")) {
						myCollect_list.remove(position);
						// agspAdapter is notified because status 0 rows come from
						// MyCollectionSPAdapter.
						agspAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mActivity, "移除失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "移除失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * One list shared by all popups; each getData or getLyData call clears and refills it in
	 * place, changing the rows behind any adapter built earlier.
	 */
	private List<Map> list_agree = new ArrayList<Map>();

	/**
	 * Returns the shared list holding one entry whose area_name is "移除", so position 0 is the only
	 * choice.
	 */
	private List<Map> getData() {
		if (list_agree != null)
			list_agree.clear();
		Map<String, Object> women_map = new HashMap<String, Object>();
		women_map.put("area_name", "移除");
		list_agree.add(women_map);
		return list_agree;
	}

	/**
	 * Returns the shared list with "回复" at index 0 and "删除" at index 1; initlyPopupWindowView
	 * tests for position 0 and treats anything else as delete.
	 */
	private List<Map> getLyData() {
		if (list_agree != null)
			list_agree.clear();
		Map<String, Object> lymen_map = new HashMap<String, Object>();
		lymen_map.put("area_name", "回复");
		list_agree.add(lymen_map);
		Map<String, Object> women_map = new HashMap<String, Object>();
		women_map.put("area_name", "删除");
		list_agree.add(women_map);
		return list_agree;
	}

	/**
	 * (自定义popupwindow)
	 * 
	 */
	public void initmPopupWindowView(final int pos) {
		View customView = LayoutInflater.from(mActivity).inflate(R.layout.activity_com_popuwindow, null, false);
		// Width is fixed at 150 pixels and height wraps the menu.
		sp_popupwindow = new PopupWindow(customView, 150,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 触摸弹窗时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sp_popupwindow != null	&& sp_popupwindow.isShowing()) {
					sp_popupwindow.dismiss();
					sp_popupwindow = null;
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new SelectAddressPopoupAdapter(mActivity, getData());
		baidumap_lv.setAdapter(popupwindowAdapter);
		popupwindowAdapter.setListener(new SelectAddressPopoupAdapter.ItemElement3Listener() {
					@Override
					public void delOnClick(int position) {
						// Position 0, the single remove entry, opens the removal confirm with
						// status 0 for the goods row pos.
						if(position==0){
							DelDialog(0, pos);
						}
						// The popup closes after any menu choice.
						sp_popupwindow.dismiss();
					}
				});
	}
	/**
	 * (自定义popupwindow)
	 * 
	 */
	public void initwzPopupWindowView(final int pos) {
		View customView = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_com_popuwindow, null, false);
		wz_popupwindow = new PopupWindow(customView, 150,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 触摸弹窗时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wz_popupwindow != null
						&& wz_popupwindow.isShowing()) {
					wz_popupwindow.dismiss();
					wz_popupwindow = null;
				}
				return false;
			}
		});
		baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new SelectAddressPopoupAdapter(mActivity,
				getData());
		baidumap_lv.setAdapter(popupwindowAdapter);
		popupwindowAdapter
				.setListener(new SelectAddressPopoupAdapter.ItemElement3Listener() {

					@Override
					public void delOnClick(int position) {
						if(position==0){
							// Status 1 sends the confirmed removal through RequestScData for
							// people rows.
							DelDialog(1, pos);
						}
						
						wz_popupwindow.dismiss();
					}
				});
	}

	/**
	 * (自定义popupwindow)
	 * 
	 */
	public void initlyPopupWindowView(final int pos) {
		View customView = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_com_popuwindow, null, false);
		ly_popupwindow = new PopupWindow(customView, 150,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 触摸弹窗时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ly_popupwindow != null
						&& ly_popupwindow.isShowing()) {
					ly_popupwindow.dismiss();
					ly_popupwindow = null;
				}
				return false;
			}
		});
		baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new SelectAddressPopoupAdapter(mActivity,
				getLyData());
		baidumap_lv.setAdapter(popupwindowAdapter);
		popupwindowAdapter
				.setListener(new SelectAddressPopoupAdapter.ItemElement3Listener() {

					@Override
					public void delOnClick(int position) {
							if(position==0){
								// Reply opens NewMessageActivity with id 1 and the row's theuserId
								// and vname; the other entry, index 1, opens the delete confirm.
								Intent l_intent=new Intent(mActivity,NewMessageActivity.class);
								l_intent.putExtra("id", 1);
								l_intent.putExtra("userId", ""+liuyan_list.get(pos).get("theuserId"));
								l_intent.putExtra("showName", ""+liuyan_list.get(pos).get("vname"));
								startActivity(l_intent);
							}else{
								DelDialog(pos);
							}
							ly_popupwindow.dismiss();
					}
				});
	}

	// ---------------------------- 事件监听 --------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio2:
			radio2.setTextColor(getResources().getColor(R.color.ff7109));
			radio3.setTextColor(getResources().getColor(R.color.b2b2b2));
			// Example: on the goods list (q 2), radio2 sets url_type "0" and reloads; the next
			// test then fails because url_type is "0", so only one request goes out.
			if (what == 0) {
				if (q == 2) {
					url_type = "0";
					new_collect_list(q, url_type);
				}
				// 我收藏过谁
				if ("".equals(url_type)) {
					q = 0;
					url_type = "";
					new_collect_list(q, url_type);
				}
			} else {
				// In the message tab radio2 selects messages left to me, lq 1.
				lq = 1;
				new_liuyan_list(lq);
			}
			break;
		// Clears the rows and refreshes the collection adapter shown without sending a request.
		// Nothing is cleared before an earlier collection load.
		case R.id.rela_sq://赏券
			sj_highttolow.setBackgroundResource(R.drawable.njh_05);
			sp_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			mp_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			sq_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sort_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			radioGroup3.setVisibility(View.GONE);
			if (myCollect_list != null) {
				myCollect_list.clear();
			}
			if (agbAdapter != null && lv_my_collect.getAdapter() == agbAdapter) {
				agbAdapter.notifyDataSetChanged();
			} else if (agspAdapter != null) {
				agspAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rela_sort://名品
			mp_highttolow.setBackgroundResource(R.drawable.njh_05);
			sp_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			sj_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			sort_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sq_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			radioGroup3.setVisibility(View.VISIBLE);
			q = 0;
			url_type = "";
			new_collect_list(q, url_type);
			break;
		case R.id.radio3:
			radio3.setTextColor(getResources().getColor(R.color.ff7109));
			radio2.setTextColor(getResources().getColor(R.color.b2b2b2));
			if (what == 0) {
				if (q == 2) {
					// On the goods list radio3 reloads with url_type "1", the value the screen
					// starts with.
					url_type = "1";
					new_collect_list(q, url_type);
				}
				// 谁收藏过我
				if ("".equals(url_type)) {
					// Switches the people list to q 1.
					q = 1;
					url_type = "";
					new_collect_list(q, url_type);
				}
			} else {
				lq = 0;
				new_liuyan_list(lq);
			}
			break;
		case R.id.rl_mycircle_shop://名店
			sp_highttolow.setBackgroundResource(R.drawable.njh_05);
			sj_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			mp_highttolow.setBackgroundResource(R.drawable.njfcp_03);
			kinds_radio_layout.setTextColor(getResources().getColor(R.color.ff7109));
			sq_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			sort_radio_layout.setTextColor(getResources().getColor(R.color.b2b2b2));
			q = 2;
			// Restores the initial goods selection, q 2 with url_type "1".
			url_type = "1";
			radioGroup3.setVisibility(View.GONE);
			new_collect_list(q, url_type);
			break;
		default:
			break;
		}
		// Any click handled here, including the default case, closes and nulls every open popup.
		if(sp_popupwindow!=null && sp_popupwindow.isShowing()){
			sp_popupwindow.dismiss();
			sp_popupwindow = null;
		}
		if(wz_popupwindow!=null && wz_popupwindow.isShowing()){
			wz_popupwindow.dismiss();
			wz_popupwindow=null;
		}
		if(ly_popupwindow!=null && ly_popupwindow.isShowing()){
			ly_popupwindow.dismiss();
			ly_popupwindow=null;
		}
		
	}
}
