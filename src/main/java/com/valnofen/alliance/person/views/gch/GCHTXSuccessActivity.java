/*
 * Shows a result message chosen by the status intent extra. Status 0, which is also the default
 * when the extra is absent, reports a submitted withdrawal, and status 1, as sent by
 * GCHTXActivity, reports a completed transfer. The top bar back image and the tv_aset_out button
 * both just close the screen.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 
 * Description:提现申请 状态
 *
 */
public class GCHTXSuccessActivity extends Activity implements OnClickListener {

    private TopBarManager mTopBarManager;

    Activity mActivity;

    /**
     * Any value other than 0 or 1 leaves the text and both images as the layout defines them.
     */
    private int status=0;
	private TextView tv_aset_out;
	private TextView textView1;
	private ImageView imageView1,imageView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_redpacket_txsuccess);
        mActivity = this;
        status=getIntent().getIntExtra("status", 0);
        initUI();
        initTopBar();
    }

    private void initUI(){
        tv_aset_out=(TextView)findViewById(R.id.tv_aset_out);
        tv_aset_out.setOnClickListener(this);
        textView1=(TextView)findViewById(R.id.textView1);
        imageView1=(ImageView)findViewById(R.id.imageView1);
        imageView2=(ImageView)findViewById(R.id.imageView2);
        // Each status makes only its own image visible: imageView1 for 0 and imageView2 for 1.
        if(status==0){
        	textView1.setText("提现申请已提交，系统将在两个小时内到账，16点以后提交的将第二天到账，如遇节假日将顺延！");
        	imageView1.setVisibility(View.VISIBLE);
        }else if(status==1){
        	textView1.setText("爱国币转入成功");
        	imageView2.setVisibility(View.VISIBLE);
        }
    }
    
    private void initTopBar() {
        View view = findViewById(R.id.topbar_immediateilembody);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("提交成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.tv_aset_out:
        		finish();
        		break;
            default:
                break;
        }
    }
}
