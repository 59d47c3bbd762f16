/*
 * Shows one hotel group's detail page for the signed-in user: it checks the session, loads the
 * detail for the hotel id passed in the launching intent, and fills in text, upgrade entries and a
 * row of role badges. The flow runs onCreate, then check_session, then new_gch_gch_show. The last
 * one's UI callback fills the views and stores get_free, count_income and gch_type in fields.
 * onClick reads those fields to start follow-up screens, so a click before the first load sees the
 * defaults "" and -200. Message 1 in handler reruns the whole chain.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.gch.address.GchAddAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class GCHDetailActivity extends BaseActivity implements
		OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Replaced in onCreate by the "hotel_id" extra; getStringExtra returns null when the extra is
	 * absent. It is forwarded to every follow-up screen and to the detail request.
	 */
	private String hotel_id = "";
	private CircleImageView img_gch_usertx;
	private TextView tv_gch_name, tv_gch_username, tv_gch_jdname,
			tv_gch_fhmoney, gch_tv_middle, gch_tv_bottom,gch_tv_dbpeople, gch_tv_top,
			gch_tv_note_middle, gch_tv_note_bottom;
	private ImageLoaderManager manager;
	private LinearLayout linear_joined_gch_jp, linear_joined_gch_pttq,
			linear_joined_gch_jptq, linear_joined_gch_fhz, gch_bl;
	private RelativeLayout gch_note;
	private String gch_name;
	protected String count_income;
	/**
	 * Sentinel -200 means no role; it matches no branch in the badge chain, so no role badge is
	 * added. It is a field so onClick can forward it, and it keeps its value between reloads
	 * unless the load resets it.
	 */
	float gch_type = -200;
	private LinearLayout lieanr_fh, gch_zz, linear_sfstaus, linear_no_note;
	private View view_gch_note;
	/**
	 * Stays "" until a load succeeds, so the gch_bl click does nothing before then; only "yes"
	 * opens the address screen.
	 */
	String get_free = "";
	private LinearLayout gch_rygwmanger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_gch_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		// initUI must run after setContentView, since it looks up views in that layout. It must
		// also finish before the network callbacks, which write straight into those views.
		initUI();
		initTopBar();// 头部
		Intent intent = this.getIntent();
		hotel_id = intent.getStringExtra("hotel_id");
		gch_name = intent.getStringExtra("gch_name");
		// Started only after hotel_id is read, because new_gch_gch_show, reached from here, sends
		// that field.
		check_session();
	}

	/** 顶部栏上的ui初始化 */
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_together_center);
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

	// 校验会话，通过后加载共创汇详情
		private void check_session() {
			// The string returned by the net task is handed to the UI task together with any
			// exception. Only the result string is inspected here; the exception argument is
			// ignored.
			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService
							.getInstance()
							.new_user_check_session(
									UserInfoContext
											.getSession_ID(GCHDetailActivity.this.mActivity));
				}

			}, new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception exception) {

					try {
						// A blank result skips both branches, so the screen stays as it is and no
						// detail request is made.
						if (!CkxTrans.isNull(result)) {
							Map<?, ?> map = CkxTrans.getMap(result);
							// The value is concatenated with "" so a missing code gives "null"
							// rather than throwing. A code other than "fail" or "ok" does nothing.
							if ("fail".equals(""+map.get("code"))) {
								CkxTrans.disConnet(mActivity);
							}else if ("ok".equals(map.get("code")
									.toString())) {
								new_gch_gch_show();
							}
						}
					} catch (Exception e) {
						// Any exception while parsing, including a missing code on the "ok"
						// comparison, ends here, and the detail is never requested.
						e.printStackTrace();
					}

				}
			}, true);
		}

	private void new_gch_gch_show() {
		// Sends the session id and hotel_id, then fills the screen from the response's data map.
		// Every exception in the callback is caught at its end, so a failure partway leaves the
		// views set so far in place and the rest untouched.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_gch_show(
						UserInfoContext.getSession_ID(mActivity), hotel_id);
			}

		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception exception) {

				try {
					if (!CkxTrans.isNull(result)) {
						Map<?, ?> map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							// Each field is read as "" + value, so a missing key becomes the
							// literal string "null" rather than null.
							Map<?, ?> data_map = CkxTrans.getMap(""
									+ map.get("data"));
							String hotel_name = "" + data_map.get("hotel_name");
							String address = "" + data_map.get("address");
							get_free = "" + data_map.get("get_free");
							String hotel_aigo_id = ""
									+ data_map.get("hotel_aigo_id");
							String hotel_user_name = ""
									+ data_map.get("hotel_user_name");
							String creator_aigo_id = ""
									+ data_map.get("creator_aigo_id");
							String creator = "" + data_map.get("creator");
							String allow_add_free = ""
									+ data_map.get("allow_add_free");
							count_income = "" + data_map.get("count_income");
							String count_users = ""
									+ data_map.get("count_users");
							String str_gch_type = ""
									+ data_map.get("gch_type");
							// Float.valueOf accepts "2" or "2.0", and both compare equal to 2
							// below. Text that is not a number throws, and the catch block skips
							// the rest of the rendering.
							if (!CkxTrans.isNull(str_gch_type)) {
								gch_type = Float.valueOf(str_gch_type);
							}
							String is_manager = ""
									+ data_map.get("is_manager");// 是否执委会成员
							String icon = "" + data_map.get("icon");// 头像
							String my_sons = "" + data_map.get("my_sons");// 我担保的会员人数
							String note_creator = ""
									+ data_map.get("note_creator");// 公告发布人
							String note_title = ""
									+ data_map.get("note_title");// 公告标题
							// The note block is hidden, and the "no note" row shown, only when
							// both the creator and the title count as empty. Either one present
							// shows the note block with both fields.
							if (CkxTrans.isNull(note_creator)
									&& CkxTrans.isNull(note_title)) {
								gch_note.setVisibility(LinearLayout.GONE);
								view_gch_note.setVisibility(View.GONE);
								linear_no_note.setVisibility(LinearLayout.VISIBLE);
							} else {
								gch_tv_note_middle.setText("发布人：" + note_creator);
								gch_tv_note_bottom.setText(note_title);
								gch_note.setVisibility(View.VISIBLE);
								view_gch_note.setVisibility(View.VISIBLE);
								linear_no_note.setVisibility(LinearLayout.GONE);
							}

							// Any value other than "no" or "yes" leaves gch_bl with its current
							// visibility.
							if ("no".equals(get_free)) {
								gch_bl.setVisibility(LinearLayout.GONE);
							} else if ("yes".equals(get_free)) {
								gch_bl.setVisibility(LinearLayout.VISIBLE);
							}

							if (!"".equals(icon)) {
								manager.setViewImage(img_gch_usertx, icon,
										R.drawable.ndlzc_10);
							} else {
								img_gch_usertx
										.setImageResource(R.drawable.ndlzc_10);
							}
							// The group name comes from the launching intent, not the response,
							// and the user name comes from local user info.
							tv_gch_name.setText(gch_name);
							tv_gch_username.setText(UserInfoContext
									.GetUser_NAME(mActivity));
							tv_gch_jdname.setText(hotel_name);

							// Resets the field when the response has no type, so a reload through
							// handler does not keep the role from an earlier load.
							if (CkxTrans.isNull(str_gch_type)) {
								gch_type = -200;
							}

							// First pass over the upgrade entries. The hotel, creator and
							// headquarters checks below can hide them again, and types 1 and 6
							// re-show some, so the last block to run wins. In the else branch pttq
							// and jptq are left as the layout or an earlier load set them.
							if (gch_type == 0) {
								// 如果是普通会员
								linear_joined_gch_pttq.setVisibility(LinearLayout.VISIBLE);
								linear_joined_gch_jp
										.setVisibility(LinearLayout.VISIBLE);
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.VISIBLE);
							} 
							else if (gch_type == 2 || gch_type == -1
									|| gch_type == -2 || gch_type == -3) {
								// 如果是副会长,爱国者总部,酒店方,创始人
								linear_joined_gch_jp
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.GONE);
							} else {
								linear_joined_gch_jp
								.setVisibility(LinearLayout.GONE);
								linear_joined_gch_fhz
								.setVisibility(LinearLayout.VISIBLE);
							}

							// Cleared before badges are added, so a reload does not duplicate
							// them. Several badges can stack: hotel, creator, headquarters, then
							// one role badge, then the committee badge.
							linear_sfstaus.removeAllViews();
							// Exact match of the user's Aigo ID with hotel_aigo_id, or role
							// -2. This hides every upgrade entry and adds the 酒店方 badge.
							if ((hotel_aigo_id//判断是否为酒店
									.equals(UserInfoContext.getAigo_ID(mActivity)))
									|| gch_type == -2) {
								linear_joined_gch_jp
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_pttq.setVisibility(LinearLayout.GONE);
								
								linear_joined_gch_jptq
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.GONE);
								// Inflating with a null parent drops the layout's root layout
								// attributes, so addView gives the badge the container's default
								// LinearLayout params.
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon4);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("酒店方");
								linear_sfstaus.addView(linear_gch_user);

							}

							// 判断是否为创始人
							if (creator_aigo_id
									.equals(UserInfoContext.getAigo_ID(mActivity))
									|| gch_type == -3) {
								// Runs after the hotel check, so a user who matches both gets both
								// badges. For example, a creator with gch_type 1 has all four
								// entries hidden here, and then the type-1 branch below shows jptq
								// and fhz again.
								linear_joined_gch_jp
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_pttq.setVisibility(LinearLayout.GONE);
								linear_joined_gch_jptq
										.setVisibility(LinearLayout.GONE);
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon5);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("创始人");
								linear_sfstaus.addView(linear_gch_user);
							}
							
							// 判断是否为爱国者总部
							if (gch_type == -1) {
								// Type -1 hides all four upgrade entries and adds the headquarters
								// badge; no later branch matches -1, so they stay hidden.
								linear_joined_gch_jp
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_pttq.setVisibility(LinearLayout.GONE);
								linear_joined_gch_jptq
										.setVisibility(LinearLayout.GONE);
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.GONE);
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon9);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("爱国者总部");
								linear_sfstaus.addView(linear_gch_user);
							}
							// 判断身份

							// 如果是普通会员
							if (gch_type == 0) {
								// Only adds a badge. Any entries that the hotel or creator blocks
								// hid for type 0 stay hidden, even though the first pass showed
								// pttq, jp and fhz.
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon6);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("普通会员");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 1) {
								// 如果是金牌会员
								linear_joined_gch_jptq
										.setVisibility(LinearLayout.VISIBLE);
								// Type 1 ends with jptq and fhz visible, overriding any earlier
								// hide, because this runs after the hotel and creator blocks.
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.VISIBLE);
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon6);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("金牌会员");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 2) {
								// 如果是副会长
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon11);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("副会长");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 3) {
								// 如果是荣誉顾问
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon7);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("荣誉顾问");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 4) {
								// 如果是企业会员
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon6);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("企业会员");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 5) {
								// 如果是荣誉会员
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon6);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("荣誉会员");
								linear_sfstaus.addView(linear_gch_user);
							}  else if (gch_type == 6) {
								// 如果是特权会员
								linear_joined_gch_jp.setVisibility(LinearLayout.VISIBLE);
								// Type 6 ends with jp and fhz visible after the earlier blocks.
								// Types 2, 3, 4, 5 and 7 only add a badge and leave the entries as
								// the earlier blocks set them.
								linear_joined_gch_fhz
										.setVisibility(LinearLayout.VISIBLE);
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon61);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("特权会员");
								linear_sfstaus.addView(linear_gch_user);
							} else if (gch_type == 7) {
								// 如果是特权金牌
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon71);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("特权金牌");
								linear_sfstaus.addView(linear_gch_user);
							} 

							// 判断是不是执委会成员
							if ("1".equals(is_manager)) {
								// Only the exact string "1" adds the committee badge; "null" from
								// a missing key does not.
								LinearLayout linear_gch_user = (LinearLayout) LayoutInflater
										.from(mActivity)
										.inflate(
												R.layout.aaigo_activity_gch_detail_status,
												null);
								ImageView img_gch_status = (ImageView) linear_gch_user
										.findViewById(R.id.img_gch_status);
								img_gch_status
										.setBackgroundResource(R.drawable.gch_icon8);
								TextView tv_gch_userstatus = (TextView) linear_gch_user
										.findViewById(R.id.tv_gch_userstatus);
								tv_gch_userstatus.setText("执委会成员");
								linear_sfstaus.addView(linear_gch_user);
							}

							// Only "yes" shows the staff management entry; any other value,
							// including a missing key, hides it.
							if ("yes".equals(allow_add_free)) {
								gch_rygwmanger.setVisibility(LinearLayout.VISIBLE);
							} else {
								gch_rygwmanger.setVisibility(LinearLayout.GONE);
							}

							// count_income is the raw server string, so a missing key shows as
							// "null"; the same stored value is passed on by the lieanr_fh click.
							tv_gch_fhmoney.setText("分红收益：" + count_income
									+ "元");
							gch_tv_top.setText("共" + count_users + "人 创始人："
									+ creator);
							gch_tv_middle.setText("酒店：" + hotel_user_name);
							gch_tv_bottom.setText("地址：" + address);
							gch_tv_dbpeople.setText("我担保的会员（"+my_sons+"人）");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
	}

	/**
	 * Binds every view used later and registers this activity as the click listener. A view whose
	 * id is not in the layout would make the following setOnClickListener throw during onCreate.
	 */
	private void initUI() {
		img_gch_usertx = (CircleImageView) findViewById(R.id.img_gch_usertx);
		tv_gch_name = (TextView) findViewById(R.id.tv_gch_name);
		tv_gch_username = (TextView) findViewById(R.id.tv_gch_username);
		tv_gch_jdname = (TextView) findViewById(R.id.tv_gch_jdname);
		tv_gch_fhmoney = (TextView) findViewById(R.id.tv_gch_fhmoney);
		gch_tv_top = (TextView) findViewById(R.id.gch_tv_top);
		gch_tv_middle = (TextView) findViewById(R.id.gch_tv_middle);
		gch_tv_bottom = (TextView) findViewById(R.id.gch_tv_bottom);
		gch_tv_dbpeople = (TextView) findViewById(R.id.gch_tv_dbpeople);
		gch_zz = (LinearLayout) findViewById(R.id.gch_zz);
		gch_zz.setOnClickListener(this);
		gch_bl = (LinearLayout) findViewById(R.id.gch_bl);
		gch_bl.setOnClickListener(this);
		linear_joined_gch_jp = (LinearLayout) findViewById(R.id.linear_joined_gch_jp);
		linear_joined_gch_jp.setOnClickListener(this);
		linear_joined_gch_pttq = (LinearLayout) findViewById(R.id.linear_joined_gch_pttq);
		linear_joined_gch_pttq.setOnClickListener(this);
		linear_joined_gch_jptq=(LinearLayout)findViewById(R.id.linear_joined_gch_jptq);
		linear_joined_gch_jptq.setOnClickListener(this);
		linear_joined_gch_fhz = (LinearLayout) findViewById(R.id.linear_joined_gch_fhz);
		linear_joined_gch_fhz.setOnClickListener(this);
		lieanr_fh = (LinearLayout) findViewById(R.id.lieanr_fh);// 分红
		lieanr_fh.setOnClickListener(this);
		gch_rygwmanger = (LinearLayout) findViewById(R.id.gch_rygwmanger);
		gch_rygwmanger.setOnClickListener(this);
		linear_sfstaus = (LinearLayout) findViewById(R.id.linear_sfstaus);// 身份
		// 会员
		gch_list_user = (RelativeLayout) findViewById(R.id.gch_list_user);
		gch_list_user.setOnClickListener(this);
		// 我的会员
		gch_list_myuser = (RelativeLayout) findViewById(R.id.gch_list_myuser);
		gch_list_myuser.setOnClickListener(this);
		// 爱国者共创汇会议
		gch_meet = (RelativeLayout) findViewById(R.id.gch_meet);
		gch_meet.setOnClickListener(this);
		gch_tv_note_middle = (TextView) findViewById(R.id.gch_tv_note_middle);
		gch_tv_note_bottom = (TextView) findViewById(R.id.gch_tv_note_bottom);
		// 酒店公告
		gch_note = (RelativeLayout) findViewById(R.id.gch_note);
		gch_note.setOnClickListener(this);
		linear_no_note = (LinearLayout) findViewById(R.id.linear_no_note);
		linear_no_note.setOnClickListener(this);
		view_gch_note = findViewById(R.id.view_gch_note);
	}

	/**
	 * Declared here but assigned in initUI, like the other views.
	 */
	private RelativeLayout gch_list_user, gch_list_myuser, gch_meet;

	// 自定义提示框
	private void showDialog() {
		// A new dialog is built on every call; both the outer container and the confirm text only
		// dismiss it, and nothing is sent back.
		final Dialog dialog = new Dialog(mActivity,
				R.style.myYYDialogTheme);
		View dialogView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey_left, null);
		TextView tv_title = (TextView) dialogView
				.findViewById(R.id.tv_title_msg);
		tv_title.setText("爱国者共创汇会议内容");
		TextView tv_content = (TextView) dialogView
				.findViewById(R.id.tv_content_msg);
		tv_content.setText("　　1、各大互联网公司知识培训\r\n" + "　　2、爱国者O2O的各种资源\r\n" + "　　3、金融知识的分享和培训\r\n"
				+ "　　4、众筹知识和机遇\r\n" + "　　5、政府资源的对接\r\n" + "　　6、各种诚信培训公司免费培训\r\n" + "　　7、生活类服务类知识\r\n"
				+ "　　8、艺术类、学术类\r\n" + "　　9、书法家、画家\r\n" + "　　10、盘活剧院资源\r\n" + "　　11、演出团体\r\n"
				+ "　　12、优质诚信产品推广\r\n" + "　　13、金融（路演）\r\n" + "　　14、养生知识\r\n" + "　　15、国学知识\r\n"
				+ "　　16、优秀幼儿园园长，中小学校长\r\n" + "　　17、本地名人讲座\r\n" + "　　18、旅游资源对接\r\n"
				+ "　　还有走进优先会员企业单位学习交流，各种管理知识和交流，由共创汇会员们提需求，调动酒店和爱国者及会员的各种资源来满足和互助等等……专注服务中国诚信企业，让会员们安心和省心！");
		TextView commit = (TextView) dialogView.findViewById(R.id.commit);
		LinearLayout dia_ll = (LinearLayout) dialogView
				.findViewById(R.id.dia_ll);

		// Both listeners close the same final dialog instance, which the inner classes capture.
		dia_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogView);
		dialog.show();
	}

	LinearLayout ll_apply;

	@Override
	public void onClick(View v) {
		// Shared only by the last two cases; the other cases use their own local intents.
		Intent intent;
		switch (v.getId()) {
		case R.id.gch_bl:
			// gch_type goes out as a float extra here, unlike the string type codes passed to
			// GCHUpdateActivity below, so the receiver has to read it as a float.
			if ("yes".equals(get_free)) {
				Intent intent11 = new Intent(mActivity,
						GchAddAddressActivity.class);
				intent11.putExtra("gch_type", gch_type);
				intent11.putExtra("is_bl", 1);
				startActivity(intent11);
			}
			break;
		case R.id.linear_joined_gch_jp:
			Intent intent5 = new Intent(mActivity, GCHUpdateActivity.class);
			intent5.putExtra("hotel_id", hotel_id);
			// The target type is a fixed string per entry: "1" for jp, "6" for pttq, "7" for jptq
			// and "2" for fhz. It does not depend on the user's current gch_type.
			intent5.putExtra("gch_type", "1");
			startActivity(intent5);
			break;
		case R.id.linear_joined_gch_pttq://普通会员升级特权会员
			Intent intent_pttq = new Intent(mActivity,
					GCHUpdateActivity.class);
			intent_pttq.putExtra("hotel_id", hotel_id);
			intent_pttq.putExtra("gch_type", "6");
			startActivity(intent_pttq);
			break;
		case R.id.linear_joined_gch_jptq:// 金牌升级特权金牌
			Intent intent_jptq = new Intent(mActivity,
					GCHUpdateActivity.class);
			intent_jptq.putExtra("hotel_id", hotel_id);
			intent_jptq.putExtra("gch_type", "7");
			startActivity(intent_jptq);
			break;
		case R.id.linear_joined_gch_fhz:
			Intent intent6 = new Intent(mActivity, GCHUpdateActivity.class);
			intent6.putExtra("hotel_id", hotel_id);
			intent6.putExtra("gch_type", "2");
			startActivity(intent6);
			break;
		case R.id.lieanr_fh:// 分红收益
			// Passes the income string stored by the last load; before any load this is null.
			Intent intent4 = new Intent(mActivity, GCHMDetailActivity.class);
			intent4.putExtra("hotel_id", hotel_id);
			intent4.putExtra("total_amounts", count_income);
			startActivity(intent4);
			break;
		case R.id.gch_list_user:
			 Intent intent2 = new Intent(mActivity,GCHUserListActivity.class);
			 intent2.putExtra("hotel_id", hotel_id);
			 startActivity(intent2);
			break;
		case R.id.gch_list_myuser:
			 Intent intent3 = new Intent(mActivity,GCHMyUserListActivity.class);
			 intent3.putExtra("hotel_id", hotel_id);
			 startActivity(intent3);
			break;
		case R.id.gch_meet:// 爱国者共创汇会议
			showDialog();
			break;
		// Passes the fixed type "2" along with hotel_id, whatever the user's role.
		case R.id.gch_zz:
			Intent intent7 = new Intent(mActivity, GCHZZActivity.class);
			intent7.putExtra("hotel_id", hotel_id);
			intent7.putExtra("gch_type", "2");
			startActivity(intent7);
			break;
		case R.id.gch_note:// 酒店公告
			 // The note block and the "no note" row open the same note screen; the load shows only
			 // one of them at a time.
			 Intent intent9 = new Intent(mActivity,GCHNoteActivity.class);
			 intent9.putExtra("hotel_id", hotel_id);
			 startActivity(intent9);
			break;
		case R.id.linear_no_note:// 酒店公告
			 Intent intent8 = new Intent(mActivity,GCHNoteActivity.class);
			 intent8.putExtra("hotel_id", hotel_id);
			 startActivity(intent8);
			break;
		case R.id.gch_rygwmanger://人员岗位管理
			 Intent intent10 = new Intent(mActivity,GCHRYMangerActivity.class);
			 intent10.putExtra("hotel_id", hotel_id);
			startActivity(intent10);
			break;
		case R.id.ll_other_apply:
			intent = new Intent(mActivity, JoinTogetherCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_apply:
			intent = new Intent(mActivity, JoinTogetherCenterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected void handler(Message msg) {
		// Message codes other than 1 are ignored.
		switch (msg.what) {
		// Message 1 reruns the session check, which also reloads the detail and rebuilds its
		// badges.
		case 1:
			check_session();
			break;
		default:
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
