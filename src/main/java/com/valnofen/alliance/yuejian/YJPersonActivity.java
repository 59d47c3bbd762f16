/*
 * Shows the signed-in user's own dating profile page. onCreate fetches the profile from the
 * service and fills in the avatar, name, VIP badge and position line, and every onResume refetches
 * the "who wants to see me" count. Pull-to-refresh repeats the profile fetch. A profile reply with
 * status 2 asks the service to complete the user's info and then fetches the profile again, so the
 * two requests can chain. The share button fetches share text for ShareToSNSUtil, and the
 * remaining rows open other activities, three of them SeeListActivity with different status
 * extras.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.tag.TagActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.Map;

public class YJPersonActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds this activity so the anonymous network callbacks can pass it as the Context; it is set
	 * in onCreate before any request starts.
	 */
	Activity mActivity ; 
	private TextView tv_yuejian_name;
	private TextView tv_yuejian_whoseeme ;
	private SimpleDraweeView yuejian_ivimg;
	/**
	 * Pull-to-refresh container whose listener reruns dating_users_selfinfo; only a status 200
	 * profile reply clears its spinner.
	 */
	SwipeRefreshLayout srl_home ; 
	private TextView tv_yuejian_pos ;
	private ImageView img_vip ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_person);
		
		// Must be assigned before initUI and the first request, because every callback reads
		// mActivity.
		mActivity = this;
		
		initUI();
		
		// The profile loads here and on pull-to-refresh, while the bubble count is fetched in
		// onResume, so only the count is refreshed each time the page returns to the foreground.
		dating_users_selfinfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dating_invite_getbubble();
	}

	/**
	 * Registers this activity as the click listener for every clickable row; onClick dispatches by
	 * view id, so a new clickable view needs both a listener here and a case there.
	 */
	private void initUI() {
		LinearLayout linear_back = (LinearLayout) findViewById(R.id.linear_back) ; 
		linear_back.setOnClickListener(this);
		
		LinearLayout linear_share = (LinearLayout) findViewById(R.id.linear_share) ; 
		linear_share.setOnClickListener(this);
		
		yuejian_ivimg = (SimpleDraweeView) findViewById(R.id.yuejian_ivimg) ; 
		
		srl_home = (SwipeRefreshLayout) findViewById(R.id.srl_home);
		srl_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				dating_users_selfinfo();
			}
		});
		
		img_vip = (ImageView) findViewById(R.id.img_vip) ; 
		
		tv_yuejian_name = (TextView) findViewById(R.id.tv_yuejian_name) ; 
		tv_yuejian_pos = (TextView) findViewById(R.id.tv_yuejian_pos) ; 
		
		RelativeLayout rl_person_syjw = (RelativeLayout) findViewById(R.id.rl_person_syjw);
		rl_person_syjw.setOnClickListener(this);
		
		RelativeLayout rl_person_wyjs = (RelativeLayout) findViewById(R.id.rl_person_wyjs);
		rl_person_wyjs.setOnClickListener(this);
		
		RelativeLayout rl_person_jmjj = (RelativeLayout) findViewById(R.id.rl_person_jmjj);
		rl_person_jmjj.setOnClickListener(this);
		
		RelativeLayout rl_person_sfrz = (RelativeLayout) findViewById(R.id.rl_person_sfrz);
		rl_person_sfrz.setOnClickListener(this);

		RelativeLayout rl_person_setje = (RelativeLayout) findViewById(R.id.rl_person_setje);
		rl_person_setje.setOnClickListener(this);

		RelativeLayout rl_person_setbq = (RelativeLayout) findViewById(R.id.rl_person_setbq);
		rl_person_setbq.setOnClickListener(this);

		RelativeLayout rl_person_set = (RelativeLayout) findViewById(R.id.rl_person_set);
		rl_person_set.setOnClickListener(this);
		
		tv_yuejian_whoseeme = (TextView) findViewById(R.id.tv_yuejian_whoseeme);
		
		TextView tv_yuejian_center_go = (TextView) findViewById(R.id.tv_yuejian_center_go);
		tv_yuejian_center_go.setOnClickListener(this);

		LinearLayout linear_info = (LinearLayout) findViewById(R.id.linear_info);
		linear_info.setOnClickListener(this);
	}

	/**
	 * 约见登录，获取用户信息
	 *
	 */
	private void dating_users_selfinfo() {
		// postTask pairs a NetTask that returns the raw response string with a UiTask that
		// receives it along with an exception argument; the callback ignores the exception and
		// does nothing when CkxTrans.isNull accepts the result.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_users_selfinfo(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						
						Map map = CkxTrans.getMap(result);
						
						// Status 200 fills the views, status 2 triggers dating_users_setinfo, and
						// -9 calls CkxTrans.disConnet; any other status leaves the views as they
						// were.
						if ("200".equals(map.get("status").toString())) {
							srl_home.setRefreshing(false);
							// Here data is a list and only its first entry is read; a missing
							// field becomes the text "null" through the ""+ concatenation.
							Map data_map = CkxTrans.getList(""+map.get("data")).get(0);
							String icon = ""+data_map.get("icon");
							String realname = ""+data_map.get("realname");
							// The real name is stored through UserInfoContext under the key
							// "realname" before any view is updated.
							UserInfoContext.setUserInfoForm(mActivity, "realname", realname);
							String state = ""+data_map.get("state");
							String pos = ""+data_map.get("pos");
							String company = ""+data_map.get("company");
							
							// A state of "1" shows the VIP badge; any other value, including
							// "null", hides it with INVISIBLE, which keeps its space in the
							// layout.
							if("1".equals(state)){
								img_vip.setVisibility(View.VISIBLE);
							}else {
								img_vip.setVisibility(View.INVISIBLE);
							}
							
							Uri uri = null;
							if (!CkxTrans.isNull(icon)) {
								
								uri = Uri.parse(icon);
							} else {
								
								String uriString = "res://" + getPackageName() + "/2130838390";
								uri = Uri.parse(uriString);
							}

							yuejian_ivimg.setImageURI(uri);
							tv_yuejian_name.setText(realname);
							
							// pos "A" with company "B" gives "A|B"; if only one of them is
							// present, it is shown alone; if neither is, the text is cleared.
							if(!CkxTrans.isNull(pos)&&CkxTrans.isNull(company)){
								tv_yuejian_pos.setText(pos);
							}else if(CkxTrans.isNull(pos)&&!CkxTrans.isNull(company)){
								tv_yuejian_pos.setText(company);
							}else if(!CkxTrans.isNull(pos)&&!CkxTrans.isNull(company)){
								tv_yuejian_pos.setText(pos+"|"+company);
							}else {
								tv_yuejian_pos.setText("");
							}
							
						} else if("2".equals(map.get("status").toString())){
							
							// dating_users_setinfo calls this method again on success, so the two
							// requests keep alternating while the server answers 2 here and 200
							// there.
							dating_users_setinfo();
						} else if("-9".equals(""+map.get("status"))){
							
					  		CkxTrans.disConnet(mActivity);
					  	}
					}
				} catch (Exception e) {

					// Parsing errors and missing keys are printed and swallowed, and the views
					// keep their previous content.
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 约见补全信息
	 *
	 */
	private void dating_users_setinfo() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Uses the same session and Aigo id as the profile request; only status 200 is
				// acted on, and any other reply is dropped without notice.
				return AigoAllicanceAllService.getInstance().dating_users_setinfo(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						
						Map map = CkxTrans.getMap(result);
						
						if ("200".equals(map.get("status").toString())) {
							
							// Re-fetching the profile shows the completed info without needing a
							// manual refresh.
							dating_users_selfinfo(); //重新获取用户信息
						} 
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 约见个人中心分享方法
	 *
	 */
	private void dating_index_share() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_index_share(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						
						Map map = CkxTrans.getMap(result);
						
						if ("200".equals(map.get("status").toString())) {
							// Unlike the profile reply, data here is a single map, and its four
							// fields go straight to ShareToSNSUtil together with the literal
							// "all".
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							String title = ""+data_map.get("title");
							String content = ""+data_map.get("content");
							String share_link = ""+data_map.get("share_link");
							String share_icon = ""+data_map.get("share_icon");
							
							ShareToSNSUtil.getInstance().share(mActivity, title, content, share_link, share_icon, "all");
							
						} else {

							// On any non-200 status, the server's "error" field is shown as a
							// toast, which reads "null" if the field is missing.
							Toast.makeText(mActivity, ""+map.get("error"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 约见获取气泡信息
	 *
	 */
	private void dating_invite_getbubble() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().dating_invite_getbubble(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String str, Exception arg1) {
				try {
					if (!CkxTrans.isNull(str)) {
						
						Map mapJson = CkxTrans.getMap(str);
						
						// The status is read through ""+, so a missing status fails the comparison
						// instead of throwing.
						if("200".equals(""+mapJson.get("status"))){
							
							Map data_map = CkxTrans.getMap(""+mapJson.get("data"));
							String meet_me = ""+data_map.get("meet_me");
							// The count is inserted between full-width parentheses; for example,
							// meet_me "3" gives "谁要见我（3）".
							tv_yuejian_whoseeme.setText("谁要见我（"+meet_me+"）");
						}
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}, false);
	}
	
	
	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.linear_back:
			finish(); //返回
			break;
		case R.id.linear_share: //约见个人中心分享
			
			dating_index_share();
			
			break;
		case R.id.linear_info: //约见个人中心个人信息展示
			
			Intent intent = new Intent(mActivity, YJPersonInfoActivity.class);
			// Passes the signed-in user's own Aigo id as user_id.
			intent.putExtra("user_id", UserInfoContext.getAigo_ID(mActivity));
			startActivity(intent);
			
			break;
		case R.id.rl_person_syjw: //谁要见我
			
			Intent intent_syjw = new Intent(mActivity, SeeListActivity.class);
			intent_syjw.putExtra("status", 1);
			startActivity(intent_syjw);
			
			break;
		case R.id.rl_person_wyjs: //我要见谁
			
			Intent intent_wyjs = new Intent(mActivity, SeeListActivity.class);
			intent_wyjs.putExtra("status", 2);
			startActivity(intent_wyjs);
			
			break;
		case R.id.rl_person_jmjj: //见面记录
			
			Intent intent_jmjl = new Intent(mActivity, SeeListActivity.class);
			intent_jmjl.putExtra("status", 0);
			startActivity(intent_jmjl);
			
			break;		
		case R.id.rl_person_sfrz: //身份认证
			
			Intent intent_sfrz = new Intent(mActivity, YJRZActivity.class);
			startActivity(intent_sfrz);
			
			break;
		case R.id.rl_person_setje: //设置面价（面见金额）
			
			Intent intent_setm = new Intent(mActivity, YJSetMoneyActivity.class);
			startActivity(intent_setm);
			
			break;
		case R.id.rl_person_setbq: //设置标签
			
			Intent bq_intent = new Intent(mActivity, TagActivity.class);
			startActivity(bq_intent);
			
			break;
		case R.id.tv_yuejian_center_go:	 //进入约见首页
			
			Intent intent7 = new Intent(mActivity,YJHomeActivity.class);
			startActivity(intent7);
			
			break;

		case R.id.rl_person_set: //约见设置
			
			Intent set_intent = new Intent(mActivity,YJSetActivity.class);
			startActivity(set_intent);
			
			break;
			
		// Clicks from views without a case are ignored.
		default:
			break;
		}
	}
}
