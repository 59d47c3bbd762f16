/*
 * Lets the user change their username in two server steps. On create, it asks the server whether a
 * change is allowed and shows the returned tips. A result of "2" hides the input and the submit
 * button. Submit strips blanks, rejects an empty name and stores it in username. It then asks
 * again for the tips and shows them in a confirm dialog. Confirming sends the stored name and
 * shows the reply's tips, or a format-failure toast when the tips are empty.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ModificationUserNameActivity extends Activity implements OnClickListener {
	Activity mActivity;

	private TopBarManager mTopBarManager;
	private EditText xiugaiyonghuming_xdyhm;
	private TextView xiugaiyonghuming_tijiao;
	private TextView xiugaiyonghuming_yi;
	private LinearLayout linear_update_username;
	/**
	 * Set in onClick and read later by the update request, so the name sent is the one from the
	 * last submit, not the current field text.
	 */
	private String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_head_mymessage_modificationusername);
		mActivity =this;
		initUI();
		initTopBar();
		new_user_user_name_show(); 
	}
	/**
	 * 修改用户名
	 * 查询用户名是否可以修改
	 */
private void new_user_user_name_show() {
			// The last argument is true here but false in the second query below. The two calls
			// differ only in that flag and in how the reply is used.
			HttpUtil.postTask(mActivity,
				new NetTask<String>() {
					@Override
					public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_user_user_name_show(UserInfoContext.getSession_ID(mActivity));
					}
				},
				new UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							if(!CkxTrans.isNull(result)){
								// The reply nests its payload as a JSON string under "data", so it
								// is parsed twice.
								Map map= CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
								// The username area stays hidden until this reply arrives and is
								// only shown when a reply is received.
								linear_update_username.setVisibility(View.VISIBLE);
								xiugaiyonghuming_yi.setText("提示："+map.get("tips"));
								// Only "2" hides the input and submit. Any other result keeps them
								// visible below the tips.
								if(map.get("result").toString().equals("2")){
									xiugaiyonghuming_xdyhm.setVisibility(View.GONE);
									xiugaiyonghuming_tijiao.setVisibility(View.GONE);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);

	}
	/**
	 * 修改用户名提交修改 
	 */
private void new_user_user_name_update() {
			HttpUtil.postTask(mActivity,
				new NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_user_user_name_update(UserInfoContext.getSession_ID(mActivity),username);
						}
				},
				new UiTask<String>() {
					@Override
					public void execute(String result, Exception e) {
						try {
							
							if(!CkxTrans.isNull(result)){
								Map map=CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
								// An empty tips string counts as failure. Any other tips text is
								// shown as the outcome, and the refresh_my entry is then set to
								// false through UserInfoContext.
								if("".equals(map.get("tips")+"")){
									Toast.makeText(mActivity, "修改失败，请检查您输入的用户名格式", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(mActivity, map.get("tips")+"", Toast.LENGTH_LONG).show();
									UserInfoContext.setUserInfoForm(mActivity, "refresh_my",false);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// Unlike the other handlers in this file, a parse error here also
							// tells the user to retry.
							Toast.makeText(mActivity, "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					}

				},true);
			

	}
	
	private void initTopBar() {
		View view =findViewById(R.id.topbar_head_mymessage_modificationusername);
		mTopBarManager = new TopBarManager(view,
				ModificationUserNameActivity.this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.modificationusername);
	}

	private void initUI() {
		linear_update_username=(LinearLayout) findViewById(R.id.linear_update_username);
		xiugaiyonghuming_xdyhm = (EditText) findViewById(R.id.xiugaiyonghuming_xdyhm);
		xiugaiyonghuming_yi = (TextView) findViewById(R.id.xiugaiyonghuming_yi);
		xiugaiyonghuming_tijiao = (TextView) findViewById(R.id.xiugaiyonghuming_tijiao);

		xiugaiyonghuming_tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.xiugaiyonghuming_tijiao:
			
			username=xiugaiyonghuming_xdyhm.getText().toString();
			// The text is passed through CkxTrans.replaceBlank before the empty check, so only its
			// result decides whether submission goes on.
			username=CkxTrans.replaceBlank(username);
			if("".equals(username)){
				Toast.makeText(mActivity, "用户名不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// The tips are fetched again rather than reusing the ones shown on create, so the
			// confirm dialog shows the server's current text.
			new_user_user_name_show1();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取提示并弹出确认修改的对话框
	 */
	private void new_user_user_name_show1() {
		HttpUtil.postTask(mActivity,
			new NetTask<String>() {
				@Override
				public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_user_name_show(UserInfoContext.getSession_ID(mActivity));
				}
			},
			new UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if(!CkxTrans.isNull(result)){
							Map map= CkxTrans.getMap(CkxTrans.getMap(result).get("data").toString());
							showDialog(map.get("tips")+"");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, false);

	}
	/**
	 * Builds a two-button dialog showing content. Its confirm and cancel labels are set in code
	 * rather than taken from the layout.
	 */
	private void showDialog(String content) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(
				R.layout.activity_anew_seller_rank_dialog, null);
		TextView dialog_content_tv = (TextView) view.findViewById(R.id.edit_msg);
		dialog_content_tv.setText(content);
		TextView ok_tv = (TextView) view.findViewById(R.id.commit);
		ok_tv.setText("确定");
		ok_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The update request is started before the dialog closes. It reads the username
				// field, not the dialog text.
				new_user_user_name_update();
				dialog.dismiss();
			}
		});
		TextView cancle_tv = (TextView) view.findViewById(R.id.dismiss);
		cancle_tv.setText("取消");
		cancle_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);

		dialog.show();

	}
}
