/*
 * Result page shown after a red-packet withdrawal or 爱国币 transfer request succeeds. The status
 * extra, defaulting to 0, picks the message and which of two images becomes visible: 0 shows the
 * bank-withdrawal timing notice with imageView1, 1 shows the transfer confirmation with
 * imageView2, and any other value leaves the layout as it is. Both the 完成 button and the top bar's
 * left image simply finish the activity.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class RedpacketTXSuccessActivity extends Activity implements OnClickListener {
	
	Activity mActivity;
	
	
	/**
     * 处理顶部bar的变量
     */
    private TopBarManager mTopBarManager;
	private int status = 0;//0是转出到银行账户 1是转入爱国币账户
	
	private TextView tv_aset_out;//转出到银行卡
	private TextView textView1;
	private ImageView imageView1;
	private ImageView imageView2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_txsuccess);
		mActivity=this;
		//得到传递过来的信息
        Intent intent = getIntent();
        // RedpacketTXActivity sends 0 or 1 here, depending on which request succeeded.
        status = intent.getIntExtra("status", 0);
        
        initUI();
        initTopBar();
	}
	
	private void initUI(){
		tv_aset_out = (TextView) findViewById(R.id.tv_aset_out);
		tv_aset_out.setOnClickListener(this);
		textView1 = (TextView) findViewById(R.id.textView1);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		if(status == 0){
			textView1.setText("提现申请已提交，系统将在两个小时内到账，16点以后提交的将第二天到账，如遇节假日将顺延！");
			imageView1.setVisibility(View.VISIBLE);
		}else if(status == 1){
			textView1.setText("爱国币转入成功");
			imageView2.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 处理顶部bar
	 */
	private void initTopBar(){
    	View view = findViewById(R.id.topbar_immediateilembody);
        mTopBarManager = new TopBarManager(view,mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {  
                finish();//结束本页面
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    	// The title is the same in both modes; only the body text and the image differ.
    	mTopBarManager.setChannelText("提交成功");
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//完成
		case R.id.tv_aset_out:
			// Finishing returns to the screen below, since RedpacketTXActivity already finished
			// itself before starting this page.
			finish();
			break;
		default:
			break;
		}
	}
}
