/*
 * Shows the activity_apply_vvip_succeed layout, with a top bar whose back image closes the
 * activity and a row whose tap opens SellerCenterActivity. Both initTopBar and initUI search the
 * inflated layout, so they must run after setContentView.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 申请VVIP成功界面
 */
public class ApplyVvipSucceedActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    LinearLayout ll_apply_vvip_succeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vvip_succeed);
        mActivity = this;
        initTopBar();
        initUI();
    }

    private void initUI() {
        ll_apply_vvip_succeed = (LinearLayout) findViewById(R.id.ll_apply_vvip_succeed);
        ll_apply_vvip_succeed.setOnClickListener(this);
    }

    //初始化标题栏
    private void initTopBar() {
        // TopBarManager wraps the top bar view found inside this layout, not the activity window.
        View view = findViewById(R.id.topbar_center_apply_vvip);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgVisibile(View.VISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.img_back);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the row registers this activity as its click listener, so the default branch does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_apply_vvip_succeed:
                Intent intent = new Intent(ApplyVvipSucceedActivity.this, SellerCenterActivity.class);
                // Request code 1 tags the launch, and this screen is not finished, so back returns
                // here.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

}
