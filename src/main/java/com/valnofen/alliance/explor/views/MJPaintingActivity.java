/*
 * Shows a screen of artist calligraphy and painting works. onCreate binds the layout, fills four
 * fixed rule texts, sets up the top bar, and then starts one background request for the works
 * list. The request runs through HttpUtil.postTask: its network step calls the service with the
 * stored session ID, and its UI step parses the reply into the shared data list and attaches a
 * MyPaintAdapter. The item listener set on that adapter reads the same data list by position, so
 * that list must match what the adapter shows.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.MyPaintAdapter;
import com.valnofen.alliance.explor.adapter.MyPaintAdapter.ItemElementListener;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/*
 * 名家字画
 */
public class MJPaintingActivity extends Activity implements OnClickListener {

	/**
	 * Rule text views, filled once in initUI; three of them render inline HTML colour tags.
	 */
	TextView paint_textView1;
	TextView paint_textView2;
	TextView paint_textView3;
	TextView paint_textView4;
	TextView n1_textView8;

	/**
	 * Receives an adapter once the works request succeeds, so it must be bound in initUI before
	 * the reply's UI step runs.
	 */
	NoScrollListView gv_paint;

	private TopBarManager mTopBarManager;

	Activity mActivity;

	/** 字画列表适配器 */
	private MyPaintAdapter nestAdapter;
	/**
	 * Rows parsed from the reply's data_list; replaced on each successful reply and read by
	 * position in the item click callback.
	 */
	private List<Map> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anew_paint);
		mActivity = this;

		// initUI runs before the request starts, so gv_paint is already bound when the reply
		// arrives.
		initUI();
		initTopBar();

		new_goods_artist_list();
	}

	/**
	 * topbar
	 */
	private void initTopBar() {
		View view2 = findViewById(R.id.topbar_patriotictop);
		mTopBarManager = new TopBarManager(view2, this);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvTextColor("#ff6600");
		mTopBarManager.setRightTvText("查看详情");
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both extras are the literal string "0", so the target screen gets no
				// item-specific text or image from here.
				Intent intent = new Intent(mActivity, RankpersonInfoActivity.class);
				intent.putExtra("allText", "0");
				intent.putExtra("imageUrl", "0");
				startActivity(intent);
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("名家字画");
	}

	/**
	 * 获取名家字画列表
	 */
	private void new_goods_artist_list() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Runs in postTask's network step; the returned string reaches the UI step below
				// as s.
				return AigoAllicanceAllService.getInstance().new_goods_artist_list(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String s, Exception exception) {
				// A request or parsing error is logged and reported to the user with a short
				// message.
				if (exception != null) {
					exception.printStackTrace();
					Toast.makeText(mActivity, "获取名家字画失败", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// The reply is parsed in two levels: the outer map's data value is turned back
					// into a string and parsed again, and its data_list is then parsed into rows.
					// Any parse failure lands in the catch below and shows the same toast as a
					// request error.
					Map map = CkxTrans.getMap(s);
					Map data_map = CkxTrans.getMap("" + map.get("data"));

					data = CkxTrans.getList("" + data_map.get("data_list"));

					// A new adapter and listener are built on every successful reply, so no state
					// from an earlier adapter carries over.
					nestAdapter = new MyPaintAdapter(mActivity, data);
					gv_paint.setAdapter(nestAdapter);

					nestAdapter.setListener(new ItemElementListener() {
						@Override
						public void delOnClick(int position) {
							// position indexes data, the list given to the adapter; the value is
							// concatenated to a string, so a missing give_integral key is sent as
							// the text "null".
							Intent i = new Intent(mActivity, ZHCPaintingActivity.class);
							i.putExtra("give_integral", "" + data.get(position).get("give_integral"));
							startActivity(i);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "获取名家字画失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		paint_textView1 = (TextView) findViewById(R.id.paint_textView1);
		// Html.fromHtml turns the font tags into coloured spans; paint_textView3 has no markup and
		// is set as plain text.
		paint_textView1.setText(Html
				.fromHtml("1、<font color='#ff7200'>李文博</font>的单字作品独家与爱国者合作，每幅单 字作品只写10幅。具有极高的收藏价值。"));
		paint_textView2 = (TextView) findViewById(R.id.paint_textView2);
		paint_textView2
				.setText(Html
						.fromHtml("2、每个单字的第一幅，以50000<font color='#ff7200'>爱国积分</font>兑换；" +
								" 第二幅，10000元；第三幅，20000元，以此 类推，第十幅，90000元。"));
		paint_textView3 = (TextView) findViewById(R.id.paint_textView3);
		paint_textView3.setText("3、兑换、购买的用户，需填写详细地址、电话及 联系人。自取用户可提前预约爱国者工作人员 上门自取。");
		paint_textView4 = (TextView) findViewById(R.id.paint_textView4);
		paint_textView4
				.setText(Html
						.fromHtml("4、预约电话：<font color='#ff7200'>13000000000</font>林女士 自取地址：示例市示例区示例路8号示例大厦一层（示例大厦南门 示例楼西侧）"));

		gv_paint = (NoScrollListView) findViewById(R.id.gv_paint);
	}

	@Override
	public void onClick(View v) {
		// Only the back image id is matched; any other id does nothing.
		switch (v.getId()) {

		case R.id.aigob_pm_back:
			finish();
			break;

		}
	}

}
