/*
 * Lets the user hand out points. The lookup button sends the text in edit_center_user to the
 * server and fills in the matching name and phone. The top bar's submit button checks the amount
 * against the balance from the launching intent, then posts the transfer. When the lookup reply's
 * msg is "mobileright", a dialog instead offers to send points through an SMS link with a separate
 * request. Each request uses HttpUtil.postTask: one callback returns the raw reply string and the
 * other parses it with CkxTrans.getMap and checks for code "ok".
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * CentreAllotMarkActivity 界面
 */
public class CentreAllotMarkActivity extends Activity implements View.OnClickListener {
    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private EditText edit_center_user, edit_center_jfcount, edit_center_content;
    private TextView btn_center_select, edit_center_username, edit_center_phonenum, tv_center_tips;
    /**
     * Holds the message view of the latest dialog and is replaced each time RadarFriendsDialog
     * builds one.
     */
    private TextView msg;
    /**
     * Kept as a field so the commit and dismiss listeners created inside RadarFriendsDialog can
     * close the dialog they belong to.
     */
    private Dialog dialog;
    private Float credit_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_allot_mark);
        mActivity = this;
        // Read before initUI, which writes it into the tips line. A missing extra gives 0, so
        // every positive amount then fails the balance check on submit, while an amount of 0
        // passes it.
        credit_points = getIntent().getFloatExtra("credit_points", 0);
        initUI();
        initTopBar();
    }

    private void initUI() {
        tv_center_tips = (TextView) findViewById(R.id.tv_center_tips);
        edit_center_user = (EditText) findViewById(R.id.edit_center_user);
        btn_center_select = (TextView) findViewById(R.id.btn_center_select);
        btn_center_select.setOnClickListener(this);
        edit_center_username = (TextView) findViewById(R.id.edit_center_username);
        edit_center_phonenum = (TextView) findViewById(R.id.edit_center_phonenum);
        edit_center_jfcount = (EditText) findViewById(R.id.edit_center_jfcount);
        CkxTrans.setPricePoint(edit_center_jfcount);
        edit_center_content = (EditText) findViewById(R.id.edit_center_content);
        CkxTrans.setPricePoint(edit_center_jfcount);
        // Concatenating a Float prints a decimal part, so a balance of 50 shows as 50.0.
        tv_center_tips.setText("当前可分配积分:" + credit_points);
    }

    //查找接收积分的用户
    private void new_dealer_send_points_search(final String txts) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String rs = AigoAllicanceAllService.getInstance().new_dealer_send_points_search(UserInfoContext.getSession_ID(mActivity), txts);
                return rs;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map<String, Object> map = CkxTrans.getMap(result);
                        // data is parsed before code is checked. A reply without a data field
                        // makes toString throw a NullPointerException here, and the catch below
                        // only prints it, leaving both text views unchanged.
                        Map<String, Object> data_map = CkxTrans.getMap(map.get("data").toString());
                        // Appending "" turns a missing code into the string "null", so it compares
                        // unequal to "ok" instead of throwing.
                        if ("ok".equals(map.get("code") + "")) {
                            edit_center_username.setText(data_map.get("user_name") + "");
                            edit_center_phonenum.setText(data_map.get("mobile_phone") + "");
                        } else if ("mobileright".equals(map.get("msg") + "")) {
                            // 手机号格式正确但未注册
                            RadarFriendsDialog(txts);
                            // Clearing name and phone stops the results of an earlier lookup from
                            // staying next to the number just typed.
                            edit_center_username.setText("");
                            edit_center_phonenum.setText("");
                        } else {
                            // Any other reply is reported as a bad phone format, whatever the
                            // server's msg holds.
                            edit_center_username.setText("");
                            edit_center_phonenum.setText("");
                            Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    //弹出窗
    private void RadarFriendsDialog(final String tips_msg) {
        // Each call makes a new Dialog and overwrites the field. The listeners dismiss through
        // that field, so they close the newest dialog.
        dialog = new Dialog(mActivity, R.style.myDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.activity_sharejf_dialog, null);
        final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setText("确定");
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setText("取消");
        msg = (TextView) layout.findViewById(R.id.edit_msg);
        edit_msg_al.setHint("输入本次分配的积分");
        // The recipient text is placed inside a font tag so it shows in dark red. Html.fromHtml
        // also interprets any markup contained in that text.
        msg.setText(Html.fromHtml("您输入的"+"<font color='#B00000'>"+tips_msg+"</font>"+"尚未注册，本次分配将以短信的形式发送到该用户手机上，用户点击其中的链接进行注册领取积分，同时成为您的粉丝"));

        commit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The amount typed in the dialog is sent as it stands. The empty and balance
                // checks on the submit button do not run on this path.
                new_dealer_send_points_tmp(tips_msg, edit_msg_al.getText().toString());
                dialog.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    //积分分配
    private void new_dealer_points_move(final String txts, final String content, final String points) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String rs = AigoAllicanceAllService.getInstance().new_dealer_points_move(UserInfoContext.getSession_ID(mActivity), txts, content, points);
                return rs;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Both a non-ok code and an empty reply show the failure toast, while a parse
                    // exception is only printed.
                    if (!CkxTrans.isNull(result)) {
                        Map<String, Object> map = CkxTrans.getMap(result);
                        if ("ok".equals(map.get("code") + "")) {
                            Toast.makeText(mActivity, "积分分配成功。", Toast.LENGTH_LONG).show();
                            // The screen closes only after a successful transfer, so on failure
                            // the form stays filled in for another try.
                            finish();
                        } else {
                            Toast.makeText(mActivity, "积分分配失败。", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "积分分配失败。", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    //发送充值链接
    private void new_dealer_send_points_tmp(final String mobile, final String points) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                String rs = AigoAllicanceAllService.getInstance().new_dealer_send_points_tmp(UserInfoContext.getSession_ID(mActivity), mobile, points);
                return rs;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Only an "ok" reply changes anything here. Any other code or an empty result
                    // leaves the form as it is, with no message.
                    if (!CkxTrans.isNull(result)) {
                        Map<String, Object> map = CkxTrans.getMap(result);
                        if ("ok".equals(map.get("code") + "")) {
                            edit_center_user.setText("");
                            edit_center_username.setText("");
                            edit_center_phonenum.setText("");
                            edit_center_jfcount.setText("");
                            Toast.makeText(mActivity, "发送成功，如果该用户不注册领取，积分将不会被扣除。", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    //初始化标题栏
    private void initTopBar() {
        View view = findViewById(R.id.topbar_center_allot_mark);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightTvText("提交");
        mTopBarManager.setRightTvTextColor("#fd7e0c");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: recipient, then amount, then balance. The first one
                // that fails shows its toast, and nothing is sent.
                if("".equals(edit_center_user.getText().toString())){
                    Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
                }else if("".equals(edit_center_jfcount.getText().toString())){
                    Toast.makeText(mActivity, "赠送积分不能为空", Toast.LENGTH_LONG).show();
                }else if(Float.valueOf(credit_points) < Float.valueOf(edit_center_jfcount.getText().toString())){
                    Toast.makeText(mActivity, "您的积分余额不足", Toast.LENGTH_LONG).show();
                }else{
                    // The raw recipient text is sent, not the looked-up name, so pressing the
                    // lookup button first is not required.
                    new_dealer_points_move(edit_center_user.getText().toString(),
                            edit_center_content.getText().toString(),edit_center_jfcount.getText().toString());
                }
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("积分分配");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_center_select:
                // Same empty check as on submit, so an empty field never starts a lookup request.
                if("".equals(edit_center_user.getText().toString())){
                    Toast.makeText(mActivity, "用户名或手机号不能为空", Toast.LENGTH_LONG).show();
                }else{
                    new_dealer_send_points_search(edit_center_user.getText().toString());
                }
                break;
        }
    }

}
