/*
 * Lets the user set a money amount sent to the setamounts endpoint. On create it loads the profile
 * through AigoAllicanceAllService via HttpUtil.postTask and puts the amounts field into a decimal
 * number input. A status of 2 first calls setinfo, and a 200 from setinfo loads the profile again.
 * A text watcher deletes characters that CkxTrans.isOnlyPointNumber rejects, and the save button
 * requires a value of at least 1 before posting it, closing the screen on success.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class YJSetMoneyActivity extends Base2Activity implements OnClickListener {
    Activity mActivity;
    private TopBarManager mTopBarManager;
    private TextView tv_setm_save;
    private EditText et_setm;
    /**
     * Seeded from the amounts intent extra, then replaced by the server's value once the profile
     * loads.
     */
    private String amounts;
    /**
     * The text last taken from the input when save was pressed.
     */
    private String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_set_money);
        mActivity = this;
        amounts = getIntent().getStringExtra("amounts");
        initTopBar();
        initUI();
        dating_users_selfinfo();
    }

    private void initUI() {
        et_setm = (EditText) findViewById(R.id.et_setm);
        // Opens a numeric keyboard with a decimal point; the watcher below still checks the full
        // text after every change.
        et_setm.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);//小数点
        et_setm.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    selectionStart = et_setm.getSelectionStart();
                    selectionEnd = et_setm.getSelectionEnd();
                    // If the check rejects the text, the character just before the cursor is
                    // removed and the cursor is put back there. For example, if 1.2. is rejected
                    // with the cursor at 4, then pos is 3, delete(3, 4) drops the last point, and
                    // the cursor moves to 3.
                    if (!CkxTrans.isOnlyPointNumber(et_setm.getText().toString())) {//判断输入是否正确
                        int pos = Math.max(selectionStart - 1, 0);
                        s.delete(pos, Math.max(selectionEnd, 1));
                        // setText fires this watcher again, so the check reruns on the shortened
                        // text and removes another character if it still fails.
                        et_setm.setText(s);
                        et_setm.setSelection(Math.min(pos, et_setm.length()));
                    }
                }
            }
        });
        tv_setm_save = (TextView) findViewById(R.id.tv_setm_save);
        tv_setm_save.setOnClickListener(this);
    }
    /**
     * 个人信息
     */
    private void dating_users_selfinfo(){
        // Loads the profile; the UiTask receives the raw response string and decides between
        // showing the amount, creating the info record, or disconnecting.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_users_selfinfo(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if(!CkxTrans.isNull(result)){
                        Map result_map = CkxTrans.getMap(result);
                        // Status is read with toString(), so a response without a status throws
                        // and is only printed by the catch.
                        if("200".equals(result_map.get("status").toString())){
                            List<Map> data = CkxTrans.getList(""+result_map.get("data"));
                            Map data_map = data.get(0);
                            // Only the first data record is read. An amounts of 50 becomes "50",
                            // and the cursor is placed after it at position 2; a missing field
                            // shows as "null".
                            amounts = ""+data_map.get("amounts");
                            et_setm.setText(amounts);
                            et_setm.setSelection(amounts.length());
                        }else if("2".equals(result_map.get("status").toString())){
                            // A status of 2 triggers setinfo, whose 200 response calls this method
                            // again to load the amount.
                            dating_users_setinfo();
                        }else if("-9".equals(result_map.get("status")+"")){
                            CkxTrans.disConnet(mActivity);
                        }
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        }, true);
    }
    /**
     * Posts the same id pair to setinfo. Only a 200 leads back to the profile load; any other
     * status except -9 is ignored silently.
     */
    private void dating_users_setinfo(){
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_users_setinfo(UserInfoContext.getSession_ID(mActivity),UserInfoContext.getAigo_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result,Exception e) {
                try {
                    if(!CkxTrans.isNull(result)){
                        Map result_map = CkxTrans.getMap(result);
                        if("200".equals(result_map.get("status").toString())){
                            dating_users_selfinfo();
                        }else if("-9".equals(result_map.get("status")+"")){
                            CkxTrans.disConnet(mActivity);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    private void initTopBar() {
        View view = findViewById(R.id.topbar_setm);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);//设置背景
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("设置见面金额");
    }
    /**
     * The parameter shadows the code field, so the request sends exactly the value that was
     * validated in onClick.
     */
    private void dating_users_setamounts(final String code){
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().dating_users_setamounts(UserInfoContext.getSession_ID(mActivity),UserInfoContext.getAigo_ID(mActivity),code);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result,Exception e) {
                try {
                    if(!CkxTrans.isNull(result)){
                        Map result_map = CkxTrans.getMap(result);
                        if(result_map!=null){
                            // Success shows a toast and closes the screen; any status other than
                            // 200 or -9 shows the server's error field.
                            if("200".equals(""+result_map.get("status"))){
                                Toast.makeText(mActivity,"设置成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else if("-9".equals(result_map.get("status")+"")){
                                CkxTrans.disConnet(mActivity);
                            }else{
                                Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();
                            }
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
        switch (v.getId()){
            case R.id.tv_setm_save:
                code = et_setm.getText().toString();
                if(CkxTrans.isNull(code)){
                    Toast.makeText(mActivity,"请输入金额",Toast.LENGTH_SHORT).show();
                }else{
                    // Values below 1 are rejected before any request: 0.5 shows the minimum-amount
                    // toast, while 1 or 1.50 is sent as typed.
                    if(Double.valueOf(code) < 1){
                        Toast.makeText(mActivity,"金额至少1元",Toast.LENGTH_SHORT).show();
                    }else{
                        dating_users_setamounts(code);
                    }
                }
                break;
        }
    }
    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case 1:
                dating_users_selfinfo();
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
