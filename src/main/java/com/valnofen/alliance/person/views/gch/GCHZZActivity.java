/*
 * Screen where the user enters a sponsorship amount and a note, picks a dividend mode from a popup
 * list and, after confirming, submits the request to the server. onCreate reads hotel_id from the
 * launching intent and wires the views. Tapping the mode row builds a popup whose list selection
 * sets item_type and the shown label. Tapping submit validates item_type and the amount, captures
 * memo, asks for confirmation, then posts through HttpUtil. On an "ok" reply it opens
 * AigoPayUtilActivity with the returned order details.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCHZZActivity extends Activity implements OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RelativeLayout tv_moneys_type;
	private TextView tv_moneys_type_txt,tv_aset_out;
	private EditText tv_moneys,tv_moneys_sm;
	/**
	 * memo and item_type are read by the background request at submit time; item_type "0" means no
	 * mode has been chosen yet and blocks submission.
	 */
	private String hotel_id, memo="", item_type="0";
	protected String id_card;
	private PopupWindow gch_type_popupwindow;
	private ListView lv_gch_seltype;
	/**
	 * Index 0 is a placeholder label; set_type_data maps it to item_type "0" so choosing it counts
	 * as no selection.
	 */
	private String[] str_zz_type={"请选择分红方式","按股份分红","本共创汇成员平均分配"};
	/**
	 * Rebuilt each time the popup opens; the list listener indexes it by position, so its order
	 * must match the adapter's rows.
	 */
	private List<Map> type_data_list=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_zz);
		mActivity=this;
		// If the extra is absent this is null and is passed unchanged to the request.
		hotel_id = getIntent().getStringExtra("hotel_id");
		initUI();
		initTopBar();
	}
	private void initUI() {
		tv_moneys_type_txt=(TextView) findViewById(R.id.tv_moneys_type_txt);
		tv_moneys_type=(RelativeLayout) findViewById(R.id.tv_moneys_type);
		tv_moneys_type.setOnClickListener(this);
		tv_aset_out=(TextView) findViewById(R.id.tv_aset_out);
		tv_aset_out.setOnClickListener(this);
		tv_moneys=(EditText) findViewById(R.id.tv_moneys);
		tv_moneys_sm=(EditText) findViewById(R.id.tv_moneys_sm);
	}
	
	/**
	 * Sends the session ID, the current memo, item_type, the entered amount and hotel_id; on
	 * success the nested "data" object supplies order_id, order_no and order_amount for the
	 * payment screen, which is opened with sel 3.
	 */
	private void new_gch_pay_submit(final String moneys) {
		HttpUtil.postTask(this, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_pay_submit(
						UserInfoContext.getSession_ID(mActivity),
						memo,item_type,moneys,hotel_id);
			}
		}, 
		new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty reply shows a toast; any exception while reading the reply,
					// such as a missing "code" key making toString throw, is caught and only
					// printed.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Only the fail/systemError pair gets special handling; other non-"ok"
						// codes end here with no message to the user.
						if ("fail".equals(result_map.get("code").toString())
								&& "systemError".equals(result_map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(result_map.get("code").toString())) {
							Map data_map = CkxTrans.getMap(""+result_map.get("data"));
							String order_id=""+data_map.get("order_id");
							String order_no=""+data_map.get("order_no");
							String order_amount=""+data_map.get("order_amount");
							String subject=""+data_map.get("subject");
							
							Intent intent=new Intent(mActivity,AigoPayUtilActivity.class);
							intent.putExtra("order_amount", order_amount);
		   					intent.putExtra("gch_type", "");
		   					intent.putExtra("integral", "0");
		   					intent.putExtra("order_sn", order_no);
		   					intent.putExtra("order_id", order_id);
		   					intent.putExtra("sel", 3);
		   					startActivity(intent);
						}
					}else{
						Toast.makeText(mActivity,"访问服务器失败",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		},true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_immediateilembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("我要赞助");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_moneys_type:
			// Acts as a toggle: a showing popup is dismissed, otherwise a new popup is built and
			// replaces any earlier one.
			if(gch_type_popupwindow!=null&&gch_type_popupwindow.isShowing()){
				gch_type_popupwindow.dismiss();
			}else{
				init_gch_type_popupwindowView();
				//popwindow 弹出位置
				gch_type_popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.tv_aset_out://赞助
			String moneys=tv_moneys.getText().toString();
			// Checks run in order: mode chosen, amount not empty, amount numeric, amount at least
			// 100. For example "50" passes the first three and fails the minimum, while "120.5"
			// passes all.
			if("0".equals(item_type)){
    			showDialog("请选择分红方式");
			}else if("".equals(moneys)){
				showDialog("赞助金额不能为空");
			}else if(!moneys.matches(".*\\d.*")||!isAmount(moneys)){
				showDialog("请输入正确的赞助金额");
			}else if(Float.valueOf(moneys)<100f){
				showDialog("赞助金额不可低于100");
			}else{
				// The note is captured only here, just before confirmation, with blanks removed by
				// CkxTrans.replaceBlank.
				memo=tv_moneys_sm.getText().toString();
				memo = CkxTrans.replaceBlank(memo);
				final Dialog dialog = new Dialog(mActivity,
						R.style.myYYDialogTheme);
				View layout = getLayoutInflater().inflate(
						R.layout.aaigo_activity_com_dialog_doublekey,null);
				TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
				edit_msg.setText("确实要赞助吗？");
				TextView commit = (TextView) layout.findViewById(R.id.commit);
				commit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The amount text is sent exactly as typed, not as the parsed float.
						new_gch_pay_submit(moneys);
						dialog.dismiss();
					}
				});
				TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
				dismiss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(layout);
				dialog.show();
			}
			break;
		}
	}
	/**
	 * Inflates the popup layout at full width and content height; the popup is not shown here, the
	 * caller shows it below the tapped row.
	 */
	private void init_gch_type_popupwindowView() {
		View customView = LayoutInflater.from(mActivity).inflate(R.layout.aaigo_activity_person_gch_popuwindow, null, false);
		//新建一个弹框，设置宽高
		gch_type_popupwindow = new PopupWindow(customView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		//触摸弹框内容时关闭弹框
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//关闭弹框
				if(gch_type_popupwindow!=null&&gch_type_popupwindow.isShowing()){
					gch_type_popupwindow.dismiss();
					// Clearing the field makes the next tap on the mode row take the
					// build-and-show branch.
					gch_type_popupwindow=null;
				}
				return false;
			}
		});
		//弹框中的分红方式列表
		lv_gch_seltype=(ListView) customView.findViewById(R.id.lv_pop_left);
		new_gch_sel_zz_type();
	}
	private void new_gch_sel_zz_type(){
		GCHPopoupAdapter popupwindowAdapter = new GCHPopoupAdapter(mActivity, set_type_data());
		lv_gch_seltype.setAdapter(popupwindowAdapter);
		//选中分红方式后更新显示并关闭弹框
		popupwindowAdapter.setListener(new GCHPopoupAdapter.ItemElement3Listener() {
			@Override
			public void delOnClick(int position) {
				// Choosing the placeholder row sets item_type back to "0", so submission is
				// blocked again until a real mode is picked.
				item_type=""+type_data_list.get(position).get("item_type");
    			tv_moneys_type_txt.setText(""+type_data_list.get(position).get("hotel_name"));
				gch_type_popupwindow.dismiss();
			}
		});
	}
	/**
	 * Reuses the same list object by clearing it; rows 0, 1 and 2 get item_type "0", "1" and "3",
	 * and the "hotel_name" key holds the label the adapter shows and the listener copies to the
	 * mode text.
	 */
	private List<Map> set_type_data() {
		if(type_data_list!=null){
			type_data_list.clear();
		}else{
			type_data_list=new ArrayList<Map>();
		}
		for (int i = 0; i < str_zz_type.length; i++) {
			Map<String,Object> map_type=new HashMap<String,Object>();
			if(i==0){
				map_type.put("item_type", "0");
			}else if(i==1){
				map_type.put("item_type", "1");
			}else if(i==2){
				map_type.put("item_type", "3");
			}
			map_type.put("hotel_name", str_zz_type[i]);
			type_data_list.add(map_type);
		}
		return type_data_list;
	}
	/**
	 * Tests only that the text parses as a float; "12a" returns false.
	 */
	private boolean isAmount(String moneys) {
		try {
			Float.valueOf(moneys);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Single-button message dialog used for each validation error; its button just closes it.
	 */
	private void showDialog(String msg) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(msg);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
}
