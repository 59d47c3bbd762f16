/*
 * Shows a sales ranking screen, using the date, sort order and type taken from the launching
 * Intent. auto_login posts the stored account and password only when "remember password" is set.
 * On an "ok" reply it saves the new session id and then calls new_gch_shop_sort, which sends that
 * session with the current sort and thedate fields. Switching the radio group changes sort,
 * recomputes thedate for type 1 or 2, and reruns the same login-then-load chain. A successful load
 * fills the header views and replaces the list's FXPHAdapter.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FXPHActivity extends Activity implements OnClickListener {

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private RadioGroup RadioG_cxd_fxph;
	private RadioButton tv_cxd_yessr_click;
	private RadioButton tv_cxd_allsr_click;
	private CircleImageView cxd_yes_icon;
	private TextView tv_cxd_yes_username;
	private TextView tv_cxd_allsr;
	private TextView tv_cxd_yessr;
	private ListView lv_cxd_fxph;
	private ImageView linear_cxd_bg;
	private ImageLoaderManager manger;
	/**
	 * thedate and sort are first set from the Intent, then overwritten by the radio handler and
	 * read when the ranking request is built.
	 */
	private String thedate;
	private String sort;
	/**
	 * Defaults to 0 when the extra is missing. In that case neither the button label nor thedate
	 * is ever changed.
	 */
	private int type;
	private  CircleImageView person_img_touxiang;
	private TextView cxd_username;
	private RelativeLayout rl_information_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_fxph);
		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		Intent intent = getIntent();
		thedate = intent.getStringExtra("thedate");
		sort = intent.getStringExtra("sort");
		type = intent.getIntExtra("type", 0);
		
		// Views are looked up before the load starts, because the reply callback writes into them.
		initUI();		
		initTopBar();
		auto_login();
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_fxph);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("分销排行榜");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FXPHActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();

	}

	/** 自动登录 */
	public void auto_login() {
		// When the remember flag is false, no request is sent and the screen keeps its layout
		// defaults.
		boolean iSRememberPsw = UserInfoContext.GetIsRememberPsw(mActivity);
		if (iSRememberPsw) {
			final Map<String, Object> postValue = new HashMap<String, Object>();
			postValue.put("account",
					UserInfoContext.getAccount(mActivity));
			postValue.put("password",
					UserInfoContext.getPassword(mActivity));

			HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance()
							.new_user_login(postValue);
				}

			}, new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String result, Exception e) {
					try {
						// A null result and any exception are caught and printed, including a
						// NullPointerException from a missing "code" or "data" key. In those cases
						// the ranking is not loaded.
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans
									.getMap(result);
							if ("ok".equals(result_map.get("code")
									.toString())) {
								Map data_map = CkxTrans
										.getMap(result_map.get("data")
												.toString());
								// The session id must be stored before new_gch_shop_sort runs,
								// since that request reads it back through getSession_ID.
								UserInfoContext.setUserInfoForm(
										mActivity, "session_id",
										data_map.get("session_id")
												.toString());
							
								new_gch_shop_sort();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, true);
		}
	}
	
	private void initUI(){
		person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
		cxd_username = (TextView) findViewById(R.id.cxd_username);
		rl_information_img = (RelativeLayout) findViewById(R.id.rl_information_img);
		// Drawable alpha runs from 0 to 255, so 100 leaves the background about 39% opaque.
		rl_information_img.getBackground().setAlpha(100);
		tv_cxd_yessr = (TextView) findViewById(R.id.tv_cxd_yessr);
		findViewById(R.id.img_cxd_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FXPHActivity.this.finish();
			}
		});
		RadioG_cxd_fxph = (RadioGroup) findViewById(R.id.RadioG_cxd_fxph);
		RadioG_cxd_fxph.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first button maps to "0" and the second to "1". Any other id keeps the
				// previous sort.
				if (checkedId == R.id.tv_cxd_yessr_click) {
					sort="0";
				} else if (checkedId == R.id.tv_cxd_allsr_click) {
					sort="1";
				}
				// Type 1 uses today's date and type 2 yesterday's. The date is recomputed on each
				// switch, so it stays current if the screen stays open past midnight.
				if (type == 1) {
					thedate = CkxTrans.getDateOfToday();
				} else if (type == 2) {
					thedate = CkxTrans.getDateOfYesterday();
				}
				// Every switch logs in again before reloading, rather than reusing the stored
				// session.
				auto_login();

				
			}
		});
		tv_cxd_yessr_click = (RadioButton) findViewById(R.id.tv_cxd_yessr_click);
		tv_cxd_allsr = (TextView) findViewById(R.id.tv_cxd_allsr);
		linear_cxd_bg = (ImageView) findViewById(R.id.linear_cxd_bg);
		cxd_yes_icon = (CircleImageView) findViewById(R.id.cxd_yes_icon);
		tv_cxd_yes_username = (TextView) findViewById(R.id.tv_cxd_yes_username);
		lv_cxd_fxph = (ListView) findViewById(R.id.lv_cxd_fxph);
		
		// The label follows type. For type 0 the button keeps the text from the layout.
		if (type == 1) {
			tv_cxd_yessr_click.setText("今日奖金");
		} else if (type == 2) {
			tv_cxd_yessr_click.setText("昨日奖金");
		}
	}
       /**分销排行榜*/
	private void new_gch_shop_sort() {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_sort(
						UserInfoContext.getSession_ID(mActivity),sort,thedate);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// Only a "fail" reply whose msg is "systemError" triggers the system-error
						// handling. Other failures leave the screen unchanged.
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals("" + map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							Map data_map = CkxTrans.getMap(""
									+ map.get("data"));
							
							String user_name = "" + data_map.get("my_user_name");
							String income_total = "" + data_map.get("my_income_total");
							String income_today = "" + data_map.get("my_income_today");
							
							// This label always shows my_income_today, whatever the type.
							tv_cxd_yessr.setText("今日奖金："+income_today);
							tv_cxd_allsr.setText("累计奖金："+income_total);
							
							String yestoday_user_name = ""
									+ data_map.get("cover_user_name");
							String yestoday_the_icon = ""
									+ data_map.get("cover_icon");
							String cover_bgwall = "" + data_map.get("cover_bgwall");
							String icon = "" + data_map.get("my_icon");
							List<Map> list = CkxTrans.getList(""
									+ data_map.get("list"));
							manger.setViewImage(linear_cxd_bg, cover_bgwall,
									R.drawable.img_default);
							manger.setViewImage(person_img_touxiang, icon,
									R.drawable.img_default);
							cxd_username.setText(user_name);
							manger.setViewImage(cxd_yes_icon,
									yestoday_the_icon, R.drawable.img_default);
							tv_cxd_yes_username.setText(yestoday_user_name
									+ "占领了封面");
							// A new adapter is built on each load with no listener set, so the
							// list rows have no click handler.
							FXPHAdapter mAdapter = new FXPHAdapter(mActivity,
									list);
							lv_cxd_fxph.setAdapter(mAdapter);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
