/*
 * Screen for submitting an upgrade request for one hotel. onCreate reads hotel_id and gch_type
 * from the launching Intent, and initUI shows the one info panel that matches gch_type. A tap on
 * ll_join_apply sends the request through HttpUtil.postTask: types "1", "6" and "7" go to
 * new_gch_upgrade with the type, and any other goes to new_gch_upgrade_manager. An "ok" reply
 * opens AigoPayUtilActivity with the returned order; other replies end in the shared error screen,
 * a dialog, or nothing.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * 创汇升级
 */

public class GCHUpdateActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * These defaults are replaced in onCreate by the Intent extras, and getStringExtra returns
	 * null for a missing extra, so both fields can end up null; a null gch_type matches no panel
	 * in initUI and selects new_gch_upgrade_manager in new_gch_submit.
	 */
	private String gch_type = "0";
	private String hotel_id = "0";
	LinearLayout ll_join_apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_update);
		mActivity = this;
		// setContentView must come first so the find calls in initTopBar and initUI resolve; the
		// extras must be read before initUI, which branches on gch_type.
		Intent intent = getIntent();
		hotel_id = intent.getStringExtra("hotel_id");
		gch_type = intent.getStringExtra("gch_type");
		initTopBar();
		initUI();
	}

	/**
	 * 初始化组件
	 * 
	 */

	private void initUI() {
		RelativeLayout ll_person_dpj = (RelativeLayout) findViewById(R.id.ll_person_dpj);
		RelativeLayout ll_person_dpj_tqjp = (RelativeLayout) findViewById(R.id.ll_person_dpj_tqjp);
		RelativeLayout ll_person_dpj_pttq = (RelativeLayout) findViewById(R.id.ll_person_dpj_pttq);
		
		RelativeLayout ll_person_tksh = (RelativeLayout) findViewById(R.id.ll_person_tksh);

		// At most one of the four panels is made visible; for a gch_type outside "1", "2", "6" and
		// "7", or null, none is touched and each keeps its layout-defined visibility.
		if ("1".equals(gch_type)) {
			ll_person_dpj.setVisibility(View.VISIBLE);
			ll_person_tksh.setVisibility(View.GONE);
			ll_person_dpj_tqjp.setVisibility(View.GONE);
			ll_person_dpj_pttq.setVisibility(View.GONE);
		} else if ("2".equals(gch_type)) {
			ll_person_dpj.setVisibility(View.GONE);
			ll_person_tksh.setVisibility(View.VISIBLE);
			ll_person_dpj_tqjp.setVisibility(View.GONE);
			ll_person_dpj_pttq.setVisibility(View.GONE);
		}else if ("6".equals(gch_type)) {
			ll_person_dpj.setVisibility(View.GONE);
			ll_person_tksh.setVisibility(View.GONE);
			ll_person_dpj_tqjp.setVisibility(View.GONE);
			ll_person_dpj_pttq.setVisibility(View.VISIBLE);
		}else if ("7".equals(gch_type)) {
			ll_person_dpj.setVisibility(View.GONE);
			ll_person_tksh.setVisibility(View.GONE);
			ll_person_dpj_tqjp.setVisibility(View.VISIBLE);
			ll_person_dpj_pttq.setVisibility(View.GONE);
		}
		
		ll_join_apply = (LinearLayout) findViewById(R.id.ll_join_apply);
		ll_join_apply.setOnClickListener(this); 	
	}

	/**
	 * 初始化标题栏
	 * 
	 */

	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_top_member);
		this.mTopBarManager = new TopBarManager(view, this.mActivity);
		// INVISIBLE hides the left image while still reserving its space in the bar; the listener
		// below finishes the screen when the image is shown and tapped.
		this.mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		this.mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		this.mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GCHUpdateActivity.this.finish();
			}
		});

		this.mTopBarManager.setRightImgVisibile(View.VISIBLE);
		this.mTopBarManager.setChannelText(R.string.topmember);

	}
	
	/**
	 * 提交创汇升级
	 */
	private void new_gch_submit() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String responseStr = "";
				// Example: gch_type "6" sends new_gch_upgrade(session, hotel_id, "6"), while "2"
				// or null sends new_gch_upgrade_manager(session, hotel_id), which takes no type.
				if("1".equals(gch_type) || "6".equals(gch_type) || "7".equals(gch_type)){
					responseStr = AigoAllicanceAllService.getInstance().new_gch_upgrade(UserInfoContext.getSession_ID(mActivity), hotel_id, gch_type);
				}else{
					responseStr = AigoAllicanceAllService.getInstance().new_gch_upgrade_manager(UserInfoContext.getSession_ID(mActivity), hotel_id);
				}
				return responseStr;
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				
				try {
					// The UiTask receives the string returned by the NetTask above as result; a
					// result that CkxTrans.isNull reports as empty ends the handler with no
					// feedback.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						String code = map.get("code").toString();

						
						// && short-circuits, so msg is only read when code is "fail"; a missing
						// code or msg throws, and the catch below swallows it.
						if("fail".equals(code) && "systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(code)){
							// The data field is re-parsed from its string form, and "" + ... turns
							// an absent key into the text "null" rather than a null reference, so
							// none of these extras is ever null.
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							String order_id = ""+data_map.get("order_id");
							String order_no = ""+data_map.get("order_no");
							String order_amount = ""+data_map.get("order_amount");
							Intent intent = new Intent(mActivity,AigoPayUtilActivity.class);
							intent.putExtra("order_amount", order_amount);
							intent.putExtra("gch_type", gch_type);
							// integral is fixed to "0", and order_no travels under the key
							// order_sn.
							intent.putExtra("integral", "0");
							intent.putExtra("order_sn", order_no);
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 3);
							startActivity(intent);
						}else if("fail".equals(code) && "nofuhuizhang".equals(map.get("msg").toString())){
							showDialog("很抱歉，该共创汇副会长名额已满");
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				
			}
		}, true);
	}
	
	/**
	 * Builds a one-button message dialog from aaigo_activity_com_dialog_onekey; dialog is final so
	 * that the commit button's listener can dismiss it.
	 */
	private void showDialog(String msg){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater flater = getLayoutInflater();
		View layout = flater.inflate(R.layout.aaigo_activity_com_dialog_onekey,null);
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
	public void onClick(View v) {
		// Only ll_join_apply is handled, and each tap calls new_gch_submit, which sends a new
		// request.
		switch (v.getId()) {
		case R.id.ll_join_apply:
			new_gch_submit();
			break;
		}
    
	}
	
	
}
