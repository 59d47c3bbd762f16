/*
 * Runs a sign-up screen in which a phone number, an image captcha, an SMS code and a password are
 * collected and sent to the server. An optional "accredit" intent extra triggers a referrer lookup
 * whose reply fills a recommendation panel and supplies the accredit_aigo_id later sent with the
 * registration. Each request goes through HttpUtil.postTask, pairing a NetTask that calls a
 * service with a UiTask that parses the JSON-like reply via CkxTrans.getMap and shows toasts. A
 * successful SMS request starts a 60-second TimeCount that keeps the code button disabled, and
 * onDestroy stops it.
 */
package com.valnofen.alliance.identity.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.ClearEditText;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class NewRegistActivity extends Activity implements  View.OnClickListener {
    private ImageLoaderManager manger;



    /**
     * True while the password field is masked. The eye button reads it to choose the next
     * transformation and then flips it.
     */
    private boolean isHidden=true;
    /**
     * Referrer token from the launching intent. It stays null when the extra is absent, and
     * CkxTrans.isNull then hides the referrer panel.
     */
    private String accredit="";
    /**
     * Referrer id parsed from the referrer lookup. It stays "" when no lookup ran or the reply had
     * no such key, and register() passes it on either way.
     */
    private String accredit_aigo_id="";
    private LinearLayout linear_isaec;
    private CircleImageView ci_regview_img;
    private TextView tv_user_name;
    ClearEditText et_identity_registview_phone;
    EditText et_identity_registview_importcode;
    EditText et_identity_registview_pass;
    EditText et_identity_registview_imgcode;
    ImageView iv_identity_registview_eye;
    TextView tv_identity_registview_registernow;
    Button timebtn_uptatepwd_commit;
    ImageView img_regist_commit;
    /**
     * Created in onCreate before any click can call getCode(), which starts it. onDestroy sets it
     * to null.
     */
    private TimeCount time;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_identity_registview);
        mActivity = this;
        manger = new ImageLoaderManager(mActivity);
        initTopBar();
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        initUI();

        // Read after initUI() because the branch below touches linear_isaec, which is only
        // assigned there.
        accredit=getIntent().getStringExtra("accredit");
        if (CkxTrans.isNull(accredit))
            linear_isaec.setVisibility(View.GONE);
        else{
            linear_isaec.setVisibility(View.VISIBLE);
            new_user_reg_show();
        }

    }

    /**
     * @Description : 加载推荐人信息
     */
    private void new_user_reg_show() {
        // Referrer lookup. The NetTask sends accredit together with the session id. The UiTask
        // shows the panel on a non-empty reply and hides it on an empty one.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_reg_show(accredit, UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        linear_isaec.setVisibility(View.VISIBLE);
                        // A reply without "code" makes the toString() call below throw. The outer
                        // catch only prints that exception, so the panel stays visible with its
                        // layout defaults.
                        Map result_map = CkxTrans.getMap(result);
                        // A "fail" reply shows the server's errmsg only when that message is
                        // non-empty. Every other reply is rendered as referrer data.
                        if ("fail".equals(result_map.get("code").toString())) {
                            if (result_map.containsKey("errmsg") && !CkxTrans.isNull(result_map.get("errmsg") + "")) {
                                Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Concatenating with "" turns a missing key into the text "null", so a
                            // missing icon or user name is passed along as that text rather than
                            // as null.
                            String icon = result_map.get("icon") + "";
                            String grade = result_map.get("grade") + "";
                            String user_name = result_map.get("user_name") + "";
                            accredit_aigo_id=result_map.get("accredit_aigo_id") == null ? "" : result_map.get("accredit_aigo_id") + "";
                            manger.setViewImage(ci_regview_img, icon, R.drawable.img_default);


                            try {
                                // Only a grade with at least three dash-separated parts supplies
                                // its own title, the second part. For example, "a-b-c" gives "b",
                                // while "a-b" or a missing grade ("null") falls back to the fixed
                                // title.
                                String[] new_grade = grade.split("-");
                                if (new_grade.length > 2) {
                                    tv_user_name.setText(Html.fromHtml(
                                            new_grade[1] + " <font color='#ff7109'>" + user_name + "</font> 向您推荐！"));
                                } else {
                                    tv_user_name.setText(Html.fromHtml(
                                            "爱国领袖 <font color='#ff7109'>" + user_name + "</font> 向您推荐！"));
                                }
                            } catch (Exception e1) {
                                tv_user_name.setText(Html.fromHtml(
                                        "爱国领袖 <font color='#ff7109'>" + user_name + "</font> 向您推荐！"));
                            }
                        }
                    } else {
                        linear_isaec.setVisibility(View.GONE);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();

                }

            }
        }, true);
    }


    /**
     * @Description : 初始化界面
     */
    private void initUI() {
        linear_isaec = (LinearLayout) findViewById(R.id.linear_isaec);//推荐界面
        ci_regview_img=(CircleImageView)findViewById(R.id.ci_regview_img);
        tv_user_name=(TextView)findViewById(R.id.tv_user_name);
        et_identity_registview_phone=(ClearEditText)findViewById(R.id.et_identity_registview_phone);
        et_identity_registview_importcode=(EditText)findViewById(R.id.et_identity_registview_importcode);
        timebtn_uptatepwd_commit=(Button)findViewById(R.id.timebtn_uptatepwd_commit);
        timebtn_uptatepwd_commit.setOnClickListener(this);
        et_identity_registview_pass=(EditText)findViewById(R.id.et_identity_registview_pass);
        et_identity_registview_imgcode=(EditText)findViewById(R.id.et_identity_registview_imgcode);
        img_regist_commit=(ImageView)findViewById(R.id.img_regist_commit);
        img_regist_commit.setOnClickListener(this);
        manger.setViewImage(img_regist_commit,"http://app.mp.example/csj/app/new_user.php?act=get_sms_img_code",
                R.drawable.img_default);//获取图形验证码
        iv_identity_registview_eye=(ImageView)findViewById(R.id.iv_identity_registview_eye);
        tv_identity_registview_registernow=(TextView)findViewById(R.id.tv_identity_registview_registernow);
        tv_identity_registview_registernow.setOnClickListener(this);
        iv_identity_registview_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap, when isHidden is true, reveals the password and swaps the eye
                // icon. Later taps alternate between the two states.
                if(isHidden){
                    //设置EditText文本为可见的
                    et_identity_registview_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_identity_registview_eye.setBackgroundResource(R.drawable.ndlzc1_09);
                }else{
                    //设置EditText文本为隐藏的
                    et_identity_registview_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_identity_registview_eye.setBackgroundResource(R.drawable.ndlzc_02);
                }
                isHidden=!isHidden;
                et_identity_registview_pass.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = et_identity_registview_pass.getText();
                // After the transformation changes, the selection is moved to the end of the text
                // so typing continues after the last character. The cast is guarded because
                // getText() is only known to be a CharSequence.
                if(charSequence instanceof Spannable){
                    Spannable spanText = (Spannable)charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }
    /**
     * @Description :  设置顶部条
     */
    private void initTopBar(){
        View view = findViewById(R.id.topbar_regist);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setRightImgVisibile(View.GONE);
        mTopBarManager.setChannelText(R.string.register);
        mTopBarManager.setLeftImgBg(R.drawable.ndlzc_06);
        // The left button simply closes this screen. The right text button opens NewLoginActivity
        // on top of it without finishing this one.
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightTvText(R.string.login);
        mTopBarManager.setRightTvTextColor("#fd7e0c");//右侧登录文字颜色
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRegistActivity.this,NewLoginActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * @Description : 获取短信验证码
     * @param phone
     */
    private void getCode(final String phone) {
        // Asks the server to text a code to phone. The captcha text is read from its field when
        // the NetTask runs, not when the click happened.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return HomeRequstService.getInstance().getSmsCode(phone,et_identity_registview_imgcode.getText().toString());
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Branch order matters. A "fail" reply with a non-empty errmsg shows that
                        // message. Any other "fail" is mapped through its msg value to a fixed
                        // toast, with a generic one for unknown values. "ok" starts the countdown.
                        // Any other code shows nothing.
                        if ("fail".equals(result_map.get("code").toString()) && result_map.containsKey("errmsg") && !CkxTrans.isNull(result_map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        } else if ((result_map.get("code").equals("fail"))) {
                            if ("mobileexzit".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "很抱歉，该手机号已注册过", Toast.LENGTH_SHORT).show();
                            } else if ("mobileerror".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "很抱歉您输入的手机号格式不正确", Toast.LENGTH_SHORT).show();
                            } else if ("morehits".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "很抱歉您操作过于频繁", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "很抱歉发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } else if (result_map.get("code").equals("ok")) {
                            Toast.makeText(mActivity,"发送成功",Toast.LENGTH_SHORT).show();
                            // Starting the timer disables the code button for 60 seconds via
                            // onTick. That is the only guard against repeated requests from this
                            // screen.
                            time.start();//开始计时
                            tv_identity_registview_registernow.setSelected(true);
                        }

                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    /**
     * @Description : 注册
     * @param phone
     * @param code
     * @param pasw
     */
    private void register(final String phone,final String code,final String pasw) {
        // Sends phone, SMS code, password and accredit_aigo_id. The captcha is checked by onClick
        // before this runs but is not part of this request.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_user_reg(phone, code, pasw, accredit_aigo_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Same reply handling as getCode(), except that the only msg value
                        // recognized under "fail" is "mobileexzit". On "ok" the screen finishes,
                        // returning to whatever activity launched it.
                        if ("fail".equals(result_map.get("code").toString()) && result_map.containsKey("errmsg") && !CkxTrans.isNull(result_map.get("errmsg") + "")) {
                            Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                        }else if ((result_map.get("code").equals("fail"))) {
                            if ("mobileexzit".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "手机号已存在，注册失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "注册失败", Toast.LENGTH_SHORT).show();
                            }
                        } else if ((result_map.get("code").equals("ok"))) {
                            Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    /*倒计时类*/
    class TimeCount extends CountDownTimer
            {
                /**
                 * Built in onCreate with 60000 ms and 1000 ms, so onTick fires about once a second
                 * and onFinish after a minute.
                 */
                public TimeCount(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);     //参数依次为总时长,和计时的时间间隔
                }
                @Override
                public void onFinish() {    //计时完毕时触发
                    timebtn_uptatepwd_commit.setText("获取验证码");
                    timebtn_uptatepwd_commit.setClickable(true);
                    timebtn_uptatepwd_commit.setEnabled(true);
                }
                @Override
                public void onTick(long millisUntilFinished) {  //计时过程显示
                    // The button is disabled on every tick and shows whole seconds left, using
                    // integer division. For example, 59000 ms left shows "59S" and 1500 ms left
                    // shows "1S".
                    timebtn_uptatepwd_commit.setClickable(false);
                    timebtn_uptatepwd_commit.setEnabled(false);
                    timebtn_uptatepwd_commit.setText(millisUntilFinished / 1000+"S");
                }
            }


    @Override
    public void onClick(View v) {
        // The image-code button reloads the captcha from the server. The SMS button requires
        // non-blank phone and captcha. The register button additionally requires non-blank SMS
        // code and password, checking the fields in that order and stopping at the first blank one
        // with its own toast.
        switch (v.getId()) {
            case R.id.img_regist_commit:
                manger.setViewImage(img_regist_commit, "http://app.mp.example/csj/app/new_user.php?act=get_sms_img_code",
                        R.drawable.img_default);//获取图形验证码
                break;
            case R.id.timebtn_uptatepwd_commit://获取验证码
                if(et_identity_registview_phone.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if(et_identity_registview_imgcode.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"请输入图文验证码",Toast.LENGTH_SHORT).show();
                }else{
                    // The phone is passed untrimmed, although emptiness was tested on the trimmed
                    // text. " 138" therefore passes the check and is sent with its leading space.
                    getCode(et_identity_registview_phone.getText()+"");//获取验证码
                }
                break;
            case R.id.tv_identity_registview_registernow://注册
                if(et_identity_registview_phone.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if(et_identity_registview_imgcode.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"请输入图文验证码",Toast.LENGTH_SHORT).show();
                }else if(et_identity_registview_importcode.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if(et_identity_registview_pass.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity,"密码不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // Only the password is trimmed before sending. The phone and SMS code go as
                    // typed.
                    register(et_identity_registview_phone.getText()+"",et_identity_registview_importcode.getText().toString(),et_identity_registview_pass.getText().toString().trim());//注册
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cancel() runs first so that no pending tick can disable the button again after the
        // manual onFinish() call restores its text and enabled state.
        time.cancel();
        time.onFinish();
        time=null;;
        super.onDestroy();

    }
}
