/*
 * Screen that fetches claimable coupons for a coupon type and an optional dealer, then lists them
 * with CouponAdapter. onCreate reads dealer_id and coupon_type from the launching Intent and
 * builds the top bar and views. onResume, message 1 and a tap on the error layout each clear
 * coupon_list and mAdapter and call new_lib_common_coupon_list, so every reload builds a new
 * adapter over the freshly parsed list. The response also supplies the share texts for the top
 * bar's share button. Tapping a row's button opens CouponActivity with that coupon's id and the
 * current coupon_type.
 */
package com.valnofen.alliance.person.views.yhq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	Activity mActivity;

	private ListView lv_mycouponlist;

	// 所有优惠券数据
	List<Map> coupon_list;
	// 优惠券适配器
	CouponAdapter mAdapter;
	// 优惠券类型
	private int coupon_type = 1;
	/**
	 * Sent with coupon_type on every list request. onCreate overwrites it with the Intent extra,
	 * which is null when the extra is absent.
	 */
	private String dealer_id = "";
	// 分享资源
	private String share_title;
	/**
	 * These share fields stay null until the first successful response, so the share button passes
	 * nulls if it is tapped before then.
	 */
	private String share_desc;
	private String share_link;
	private String share_imgurl;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_couponlist);
		mActivity = this;

		Intent it = getIntent();
		dealer_id = it.getStringExtra("dealer_id");
		// Defaults to 1 when the launching Intent carries no coupon_type.
		coupon_type = it.getIntExtra("coupon_type", 1);

		initTopBar();
		initView();
	}
	
	private View layout_null;
	private View layout_loadnodata;
	private void initView() {
		layout_null = findViewById(R.id.layout_null);
		// The error layout works as a retry button: it drops the current list and adapter and
		// requests the list again.
		layout_null.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coupon_list = null;
				mAdapter = null;
				new_lib_common_coupon_list();
			}
		});
		layout_loadnodata = findViewById(R.id.layout_loadnodata);
		lv_mycouponlist = (ListView) findViewById(R.id.lv_mycouponlist);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_mycouponlist);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("领取优惠券");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.new_point_share);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shares whatever title, description, link and image the last successful response
				// provided.
				ShareToSNSUtil.getInstance().share(mActivity, share_title, share_desc, share_link, share_imgurl,"all");
			}
		});
	}

	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		// Message 1 triggers the same reset-and-reload as onResume.
		case 1:
			coupon_list = null;
			mAdapter = null;
			new_lib_common_coupon_list();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so changes made on CouponActivity show when the
		// user comes back. Clearing mAdapter first means a new adapter is created in the result
		// step.
		coupon_list = null;
		mAdapter = null;
		new_lib_common_coupon_list();
	}

	private void new_lib_common_coupon_list() {
		// postTask gets two steps: the first calls the service with the session id, coupon_type
		// and dealer_id and returns the raw response text; the second parses that text and updates
		// the views.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_coupon_list(
						UserInfoContext.getSession_ID(mActivity), coupon_type, dealer_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Only the code values "ok" and "fail" change the screen; any other code
						// leaves the views as they were.
						if ("ok".equals(result_map.get("code") + "")) {
							Map data_map = CkxTrans.getMap(result_map.get("data") + "");
							share_title = data_map.get("share_title") + "";
							share_desc = data_map.get("share_desc") + "";
							share_link = data_map.get("share_link") + "";
							share_imgurl = data_map.get("share_imgurl") + "";

							// The list is parsed from the data object's list field. The error
							// layout is hidden, and an empty list shows layout_loadnodata in place
							// of the ListView.
							coupon_list = CkxTrans.getList(data_map.get("list") + "");
							layout_null.setVisibility(View.GONE);
							if (coupon_list.size() == 0) {
								layout_loadnodata.setVisibility(View.VISIBLE);
								lv_mycouponlist.setVisibility(View.GONE);
								
							} else {
								layout_loadnodata.setVisibility(View.GONE);
								lv_mycouponlist.setVisibility(View.VISIBLE);

							}
							// mAdapter is null after each reset, so a new adapter is bound to the
							// new coupon_list. The notify branch runs only if this step runs again
							// without a reset.
							if (mAdapter == null) {
								mAdapter = new CouponAdapter(mActivity, coupon_list);
								lv_mycouponlist.setAdapter(mAdapter);
								mAdapter.setListener(new CouponAdapter.ItemElementListener() {
									@Override
									public void delOnClick(int position) {
										/****************优惠券使用详情****************/
										String coupon_id = coupon_list.get(position).get("coupon_id")+"";
										Intent it = new Intent(mActivity, CouponActivity.class);
										it.putExtra("coupon_id", coupon_id);
										it.putExtra("coupon_type", coupon_type);								
										startActivity(it);
									}
								});
							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else if ("fail".equals(result_map.get("code") + "")) {
							layout_null.setVisibility(View.VISIBLE);
							lv_mycouponlist.setVisibility(View.GONE);
							// errmsg is checked before msg. A message that is_nouser recognises
							// disconnects the session instead of showing a toast.
							if (result_map.containsKey("errmsg")) {
								if (CkxTrans.is_nouser(result_map.get("errmsg") + "")) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT)
									.show();
								}
							} else if (result_map.containsKey("msg")) {

								if (CkxTrans.is_nouser(result_map.get("msg") + "")) {
									CkxTrans.disConnet(mActivity);
								} else {
									Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT).show();
								}
							}

						}
					}else{
						// An empty response shows the retry layout and hides the list.
						layout_null.setVisibility(View.VISIBLE);
						lv_mycouponlist.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					// Any parsing or view error falls back to the same retry layout as an empty
					// response.
					e1.printStackTrace();
					layout_null.setVisibility(View.VISIBLE);
					lv_mycouponlist.setVisibility(View.GONE);
				}
			}
		}, true);
	}
	Dialog selec_dialog;
	/**
	 * Builds a dialog showing a tracking number and its source; the commit text only dismisses it.
	 */
	private void selelctDialog(String express_no, String express_name){
		selec_dialog= new Dialog(mActivity,R.style.myYYDialogTheme);
		View view= getLayoutInflater().inflate( R.layout.activity_tabar_my_sel_wl_dialog,null );
		TextView edit_msg_no= (TextView) view.findViewById(R.id.edit_msg_no);//运单编号
		edit_msg_no.setText("运单编号："+express_no);
		TextView edit_msg_name= (TextView) view.findViewById(R.id.edit_msg_name);//信息来源
		edit_msg_name.setText("信息来源："+express_name);
		TextView commit= (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selec_dialog.dismiss();
			}
		});
		selec_dialog.setContentView( view );
		selec_dialog.show();
	}
	@Override
	protected void isConnected() {

	}

	

	@Override
	protected void isNotConnected() {

	}

	/**
	 * Performs the same reset-and-reload sequence as onResume and the retry tap.
	 */
	private void resy_data() {
		/****************重新请求优惠券列表****************/
		coupon_list = null;
		mAdapter = null;
		new_lib_common_coupon_list();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	

}
