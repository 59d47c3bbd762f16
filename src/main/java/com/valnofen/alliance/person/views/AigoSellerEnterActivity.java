/*
 * Shows a partner contract read from the asset hetong.txt in a scrollable text view, and opens
 * NewPersonDadangSQActivity only after the user ticks the agreement checkbox. The checkbox
 * listener keeps the isenble flag and the enabled state of the next button in step. onClick checks
 * the flag again before starting the next screen. The top bar is built before initUI so that its
 * views exist when the screen first draws.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnofen.alliance.person.views.dadang.NewPersonDadangSQActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 商家入驻-搭档合同
 *
 */
public class AigoSellerEnterActivity extends Activity implements View.OnClickListener {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    private TextView tv_content;
    private InputStream is;
    private CheckBox checkBox_dadang;
    private TextView tv_dadang_next;
    /**
     * Starts false, so tapping next does nothing until the checkbox has been ticked at least once,
     * whatever the layout's initial enabled state is.
     */
    private boolean isenble=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_seller_enter);
        mActivity=this;
        initTopBar();
        initUI();
    }

    private void initUI() {
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_dadang_next=(TextView) findViewById(R.id.tv_dadang_next);
        tv_dadang_next.setOnClickListener(this);
        checkBox_dadang=(CheckBox) findViewById(R.id.checkBox_dadang);
        checkBox_dadang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // The flag and the button's enabled state are both set from the same value, so
                // unticking disables the button and blocks onClick together.
                isenble=arg1;
                tv_dadang_next.setEnabled(arg1);
            }
        });

        // Lets the text view scroll its own content when the contract is longer than the view's
        // height.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //得到资源中的asset数据流
        try {
            is = getAssets().open("hetong.txt");
            // The buffer is sized from available() and filled by a single read, so a 2048-byte
            // asset gives a 2048-byte array that is decoded in one go.
            int size = is.available();
            byte[] buffer = new byte[size];
            //is.read用于读取为字节数组
            is.read(buffer);
            is.close();
            //按照指定的编码将buffer中字节转码为一个String对象
            String text = new String(buffer, "GB2312");
            tv_content.setText(text);
        } catch (IOException e) {
            // A failure to open or read the asset is rethrown unchecked from onCreate instead of
            // leaving the text view empty.
            throw new RuntimeException(e);
        }
    }

    private void initTopBar() {
        View v = findViewById(R.id.topbar_sellerenter);
        mTopBarManager = new TopBarManager(v, mActivity);
        // An INVISIBLE view does not receive touches, so the finish listener set below acts only
        // if the left image is shown again.
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText("搭档合同");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_dadang_next:
                // Second guard on the flag, so a tap is ignored while the box is unticked even if
                // the button still receives the click.
                if(isenble){
                    Intent intent=new Intent(mActivity,NewPersonDadangSQActivity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }
}
