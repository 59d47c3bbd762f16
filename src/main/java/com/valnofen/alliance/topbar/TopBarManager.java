/*
 * Holds references to the views of a top-bar layout and offers setters that change their text,
 * colours, sizes, backgrounds, visibility and click handlers. The constructor stores the layout
 * view and activity and then looks up each child view at once, so every later call works on those
 * cached references. Resource-id overloads resolve strings and colours through the stored
 * activity. String colour arguments go through CkxTrans.parseToColor. Several setters also make
 * their target visible, so callers need not pair them with a visibility call.
 */
package com.valnofen.alliance.topbar;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

public class TopBarManager {

	private static TopBarManager instance = null;

	/**
	 * Creates the shared instance on the first call only; later calls return that same instance
	 * and ignore their layoutView and activity arguments, so it stays bound to the first layout
	 * passed in. The constructor is public too, so callers can also build a separate manager per
	 * layout.
	 */
	public static TopBarManager getInstance(View layoutView, Activity activity) {
		if (instance == null) {
			instance = new TopBarManager(layoutView, activity);
		}
		return instance;
	}

	private View view;
	private LinearLayout linear_header, topbar_all;
	private TextView linear_header_left_tv;
	private TextView linear_header_right_tv;

	private ImageView header_title_left_img;
	private LinearLayout header_title_left_linear;
	private TextView header_title_left_tv, header_title;

	private ImageView header_title_right_img;
	private LinearLayout header_title_right_linear;
	private TextView header_title_right_tv;

	private Button header_title_left_btn;
	private ImageView header_title_right_btn;

	public TopBarManager(View layoutView, Activity activity) {
		view = layoutView;
		this.activity = activity;
		initUI();
	}

	private Activity activity;

	/**
	 * Each lookup searches only under the stored layout view; findViewById returns null for an id
	 * that layout lacks, and the setter using that field then fails when called.
	 */
	private void initUI() {
		// 所有
		topbar_all = (LinearLayout) view.findViewById(R.id.topbar_all);
		header_title = (TextView) view.findViewById(R.id.header_title);
		
		// 默认状态
		linear_header = (LinearLayout) view
				.findViewById(R.id.linear_header);
		linear_header_left_tv = (TextView) view
				.findViewById(R.id.linear_header_left_tv);
		linear_header_right_tv = (TextView) view
				.findViewById(R.id.linear_header_right_tv);

		// 左右
		header_title_left_tv = (TextView) view
				.findViewById(R.id.header_title_left_tv);
		header_title_right_tv = (TextView) view
				.findViewById(R.id.header_title_right_tv);

		header_title_left_linear = (LinearLayout) view
				.findViewById(R.id.header_title_left_linear);
		header_title_left_img = (ImageView) view
				.findViewById(R.id.header_title_left_img);
		header_title_right_img = (ImageView) view
				.findViewById(R.id.header_title_right_img);
		header_title_right_linear = (LinearLayout) view
				.findViewById(R.id.header_title_right_linear);

		// 按钮
		header_title_left_btn = (Button) view
				.findViewById(R.id.header_title_left_btn);
		header_title_right_btn = (ImageView) view
				.findViewById(R.id.header_title_right_btn);

	}
	
	/**
	 * Takes a colour resource id and resolves it to a colour value before applying it, whereas
	 * setChannelBackgroundColor takes an already resolved colour.
	 */
	public void setChannelBackground(int resources){
		topbar_all.setBackgroundColor(activity.getResources().getColor(resources));
	}
	
	public void setChannelBackgroundColor(int color){
		topbar_all.setBackgroundColor(color);
	}

	/**
	 * Expects one of the View visibility constants (VISIBLE, INVISIBLE, GONE), passed straight to
	 * the view; the same holds for every int visibility parameter in this class.
	 */
	public void setLinearHeaderVisible(int isVisible){
		linear_header.setVisibility(isVisible);
	}
	
	public void setLeftLinearHeaderTVText(int resouce) {
		linear_header_left_tv.setText(activity.getResources().getString(resouce));
	}

	public void setRightLinearHeaderTVText(int resouce) {
		linear_header_right_tv.setText(activity.getResources().getString(resouce));
	}

	public void setLeftLinearHeaderTVTextColor(String color) {
		linear_header_left_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	public void setRightLinearHeaderTvTextColor(String color) {
		linear_header_right_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	/**
	 * The argument is applied as a colour value as given, not looked up as a resource id, so pass
	 * a resolved colour here and in the right-hand variant.
	 */
	public void setLeftLinearHeaderTVBg(int resources) {
		linear_header_left_tv.setBackgroundColor(resources);
	}

	public void setRightLinearHeaderTvBg(int resources) {
		linear_header_right_tv.setBackgroundColor(resources);
	}

	/**
	 * TextView.setTextSize(float) interprets the size in scaled pixels (sp), as do the other
	 * text-size setters here.
	 */
	public void setLeftLinearHeaderTvTextSize(float size) {
		linear_header_left_tv.setTextSize(size);
	}

	public void setRightLinearHeaderTVTextSize(float size) {
		linear_header_right_tv.setTextSize(size);
	}

	public void setLeftLinearHeaderTvOnClickListener(OnClickListener l) {
		linear_header_left_tv.setOnClickListener(l);
	}

	public void setRightLinearHeaderTVOnClickListener(OnClickListener l) {
		linear_header_right_tv.setOnClickListener(l);
	}

	/**
	 * Forces the title visible before setting text, so a title hidden with setChannelVisible
	 * reappears on any text change; the int overload below does the same with a string resource.
	 */
	public void setChannelText(String title) {
		header_title.setVisibility(View.VISIBLE);
		header_title.setText(title);
	}
	
	public String getChannelText() {
		return header_title.getText().toString();
	}

	public void setChannelText(int resouce) {
		header_title.setVisibility(View.VISIBLE);
		header_title.setText(activity.getResources().getString(resouce));
	}

	public void setChannelTextColor(String color) {
		header_title.setTextColor(CkxTrans.parseToColor(color));
	}

	public void setChannelVisible(int isVisible) {
		header_title.setVisibility(isVisible);
	}

	/**
	 * Sets a drawable resource behind the title text, replacing any background it had before.
	 */
	public void setChannerlBg(int resid) {
		header_title.setBackgroundResource(resid);
	}
	
	public void setChannelOnTouchListener(OnTouchListener l) {
		header_title.setOnTouchListener(l);
	}
	
	public void setChannelOnClickListener(OnClickListener l) {
		header_title.setOnClickListener(l);
	}

	public void setRightBtnVisibile(int visible) {
		header_title_right_btn.setVisibility(visible);
	}

	/**
	 * Also makes the right button visible, so one call both shows it and sets its drawable.
	 */
	public void setRightBtnBg(int resid) {
		header_title_right_btn.setVisibility(View.VISIBLE);
		header_title_right_btn.setBackgroundResource(resid);
	}

	public void setLeftBtnVisibile(int visible) {
		header_title_left_btn.setVisibility(visible);
	}

	public void setLeftBtnOnClickListener(OnClickListener l) {
		header_title_left_btn.setOnClickListener(l);
	}

	public void setRightBtnOnClickListener(OnClickListener l) {
		header_title_right_btn.setOnClickListener(l);
	}

	public void setLeftBtnEnabled(boolean enabled) {
		header_title_left_btn.setEnabled(enabled);
	}

	public void setRightBtnEnabled(boolean enabled) {
		header_title_right_btn.setEnabled(enabled);
	}

	/**
	 * Reads the label of the left Button, not the left TextView that setLetfTvText fills.
	 */
	public String getLeftTxt() {
		return header_title_left_btn.getText().toString();
	}

	/**
	 * Shows the whole left container and puts the drawable on the image inside it;
	 * setLeftImgOnClickListener attaches to that container, so the tap area is the container
	 * rather than just the image.
	 */
	public void setLeftImgBg(int resid) {
		header_title_left_linear.setVisibility(View.VISIBLE);
		header_title_left_img.setBackgroundResource(resid);
	}

	public void setRightImgBg(int resid) {
		header_title_right_linear.setVisibility(View.VISIBLE);
		header_title_right_img.setBackgroundResource(resid);
	}

	public void setLeftImgOnClickListener(OnClickListener l) {
		header_title_left_linear.setOnClickListener(l);
	}

	public void setRightImgOnClickListener(OnClickListener l) {
		header_title_right_linear.setOnClickListener(l);
	}

	public void setRightImgVisibile(int isVisible) {
		header_title_right_linear.setVisibility(isVisible);
	}
	
	public void setLeftImgVisibile(int isVisible) {
		header_title_left_linear.setVisibility(isVisible);
	}

	public void setRightTvVisibile(int isVisible) {
		header_title_right_tv.setVisibility(isVisible);
	}
	
	public void setLeftTvVisibile(int isVisible) {
		header_title_left_tv.setVisibility(isVisible);
	}

	/**
	 * Besides showing the left text, this String overload sets the title's padding to -30 on the
	 * left and 0 on the other sides, replacing whatever padding the layout gave it; the int
	 * overload below leaves the title padding unchanged.
	 */
	public void setLetfTvText(String text) {
		header_title.setPadding(-30, 0, 0, 0);
		header_title_left_tv.setVisibility(View.VISIBLE);
		header_title_left_tv.setText(text);
	}
	
	public void setLetfTvText(int resouce) {
		header_title_left_tv.setVisibility(View.VISIBLE);
		header_title_left_tv.setText(activity.getResources().getString(resouce));
	}

	public void setRightTvText(String text) {
		header_title_right_tv.setVisibility(View.VISIBLE);
		header_title_right_tv.setText(text);
	}

	public void setRightTvText(int resouce) {
		header_title_right_tv.setVisibility(View.VISIBLE);
		header_title_right_tv.setText(activity.getResources().getString(resouce));
	}

	public void setLeftTvOnClickListener(OnClickListener l) {
		header_title_left_tv.setOnClickListener(l);
	}

	public void setRightTvOnClickListener(OnClickListener l) {
		header_title_right_tv.setOnClickListener(l);
	}

	public void setLeftTvTextColor(String color) {
		header_title_left_tv.setTextColor(CkxTrans.parseToColor(color));
	}



	public void setRightTvTextColor(String color) {
		header_title_right_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	public void setLeftTvTextSize(float size) {
		header_title_left_tv.setTextSize(size);
	}

	public void setRightTvTextSize(float size) {
		header_title_right_tv.setTextSize(size);
	}

}
