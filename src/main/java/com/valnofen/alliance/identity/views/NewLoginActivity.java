/*
 * Runs the login screen. It prefills the account and password from stored user info, checks that
 * both are non-empty when the user taps the login button or presses the keyboard's Go action, and
 * posts them to the login service through HttpUtil. An "ok" reply passes its data map to
 * regcloudx, which fetches a token for the returned aigo_id, saves it, and then logs into the NIM
 * chat service with that id and token. Only when the chat login succeeds are the user fields, the
 * credentials and the refresh flags written through UserInfoContext, the push alias set and the
 * activity finished; every earlier failure shows a toast and leaves the screen open.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.ew.view.CaptureActivity;
import com.valnofen.alliance.jpush.TagAliasOperatorHelper;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NewLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity. It is assigned in onCreate before initTopBar and initUI run, because
     * the top bar manager, the toasts and the listeners all use it as their context.
     */
    Activity mActivity;

    CircleImageView ci_identity_loginview_ima;
    ClearEditText et_identity_loginview_phone;
    EditText et_identity_loginview_pass;
    ImageView iv_identity_loginview_eye;
    TextView tv_identity_loginview_Loginimmediately;
    TextView tv_identity_loginview_forgetpas;

    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTopBar and initUI, since both look up their views in
        // it with findViewById.
        setContentView(R.layout.aaigo_activity_identity_loginview);

        mActivity = this;

        initTopBar();

        initUI();
    }

    /**
     * Binds the views and routes login and forgot-password clicks to onClick. It then prefills the
     * fields from UserInfoContext and attaches the editor-action, focus and eye-toggle listeners.
     */
    private void initUI() {
        ci_identity_loginview_ima = (CircleImageView)findViewById(R.id.ci_identity_loginview_ima);
        et_identity_loginview_phone = (ClearEditText) findViewById(R.id.et_identity_loginview_phone);
        et_identity_loginview_pass = (EditText) findViewById(R.id.et_identity_loginview_pass);
        iv_identity_loginview_eye = (ImageView) findViewById(R.id.iv_identity_loginview_eye);
        tv_identity_loginview_Loginimmediately = (TextView) findViewById(R.id.tv_identity_loginview_Loginimmediately);
        tv_identity_loginview_Loginimmediately.setOnClickListener(this);
        tv_identity_loginview_forgetpas = (TextView) findViewById(R.id.tv_identity_loginview_forgetpas);
        tv_identity_loginview_forgetpas.setOnClickListener(this);

        // With the remember flag set, both fields are filled. Otherwise only the mobile number is
        // filled, and only when it is non-empty. The flag is written as true only after a full
        // successful login in regcloudx.
        if (UserInfoContext.GetIsRememberPsw(mActivity)) {
            et_identity_loginview_phone.setText(UserInfoContext.getMobile(mActivity));
            et_identity_loginview_pass.setText(UserInfoContext.getPassword(mActivity));
        } else {
            if (UserInfoContext.getMobile(mActivity) == null || "".equals(UserInfoContext.getMobile(mActivity))) {

            } else {
                et_identity_loginview_phone.setText(UserInfoContext.getMobile(mActivity));
            }
        }

        // The same two CkxTrans input restrictions are applied to both the phone field and the
        // password field.
        CkxTrans.setEditTextInhibitInputSpace(et_identity_loginview_phone);
        CkxTrans.setEditTextInhibitInputSpeChat(et_identity_loginview_phone);

        CkxTrans.setEditTextInhibitInputSpace(et_identity_loginview_pass);
        CkxTrans.setEditTextInhibitInputSpeChat(et_identity_loginview_pass);

        // Returning false leaves the phone field's editor actions to the default handling.
        et_identity_loginview_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                return false;
            }
        });
        et_identity_loginview_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Only IME_ACTION_GO on the password field starts a login. When a field is empty,
                // returning true consumes the action after the toast. After UserLogin is called,
                // false is returned, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String account = et_identity_loginview_phone.getText().toString();
                    String psw = et_identity_loginview_pass.getText().toString();

                    if (account.equals("")) {
                        Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (psw.equals("")) {
                        Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT)
                                .show();
                        return true;
                    }
                    UserLogin(account, psw);
                }
                return false;
            }
        });

        et_identity_loginview_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches the login button to ndlzc_07 only when the phone field
                // has text. Losing focus always restores ndlzc_01, whatever the fields contain.
                if (hasFocus){
                    if (!"".equals(et_identity_loginview_phone.getText().toString())){
                        tv_identity_loginview_Loginimmediately.setBackgroundResource(R.drawable.ndlzc_07);
                    }
                }else {
                    tv_identity_loginview_Loginimmediately.setBackgroundResource(R.drawable.ndlzc_01);
                }
            }
        });

        iv_identity_loginview_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断密码显示状态
                if (isHidden) {
                    // 设置EditText文本为可见的
                    et_identity_loginview_pass
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc1_09);
                } else {
                    // 设置EditText文本为隐藏的
                    et_identity_loginview_pass
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    iv_identity_loginview_eye.setBackgroundResource(R.drawable.ndlzc_02);
                }
                // The flag is flipped after the transformation is applied, so it always describes
                // the state the next tap will switch away from.
                isHidden = !isHidden;

                // 刷新状态
                et_identity_loginview_pass.postInvalidate();
                // Puts the caret back at the end of the password text once the transformation has
                // changed.
                CharSequence charText = et_identity_loginview_pass.getText();
                if (charText instanceof Spannable) {
                    Spannable text = (Spannable) charText;
                    Selection.setSelection(text, charText.length());
                }
            }
        });

    }

    /**
     * Sets up the top bar. The left image opens CaptureActivity, and the right text, labelled with
     * R.string.register in colour #fd7e0c, opens NewRegistActivity.
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_login);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setChannelText(R.string.login);

        mTopBarManager.setLeftImgBg(R.drawable.smicon);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                startActivity(intent);
            }
        });

        mTopBarManager.setRightTvText(R.string.register);
        mTopBarManager.setRightTvTextColor("#fd7e0c");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mActivity, NewRegistActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends the account and password as a two-key map through the login service call inside a
     * NetTask. The UiTask then interprets the reply string. The credentials are carried on to
     * regcloudx so they are saved only after the chat login succeeds.
     */
    private void UserLogin(final String account, final String psw) {
        final Map<String, Object> postValue = new HashMap<>();
        postValue.put("account", account);
        postValue.put("password", psw);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_login(postValue);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception exception) {
                Map result_map = null;
                try {
                    // A result that CkxTrans.isNull reports as null or empty produces no toast at
                    // all. The exception argument is not examined.
                    if (!CkxTrans.isNull(result)) {
                        result_map = CkxTrans.getMap(result);
                        // The checks run in order. First, code "fail" with a non-empty errmsg
                        // shows that errmsg. Next, code "ok" continues the login. Otherwise the
                        // msg field picks the toast. For example,
                        // {"code":"fail","msg":"passwordwrong"} with no errmsg falls past the
                        // first branch and shows the password-wrong toast. If "code" or "msg" is
                        // missing, toString throws and the catch shows the request-failed toast.
                        if ("fail".equals(result_map.get("code").toString())
                                && result_map.containsKey("errmsg")
                                && !CkxTrans.isNull(""
                                + result_map.get("errmsg"))) {
                            Toast.makeText(mActivity,
                                    "" + result_map.get("errmsg"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else if ("ok".equals(result_map.get("code")
                                .toString())) {
                            // The data value is turned into a string and parsed again, so it must
                            // survive a toString round trip through CkxTrans.getMap.
                            Map data_map = CkxTrans.getMap(result_map
                                    .get("data").toString());

                            regcloudx(data_map,account,psw);
                        } else if ("accountwrong".equals(result_map
                                .get("msg").toString())) {
                            Toast.makeText(mActivity,
                                    "登录失败:用户名或手机号错误", Toast.LENGTH_SHORT)
                                    .show();
                        } else if ("passwordwrong".equals(result_map
                                .get("msg").toString())) {
                            Toast.makeText(mActivity,
                                    "登录失败:密码错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "登录失败",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,
                            "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    /**
     * Second step of login. It sends the aigo_id from the login data to the regcloudx service
     * call, stores the returned token, and starts the NIM login. The NIM callback does all the
     * remaining local bookkeeping.
     */
    private void regcloudx(final Map login_data_map,final String account,final String psw) {
        HttpUtil.postTask(this, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // The string concatenation turns a missing aigo_id into the text "null" instead of
                // throwing here.
                return AigoAllicanceAllService.getInstance().regcloudx(""+login_data_map.get("aigo_id"));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception exception) {
                Map result_map = null;
                try {
                    if (!CkxTrans.isNull(result)) {
                        result_map = CkxTrans.getMap(result);
                        // status is compared as a string, so both a numeric 200 and the text "200"
                        // in the reply match.
                        if ("200".equals(""+result_map.get("status"))) {
                            Map data_map = CkxTrans.getMap(""+result_map.get("data")) ;

                            String token = ""+data_map.get("token");

                            // The token is saved before the chat login is attempted, so it stays
                            // stored even when the NIM login later fails.
                            UserInfoContext.setUserInfoForm(mActivity, "token", token);

                            // The NIM account is the aigo_id string, and the password is the token
                            // just received.
                            LoginInfo info = new LoginInfo(""+login_data_map.get("aigo_id"), token);

                            // The callback runs when the NIM login completes, after this UiTask
                            // has already returned. Exceptions thrown inside it are therefore not
                            // caught by the surrounding try.
                            RequestCallback<LoginInfo> callback =
                                    new RequestCallback<LoginInfo>() {

                                        @Override
                                        public void onSuccess(LoginInfo param) {
                                            Log.i("Mengxh","登录聊天服务器成功！");

                                            // Each of these fields is read with toString, so the
                                            // login data must contain aigo_id, user_name,
                                            // session_id, icon, userId and partner_id.
                                            UserInfoContext.setUserInfoForm(mActivity, "aigo_id", login_data_map.get("aigo_id")
                                                    .toString());
                                            UserInfoContext.setUserInfoForm(mActivity, "user_name", login_data_map.get("user_name")
                                                    .toString());

                                            UserInfoContext.setUserInfoForm(mActivity, "session_id", login_data_map.get("session_id")
                                                    .toString());
                                            UserInfoContext.setUserInfoForm(mActivity, "icon", login_data_map.get("icon")
                                                    .toString());
                                            UserInfoContext.setUserInfoForm(mActivity, "userId", login_data_map.get("userId")
                                                    .toString());
                                            UserInfoContext.setUserInfoForm(mActivity, "partner_id", login_data_map.get("partner_id")
                                                    .toString());
                                            // Setting the remember flag and storing the account
                                            // and password lets initUI prefill both fields next
                                            // time.
                                            UserInfoContext.setUserInfoForm(mActivity, "IsRememberPsw",
                                                    true);
                                            UserInfoContext.setUserInfoForm(mActivity, "account",
                                                    account);
                                            UserInfoContext.setUserInfoForm(mActivity, "password",
                                                    psw);

                                            // Both calls aim to close the soft keyboard before the
                                            // activity finishes: toggleSoftInput first, then
                                            // hideSoftInputFromWindow on the decor view's window
                                            // token.
                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            //隐藏软键盘
                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                            InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            imm1.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS);

                                            // A non-empty today_msg is shown as a toast. A missing
                                            // key makes toString throw here.
                                            if (!CkxTrans.isNull(login_data_map.get("today_msg").toString()))
                                                Toast.makeText(mActivity, login_data_map.get("today_msg").toString(), Toast.LENGTH_SHORT).show();

                                            // Three refresh flags are stored as true in user info
                                            // after each successful login.
                                            UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
                                            UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
                                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);

                                            if ("yes".equals(""+login_data_map.get("need_eva"))) {
                                            }

                                            // Registers the signed-in user with MobclickAgent
                                            // under the aigo_id.
                                            MobclickAgent.onProfileSignIn(login_data_map.get("aigo_id").toString());

                                            // 设置推送的别名
                                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                            // The bean is marked as an alias action with the
                                            // aigo_id as its alias. It is then passed to the
                                            // helper together with the helper's shared sequence
                                            // value.
                                            tagAliasBean.action = 2;
                                            tagAliasBean.alias = login_data_map.get("aigo_id").toString();
                                            tagAliasBean.isAliasAction = true;

                                            TagAliasOperatorHelper.getInstance().handleAction(
                                                    getApplicationContext(),
                                                    TagAliasOperatorHelper.sequence, tagAliasBean);

                                            // The screen closes only after all user info has been
                                            // stored and the push alias request has been made.
                                            finish();
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // A failed or thrown NIM login shows a toast and keeps
                                            // the screen open. The user fields and credentials are
                                            // left as they were.
                                            Toast.makeText(mActivity, "登录聊天服务器失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Toast.makeText(mActivity, "登录聊天服务器失败", Toast.LENGTH_SHORT).show();
                                        }
                                    };

                            // Starts the asynchronous NIM login, with the result delivered to the
                            // callback above.
                            NIMClient.getService(AuthService.class).login(info).setCallback(callback);

                        }else {
                            // A reply whose status is not 200 stops the login before any NIM call
                            // is made.
                            Toast.makeText(mActivity, "登录聊天服务器失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,
                            "请求服务器失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // The login button applies the same empty-field checks as the keyboard's Go action. Forgot
        // password opens NewFindPasswordActivity with request code 1.
        switch (v.getId()){
            case R.id.tv_identity_loginview_Loginimmediately:
                String account = et_identity_loginview_phone.getText().toString();
                String psw = et_identity_loginview_pass.getText().toString();
                if ("".equals(account)) {
                    Toast.makeText(mActivity, "请输入登录账号！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(psw)) {
                    Toast.makeText(mActivity, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else {
                    UserLogin(account, psw);
                }
                break;
            case R.id.tv_identity_loginview_forgetpas:
                Intent intent = new Intent(this, NewFindPasswordActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * true means the eye toggle treats the password as masked, so its first tap reveals the text.
     */
    protected boolean isHidden = true;

}
