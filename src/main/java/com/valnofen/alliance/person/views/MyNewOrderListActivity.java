/*
 * Shows the signed-in user's orders as a paged list, and lets the user request a refund, confirm
 * receipt or view shipping details for an order. The list is filtered by two top-level segments
 * and up to five status tabs. Every load goes through initData, which fetches one page for the
 * current sel, sel_tab and mPage and appends it to temp_list, the list the adapter is built on.
 * Switching segment or tab, or a successful refund or receipt action, first clears mPage,
 * temp_list and mAdapter, so the next load starts a fresh list at page 1. initTopBar must run
 * before initView, because initView checks the segment buttons that initTopBar looks up.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MyOrderAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNewOrderListActivity extends Activity implements View.OnClickListener {
	private RadioGroup radioGroup2;
	private RadioButton radio2, radio3, radio4, radio5, radio6;
	Activity mActivity;
	List<Map> order_list;
	public ListViewUtility hxUtility;
	private LayoutInflater flater;
	/**
	 * Segment: 0 while my_col is selected and 1 while my_ly is; it is sent with every list request
	 * and passed to each new adapter.
	 */
	private int sel = 0;
	/**
	 * Status tab from 0 to 4, matching radio2, radio3, radio4, radio5 and radio6 in that order
	 * (see onClick).
	 */
	private int sel_tab = 0;
	private RadioButton my_col,my_ly;
	Dialog selec_dialog,sure_dialog;
	Dialog dialog;
	private Button daalog_cancel, dalog_sure;
	private RadioGroup rg_all;
	private ListView nolv_myorder;
	/**
	 * Orders gathered across the loaded pages; it is set to null to start over, and its identity
	 * tells a response which load it belongs to.
	 */
	private List<Map> temp_list;
	MyOrderAdapter mAdapter;
	/**
	 * Next page to request: it starts at 1 and goes up by one after each parsed response, so after
	 * two loads it is 3.
	 */
	private int mPage=1;
	String str="";
	/**
	 * True only while initView checks a segment button, so the rg_all listener updates backgrounds
	 * without resetting or reloading.
	 */
	private boolean mInitView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_myorder);
		mActivity = this;
		Intent intent=getIntent();
		// Both extras default to 0, the first segment and first tab, when the starting intent
		// omits them.
		sel=intent.getIntExtra("sel", 0);
		sel_tab=intent.getIntExtra("sel_tab", 0);
		initTopBar();
		initView();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume rebuilds the footer pager, then loads page mPage into the current list.
		paddingData();
		initData(mPage,false);
	}
	private void initData(final int page,boolean isLoad) {
		str=CkxTrans.replaceBlank(str);
		if(temp_list==null){
			temp_list=new ArrayList<Map>();
		}
		// Remembers which list this request fills; a reset in between replaces temp_list, so the
		// callback can tell that its response is stale.
		final List<Map> reqList=temp_list;
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_list(UserInfoContext.getSession_ID(mActivity),sel,sel_tab,page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data,Exception e) {
				// Drops a response for a list that has since been reset, e.g. a page still in
				// flight when the user switched tabs.
				if(reqList!=temp_list){
					return;
				}
				try {
					if(temp_list==null){
						temp_list=new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(data)) {
						Map  map=CkxTrans.getMap(data);
						// The orders sit at data.data_list in the response JSON.
						Map data_map=CkxTrans.getMap(""+map.get("data"));
						final List<Map> order_list=CkxTrans.getList(""+data_map.get("data_list"));
						temp_list.addAll(order_list);
						mPage++;
						// Reports this page's row count to the footer pager set up in paddingData.
						hxUtility.padingListViewData(order_list.size());
						// The first response after a reset creates the adapter and its row
						// listeners; later pages only notify it of the appended rows.
						if(mAdapter==null){
							mAdapter=new MyOrderAdapter(sel,mActivity, temp_list);
							nolv_myorder.setAdapter(mAdapter);
							mAdapter.setTDListener(new MyOrderAdapter.ItemTuiDanListener() {
								@Override
								public void tdOnClick(int position) {
									// Listeners read temp_list at click time, so position indexes
									// the list as it is now, not as it was when the listener was
									// set.
									String order_id=temp_list.get(position).get("order_id").toString();
									RadarFriendsDialog(order_id);
								}
							});
							mAdapter.setSHListener(new MyOrderAdapter.ItemShouHuoListener() {
								@Override
								public void shOnClick(int position) {
									String orderId=temp_list.get(position).get("order_id").toString();
									sureDialog(orderId);
								}
							});
							mAdapter.setWLListener(new MyOrderAdapter.ItemWuLiuListener() {
								@Override
								public void wlOnClick(int position) {
									// Tracking number and carrier are taken from the last entry of
									// the order's order_goods_data list.
									List<Map> t_list=CkxTrans.getList(""+temp_list.get(position).get("order_goods_data"));
									String express_no=t_list.get(t_list.size()-1).get("express_no").toString();
									String express_name=t_list.get(t_list.size()-1).get("express_name").toString();
									selelctDialog(express_no,express_name);
								}
							});
						}else{
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty response still binds a new adapter over the current list before
						// showing the failure toast.
						mAdapter = new MyOrderAdapter(sel,mActivity, temp_list);
						nolv_myorder.setAdapter(mAdapter);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
				}
			}
		}, isLoad);
	}
	/**
	 * 退款弹窗
	 */
	private void RadarFriendsDialog(final String orderId) {
		// Each call builds a new dialog and stores it in the shared field that the button handlers
		// below close.
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(
				R.layout.activity_my_order_dialog, null);
		final EditText edit_msg_al = (EditText) layout
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty reason is refused; a reason made only of spaces passes and
				// is sent as typed.
				if("".equals(edit_msg_al.getText().toString())){
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog closes before the request is made, so after a failed submit the
					// user must reopen it from the row.
					dialog.dismiss();
					ComitExitOrder(orderId,edit_msg_al.getText().toString());
				}
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		
	}
	/**
	 * 确认收货弹窗
	 */
	private void sureDialog(final String orderId){
		// Commit sends the confirmation; this dialog is closed in new_order_shipping_confirm once
		// a non-empty response arrives, not on the tap.
		sure_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(
				R.layout.activity_tabar_my_double_dialog, null);
		TextView edit_msg_al = (TextView) layout
				.findViewById(R.id.edit_msg_al);
		edit_msg_al.setHint("确实要确认收货吗？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new_order_shipping_confirm(orderId);
			}
		});
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sure_dialog.dismiss();
			}
		});
		sure_dialog.setContentView(layout);
		sure_dialog.show();
		
	}
	private void selelctDialog(String express_no,String express_name){
		// A read-only dialog showing the tracking number and carrier name; its commit view only
		// closes it.
		selec_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(
				R.layout.activity_tabar_my_sel_wl_dialog, null);
		TextView edit_msg_no = (TextView) layout
				.findViewById(R.id.edit_msg_no);
		edit_msg_no.setText(express_no);
		TextView edit_msg_name = (TextView) layout
				.findViewById(R.id.edit_msg_name);
		edit_msg_name.setText(express_name);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selec_dialog.dismiss();
			}
		});
		selec_dialog.setContentView(layout);
		selec_dialog.show();
		
	}
	/**
	 * 退款 json解析
	 */
	private void ComitExitOrder(final String orderId,final String reason) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The refund request is keyed by getAigo_ID, while the list and receipt calls use
				// the session ID.
				return MyService.getInstance().newMyOrderReturnApply(UserInfoContext.getAigo_ID(mActivity), orderId, reason);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data,Exception e) {
				try {
					// An empty or "null" response ends here with no toast.
					if (data != null && !"".equals(data)
							&& !"null".equals(data)) {
						Map map=CkxTrans.getMap(data);
						if("ok".equals(map.get("code"))){
							Toast.makeText(getApplicationContext(),
									"您的退单申请已经提交。", Toast.LENGTH_LONG).show();
							// On success the list is restarted from page 1 on a new list, so it
							// shows the server's current state of every order.
							mPage = 1;
							mAdapter = null;
							temp_list = null;
							initData(mPage,true);
						}else{
							Toast.makeText(getApplicationContext(),
									"您的退单申请提交失败", Toast.LENGTH_LONG).show();
						}
					}
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, false);
	}
	/**
	 * 确认收货json解析
	 */
	private void new_order_shipping_confirm(final String orderId) {
		// Each confirmation sends orderId with the session ID; the outcome is read from the
		// response's code field.
		str=CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_order_shipping_confirm(UserInfoContext.getSession_ID(mActivity), orderId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String data,Exception e) {
				try {
					if (!CkxTrans.isNull(data)) {
						Map map = CkxTrans.getMap(data);
						if (map.get("code").equals("ok")) {
							sure_dialog.dismiss();
							Toast.makeText(getApplicationContext(), "您的订单确认收货成功。",
									Toast.LENGTH_LONG).show();
							mPage = 1;
							mAdapter = null;
							temp_list = null;
							initData(mPage,true);
						} else {
							// sure_dialog is closed on failure as well, but only when a response
							// body arrived.
							sure_dialog.dismiss();
							Toast.makeText(getApplicationContext(), "您的订单确认收货失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	

	public void paddingData() {
		// Pages hold 15 rows; reaching the bottom loads page mPage into the same list.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, nolv_myorder, 15); // 传入上下文，ListView，以及每页多少条数据
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			@Override
			public void scrollDown() { // 滚动到底部执行方法
				initData(mPage,true);
			}
		});
	}

	private void initView() {
		findViewById(R.id.header_title_left_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		nolv_myorder = (ListView) findViewById(R.id.nolv_myorder);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio4.setOnClickListener(this);
		radio6 = (RadioButton) findViewById(R.id.radio6);
		radio6.setOnClickListener(this);
		radio5 = (RadioButton) findViewById(R.id.radio5);
		radio5.setOnClickListener(this);
		if (sel_tab==0) {
			radio2.setChecked(true);
		} else if (sel_tab==1) {
			radio3.setChecked(true);
		} else if (sel_tab==2) {
			radio4.setChecked(true);
		} else if (sel_tab==3) {
			radio5.setChecked(true);
		} else if (sel_tab==4) {
			radio6.setChecked(true);
		}
		// For segment 1 the third tab reads 待收货 and the starting tab is forced to the first,
		// overriding the sel_tab extra.
		if (sel==1) {
			radio4.setText("待收货");
			radio2.setChecked(true);
			sel_tab=0;
		}
		// Checking a segment button fires rg_all's listener; mInitView limits it to setting
		// backgrounds here, since onResume does the first load.
		mInitView=true;
		if(sel==0){
			my_col.setChecked(true);
			// The fifth tab is shown only for segment 1.
			radio6.setVisibility(View.GONE);
		}else{
			my_ly.setChecked(true);
			radio6.setVisibility(View.VISIBLE);
		}
		mInitView=false;
	}
	private void initTopBar(){
		my_col = (RadioButton) findViewById(R.id.my_col);
		my_ly = (RadioButton) findViewById(R.id.my_ly);
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		// A segment change made outside initView resets paging, goes back to the first tab and
		// reloads.
		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(my_col.getId()==arg1){
					my_col.setBackgroundResource(R.drawable.ashape_radio_left_select);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right);
					if(mInitView) return;
					mAdapter=null;
					temp_list=null;
					mPage=1;
					sel_tab=0;
					sel=0;
					// setChecked does not fire the buttons' click listener, so onClick does not
					// start a second load here.
					radio2.setChecked(true);
					radio4.setText("待体验");
					if(sel==0){
						radio6.setVisibility(View.GONE);
					}else{
						radio6.setVisibility(View.VISIBLE);
					}
					initData(mPage,true);
				}else if(my_ly.getId()==arg1){
					my_col.setBackgroundResource(R.drawable.ashape_radio_left);
					my_ly.setBackgroundResource(R.drawable.ashape_radio_right_select);
					if(mInitView) return;
					mAdapter=null;
					temp_list=null;
					mPage=1;
					sel_tab=0;
					sel=1;
					radio4.setText("待收货");
					radio2.setChecked(true);
					if(sel==0){
						radio6.setVisibility(View.GONE);
					}else{
						radio6.setVisibility(View.VISIBLE);
					}
					initData(mPage,true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Paging is reset for every click, including the default case, which then loads nothing.
		mAdapter=null;
		temp_list=null;
		mPage=1;
		switch (v.getId()) {
		case R.id.radio2:
			sel_tab = 0;
			initData(mPage,true);
			break;
		case R.id.radio4:
			sel_tab = 2;
			initData(mPage,true);
			break;
		case R.id.radio5:
			sel_tab = 3;
			initData(mPage,true);
			break;
		case R.id.radio3:
			sel_tab = 1;
			initData(mPage,true);
			break;
		case R.id.radio6:
			sel_tab = 4;
			initData(mPage,true);
			break;
		default:
			break;
		}
	}
}
