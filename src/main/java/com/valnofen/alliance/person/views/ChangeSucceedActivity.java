/*
 * Shows the confirmation screen after a password change, made up of a top bar titled from
 * R.string.changesucceed whose left image finishes the activity. initUI and onClick are empty, so
 * taps reach no handler in this class apart from the top bar listener.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 修改成功
 *
 */
public class ChangeSucceedActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_aset_changesucceed);
        mActivity = this;
        initTopBar();
        initUI();
    }

    private void initUI() {
    }

    private void initTopBar() {
        // The top bar is found by its own id in this layout and handed to TopBarManager with this
        // activity.
        View v = findViewById(R.id.topbar_changesucceed);
        mTopBarManager = new TopBarManager(v, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText(R.string.changesucceed);
    }

    @Override
    public void onClick(View arg0) {
    }

}
