/*
 * Shows a month calendar as a date picker: the left and right arrow callbacks move the displayed
 * month back or forward by one, and tapping a day returns that day's string to the caller under
 * "sel_date", then closes the screen. The top bar's back image closes the screen without setting a
 * result.
 */
package com.valnofen.alliance.person.views.cxy.rili;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

import java.util.Date;

public class CalendarActivity extends Activity{
	private CustomCalendar cal;
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxy_rili_calendar);
		// Kept so the top bar setup can hand TopBarManager this activity.
		mActivity = this;
		cal = (CustomCalendar)findViewById(R.id.cal);
		cal.setOnClickListener(new CustomCalendar.onClickListener() {
				@Override
				public void onLeftRowClick() {
					cal.monthChange(-1);
				}
				@Override
				public void onRightRowClick() {
					cal.monthChange(1);
				}
				@Override
				public void onDayClick(int day, String dayStr) {
					Log.w("Mengxh", "点击了日期:" + dayStr+"---day="+day);
					Intent intent = new Intent();
					intent.putExtra("sel_date", dayStr.toString());
					// Result code 1, not RESULT_OK, so a caller has to compare against 1 to accept
					// the picked date.
					CalendarActivity.this.setResult(1,intent);//放回这个活动的父窗口
					CalendarActivity.this.finish();//销毁这个活动
				}
				@Override
				public void onTitleClick(String monthStr, Date month) {
				}
				@Override
				public void onWeekClick(int weekIndex, String weekStr) {
				}
		});
    	initTopBar();
		
	}
	private void initTopBar() {
		View topbar_cxy_calendar = findViewById(R.id.topbar_cxy_calendar);
		mTopBarManager = new TopBarManager(topbar_cxy_calendar, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.selrl);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the right image but keeps its space in the bar layout.
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
}
