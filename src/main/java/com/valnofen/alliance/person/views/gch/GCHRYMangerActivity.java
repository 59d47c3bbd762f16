/*
 * Shows the honorary advisors tied to one hotel, whose id arrives as the "hotel_id" intent extra,
 * and lets the user add new ones. onCreate binds the list and top bar, then loads the list through
 * new_gch_hotel_user. When the reply allows adding, a footer row opens a dialog whose search fills
 * in a user's name and phone number. Confirming sends that phone number to new_gch_free_add, which
 * reloads the list on success. Each server call runs its request in a HttpUtil.NetTask and handles
 * the reply string in a HttpUtil.UiTask, parsing it into maps and lists with CkxTrans.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 *
 *荣誉顾问类
 *
 */
public class GCHRYMangerActivity extends Activity {
	private ListView lv_gch;
	/**
	 * Hotel whose advisors are listed and added to; it is read once in onCreate and sent with both
	 * the list request and the add request.
	 */
	private String hotel_id;
	private List<Map> data_list;
	/**
	 * Footer added to lv_gch by the last load that allowed adding, kept so that a reload can
	 * remove it before adding a new one.
	 */
	View footerView=null;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aaigo_activity_person_gch_listrymanger);
		mActivity=this;
		hotel_id=getIntent().getStringExtra("hotel_id");
		// initUI must run before the load so that lv_gch is bound by the time the reply's callback
		// sets its adapter.
		initUI();
		initTopBar();
		new_gch_hotel_user();
	}
	private void initUI(){
		lv_gch=(ListView) findViewById(R.id.lv_gch);
		
	}
	/**
	 *会员列表（荣誉顾问）
	 */
	private void new_gch_hotel_user(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_my_free_list(UserInfoContext.getSession_ID(mActivity), hotel_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						// A reply lacking a code or msg field makes toString throw; the catch
						// below only prints the trace, so the list stays as it was.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							// The rows sit two levels down: the reply's data field is parsed as a
							// map whose list field holds the rows and whose allow_add_free field
							// decides whether the footer is shown.
							Map data_map=CkxTrans.getMap(""+map.get("data"));
							data_list=CkxTrans.getList(""+data_map.get("list"));
							GCHRYListAdapter popupwindowAdapter=new GCHRYListAdapter(mActivity, data_list);
							lv_gch.setAdapter(popupwindowAdapter);
							
							String allow_add_free=""+data_map.get("allow_add_free");
							if("yes".equals(allow_add_free)){
								// Each successful add reloads the list, so without this removal
								// every reload would stack another footer under the rows.
								if(footerView!=null){
									lv_gch.removeFooterView(footerView);
								}
								footerView=getLayoutInflater().inflate(R.layout.aaigo_activity_gch_note_foot_layout, null);
								TextView tv_send_note=(TextView) footerView.findViewById(R.id.tv_send_note);
								tv_send_note.setText("添加荣誉顾问");
								footerView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//添加的弹窗
										show_dialog();
									}
								});
								lv_gch.addFooterView(footerView);
							}
						}
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 显示弹窗
	 */
	private void show_dialog(){
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout=getLayoutInflater().inflate(R.layout.aaigo_activity_gch_rymanger_foot_layout, null);
		// The typed text is only a search term; the values sent on confirm come from the two text
		// views that the search reply fills.
		final EditText edit_center_user = (EditText)layout.findViewById(R.id.edit_center_user);
		Button btn_center_select=(Button) layout.findViewById(R.id.btn_center_select);
		final TextView edit_center_username=(TextView) layout.findViewById(R.id.edit_center_username);
		final TextView edit_center_phonenum=(TextView) layout.findViewById(R.id.edit_center_phonenum);
		btn_center_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone_num=edit_center_user.getText().toString();
				if(CkxTrans.isNull(phone_num)){
					tips_dialog("用户名或手机号不能为空");
				}else{
					//将传过来的手机号和用户名搜索
					new_dealer_send_points_search(phone_num,edit_center_username,edit_center_phonenum);
				}
			}
		});
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the phone number the search wrote, not the typed text. A confirm before
				// any successful search, or after a failed search cleared the field, shows the
				// empty-input tip instead of sending.
				String phone_num=edit_center_phonenum.getText().toString();
				if(CkxTrans.isNull(phone_num)){
					tips_dialog("用户名或手机号不能为空");
				}else{
					new_gch_free_add(phone_num);
					// The dialog closes as soon as the request is sent; a failed add is reported
					// later by a separate tip dialog from new_gch_free_add.
					dialog.dismiss();
				}
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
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
	 * 搜索
	 */
	private void new_dealer_send_points_search(final String txts,final TextView edit_center_username,final TextView edit_center_phonenum){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_send_points_search(UserInfoContext.getSession_ID(mActivity), txts);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(result!=null&&!"null".equals(result)){
						Map map=CkxTrans.getMap(result);
						if("ok".equals(""+map.get("code"))){
							Map data_map=CkxTrans.getMap(map.get("data").toString());
							edit_center_username.setText(""+data_map.get("user_name"));
							edit_center_phonenum.setText(""+data_map.get("mobile_phone"));
						}else if("mobileright".equals(""+map.get("msg"))){
							tips_dialog("该手机号对应用户不存在");
							edit_center_username.setText("");
							edit_center_phonenum.setText("");
						}else{
							edit_center_username.setText("");
							edit_center_phonenum.setText("");
							tips_dialog("手机号格式不正确");
						}
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 提示
	 * @param txt
	 */
	private void tips_dialog(String txt){
		// Builds a fresh one-button dialog on each call; its only button dismisses it.
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout=getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg=(TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(txt);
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
	/**
	 *添加荣誉顾问
	 */
	private void new_gch_free_add(final String phone_num){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_free_add(UserInfoContext.getSession_ID(mActivity), hotel_id, phone_num);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							//刷新列表
							new_gch_hotel_user();
						}else{
							// Any reply other than ok or the system error lands here. On ok the
							// list is reloaded instead, which also rebuilds the footer.
							tips_dialog("添加失败");
						}
					}else{
						tips_dialog("添加失败");
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_join_together_center);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The back image is given the nsc_01 drawable and a listener that finishes the activity,
		// but it starts invisible.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText("荣誉顾问管理");
	}
}
