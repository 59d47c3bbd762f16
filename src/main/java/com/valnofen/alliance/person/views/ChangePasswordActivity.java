/*
 * Shows a change-password screen with a phone field and a send button under a top bar whose left
 * image closes the screen. Tapping send opens NewChangePasswordActivity for a result with request
 * code 1. The phone field is looked up in initUI but its text is not passed to the next screen.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    EditText et_changepassword_phone;
    TextView tv_changepassword_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_aset_changepassword);
        mActivity = this;
        initTopBar();
        initUI();
    }

    private void initUI() {
        et_changepassword_phone = (EditText) findViewById(R.id.et_changepassword_phone);
        tv_changepassword_send = (TextView) findViewById(R.id.tv_changepassword_send);
        tv_changepassword_send.setOnClickListener(this);
    }

    private void initTopBar() {
        View v = findViewById(R.id.topbar_changepassword);
        mTopBarManager = new TopBarManager(v, mActivity);
        // The left image is hidden, so the finish listener below fires only if the image is made
        // visible again.
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        // The title comes from a string resource, unlike screens that pass literal text.
        mTopBarManager.setChannelText(R.string.changepassword);
    }

    @Override
    public void onClick(View arg0) {
        // Only the send button is routed here; any other id falls through to the empty default
        // branch.
        switch (arg0.getId()) {
            case R.id.tv_changepassword_send:
                Intent intent=new Intent(this,NewChangePasswordActivity.class);
                // Starts the next step with request code 1 instead of a plain startActivity.
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

}
