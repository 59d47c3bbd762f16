/*
 * Displays the signed-in user's order list filtered by a status code, `sel_tab`, which comes from
 * the launching intent or from five tab buttons. Each load runs a background request through
 * `HttpUtil` with the session id, `sel`, `sel_tab` and the page number. On the UI side it appends
 * that page's `data_list` rows to `temp_list`, which backs one `CXHOrderListAdapter`, and advances
 * `mPage`. A reload must reset `mPage`, `temp_list` and `mAdapter` together, and this happens on
 * resume, on a tab click, on retry and after a refund request. Adapter row buttons open dialogs
 * that lead to delete, confirm-receipt, refund or logistics views, and the footer utility fetches
 * the next page on scroll.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

/****
 * 订单列表
 */
public class CXHOrderListActivity extends Activity implements OnClickListener {
	/**
	 * The list view's visibility is swapped with `layout_null` and `layout_loadnodata` depending
	 * on each response.
	 */
	private ListView nolv_myorder;
	/**
	 * Created in `paddingData()` with a footer page size of 15, and told each page's row count
	 * after a successful load.
	 */
	public ListViewUtility hxUtility;
	/**
	 * Holds the rows accumulated across pages, and the same instance is handed to the adapter.
	 * Null means the next response starts a fresh list, and row actions look up rows here by
	 * adapter position.
	 */
	private List<Map> temp_list;
	/**
	 * Null means the next successful response builds a new adapter and attaches the four row
	 * listeners; otherwise the existing adapter is only notified.
	 */
	CXHOrderListAdapter mAdapter;
	private TopBarManager mTopBarManager;
	/**
	 * Sent with every list request and passed to the adapter; this class never changes it from 1.
	 */
	private int sel=1;
	/**
	 * Order status code, not a button index: buttons 0 to 4 map to codes 0, 1, 4, 2 and 3. Code 5
	 * titles the screen as refund/after-sale and hides the tab bar.
	 */
	private int sel_tab=0;
	Activity mActivity;
	private View layout_null;
	private Dialog dialog;
	private View layout_loadnodata;
	/**
	 * Next page to request. It starts at 1 and goes up by one on every `ok` response, including
	 * empty ones.
	 */
	private int mPage = 1;
	private RadioButton radioButton0;
	private ImageView blue_img;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private LinearLayout linear_top;
	String str="";	

	/**
	 * This is the button position (0 to 4) that the indicator is moved to, which differs from the
	 * status code in `sel_tab`.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * One fifth of the screen width in pixels. It is set in `initImageView()`, which therefore has
	 * to run before `sel_tab()` uses it.
	 */
	private int offset = 0;// 动画图片偏移量

	// 物流窗口
	Dialog selec_dialog;
	// 确认收货窗口
	Dialog sure_dialog;
	/**
	 * Delete-confirmation dialog, kept in a field so the delete response handler can reach it.
	 */
	Dialog sure_delsn_dialog;

	/**
	 * The first order load is not started here; `onResume()`, which follows, performs it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters. `sel_tab` is read before `initTopBar()` picks the title, and
		// `initImageView()` sets `offset` before `initView()` positions the indicator.
		// `paddingData()` needs `nolv_myorder` from `initView()`.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_order_list);

		mActivity = this;
		Intent intent = getIntent();
		sel_tab = intent.getIntExtra("sel_tab",0);
		initTopBar();
		initImageView();
		initView();
		paddingData();
	}

	/**
	 * Sizes the tab indicator to one tab's width. For a 1080 px wide screen, `offset` = 216, so
	 * the indicator is 216 px wide. The matrix shifts the image content by that same offset.
	 */
	private void initImageView() {
		blue_img = (ImageView) findViewById(R.id.excinfo_blue_line);
		ViewGroup.LayoutParams para = blue_img.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率宽度
    	offset=(screenW)/5;
    	para.width=offset;
    	Matrix matrix = new Matrix();
    	matrix.postTranslate(offset, 0);
    	blue_img.setImageMatrix(matrix);
        blue_img.setLayoutParams(para);
	}
	
	/**
	 * Binds the five tab buttons to this activity's `onClick`, shows the launch tab, and wires the
	 * retry view, the empty-list shortcut and the header back button.
	 */
	private void initView() {
		linear_top = (LinearLayout) findViewById(R.id.linear_top);
		radioButton0 = (RadioButton)findViewById(R.id.radioButton0);
		radioButton0.setOnClickListener(this);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton1.setOnClickListener(this);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton2.setOnClickListener(this);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton3.setOnClickListener(this);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton4.setOnClickListener(this);
		sel_tab();
		layout_null = findViewById(R.id.layout_null);
		layout_null.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry resets all paging state so the request restarts at page 1 into a new list
				// and adapter.
				mPage = 1;
				temp_list = null;
				mAdapter = null;
				new_cxh_order_list(mPage,true);
			}
		});
		
		layout_loadnodata = findViewById(R.id.layout_loadnodata);
		TextView myshoppingcartgo = (TextView) layout_loadnodata.findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// From the empty-list view the user is sent to `CXHHomeActivity`, and this screen
				// is closed.
				Intent intent1 = new Intent(mActivity, CXHHomeActivity.class);
				startActivity(intent1);
				finish();
			}
		});
		
		
		findViewById(R.id.header_title_left_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		nolv_myorder = (ListView) findViewById(R.id.nolv_myorder);
	}
	//按sel_tab选中页卡并移动指示条，其他值时隐藏页卡栏
	private void sel_tab(){
		// `one` is the width of one tab in pixels, taken from `offset`.
		int one = offset;

		if(sel_tab==0){
			radioButton0.setSelected(true);
			radioButton1.setSelected(false);
			radioButton2.setSelected(false);
			radioButton3.setSelected(false);
			radioButton4.setSelected(false);
			currIndex = 0;
			// From and to positions are equal, so the indicator jumps to `currIndex * one` without
			// sliding, and `setFillAfter` keeps it there once the 300 ms animation ends. For
			// example, code 4 gives `currIndex` 2, so x = 2 × 216 = 432 on a 1080 px screen.
			Animation animation = new TranslateAnimation(currIndex * one, one * currIndex, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			blue_img.startAnimation(animation);
		}else if(sel_tab==1){
			radioButton0.setSelected(false);
			radioButton1.setSelected(true);
			radioButton2.setSelected(false);
			radioButton3.setSelected(false);
			radioButton4.setSelected(false);
			currIndex = 1;
			Animation animation = new TranslateAnimation(currIndex * one,one * currIndex, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			blue_img.startAnimation(animation);
		}else if(sel_tab==4){
			radioButton0.setSelected(false);
			radioButton1.setSelected(false);
			radioButton2.setSelected(true);
			radioButton3.setSelected(false);
			radioButton4.setSelected(false);
			currIndex = 2;
			Animation animation = new TranslateAnimation(currIndex * one,one * currIndex, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			blue_img.startAnimation(animation);
		}else if(sel_tab==2){
			radioButton0.setSelected(false);
			radioButton1.setSelected(false);
			radioButton2.setSelected(false);
			radioButton3.setSelected(true);
			radioButton4.setSelected(false);
			currIndex = 3;
			Animation animation = new TranslateAnimation(currIndex * one,one * currIndex, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			blue_img.startAnimation(animation);
		}else if(sel_tab==3){
			radioButton0.setSelected(false);
			radioButton1.setSelected(false);
			radioButton2.setSelected(false);
			radioButton3.setSelected(false);
			radioButton4.setSelected(true);
			currIndex = 4;
			Animation animation = new TranslateAnimation(currIndex * one, one * currIndex,  0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			blue_img.startAnimation(animation);
		}else{
			//售后或退款
			linear_top.setVisibility(View.GONE);
		}
	}
	
	// 标题
	private void initTopBar() {
		// Runs only from `onCreate`, so the title reflects the launch status; later tab clicks do
		// not change it. A code outside 0 to 5 leaves the title unset.
		View view = findViewById(R.id.topbar_obligatione);

		mTopBarManager = new TopBarManager(view, this);
		if(sel_tab==0){
			mTopBarManager.setChannelText("全部订单");
		}else if(sel_tab==1){
			mTopBarManager.setChannelText("待付款");
		}else if(sel_tab==2){
			mTopBarManager.setChannelText("待收货");
		}else if(sel_tab==3){
			mTopBarManager.setChannelText("待评价");
		}else if(sel_tab==4){
			mTopBarManager.setChannelText("待发货");
		}else if(sel_tab==5){
			mTopBarManager.setChannelText("退款/售后");
		}
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		// Every return to this screen discards the loaded pages and reloads from page 1. This also
		// performs the first load after `onCreate`.
		super.onResume();
		mPage = 1;
		temp_list = null;
		mAdapter = null;
		new_cxh_order_list(mPage,true);

	}

	//获取订单列表
	private void new_cxh_order_list(final int page,boolean isLoad) {
		// Fetches one page for the current `sel` and `sel_tab`. The callback appends the rows to
		// `temp_list`, then shows the list, the empty view or the retry view. `isLoad` is passed
		// straight through to `HttpUtil.postTask`.
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_cxh_order_list(UserInfoContext.getSession_ID(mActivity),sel,sel_tab,page);
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception exception) {
				try {
					// Created lazily so that a reset, which sets the list to null, starts
					// collecting again from the first page.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						// A `fail` code paired with `systemError` is handed to
						// `CkxTrans.systemErr`, and the views are left as they were.
						if("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else{
							if("ok".equals(map.get("code").toString())){
								// Rows sit two levels deep, under `data` and then `data_list`.
								Map data_map=CkxTrans.getMap(""+map.get("data"));
								List<Map> order_list=CkxTrans.getList(""+data_map.get("data_list"));
								temp_list.addAll(order_list);
								mPage++;
								hxUtility.padingListViewData(order_list.size());
								layout_null.setVisibility(View.GONE);
								// Emptiness is judged on all accumulated rows, so an empty later
								// page keeps the list visible.
								if(temp_list.size()==0){
									layout_loadnodata.setVisibility(View.VISIBLE);
									nolv_myorder.setVisibility(View.GONE);
								}else{
									nolv_myorder.setVisibility(View.VISIBLE);
									layout_loadnodata.setVisibility(View.GONE);
								}
								// The listeners read the `temp_list` field when clicked, so they
								// see whichever list is current at that moment.
								if(mAdapter==null){
									mAdapter = new CXHOrderListAdapter(sel,mActivity, temp_list,sel_tab);
									nolv_myorder.setAdapter(mAdapter);
									//删除订单的方法
									mAdapter.setDelsnListener(new CXHOrderListAdapter.ItemDelSNListener() {
										
										@Override
										public void delsnOnClick(int position) {
											String order_id=temp_list.get(position).get("order_id").toString();
											sureDelSnDialog(position,order_id);
										};
									});
									//退单的方法
									mAdapter.setTDListener(new CXHOrderListAdapter.ItemTuiDanListener() {
										
										@Override
										public void tdOnClick(int position) {
											String order_id=temp_list.get(position).get("order_id").toString();
											String pay_id=temp_list.get(position).get("pay_id").toString();
											String order_amount=temp_list.get(position).get("order_amount").toString();
											RadarFriendsDialog(order_id,pay_id,order_amount);
										};
									});
									//收货的方法
									mAdapter.setSHListener(new CXHOrderListAdapter.ItemShouHuoListener() {
										
										@Override
										public void shOnClick(int position) {
											String order_id=temp_list.get(position).get("order_id").toString();
											sureDialog(position,order_id);
										}
									});
									//物流的方法
									mAdapter.setWLListener(new CXHOrderListAdapter.ItemWuLiuListener() {
										
										@Override
										public void wlOnClick(int position) {
											// Logistics details are read only from the first entry
											// of the order's `order_goods_data`.
											List<Map> t_list=CkxTrans.getList(""+temp_list.get(position).get("order_goods_data"));
											String express_no=t_list.get(0).get("express_no").toString();
											String express_name=t_list.get(0).get("express_name").toString();
											selelctDialog(express_no, express_name);
										}
									});
								}else{
									mAdapter.notifyDataSetChanged();
								}
							}else{
								// Any code other than `ok` hides the list and offers the retry
								// view.
								layout_null.setVisibility(View.VISIBLE);
								nolv_myorder.setVisibility(View.GONE);
							}
						}
					}else{
						layout_null.setVisibility(View.VISIBLE);
						nolv_myorder.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					layout_null.setVisibility(View.VISIBLE);
					nolv_myorder.setVisibility(View.GONE);
				}
			}
		}, isLoad);

	}





	/**
	 * Kept as a field across dialogs. Each submit resets it to "0" unless the second refund
	 * choice is checked.
	 */
	String to_account ="0";
	//退款申请
	private void RadarFriendsDialog(final String orderId,String pay_id,String order_amount) {
		// Builds the refund dialog. A non-numeric order_amount counts as 0.
		dialog = new Dialog(mActivity, R.style.myYYDialogTheme);

		View layout = getLayoutInflater().inflate(R.layout.activity_my_order_tk_dialog, null);
		final EditText edit_msg_al=(EditText) layout.findViewById(R.id.edit_msg_al);
		TextView tv_tips=(TextView) layout.findViewById(R.id.tv_tips);
		RadioGroup radioGroup=(RadioGroup) layout.findViewById(R.id.radioGroup);
		final RadioButton radioFemale=(RadioButton) layout.findViewById(R.id.radioFemale);
		final RadioButton radioMale=(RadioButton) layout.findViewById(R.id.radioMale);
		final EditText edit_msg_acount=(EditText) layout.findViewById(R.id.edit_msg_acount);
		// The second refund option is relabelled as the credit-coin account.
		radioMale.setText("诚信币账户");
		
		// Choosing `radioMale` hides the account input, and choosing `radioFemale` shows it.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, @IdRes int arg1) {
				switch (arg1) {
				case R.id.radioMale:
					edit_msg_acount.setVisibility(View.GONE);
					break;
				case R.id.radioFemale:
					edit_msg_acount.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		double d_order_amount=0;
		if(!CkxTrans.isNull(order_amount)){
			try {
				d_order_amount=Double.valueOf(order_amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		//按订单总价和支付方式决定是否显示退款账户选项
		if(d_order_amount==0){
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		}else if("10".equals(pay_id)){
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		}else if("1".equals(pay_id)){
			radioGroup.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.VISIBLE);
			edit_msg_acount.setVisibility(View.VISIBLE);
		}else if("8".equals(pay_id)){
			radioGroup.setVisibility(View.VISIBLE);
			tv_tips.setVisibility(View.VISIBLE);
			edit_msg_acount.setVisibility(View.VISIBLE);
		}else{
			radioGroup.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			edit_msg_acount.setVisibility(View.GONE);
		}

		edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));

		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("提交");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty reason is rejected; a reason of spaces alone passes.
				if ("".equals(edit_msg_al.getText().toString())) {
					Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
				} else {
					// With neither option checked, `to_account` stays "0".
					to_account="0";
					if(radioMale.isChecked()){
						to_account="0";
					}
					if(radioFemale.isChecked()){
						to_account="1";
						// Account text is required only when `radioFemale` is checked and `pay_id`
						// is "1" or "8". On a missing value the dialog stays open.
						if("1".equals(pay_id)){
							if("".equals(edit_msg_acount.getText().toString())){
								Toast.makeText(mActivity, "请您填写账户信息", Toast.LENGTH_SHORT).show();
								return;  
							}
						}
						if("8".equals(pay_id)){
							if("".equals(edit_msg_acount.getText().toString())){
								Toast.makeText(mActivity, "请您填写账户信息", Toast.LENGTH_SHORT).show();
								return;  
							}
						}
							
						
					}
					String str_edit_acount="";
					// The account text is sent only for `to_account` "1"; otherwise an empty
					// string is sent.
					if("1".equals(to_account)){
						str_edit_acount=edit_msg_acount.getText().toString();
					}
					// The reason is prefixed with the system time in brackets followed by two
					// spaces, as in `[time]  reason`.
					String return_reason="["+CkxTrans.getSysTime()+"]  "+edit_msg_al.getText();
					// The dialog closes before the request, so a failed submit means reopening it
					// from the row.
					dialog.dismiss();
					new_cxh_order_return_apply(orderId,return_reason,to_account,str_edit_acount);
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

	
	//删除订单
	private void sureDelSnDialog(final int position,final String orderId) {
		// A new dialog is built on every call, and the field points at the latest one.
		sure_delsn_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);

		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("确实要删除该订单吗？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then deletes the row at the position captured when the dialog was
				// opened.
				sure_delsn_dialog.dismiss();
				new_cxh_order_del(position,orderId);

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

	//确定收货
	private void sureDialog(final int position,final String orderId) {
		// Built like the delete dialog, but its confirm button leads to `SureRecive`.
		sure_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);

		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("确实要确认收货吗？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_dialog.dismiss();
				SureRecive(position,orderId);

			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sure_dialog.dismiss();
			}
		});
		sure_dialog.setContentView(layout);
		sure_dialog.show();
	}

	//物流
	private void selelctDialog(String express_no, String express_name) {
		// `express_no` fills `edit_msg_no` and `express_name` fills `edit_msg_name`, each after
		// its fixed label. The single button only closes the dialog.
		selec_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);

		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_my_sel_wl_dialog, null);
		TextView edit_msg_no = (TextView) layout.findViewById(R.id.edit_msg_no);
		edit_msg_no.setText("信息来源："+express_no);
		TextView edit_msg_name = (TextView) layout.findViewById(R.id.edit_msg_name);
		edit_msg_name.setText("运单编号："+express_name);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selec_dialog.dismiss();
			}
		});
		
		selec_dialog.setContentView(layout);
		selec_dialog.show();
	}
	
	
	
	//退款申请
		private void new_cxh_order_return_apply(final String orderId,final String reason,final String to_account,final String return_info) {
			// The parameters are built on the UI thread and read by the background task.
			final HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("session_id", UserInfoContext.getSession_ID(mActivity));
			params.put("order_id", orderId);
			params.put("return_reason", reason);
			params.put("to_account", to_account);
			params.put("return_info", return_info);
			
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_cxh_order_return_apply(params);
				}
			}, new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception exception) {
					try {
						// A result that is null, empty or the text "null" is ignored with no
						// message.
						if (result != null && !"".equals(result) && !"null".equals(result)) {
							Map map=CkxTrans.getMap(result);
							// On success the whole list reloads from page 1, because the order's
							// status has changed.
							if("ok".equals(map.get("code"))){
								Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_SHORT).show();
								//重新加载
								mPage = 1;
								mAdapter = null;
								temp_list = null;
								new_cxh_order_list(mPage,true);
							}else{
								Toast.makeText(getApplicationContext(), "您的退单申请提交失败", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, false);

		}
	
		
	
	

	//删除订单
	private void new_cxh_order_del(final int position,final String orderId) {
		// The callback removes the row locally instead of reloading, so `mPage` and the other
		// pages stay as they are.
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_cxh_order_del(UserInfoContext.getSession_ID(mActivity),orderId);
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception exception) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						if("ok".equals(map.get("code").toString())){
							// `temp_list` is the adapter's own list, so removing from it and then
							// notifying updates the rows shown.
							temp_list.remove(position);
							mAdapter.notifyDataSetChanged();
							//重新加载
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							// When the last row is removed, the no-data layout is shown.
							if(temp_list.size()==0){
								layout_loadnodata.setVisibility(View.VISIBLE);
							}else{
								nolv_myorder.setVisibility(View.VISIBLE);
							}
							Toast.makeText(getApplicationContext(), "您的订单删除成功", Toast.LENGTH_SHORT).show();
						}else{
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
	
	//确认收货
	private void SureRecive(final int position,final String orderId) {
		// Mirrors the delete flow: on `ok` the row is removed locally and `refresh_my` is set. Any
		// other code closes the dialog and shows a failure toast.
		str = CkxTrans.replaceBlank(str);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_shipping_confirm(UserInfoContext.getSession_ID(mActivity),orderId);
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception exception) {
				try {
					if(!CkxTrans.isNull(result)){
						// `equals` is called on the `code` value itself, so a missing code throws
						// and is caught without any message.
						if(CkxTrans.getMap(result).get("code").equals("ok")){
							temp_list.remove(position);
							mAdapter.notifyDataSetChanged();
							//重新加载
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
							if(temp_list.size()==0){
								layout_loadnodata.setVisibility(View.VISIBLE);
							}else{
								nolv_myorder.setVisibility(View.VISIBLE);
							}
							
							Toast.makeText(getApplicationContext(), "您的订单确认收货成功。", Toast.LENGTH_SHORT).show();
						}else{
							sure_dialog.dismiss();
							Toast.makeText(getApplicationContext(), "您的订单确认收货失败", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	
	}
	
	

	/**
	 * Must run after `initView()`, since it attaches the footer utility to `nolv_myorder`.
	 */
	public void paddingData() {
		hxUtility = ListViewUtility.createFootViewUtility(this, nolv_myorder, 15);
		// 列表滑到底部时加载下一页
		hxUtility.setListener(new ListViewUtility.PaddingListener() {

			@Override
			public void scrollDown() {
				// `mPage` already points at the next page, because each successful load advanced
				// it.
				new_cxh_order_list(mPage, true);
			}
		});
	}

	/**
	 * Each tab resets paging state, applies its status code, moves the indicator and reloads from
	 * page 1. The top-bar title is not updated.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.radioButton0:
			mPage = 1;
			sel_tab=0;
			sel_tab();
			temp_list = null;
			mAdapter = null;
			new_cxh_order_list(mPage,true);
			break;
		case R.id.radioButton1:
			mPage = 1;
			sel_tab=1;
			sel_tab();
			temp_list = null;
			mAdapter = null;
			new_cxh_order_list(mPage,true);
			break;
		case R.id.radioButton2:
			mPage = 1;
			sel_tab=4;
			sel_tab();
			temp_list = null;
			mAdapter = null;
			new_cxh_order_list(mPage,true);
			break;
		case R.id.radioButton3:
			mPage = 1;
			sel_tab=2;
			sel_tab();
			temp_list = null;
			mAdapter = null;
			new_cxh_order_list(mPage,true);
			break;
		case R.id.radioButton4:
			mPage = 1;
			sel_tab=3;
			sel_tab();
			temp_list = null;
			mAdapter = null;
			new_cxh_order_list(mPage,true);
			break;
		default:
			break;
		}

	}

}
