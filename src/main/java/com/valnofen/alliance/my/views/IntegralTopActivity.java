/*
 * Takes a recharge card code typed by the user and submits it to the server. The top bar's left
 * image closes the screen. Its right "submit" text reads the input field, shows a toast if the
 * field is empty, and otherwise calls rechargeCode. rechargeCode posts a two-part task through
 * HttpUtil.postTask: the NetTask makes the service call, and the UiTask receives the reply string.
 * The UiTask then shows a toast chosen from the "code" and "msg" entries of the parsed reply.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class IntegralTopActivity extends Activity {

    /**
     * Holds this activity so the anonymous listeners and tasks can use it as the Context for
     * toasts, user lookups and network calls.
     */
    Activity mActivity;
    EditText et_my_initegraltop_number;
    /**
     * Overwritten on each submit. rechargeCode's parameter of the same name shadows it, so the
     * network task uses the value passed in.
     */
    protected String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar_my_myaigobag_integraltop);

        mActivity = this;
        initUI();
        initTopBar();
    }

    private TopBarManager mTopBarManager;

    private void initUI() {
        et_my_initegraltop_number = (EditText) findViewById(R.id.et_my_initegraltop_number);
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_myaigobag_integraltop);
        mTopBarManager = new TopBarManager(view, IntegralTopActivity.this);

        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBarManager.setRightTvVisibile(View.VISIBLE);
        mTopBarManager.setRightTvText(R.string.submit);
        mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is read at click time and sent as typed, with no trimming.
                code = et_my_initegraltop_number.getText().toString();
                if (CkxTrans.isNull(code)) {
                    Toast.makeText(mActivity, "请输入充值卡号", Toast.LENGTH_LONG)
                            .show();
                } else {
                    rechargeCode(code);
                }
            }
        });
        mTopBarManager.setChannelText(R.string.integraltop);
    }

    private void rechargeCode(final String code) {
        HttpUtil.postTask(mActivity, new NetTask<String>() {
            @Override
            public String execute() throws Exception {
                // Sends the user's id from UserInfoContext together with the card code.
                return MyService.getInstance().rechargeCode(
                        UserInfoContext.getAigo_ID(mActivity), code);
            }
        }, new UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // Only a non-empty reply string is handled. The exception argument e is not
                    // read, so a failed request shows no message.
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if (result_map != null) {
                            // Success is decided by "code" alone, and failures are told apart by
                            // "msg". For example, {"code":"fail","msg":"used"} shows the
                            // already-used toast. A reply matching none of the three cases shows
                            // nothing.
                            if ("ok".equals(result_map.get("code"))) {
                                Toast.makeText(mActivity, "充值成功",
                                        Toast.LENGTH_LONG).show();
                            } else if ("error".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "充值失败，充值卡号错误",
                                        Toast.LENGTH_LONG).show();
                            } else if ("used".equals(result_map.get("msg"))) {
                                Toast.makeText(mActivity, "充值失败，充值卡号已使用",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e1) {
                    // Parse errors are only logged, so the user sees no toast.
                    e1.printStackTrace();
                }
            }
        }, true);
    }
}
