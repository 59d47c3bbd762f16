/*
 * Account settings screen: the top bar's left image closes it, and its rows open the address and
 * password screens, check for updates, show a cache notice dialog or log out after confirmation.
 * The update check reads the installed version code and sends it through HttpUtil.postTask. In the
 * UI callback it either opens UpdateVersionActivity with old and new version details or shows a
 * one-button "already latest" dialog. Logging out clears stored user info through CkxTrans and
 * starts MainActivity before closing this screen. onCreate sets the content view before initTopBar
 * and initUI because both look up views by id.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.update.UpdateVersionActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * <li>描述:账号设置
 */
public class ASetActivity extends Activity implements View.OnClickListener {

	private TopBarManager mTopBarManager;
	LinearLayout ll_aset_address;
	RelativeLayout rl_aset_password;
	RelativeLayout ll_aset_update;
	LinearLayout ll_aset_cache;
	TextView tv_aset_out;
	Activity mActivity;
	/**
	 * Installed version code, filled by checkUpdate; it stays 0 if the package lookup fails, and
	 * then any server version above 0 counts as newer.
	 */
	private int version = 0;
	private String version_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_aset);
		
		mActivity = this;
		initTopBar();
		initUI();

	}

	/**
	 * The address and password rows share the activity's onClick switch; the other rows get their
	 * own anonymous listeners.
	 */
	private void initUI() {
		ll_aset_update = (RelativeLayout) findViewById(R.id.ll_aset_update);
		ll_aset_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
		ll_aset_address = (LinearLayout) findViewById(R.id.ll_aset_address);
		ll_aset_address.setOnClickListener(this);
		rl_aset_password = (RelativeLayout) findViewById(R.id.rl_aset_password);
		rl_aset_password.setOnClickListener(this);
		ll_aset_cache = (LinearLayout) findViewById(R.id.ll_aset_cache);

		TextView tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setText(CkxTrans.getVersion(mActivity));
		ll_aset_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_aset_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogone();
			}

			// Builds a two-choice confirm dialog: notice_aset_one only dismisses it, while
			// notice_aset_two logs the user out.
			private void showDialogone() {
				final Dialog dialog = new Dialog(mActivity,
						R.style.myYYDialogTheme);
				View layout = getLayoutInflater().inflate(
						R.layout.aaigo_activity_aset_noticeone, null);
				TextView notice_aset_one = (TextView) layout
						.findViewById(R.id.notice_aset_one);
				notice_aset_one.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView notice_aset_two = (TextView) layout
						.findViewById(R.id.notice_aset_two);
				notice_aset_two.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// User info is cleared before MainActivity starts, and finish() removes
						// this screen so Back does not return to settings after logout.
						CkxTrans.clearUserInfo(mActivity);
						Intent intent = new Intent(mActivity,
								MainActivity.class);
						intent.putExtra("isGo", 1);
						startActivity(intent);
						finish();

					}
				});
				dialog.setContentView(layout);
				dialog.show();
			}
		});
	}
	
	
	/**
	 * The local version is read first because the NetTask sends it to the server and the UiTask
	 * compares the reply against it.
	 */
	private void checkUpdate() {
		// 获取版本号 查看版本更新
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(
					"com.brivevio.alliance", 0);
			version = info.versionCode; // 获得本地版本号
			version_name = info.versionName; // 获得本地版本名称
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_version_check(mActivity,
								UserInfoContext.getSession_ID(mActivity), 3,
								version);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// A result that CkxTrans.isNull accepts is ignored with no message; only an
					// exception while parsing shows the failure toast.
					if (!CkxTrans.isNull(result)) {

						Map result_map = CkxTrans.getMap(result);
						List<Map> mLists = CkxTrans.getList(""
								+ result_map.get("data"));
						// Only the first entry of "data" is read; an empty list makes get(0)
						// throw, which lands in the catch and shows the failure toast.
						Map mUpdateMap = mLists.get(0);
						if (mUpdateMap != null) {
							// Integer.valueOf on a missing field parses the text "null" and throws
							// NumberFormatException, so a reply lacking version_code or is_force
							// also ends in the failure toast.
							int new_version_code = Integer.valueOf(""
									+ mUpdateMap.get("version_code"));
							String new_version_name = ""
									+ mUpdateMap.get("version_name");
							int is_force = Integer.valueOf(""
									+ mUpdateMap.get("is_force"));
							String update_log = ""
									+ mUpdateMap.get("update_log");
							String download_url = ""
									+ mUpdateMap.get("download_url");

							// Example: installed code 12 and server code 13 opens the update
							// screen, while a server code of 12 or lower shows the "already
							// latest" dialog.
							if (new_version_code > version) {
								Intent update_intent = new Intent(mActivity,
										UpdateVersionActivity.class);
								update_intent.putExtra("new_version_code",
										new_version_code);
								update_intent.putExtra("new_version_name",
										new_version_name);
								update_intent.putExtra("version", version);
								update_intent.putExtra("version_name",
										version_name);
								update_intent.putExtra("is_force", is_force);
								update_intent.putExtra("update_log", update_log);
								update_intent.putExtra("download_url",
										download_url);
								startActivity(update_intent);
							} else {
								tips_dialog("已是最新版本");
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}, true);

	}
	
	/**
	 * Shows a one-button message dialog whose button just dismisses it.
	 */
	private void tips_dialog(String txt) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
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
	 * Shows the cache notice dialog; tapping notice_aset closes it.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_aset_notice, null);
		TextView notice_aset = (TextView) layout.findViewById(R.id.notice_aset);
		notice_aset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView notice_aset_three = (TextView) layout
				.findViewById(R.id.notice_aset_three);
		notice_aset_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	private void initTopBar() {
		View v = findViewById(R.id.topbar_aset);
		mTopBarManager = new TopBarManager(v, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.aset);
	}

	/**
	 * Only the address and password rows registered in initUI are routed here; other ids fall
	 * through with no effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_aset_address:
			Intent intent = new Intent(this, CollectAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_aset_password:
			Intent intent1 = new Intent(this, NewChangePasswordActivity.class);
			startActivity(intent1);
			break;
		}

	}
}
