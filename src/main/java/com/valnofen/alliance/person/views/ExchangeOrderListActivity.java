/*
 * Shows the signed-in user's exchange orders for one status tab, fetched page by page from the
 * server, and lets the user delete an order or file a refund request from a list row. The tab
 * number from the intent picks the title, is sent with every list request and is handed to the
 * adapter. onResume, the retry view, a successful refund and message 1 all clear the shared paging
 * state (mPage, temp_list, mAdapter) and reload from page 1. new_order_list appends each page to
 * temp_list, which backs the adapter, so the row positions passed to the adapter callbacks index
 * straight into it.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.person.adapter.ExcOrderListAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class ExchangeOrderListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Stays 0 in this class and is sent unchanged as the second argument of each list request.
	 */
	private int sel = 0;
	/**
	 * Tabs 0, 1, 2, 3 and 5 get a title in initTopBar; any other value leaves the channel text
	 * unset.
	 */
	private int sel_tab = 0; // 标签
	/**
	 * Next page to request. After page 1 loads it becomes 2, so the next scrollDown asks for page
	 * 2.
	 */
	private int mPage = 1;// 页数

	private ListView nolv_myorder;

	private View layout_null;//刷新
	private View layout_loadnodata;//没有数据

	/**
	 * Rows gathered across every loaded page. Null means a reset is pending, and the list callback
	 * recreates it before appending.
	 */
	private List<Map> temp_list;

	public ListViewUtility hxUtility;
	private TopBarManager mTopBarManager;
	Activity mActivity;
	/**
	 * Refund target sent with a refund request. As a field it keeps the last radio choice across
	 * dialogs and starts as "0".
	 */
	String to_account = "0";

	private Dialog dialog;

	private ExcOrderListAdapter mAdapter;
	private String str = "";
	Dialog sure_delsn_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// sel_tab must be read before initTopBar, which picks the title from it, and initUI must
		// find the ListView before paddingData wraps it. The first page is loaded by onResume, not
		// here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_exchange_evaluate_particular);
		mActivity = this;
		sel_tab = getIntent().getIntExtra("sel_tab", 0);
		initTopBar();
		initUI();
		paddingData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing all three avoids appending page 1 again onto rows already shown. The null
		// adapter forces a new one bound to the fresh list.
		mPage = 1;
		temp_list = null;
		mAdapter = null;
		new_order_list(mPage, true);

	}

	private void initUI() {
		nolv_myorder = (ListView) findViewById(R.id.exchange_obligatione_list);
		
		layout_null = findViewById(R.id.layout_null);
		layout_null.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry view, shown after a failed load; it restarts from page 1 the same way
				// onResume does.
				mPage = 1;
				temp_list = null;
				mAdapter = null;
				new_order_list(mPage, true);

			}
		});
		layout_loadnodata = findViewById(R.id.layout_loadnodata);
		TextView myshoppingcartgo = (TextView) layout_loadnodata.findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens MainActivity with isGo=1 and closes this screen.
				Intent intent1 = new Intent(mActivity, MainActivity.class);
				intent1.putExtra("isGo", 1);
				startActivity(intent1);
				finish();
			}
		});
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_obligatione);
		mTopBarManager = new TopBarManager(view, this);
		if (sel_tab == 0) {
			mTopBarManager.setChannelText("全部订单");
		} else if (sel_tab == 1) {
			mTopBarManager.setChannelText("待付款");
		} else if (sel_tab == 2) {
			mTopBarManager.setChannelText("待体验");
		} else if (sel_tab == 3) {
			mTopBarManager.setChannelText("待评价");
		} else if (sel_tab == 5) {
			mTopBarManager.setChannelText("退款/售后");
		}
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile((View.INVISIBLE));
	}

	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, nolv_myorder, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() {
				// mPage has already been advanced by the last successful load, so this fetches the
				// following page.
				new_order_list(mPage, true);
			}
		});
	}

	/**
	 * The network call returns a JSON string, and the UI callback parses it into maps. isLoad is
	 * passed through to HttpUtil.postTask unchanged.
	 */
	private void new_order_list(final int page, boolean isLoad) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_list(UserInfoContext.getSession_ID(mActivity), sel,
						sel_tab, page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// The code is turned into text with "" +, so a missing code becomes "null"
						// and matches neither branch, leaving the views as they were.
						if ("ok".equals("" + result_map.get("code"))) {
							Map data_map = CkxTrans.getMap("" + result_map.get("data"));
							List<Map> order_list = CkxTrans.getList("" + data_map.get("data_list"));
							temp_list.addAll(order_list);
							// Advances even when the page came back empty.
							mPage++;
							hxUtility.padingListViewData(order_list.size());
							layout_null.setVisibility(View.GONE);
							// temp_list only grows between resets, so it can be empty only when
							// the first page had no rows.
							if (temp_list.size() == 0) {
								layout_loadnodata.setVisibility(View.VISIBLE);
							}else{
								layout_loadnodata.setVisibility(View.GONE);
								nolv_myorder.setVisibility(View.VISIBLE);
							}
							// The adapter and its row listeners are set up once per reset; later
							// pages only refresh it.
							if (null == mAdapter) {
								mAdapter = new ExcOrderListAdapter(sel_tab, mActivity, temp_list);
								nolv_myorder.setAdapter(mAdapter);

								mAdapter.setTDListener(new ExcOrderListAdapter.ItemTuiDanListener() {
									@Override
									public void tdOnClick(int position) {

										// position is an index into temp_list, the same list the
										// adapter displays.
										String order_id = temp_list.get(position).get("order_id").toString();
										String pay_id = temp_list.get(position).get("pay_id").toString();
										String order_amount = temp_list.get(position).get("order_amount").toString();
										RadarFriendsDialog(order_id, pay_id, order_amount);
									}
								});
								// 删除订单
								mAdapter.setDelsnListener(new ExcOrderListAdapter.ItemDelSNListener() {
									@Override
									public void delsnOnClick(int position) {
										String order_id = temp_list.get(position).get("order_id").toString();
										sureDelSnDialog(position, order_id);
									}
								});

							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else if ("fail".equals("" + result_map.get("code"))) {
							// A failed call shows the retry view. errmsg is checked before msg,
							// and a message that CkxTrans.is_nouser accepts goes to
							// CkxTrans.disConnet instead of a toast.
							layout_null.setVisibility(View.VISIBLE);
							nolv_myorder.setVisibility(View.GONE);
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
								}
							} else if (result_map.containsKey("msg")) {
								if (CkxTrans.is_nouser("" + result_map.get("msg"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, "" + result_map.get("msg"), Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						// An empty result also shows the retry view.
						layout_null.setVisibility(View.VISIBLE);
						nolv_myorder.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any parse or cast error ends up with the same retry view as a failed
					// request.
					layout_null.setVisibility(View.VISIBLE);
					nolv_myorder.setVisibility(View.GONE);
				}
			}

		}, isLoad);
	}

	/**
	 * 删除订单
	 * 
	 * @param position
	 * @param orderId
	 */
	private void sureDelSnDialog(int position, String orderId) {
		// Confirmation step before deleting. The position and id captured here are passed
		// unchanged to order_del.
		sure_delsn_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView tips = (TextView) layout.findViewById(R.id.edit_msg);
		tips.setText("确实要删除该订单吗？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_delsn_dialog.dismiss();
				order_del(position, orderId);
			}
		});

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_delsn_dialog.dismiss();
			}
		});
		sure_delsn_dialog.setContentView(layout);
		sure_delsn_dialog.show();
	}

	/**
	 * On success it removes the row at the captured position, refreshes the adapter and sets the
	 * "refresh_my" flag in user info.
	 */
	private void order_del(final int position, final String orderId) {
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().order_del(UserInfoContext.getSession_ID(mActivity), orderId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code").toString())) {
							// Removing by index relies on temp_list being unchanged since the
							// dialog opened.
							temp_list.remove(position);
							mAdapter.notifyDataSetChanged();
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							if (temp_list.size() == 0) {
								layout_loadnodata.setVisibility(View.VISIBLE);
							}else{
								nolv_myorder.setVisibility(View.VISIBLE);
							}
							Toast.makeText(getApplicationContext(), "您的订单删除成功。", Toast.LENGTH_SHORT).show();
						} else {
							sure_delsn_dialog.dismiss();
							Toast.makeText(getApplicationContext(), "您的订单删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, true);
	}

	/**
	 * Builds the refund dialog. The refund-account inputs show only for a positive-looking amount
	 * and a pay_id other than "100". For example, pay_id "100" hides them, amount "0.00" parses to
	 * 0 and hides them, and amount "12.5" with pay_id "2" shows them.
	 */
	private void RadarFriendsDialog(final String orderId, final String pay_id, final String order_amount) {
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_my_order_tk_dialog, null);
		final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
		TextView tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
		final RadioButton radioFemale = (RadioButton) layout.findViewById(R.id.radioFemale);
		final RadioButton radioMale = (RadioButton) layout.findViewById(R.id.radioMale);
		final EditText edit_msg_acount = (EditText) layout.findViewById(R.id.edit_msg_acount);

		// A null, empty or non-numeric amount counts as 0, which hides the refund-account fields.
		double d_order_amount = 0;
		if (!CkxTrans.isNull(order_amount)) {
			try {
				d_order_amount = Double.valueOf(order_amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// pay_id 为 100 或金额为 0 时不显示退款账号输入
		if ("100".equals(pay_id) || d_order_amount == 0) {
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.VISIBLE);
			edit_msg_acount.setVisibility(View.VISIBLE);
		}

		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty reason is refused; text made of spaces passes.
				if ("".equals(edit_msg_al.getText().toString())) {
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					// 提交时读取用户的选择和输入
					if (radioMale.isChecked()) {
						to_account = "0";
					}
					if (radioFemale.isChecked()) {
						to_account = "1";
					}
					String str_edit_acount = edit_msg_acount.getText().toString();
					// The reason is prefixed with the bracketed system time and two spaces before
					// it is sent as how_surplus.
					String return_reason = "[" + CkxTrans.getSysTime() + "]" + "  " + edit_msg_al.getText();
					new_order_order_return_apply(orderId, return_reason, to_account, str_edit_acount);
				}
			}
		});

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	private void new_order_order_return_apply(final String orderId, final String reason, final String to_account,
			final String return_info) {
		// The parameters are collected on the calling thread, so the background task only reads
		// this map.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("order_id", orderId);
		params.put("how_surplus", reason);
		params.put("to_account", to_account);
		params.put("return_info", return_info);

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_order_return_apply(params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result or the text "null" ends the callback without any message.
					if (result == null || "".equals(result) || "null".equals(result)) {
						return;
					}
					// The parsed code must equal the String "ok"; any other value or type counts
					// as failure.
					if ("ok".equals(CkxTrans.getMap(result).get("code"))) {
						Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_SHORT).show();
						// A successful refund changes the order's state, so the list reloads from
						// page 1 rather than patching one row.
						mPage = 1;
						mAdapter = null;
						temp_list = null;
						new_order_list(mPage, true);

					} else {
						Toast.makeText(mActivity, "您的退单申请提交失败", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case 1:
			// 刷新列表
			mPage = 1;
			temp_list = null;
			mAdapter = null;
			new_order_list(mPage, true);
			break;
		}
	}

	@Override
	protected void isConnected() {
	}

	@Override
	protected void isNotConnected() {

	}
}
