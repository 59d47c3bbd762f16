/*
 * Collects a join application for a 共创汇 group and hands the resulting order to a payment screen.
 * The user picks, in order, a region, a group, a guarantor and optionally a gift partner through
 * GCHSelectAddress, each launched for a result, and onActivityResult stores the returned values in
 * province, hotel_id, user_id and partner_id, clearing later choices whenever an earlier one
 * changes. Choosing a group calls new_gch_hotel_sel to fill an info block, five tier rows pick the
 * membership type, and the apply button validates the ids before new_gch_submit posts them and
 * opens AigoPayUtilActivity with the returned order.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.views.AigoPayUtilActivity;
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

/**
 * Handles its own clicks only for the apply button; every other control gets an anonymous listener
 * in initUI.
 */
public class JoinTogetherCenterActivity extends Activity implements
		OnClickListener {
	/**
	 * Same object as this, kept so the anonymous listeners and network callbacks can pass the
	 * activity as a Context.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;

	/**
	 * Five tier checkboxes that the row listeners in initUI keep mutually exclusive; onClick reads
	 * them in a fixed order to set gch_type.
	 */
	private CheckBox cb_pt, cb_pttq, cb_jp, cb_jptq, cb_fhz;

	LinearLayout ll_join_apply;
	private LinearLayout linear_zk_pt_status;
	private LinearLayout linear_zk_jp_status;
	private LinearLayout linear_zk_jptq_status;
	private LinearLayout linear_zk_pttq_status;
	private LinearLayout linear_zk_fhz_status;

	private EditText ed_sel_address, ed_sel_gch, ed_sel_dbr, ed_sel_cxzl;
	/**
	 * "0" means no group chosen; the guarantor picker, the gift picker and the apply button all
	 * check for it, and picking a new region resets it to "0".
	 */
	private String hotel_id = "0";
	/**
	 * Gift partner id taken from result code 4; "0" means none and is sent as is, since onClick
	 * does not require it.
	 */
	private String partner_id = "0";
	/**
	 * Empty until a guarantor is picked; onClick refuses to submit while it is empty, and picking
	 * a new region or group clears it.
	 */
	private String user_id = "";// 担保人的ID
	/**
	 * Overwritten in onClick from the checked tier just before submitting and also forwarded to
	 * the payment screen; if no box is checked it keeps its previous value, "0" at first.
	 */
	private String gch_type = "0";// 0-普通 1-精品 2-副会长
	private LinearLayout linear_gch_info;
	private TextView tv_gch_info_jdname, tv_gch_info_jdcount,
			tv_gch_info_jdcreater, tv_gch_info_jdmanager, tv_gch_info_jdfhz;
	private List<Map> data_list;
	/**
	 * Empty until a region result arrives; the group picker requires it to be non-empty and passes
	 * it on as the "province" extra.
	 */
	private String province = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_join_together_center_new);
		mActivity = JoinTogetherCenterActivity.this;
		// Both init methods look up views in the layout, so setContentView must run before them.
		initTopBar();
		initUI();
	}

	private void initUI() {
		// 选择地区
		ed_sel_address = (EditText) findViewById(R.id.ed_sel_address);
		ed_sel_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cintent = new Intent(mActivity,
						GCHSelectAddress.class);
				cintent.putExtra("type", 1);
				startActivityForResult(cintent, 1);
			}
		});
		// 加入共创会
		ed_sel_gch = (EditText) findViewById(R.id.ed_sel_gch);
		ed_sel_gch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The group list depends on the region, so without a province the picker is not
				// opened and a toast asks for a region instead.
				if (!"".equals(province)) {
					Intent cintent = new Intent(mActivity,
							GCHSelectAddress.class);
					cintent.putExtra("type", 2);
					cintent.putExtra("province", province);
					startActivityForResult(cintent, 2);
				} else {
					Toast.makeText(mActivity, "请选择地区",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 担保人
		ed_sel_dbr = (EditText) findViewById(R.id.ed_sel_dbr);
		ed_sel_dbr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"0".equals(hotel_id)) {
					Intent cintent = new Intent(mActivity,
							GCHSelectAddress.class);
					cintent.putExtra("type", 3);
					cintent.putExtra("hotel_id", hotel_id);
					// Launched with request code 2, like the group picker; onActivityResult
					// ignores request codes and branches on the result code only.
					startActivityForResult(cintent, 2);
				} else {
					Toast.makeText(mActivity,
							"请选择需要加入的共创汇", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 创新赠礼
		ed_sel_cxzl = (EditText) findViewById(R.id.ed_sel_cxzl);
		ed_sel_cxzl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"0".equals(hotel_id)) {
					Intent cintent = new Intent(mActivity,
							GCHSelectAddress.class);
					cintent.putExtra("type", 4);
					cintent.putExtra("hotel_id", hotel_id);
					startActivityForResult(cintent, 2);
				} else {
					Toast.makeText(mActivity,
							"请选择需要加入的共创汇", Toast.LENGTH_SHORT).show();
				}
			}
		});
		RelativeLayout ll_person_dfk = (RelativeLayout) findViewById(R.id.ll_person_dfk);
		RelativeLayout ll_person_dfk_pttq = (RelativeLayout) findViewById(R.id.ll_person_dfk_pttq);
		RelativeLayout ll_person_dpj = (RelativeLayout) findViewById(R.id.ll_person_dpj);
		RelativeLayout ll_person_dpj_jptq = (RelativeLayout) findViewById(R.id.ll_person_dpj_jptq);
		RelativeLayout ll_person_tksh = (RelativeLayout) findViewById(R.id.ll_person_tksh);

		cb_pt = (CheckBox) findViewById(R.id.cb_pt);
		cb_pttq = (CheckBox) findViewById(R.id.cb_pttq);
		cb_jp = (CheckBox) findViewById(R.id.cb_jp);
		cb_jptq = (CheckBox) findViewById(R.id.cb_jptq);
		cb_fhz = (CheckBox) findViewById(R.id.cb_fhz);

		linear_gch_info = (LinearLayout) findViewById(R.id.linear_gch_info);
		tv_gch_info_jdname = (TextView) findViewById(R.id.tv_gch_info_jdname);
		tv_gch_info_jdcount = (TextView) findViewById(R.id.tv_gch_info_jdcount);
		tv_gch_info_jdcreater = (TextView) findViewById(R.id.tv_gch_info_jdcreater);
		tv_gch_info_jdmanager = (TextView) findViewById(R.id.tv_gch_info_jdmanager);
		tv_gch_info_jdfhz = (TextView) findViewById(R.id.tv_gch_info_jdfhz);


		// Each row checks its own box and unchecks the other four, so after any row click exactly
		// one tier is checked, then the status panels are refreshed to match.
		ll_person_dfk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb_pt.setChecked(true);
				cb_pttq.setChecked(false);
				cb_jp.setChecked(false);
				cb_jptq.setChecked(false);
				cb_fhz.setChecked(false);
				select_gch_visi_status();
			}
		});
		ll_person_dfk_pttq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb_pt.setChecked(false);
				cb_pttq.setChecked(true);
				cb_jp.setChecked(false);
				cb_jptq.setChecked(false);
				cb_fhz.setChecked(false);
				select_gch_visi_status();
			}
		});
		ll_person_dpj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb_pt.setChecked(false);
				cb_pttq.setChecked(false);
				cb_jp.setChecked(true);
				cb_jptq.setChecked(false);
				cb_fhz.setChecked(false);
				select_gch_visi_status();
			}
		});
		ll_person_dpj_jptq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb_pt.setChecked(false);
				cb_pttq.setChecked(false);
				cb_jp.setChecked(false);
				cb_jptq.setChecked(true);
				cb_fhz.setChecked(false);
				select_gch_visi_status();
			}
		});
		ll_person_tksh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb_pt.setChecked(false);
				cb_pttq.setChecked(false);
				cb_jp.setChecked(false);
				cb_jptq.setChecked(false);
				cb_fhz.setChecked(true);
				select_gch_visi_status();
			}
		});
		linear_zk_pt_status = (LinearLayout) findViewById(R.id.linear_zk_pt_status);
		linear_zk_pttq_status = (LinearLayout) findViewById(R.id.linear_zk_pttq_status);
		linear_zk_jp_status = (LinearLayout) findViewById(R.id.linear_zk_jp_status);
		linear_zk_jptq_status = (LinearLayout) findViewById(R.id.linear_zk_jptq_status);
		linear_zk_fhz_status = (LinearLayout) findViewById(R.id.linear_zk_fhz_status);
		ll_join_apply = (LinearLayout) findViewById(R.id.ll_join_apply);
		ll_join_apply.setOnClickListener(this);
	}
	/**
	 * Shows the status panel of each checked tier and hides the others; since the rows leave one
	 * box checked, one panel is visible after any row click.
	 */
	private void select_gch_visi_status() {
		if(cb_pt.isChecked()){
			linear_zk_pt_status.setVisibility(View.VISIBLE);
		}else{
			linear_zk_pt_status.setVisibility(View.GONE);
		}
		if(cb_pttq.isChecked()){
			linear_zk_pttq_status.setVisibility(View.VISIBLE);
		}else{
			linear_zk_pttq_status.setVisibility(View.GONE);
		}
		if(cb_jp.isChecked()){
			linear_zk_jp_status.setVisibility(View.VISIBLE);
		}else{
			linear_zk_jp_status.setVisibility(View.GONE);
		}
		if(cb_jptq.isChecked()){
			linear_zk_jptq_status.setVisibility(View.VISIBLE);
		}else{
			linear_zk_jptq_status.setVisibility(View.GONE);
		}
		if(cb_fhz.isChecked()){
			linear_zk_fhz_status.setVisibility(View.VISIBLE);
		}else{
			linear_zk_fhz_status.setVisibility(View.GONE);
		}
	}

	// 选择具体共创汇后 显示相关信息
	private void new_gch_hotel_sel() {
		// Fetches details of the group in hotel_id using the session id; the call runs in the
		// NetTask and its text result is applied to the views in the UiTask.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_hotel_sel(
						UserInfoContext.getSession_ID(mActivity), hotel_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception err) {
				try {
					// The response is parsed by CkxTrans into a map; on "fail" only a msg of
					// "systemError" triggers a reaction, and any other fail message leaves the
					// views unchanged.
					if (!CkxTrans.isNull(result)) {
						Map rtn_map = CkxTrans.getMap(result);
						String code = rtn_map.get("code").toString();
						if ("fail".equals(code)) {
							if ("systemError".equals(rtn_map.get("msg")
									.toString())) {
								CkxTrans.systemErr(mActivity);
							}
						} else if ("ok".equals(code)) {
							if (!CkxTrans.isNull(rtn_map.get("data") + "")) {
								List<Map> hotel_data_list = CkxTrans
										.getList(rtn_map.get("data") + "");
								// Only the first entry is used. On an empty list the info block is
								// hidden.
								if (hotel_data_list.size() != 0) {
									linear_gch_info
											.setVisibility(View.VISIBLE);
									Map hotel_data_map = hotel_data_list.get(0);
									String hotel_name = hotel_data_map.get(
											"hotel_name") + "";
									String hotel_users = hotel_data_map.get(
											"hotel_users") + "";
									String creators = hotel_data_map.get(
											"creators") + "";
									String managers = hotel_data_map.get(
											"managers") + "";
									String fuhuizhang = hotel_data_map.get(
											"fuhuizhang") + "";
									// Each of the five values is shown with its label only when
									// CkxTrans.isNull does not reject it, otherwise its line is
									// hidden; for example hotel_name "A" with an empty managers
									// value shows "酒店名称：A" and hides the 执委 line.
									if (!CkxTrans.isNull(hotel_name)) {
										tv_gch_info_jdname.setText("酒店名称："
												+ hotel_name);
										tv_gch_info_jdname
												.setVisibility(View.VISIBLE);
									} else {
										tv_gch_info_jdname
												.setVisibility(View.GONE);
									}
									
									if (!CkxTrans.isNull(hotel_users)) {
										tv_gch_info_jdcount.setText("共创汇总人数："
												+ hotel_users);
										tv_gch_info_jdcount
												.setVisibility(View.VISIBLE);
									} else {
										tv_gch_info_jdcount
												.setVisibility(View.GONE);
									}
									if (!CkxTrans.isNull(creators)) {
										tv_gch_info_jdcreater.setText("创始人："
												+ creators);
										tv_gch_info_jdcreater
												.setVisibility(View.VISIBLE);
									} else {
										tv_gch_info_jdcreater
												.setVisibility(View.GONE);
									}
									if (!CkxTrans.isNull(managers)) {
										tv_gch_info_jdmanager.setText("执委： "
												+ managers);
										tv_gch_info_jdmanager
												.setVisibility(View.VISIBLE);
									} else {
										tv_gch_info_jdmanager
												.setVisibility(View.GONE);
									}
									if (!CkxTrans.isNull(fuhuizhang)) {
										tv_gch_info_jdfhz.setText("副会长："
												+ fuhuizhang);
										tv_gch_info_jdfhz
												.setVisibility(View.VISIBLE);
									} else {
										tv_gch_info_jdfhz
												.setVisibility(View.GONE);
									}
								} else {
									linear_gch_info.setVisibility(View.GONE);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_join_together_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.jointogethercenter);
	}

	// 提交加入申请，成功后跳转支付
	private void new_gch_submit() {
		// Posts the session id, group id, tier code, guarantor id and partner id in that order;
		// reached only from onClick after hotel_id and user_id pass validation.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_submit(
						UserInfoContext.getSession_ID(mActivity), hotel_id,
						gch_type, user_id, partner_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception err) {
				// A network error is reported with a toast and nothing else runs.
				if (err != null) {
					Toast.makeText(mActivity, "提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					if (!CkxTrans.isNull(result)) {
						Map rtn_map = CkxTrans.getMap(result);
						String code = rtn_map.get("code") + "";
						if ("fail".equals(code)
								&& "systemError".equals(rtn_map.get("msg") + "")) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(code)) {
							// On "ok" the data map supplies order_id, order_no and order_amount;
							// they go to the payment screen with order_no under the key
							// "order_sn", integral fixed at "0" and sel fixed at 3.
							Map data_map = CkxTrans
									.getMap(rtn_map.get("data") + "");
							String order_id = data_map.get("order_id") + "";
							String order_no = data_map.get("order_no") + "";
							String order_amount = data_map.get("order_amount")
									+ "";
							Intent intent = new Intent(mActivity,
									AigoPayUtilActivity.class);
							intent.putExtra("order_amount", order_amount);
							intent.putExtra("gch_type", gch_type);
							intent.putExtra("integral", "0");
							intent.putExtra("order_sn", order_no);
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 3);
							startActivity(intent);
						} else if ("fail".equals(code)) {
							// The two checks run independently, so a fail response with msg
							// "nofuhuizhang" and a non-empty errmsg opens two dialogs, one on top
							// of the other.
							if ("nofuhuizhang".equals(rtn_map.get("msg") + "")) {
								showDialog("很抱歉，该共创汇副会长名额已满");
							}
							if (!CkxTrans.isNull(rtn_map.get("errmsg") + "")) {
								showDialog(rtn_map.get("errmsg") + "");
							}
						}
					}
				} catch (Exception e) {
					// Any exception while reading the response, for example data that CkxTrans
					// cannot turn into a map, shows the same toast as a network error.
					e.printStackTrace();
					Toast.makeText(mActivity, "提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * Builds a one-button dialog from its own layout; the button only dismisses it, so callers get
	 * nothing back.
	 */
	private void showDialog(String str) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View inflate = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);

		TextView tv_content_msg = (TextView) inflate
				.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);

		TextView commit = (TextView) inflate.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflate);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_join_apply:
			// Checked in this order and the first checked box wins: pt gives "0", pttq "6", jp
			// "1", jptq "7", fhz "2".
			if (cb_pt.isChecked()) {
				gch_type = "0";
			} else if (cb_pttq.isChecked()) {
				gch_type = "6";
			} else if (cb_jp.isChecked()) {
				gch_type = "1";
			} else if (cb_jptq.isChecked()) {
				gch_type = "7";
			} else if (cb_fhz.isChecked()) {
				gch_type = "2";
			}
			// The group is validated before the guarantor, so with neither chosen only the group
			// message appears.
			if ("0".equals(hotel_id)) {
				showDialog("请选择需要加入的共创汇");
			} else if ("".equals(user_id)) {
				showDialog("请选择担保人");
			} else {
				new_gch_submit();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so which picker started the request does not
		// matter; codes 1 to 4 are read as region, group, guarantor and gift partner.
		switch (resultCode) {
		case 1:
			// A new region invalidates everything chosen under the old one, so the group,
			// guarantor and gift fields and ids are reset and the info block hidden; first_char
			// "G" with region_name "Guangdong" displays as "G-Guangdong".
			province=data.getStringExtra("province");
			ed_sel_address.setText(data.getStringExtra("first_char") + "-"
					+ data.getStringExtra("region_name"));
			ed_sel_gch.setText("");
			ed_sel_dbr.setText("");
			ed_sel_cxzl.setText("");
			user_id = "";
			hotel_id = "0";
			partner_id = "0";
			linear_gch_info.setVisibility(View.GONE);
			break;
		case 2:
			// A new group keeps the region but drops the guarantor and gift, then loads the
			// group's details into the info block.
			hotel_id = data.getStringExtra("hotel_id");
			ed_sel_gch.setText(data.getStringExtra("hotel_name"));
			ed_sel_dbr.setText("");
			ed_sel_cxzl.setText("");
			user_id = "";
			partner_id = "0";
			new_gch_hotel_sel();
			break;
		case 3:
			// Guarantor and gift results both arrive in the "user_id" and "user_name" extras; only
			// the result code decides whether the id lands in user_id or partner_id.
			user_id = data.getStringExtra("user_id");
			ed_sel_dbr.setText(data.getStringExtra("user_name"));
			break;
		case 4:
			partner_id = data.getStringExtra("user_id");
			ed_sel_cxzl.setText(data.getStringExtra("user_name"));
			break;
		default:
			break;
		}
	}
}
