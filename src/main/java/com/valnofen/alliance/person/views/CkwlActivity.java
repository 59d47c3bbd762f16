/*
 * Shows the logistics query layout with no behaviour of its own: initUI is empty and mActivity is
 * only stored.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;

import com.brivevio.alliance.R;

/**
 * 物流信息查询
 *
 */
public class CkwlActivity extends Activity {

    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_order_ckwl);
        mActivity = this;
        initUI();
    }

    private void initUI() {
    }

}
