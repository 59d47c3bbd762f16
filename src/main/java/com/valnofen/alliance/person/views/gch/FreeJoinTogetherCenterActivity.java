/*
 * Lets the user pick a region and then a hotel in that region, shows the hotel's details, and
 * submits a request to join it. Both picks open GCHSelectAddress for a result, and
 * onActivityResult stores province and hotel_id from the replies. Each hotel pick triggers a
 * detail fetch that fills the info panel. The join button submits only once hotel_id has left its
 * "0" value, and a new region pick puts it back to "0", so the picks must run in order: region,
 * then hotel, then join.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FreeJoinTogetherCenterActivity extends Activity implements View.OnClickListener {
	private EditText ed_sel_address;
	private List<Map> data_list;
	protected List<Map> dbr_data_list;
	protected List<Map> pro_data_list;
	/**
	 * This is filled from the region picker's reply and passed to the hotel picker as an extra;
	 * while it is empty, the hotel picker refuses to open.
	 */
	private String province;
	private EditText ed_sel_gch;
	private LinearLayout linear_gch_info;
	private TextView tv_gch_info_jdname, tv_gch_info_jdcount, tv_gch_info_jdcreater, tv_gch_info_jdmanager,
			tv_gch_info_jdfhz;
	LinearLayout ll_join_apply;
	/**
	 * "0" means no hotel is chosen. The join button then shows a dialog instead of submitting, and
	 * each new region pick resets the field to this value.
	 */
	private String hotel_id = "0";
	private TopBarManager mTopBarManager;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_freejoin_together_center);
		mActivity = this;
		initTopBar();
		initUI();
	}

	private void initUI() {
		ed_sel_address = (EditText) findViewById(R.id.ed_sel_address);
		linear_gch_info = (LinearLayout) findViewById(R.id.linear_gch_info);
		tv_gch_info_jdname = (TextView) findViewById(R.id.tv_gch_info_jdname);
		tv_gch_info_jdcount = (TextView) findViewById(R.id.tv_gch_info_jdcount);
		tv_gch_info_jdcreater = (TextView) findViewById(R.id.tv_gch_info_jdcreater);
		tv_gch_info_jdmanager = (TextView) findViewById(R.id.tv_gch_info_jdmanager);
		tv_gch_info_jdfhz = (TextView) findViewById(R.id.tv_gch_info_jdfhz);
		ed_sel_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens the picker in region mode, and its reply is handled in
				// onActivityResult under result code 1.
				Intent cintent = new Intent(mActivity, GCHSelectAddress.class);
				cintent.putExtra("type", 1);
				startActivityForResult(cintent, 1);
			}
		});
		ed_sel_gch = (EditText) findViewById(R.id.ed_sel_gch);
		ed_sel_gch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hotel list depends on the chosen province, so without a region this tap only
				// shows a toast.
				if (province != null && !"".equals(province)) {
					Intent cintent = new Intent(mActivity, GCHSelectAddress.class);
					cintent.putExtra("type", 2);
					cintent.putExtra("province", province);
					startActivityForResult(cintent, 2);
				} else {
					Toast.makeText(mActivity, "请选择地区", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ll_join_apply = (LinearLayout) findViewById(R.id.ll_join_apply);
		ll_join_apply.setOnClickListener(this);
	}

	/**
	 * Called after each hotel pick; it reads hotel_id when the network task runs and fills the
	 * info panel from the reply.
	 */
	private void new_gch_hotel_sel() {// 根据共创汇id获取人数
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_hotel_sel(
						UserInfoContext.getSession_ID(mActivity), hotel_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A "fail" code with msg "systemError" goes to the shared system-error
						// handler. Any other code that is not "ok" is ignored and gives no
						// feedback.
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							if (!CkxTrans.isNull(map.get("data") + "")) {
								List<Map> hotel_data_list = CkxTrans.getList(map.get("data") + "");
								// On an empty list the panel is hidden.
								if (hotel_data_list.size() != 0) {
									linear_gch_info.setVisibility(View.VISIBLE);
								} else {
									linear_gch_info.setVisibility(View.GONE);
									return;
								}
								// Only the first entry of the data list is shown.
								Map hotel_data_map = hotel_data_list.get(0);
								String hotel_name = hotel_data_map.get("hotel_name") + "";
								String hotel_users = hotel_data_map.get("hotel_users") + "";
								String creators = hotel_data_map.get("creators") + "";
								String managers = hotel_data_map.get("managers") + "";
								String fuhuizhang = hotel_data_map.get("fuhuizhang") + "";
								// Each line is shown only when CkxTrans.isNull does not flag its
								// value, and hidden otherwise, so an absent field leaves no empty
								// label. Missing keys arrive as the text "null" because of the +
								// "" concatenation.
								if (!CkxTrans.isNull(hotel_name)) {
									tv_gch_info_jdname.setText("酒店名称：" + hotel_name);
									tv_gch_info_jdname.setVisibility(View.VISIBLE);
								} else {
									tv_gch_info_jdname.setVisibility(View.GONE);
								}
								if (!CkxTrans.isNull(hotel_users)) {
									tv_gch_info_jdcount.setText("共创汇总人数：" + hotel_users);
									tv_gch_info_jdcount.setVisibility(View.VISIBLE);
								} else {
									tv_gch_info_jdcount.setVisibility(View.GONE);
								}
								if (!CkxTrans.isNull(creators)) {
									tv_gch_info_jdcreater.setText("创始人：" + creators);
									tv_gch_info_jdcreater.setVisibility(View.VISIBLE);
								} else {
									tv_gch_info_jdcreater.setVisibility(View.GONE);
								}
								if (!CkxTrans.isNull(managers)) {
									tv_gch_info_jdmanager.setText("执委： " + managers);
									tv_gch_info_jdmanager.setVisibility(View.VISIBLE);
								} else {
									tv_gch_info_jdmanager.setVisibility(View.GONE);
								}
								if (!CkxTrans.isNull(fuhuizhang)) {
									tv_gch_info_jdfhz.setText("副会长：" + fuhuizhang);
									tv_gch_info_jdfhz.setVisibility(View.VISIBLE);
								} else {
									tv_gch_info_jdfhz.setVisibility(View.GONE);
								}
							}
						}
					}
				} catch (Exception e1) {
					// A parse error, such as a reply without a code key that throws a
					// NullPointerException, is only logged and shows no message to the user.
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_join_together_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		// INVISIBLE keeps the left image's space in the bar, which GONE would not.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreeJoinTogetherCenterActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.jointogethercenter);
	}

	/**
	 * Submits the join for hotel_id. On "ok" it opens MainActivity with status 3 and finishes this
	 * screen so Back does not return here. A failed request or an unreadable reply shows 提交失败; other
	 * codes, and an empty reply, give no feedback.
	 */
	private void new_gch_free() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_free(UserInfoContext.getSession_ID(mActivity),
						hotel_id, "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// This callback checks the exception before reading the result, so a failed
				// request never reaches parsing.
				if (e != null) {
					Toast.makeText(mActivity, "提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							Toast.makeText(mActivity, "加入成功", Toast.LENGTH_SHORT).show();
							Intent intent5 = new Intent(mActivity, MainActivity.class);
							intent5.putExtra("status", 3);
							startActivity(intent5);
							finish();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_join_apply:
			// The check works only because hotel_id stays "0" until a hotel pick returns. A region
			// change resets it, which forces a new hotel pick before joining.
			if ("0".equals(hotel_id)) {
				showDialog("请选择需要加入的共创汇");
				return;
			} else {
				new_gch_free();
			}
			break;
		}

	}

	/**
	 * Shows a one-button message dialog; its commit button only dismisses it.
	 */
	private void showDialog(String msg) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(msg);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch keys on the picker's result code, not the request code: 1 carries a region
		// and 2 carries a hotel. A cancelled picker returns RESULT_CANCELED (0), which matches no
		// case, so data is not read then.
		switch (resultCode) {
		case 1:
			province = data.getStringExtra("province");
			// The field shows first_char and region_name joined by a dash, so "A" and "X" give
			// "A-X".
			ed_sel_address.setText(data.getStringExtra("first_char") + "-" + data.getStringExtra("region_name"));
			// A new region makes the earlier hotel choice invalid, so the hotel field, hotel_id
			// and the info panel are all cleared.
			ed_sel_gch.setText("");
			hotel_id = "0";
			linear_gch_info.setVisibility(View.GONE);
			break;
		case 2:
			hotel_id = data.getStringExtra("hotel_id");
			ed_sel_gch.setText(data.getStringExtra("hotel_name"));
			// The fetch starts only after hotel_id is stored, because new_gch_hotel_sel reads the
			// field.
			new_gch_hotel_sel();
			break;
		}
	}
}
