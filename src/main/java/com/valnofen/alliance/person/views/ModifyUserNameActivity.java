/*
 * Shows a form for changing the account's user name. On creation it asks the server whether the
 * name may be changed, shows the server's tip and hides the input box and submit button when the
 * answer's result is "2". Submitting a non-blank name fetches the same tip again and shows it in a
 * confirm/cancel dialog. Only the confirm button sends the update request, which sets the
 * "refresh_my" flag in UserInfoContext. Pressing back returns result code 3 with the last
 * submitted name in the "username" extra.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class ModifyUserNameActivity extends Activity implements OnClickListener {

	/**
	 * Same object as this; inner listeners and network callbacks use it as their Context.
	 */
	Activity mActivity;

	private TopBarManager mTopBarManager;

	private EditText xiugaiyonghuming_xdyhm;// 用户名编辑

	private TextView xiugaiyonghuming_yi;// 用户名可否修改的提示信息

	private TextView xiugaiyonghuming_tijiao;// 提交信息按钮

	/**
	 * Blank-stripped text from the edit box, set only when submit is clicked; it stays null until
	 * then and is what the update request sends.
	 */
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_modifyusername);
		mActivity = this;
		initUI();
		initTopBar();
		// Runs after initUI because its callback writes to the tip view and may hide the edit box
		// and button.
		new_user_user_name_show();// 获取用户名是否能修改
	}

	/**
	 * Fetches, on the network side of HttpUtil.postTask, whether the name is editable, then
	 * applies the answer on the UI callback; the network exception argument is not read.
	 */
	private void new_user_user_name_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_user_name_show(UserInfoContext.getSession_ID(mActivity));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception excp) {
				try {

					// A null or empty response leaves the screen unchanged.
					if (CkxTrans.isNull(result)) {
					} else {
						Map result_map = CkxTrans.getMap(result);// 转成map
						// The reply nests a second JSON string under "data"; a missing "data" key
						// throws here and the catch below only prints the trace.
						String data = result_map.get("data").toString();// 从返回结果中拉出data
						Map data_map = CkxTrans.getMap(data);// 转成map
						xiugaiyonghuming_yi.setText("提示：" + data_map.get("tips"));
						// A result of "2" removes the input and submit views, so onClick can no
						// longer be reached.
						if (data_map.get("result").toString().equals("2")) {
							xiugaiyonghuming_xdyhm.setVisibility(View.GONE);
							xiugaiyonghuming_tijiao.setVisibility(View.GONE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {

		xiugaiyonghuming_xdyhm = (EditText) findViewById(R.id.xiugaiyonghuming_xdyhm);

		xiugaiyonghuming_yi = (TextView) findViewById(R.id.xiugaiyonghuming_yi);

		xiugaiyonghuming_tijiao = (TextView) findViewById(R.id.xiugaiyonghuming_tijiao);
		// The activity is the listener; onClick filters on this button's id.
		xiugaiyonghuming_tijiao.setOnClickListener(this);
	}

	/**
	 * 初始化头部
	 */
	private void initTopBar() {

		View view = findViewById(R.id.topbar_modifyusername);
		mTopBarManager = new TopBarManager(view, mActivity);
		// The left image is hidden, so onKeyDown's back handling is the usual way to leave with a
		// result.
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("username", username);
				// Code 3 with the "username" extra is the result returned to the caller; the same
				// pair is set in onKeyDown.
				mActivity.setResult(3, intent);
				mActivity.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.modifyusername);
	}

	/**
	 * Requests the same "show" endpoint as on creation, only to get a fresh tip for the
	 * confirmation dialog; nothing is changed on the server here.
	 */
	private void initSubmitInfoData() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_user_name_show(UserInfoContext.getSession_ID(mActivity));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception excp) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);// 转成map
						String data = result_map.get("data").toString();// 从返回结果中拉出data
						Map data_map = CkxTrans.getMap(data);// 转成map
						// Prefixing "" turns a missing tip into the text "null" instead of
						// throwing.
						showDialog("" + data_map.get("tips"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
	}

	/**
	 * Builds a two-button dialog whose message is the given text; the dialog is dismissed after
	 * either button.
	 */
	private void showDialog(String string) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
		final TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setGravity(Gravity.TOP);
		edit_msg.setText(string);
		edit_msg.setTextColor(getResources().getColor(R.color.black));
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定");
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The update is queued before dismissing; its result arrives later on the UI
				// callback.
				new_user_user_name_update();
				dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消");
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Sends the session id and the stored username to the update endpoint and reports the outcome
	 * as a toast.
	 */
	private void new_user_user_name_update() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_user_name_update(UserInfoContext.getSession_ID(mActivity), username);
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception excp) {
				try {

					if (CkxTrans.isNull(result)) {
					} else {
						Map result_map = CkxTrans.getMap(result);// 转成map
						// Any code other than "fail", including a missing one, is treated as
						// success.
						if ("fail".equals(result_map.get("code"))) {
							String data = result_map.get("data").toString();// 从返回结果中拉出data
							Map data_map = CkxTrans.getMap(data);// 转成map
							// Only an empty-string tip gets the generic format message; a missing
							// tip becomes "null" and is shown as is.
							if ("".equals("" + data_map.get("tips"))) {
								Toast.makeText(mActivity, "修改失败，请检查您输入的用户名格式", Toast.LENGTH_SHORT).show();
								// Returning here skips setting the refresh flag; a failure with a
								// non-empty tip still sets it.
								return;
							} else {
								Toast.makeText(mActivity, "" + data_map.get("tips"), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
						}
						// Marks the "refresh_my" user info entry as true after a success or a
						// failure that has a tip.
						UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xiugaiyonghuming_tijiao:

			username = xiugaiyonghuming_xdyhm.getText().toString();// 用户输入的用户名
			// Blank stripping runs before the emptiness check, so input of only spaces counts as
			// empty and sends no request.
			username = CkxTrans.replaceBlank(username);// 去空格
			if ("".equals(username)) {
				Toast.makeText(mActivity, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else {
				initSubmitInfoData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back ends the screen with result 3 and the last submitted name; other keys return false
	 * without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean bln = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("username", username);
			mActivity.setResult(3, intent);
			mActivity.finish();
			bln = true;
		}
		return bln;
	}
}
