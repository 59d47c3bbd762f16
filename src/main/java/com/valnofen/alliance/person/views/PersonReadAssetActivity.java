/*
 * Shows an explanatory text loaded from an asset, chosen by the isSeller extra. 0 loads dadang.txt
 * and any other value loads seller.txt. The title text is set only for 0 and 1. The text is
 * decoded as GB2312 into tv_content, and the top bar repeats the title and finishes on a
 * left-image click.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.io.IOException;
import java.io.InputStream;

public class PersonReadAssetActivity extends Activity {

    private TextView tv_title;// 标题
    private TextView tv_content;// 内容
    /**
     * Kept as a field but opened and closed only inside initUI.
     */
    private InputStream is;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    /**
     * Comes from the intent extra and defaults to 0 when absent; initUI and initTopBar both branch
     * on it.
     */
    private int isSeller = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.aaigo_activity_readasset);
        Intent intent = getIntent();
        isSeller = intent.getIntExtra("isSeller", 0);
        initUI();
        initTopBar();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // A value other than 0 or 1 leaves the layout's own title while still loading seller.txt.
        if (0 == isSeller) {
            tv_title.setText("什么是搭档");
        } else if (1 == isSeller) {

            tv_title.setText("什么是商家");
        }
        try {
            // 得到assets中的文本数据流
            if (0 == isSeller) {
                is = getAssets().open("dadang.txt");
            } else {
                is = getAssets().open("seller.txt");
            }
            // The buffer is sized by available() and passed to a single read call.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "GB2312");
            tv_content.setText(text);
        } catch (IOException e) {
            // A missing or unreadable asset becomes a RuntimeException thrown out of onCreate.
            throw new RuntimeException(e);
        }
    }

    private void initTopBar() {
        View custombar = findViewById(R.id.topbar);
        mTopBarManager = new TopBarManager(custombar, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        // The right image is shown, but no listener is attached to it here.
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        if (0 == isSeller) {
            mTopBarManager.setChannelText("什么是搭档");
        } else if (1 == isSeller) {

            mTopBarManager.setChannelText("什么是商家");
        }
    }

}
