/*
 * Sets up a scrolling record screen whose back-to-top button appears once the scroll position
 * passes 600. The scroll listener and the button's click both post messages to a Handler, which
 * makes the visibility changes and does the scrolling. Message 1 hides the button, 2 shows it, and
 * 3 scrolls to the top and hides it.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.person.adapter.EmbodyRecordAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class EmbodyRecordActivity extends Activity implements View.OnClickListener{
	Activity mActivity;
	private TopBarManager mTopBarManager;
	NoScrollListView embodyrecord_noScrollListView;//列表
	EmbodyRecordAdapter madapter;
	private List<Map> data_list;
	private ImageLoaderManager manager;
	RefreshScrollView embodyrecord_scroll;
	ImageButton ib_embodyrecord_scroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_embody_record);
		mActivity=this;
		initTopBar();
		initUI();
	}	
	private void initUI() {
		embodyrecord_noScrollListView=(NoScrollListView)this.findViewById(R.id.embodyrecord_noScrollListView);//列表
		ib_embodyrecord_scroll=(ImageButton)this.findViewById(R.id.ib_embodyrecord_scroll);//回到顶部按钮
		ib_embodyrecord_scroll.setOnClickListener(this);
		embodyrecord_scroll=(RefreshScrollView)this.findViewById(R.id.embodyrecord_scroll);//滚动监听
		embodyrecord_scroll.setScrollViewListener(new RefreshScrollView.ScrollViewListener(){
			@Override
			public void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx,int oldy) {
				// Greater than and less than 600 are tested separately, so at exactly 600 no
				// message is sent and the button keeps its current state. A message is posted on
				// every scroll change, not only when the threshold is crossed.
				if(y>600){
					handler.sendEmptyMessage(2);
				}
				if(y<600){
					handler.sendEmptyMessage(1);
				}	
			}});
	}
	
	/**
	 * Created as a field initializer, so it exists before initUI registers the scroll listener
	 * that posts to it. With no Looper argument it binds to the thread constructing the activity.
	 */
	private Handler handler=new Handler(){
		 
	    public void handleMessage(android.os.Message msg) {

	        switch (msg.what) {
	        case  1:
	         ib_embodyrecord_scroll.setVisibility(View.GONE);
	          break;
	        case  2:
	        	ib_embodyrecord_scroll.setVisibility(View.VISIBLE);
		          break;
	        case  3://回到头部
		          // Hides the button right away rather than waiting for the scroll listener to
		          // post message 1.
		          embodyrecord_scroll.fullScroll(View.FOCUS_UP);//滚动到顶部
		          ib_embodyrecord_scroll.setVisibility(View.GONE);
			          break;
	        }
	       super.handleMessage(msg);
	    }
	};
		
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_embodyrecord);
		mTopBarManager=new TopBarManager(view,mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EmbodyRecordActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.embodyrecord);
		}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_embodyrecord_scroll:
				// Routes through the handler, so the scroll and hide run in handleMessage
				// alongside the other visibility changes.
				handler.sendEmptyMessage(3);
				break;
		}
	}
}
