/*
 * Shows one FAQ entry from the Intent extras title, add_time and content, each rendered through
 * Html.fromHtml into its own text view, under a top bar whose back image closes the screen.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

public class MyFaqInfoActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;
	private Activity mActivity;

	private String title;
	private String add_time;
	private String content;

	private TextView mymessage_wen;
	private TextView myfaq_time;
	private TextView myfaq_da;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_explor_faqinif);
		mActivity = this;

		// The extras are read before initView, which renders these fields.
		title = getIntent().getStringExtra("title");
		add_time = getIntent().getStringExtra("add_time");
		content = getIntent().getStringExtra("content");

		initView();
		initTopBar();

	}

	private void initTopBar() {
		View view2 = findViewById(R.id.topbar_faqxq);
		mTopBarManager = new TopBarManager(view2, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.faqwtxq);
	}

	private void initView() {
		mymessage_wen = (TextView) findViewById(R.id.mymessage_wen);
		// fromHtml lets each passed value carry markup such as font or line break tags.
		mymessage_wen.setText(Html.fromHtml(title));

		myfaq_time = (TextView) findViewById(R.id.myfaq_time);
		myfaq_time.setText(Html.fromHtml(add_time));

		myfaq_da = (TextView) findViewById(R.id.myfaq_da);
		myfaq_da.setText(Html.fromHtml(content));
	}

	/**
	 * Satisfies OnClickListener; a click routed here does nothing.
	 */
	public void onClick(View v) {
	}
}
