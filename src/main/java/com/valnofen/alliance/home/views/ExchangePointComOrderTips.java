/*
 * Confirms a completed exchange and offers two ways on. The "type" extra, defaulting to 0, decides
 * whether tv_order_point is shown and which order list btn_order opens. ExchangePointComOrder
 * launches this screen without that extra, so it takes the type-0 path.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.person.views.ExchangeOrderListActivity;
import com.valnofen.alliance.person.views.PPGOrderListActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.Contant;
import com.brivevio.alliance.R;

public class ExchangePointComOrderTips extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private Button btn_exc,btn_order;
	private TextView tv_order_point;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_home_exc_point_comordertips);
		mActivity = this;
		// Only 1 hides the points line and selects the PPG order list; any other value, including
		// the default 0, keeps the exchange variant.
		type = getIntent().getIntExtra("type",0);
		btn_exc=(Button) findViewById(R.id.btn_exc);
		btn_exc.setOnClickListener(this);
		btn_order=(Button) findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		tv_order_point = (TextView)findViewById(R.id.tv_order_point);
		if(type == 1){
			tv_order_point.setVisibility(View.GONE);
		}else{
			tv_order_point.setVisibility(View.VISIBLE);
		}
		initTopBar();
	}
	private void initTopBar() {
		View topbar =  findViewById(R.id.topbar_home_comorder);
		mTopBarManager = new TopBarManager(topbar,this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftTvOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText(R.string.exc_success);	
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_order:
				if(type == 1){
					Intent ppg_intent = new Intent(mActivity,PPGOrderListActivity.class);
					ppg_intent.putExtra("sel_tab",0);
					startActivity(ppg_intent);
				}else{
					Intent intent=new Intent(mActivity,ExchangeOrderListActivity.class);
					intent.putExtra("sel_tab",0);
					startActivity(intent);
				}
				// Finishing after the start removes this screen from the back stack, so Back from
				// the list does not return here.
				finish();
				break;
			case R.id.btn_exc:
				mActivity.finish();
				// Called after this screen finishes; ExchangePointComOrder registered itself with
				// Contant.addActivity before starting this one.
				Contant.exit();
				break;
		}
	}
}
