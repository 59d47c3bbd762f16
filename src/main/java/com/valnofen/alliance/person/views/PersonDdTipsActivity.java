/*
 * Shows a confirmation screen after a partner application succeeds and sends the user back to
 * PersonSellerCenterActivity. onCreate sets the layout, then wires the two buttons and the top
 * bar. Three exits (the top-bar left image, the back button and the hardware back key) each start
 * the seller center and finish this activity. The phone button opens a confirm dialog whose commit
 * tries a direct call and falls back to the dialer.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 申请搭档成功的提示界面
 */
public class PersonDdTipsActivity extends Activity implements View.OnClickListener {

    private Button btn_dd_phone;//客服电话
    private Button btn_dd_back;//回卖家
    /**
     * Holds this activity so the anonymous listeners can pass it as the Context for intents and
     * the dialog.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_dadang_tips);
        // Assigned before any listener is wired, so every click handler finds it set.
        mActivity = this;
        initView();
        initTopbar();
    }

    private void initView() {
        btn_dd_phone = (Button) findViewById(R.id.btn_dd_phone);
        btn_dd_phone.setOnClickListener(this);

        btn_dd_back = (Button) findViewById(R.id.btn_dd_back);
        btn_dd_back.setOnClickListener(this);
    }

    private void initTopbar() {
        // The layout set in onCreate must contain R.id.topbar, which TopBarManager wraps.
        View custombar = findViewById(R.id.topbar);
        mTopBarManager = new TopBarManager(custombar, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Starts the seller center and then finishes this screen, so the tips page is not
                // left on the back stack.
                Intent intent = new Intent(mActivity,
                        PersonSellerCenterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mTopBarManager.setChannelText("搭档申请成功");

    }

    private void showDialog() {
        // A new dialog is built from the custom two-button layout on each press of the phone
        // button.
        final Dialog dialog = new Dialog(mActivity,
                R.style.myYYDialogTheme);
        View v = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content_msg);
        tv_content.setText("是否拨打客服电话：4000000000");
        TextView commit = (TextView) v.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // ACTION_CALL dials without showing the dialer when the CALL_PHONE permission is
                // granted; otherwise the dialer opens with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + "4000000000"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                // Reached after either the call or the dial intent has started.
                dialog.dismiss();
            }
        });
        TextView dismiss = (TextView) v.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancelling only closes the dialog and leaves the tips screen as it was.
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public void onClick(View arg0) {
        // Only the two buttons registered in initView reach this switch; any other id falls to
        // default.
        switch (arg0.getId()) {
            case R.id.btn_dd_phone:
                showDialog();
                break;
            case R.id.btn_dd_back:
                Intent intent = new Intent(mActivity,
                        PersonSellerCenterActivity.class);
                startActivity(intent);
                finish();

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key gets the same redirect as the back button; other keys go straight on to
            // the default handling in super.
            case KeyEvent.KEYCODE_BACK://点击手机上面的返回键
                Intent intent = new Intent(mActivity,
                        PersonSellerCenterActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
