/*
 * Shows the surround landing screen: category tiles, a recommended-goods list and a back-to-top
 * button driven by scroll position. onCreate builds the top bar and views, then new_home_index
 * requests recommendations for the stored session and coordinates. Its UI callback either fills
 * the list through SurroundAdapter or, on an empty response, swaps the scroll view for an empty
 * layout whose tap repeats the request. Scroll changes post messages to a handler that shows,
 * hides or resets the button. Category taps open SurroundListActivity with a category id and name.
 */
package com.valnofen.alliance.surround.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.surround.adapter.SurroundAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * 周边界面
 * 
 *
 */
public class SurroundActivity extends BaseActivity implements View.OnClickListener {

	private TopBarManager mTopBarManager;// 头部Manager
	Activity mActivity;
	NoScrollListView surround_noScrollListView;
	private ImageButton ib_btn_scroll;
	/**
	 * Replaced by each successful response. The item click listener reads goods_id from it by row
	 * position.
	 */
	private List<Map> data_list;
	private SurroundAdapter madapter;
	private EditText title_hint;//请输入您要查找的
	private View layout_null;//空显示的布局
	RelativeLayout rl_surround_food;//美食
	RelativeLayout rl_surround_grogshop;//酒店
	RelativeLayout rl_surround_recreation;//娱乐
	RelativeLayout rl_surround_movie;//门票
	RelativeLayout rl_surround_scenic;//旅游
	LinearLayout linear_surround_education;//教育
	LinearLayout linear_surround_beauty;//丽人
	RelativeLayout rl_surround_live;//生活
	RelativeLayout rl_surround_seach;//搜索
	private ImageLoaderManager manager;
	private RefreshScrollView surround_scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_surround);
		mActivity = this;
		// Created before the request starts because the response callback passes it to the
		// adapter.
		manager = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
		// Runs last, because its callback touches surround_scroll, layout_null and the list view,
		// which initUI must already have found.
		new_home_index();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applied on every resume, so the search field regains focus each time the screen comes
		// back to the foreground.
		title_hint.setFocusable(true);
		title_hint.setFocusableInTouchMode(true);
		title_hint.requestFocus();		
	}
	
	// 初始化头部
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_surround);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.explor);//设置标题栏
	}

	/**
	 * Created during field initialization on the thread that builds the activity, so messages
	 * posted by the scroll listener run later on that thread's looper. Message 1 hides the
	 * back-to-top button, 2 shows it, and 3 scrolls to the top before hiding it. Other codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				ib_btn_scroll.setVisibility(View.GONE);
				break;
			case 2:
				ib_btn_scroll.setVisibility(View.VISIBLE);
				break;
			case 3:
				surround_scroll.fullScroll(View.FOCUS_UP);
				ib_btn_scroll.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	private void initUI() {
		title_hint = (EditText) findViewById(R.id.title_hint);//请输入您要查找的
		layout_null = findViewById(R.id.layout_null);
		// Tapping the empty-state layout repeats the request, the only other caller of
		// new_home_index besides onCreate.
		layout_null.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new_home_index();
			}
		});

		rl_surround_seach = (RelativeLayout) findViewById(R.id.rl_surround_seach);
		rl_surround_seach.setOnClickListener(this);
		rl_surround_food = (RelativeLayout) findViewById(R.id.rl_surround_food);
		rl_surround_food.setOnClickListener(this);
		rl_surround_grogshop = (RelativeLayout) findViewById(R.id.rl_surround_grogshop);
		rl_surround_grogshop.setOnClickListener(this);
		rl_surround_recreation = (RelativeLayout) findViewById(R.id.rl_surround_recreation);
		rl_surround_recreation.setOnClickListener(this);
		rl_surround_movie = (RelativeLayout) findViewById(R.id.rl_surround_movie);
		rl_surround_movie.setOnClickListener(this);
		rl_surround_scenic = (RelativeLayout) findViewById(R.id.rl_surround_scenic);
		rl_surround_scenic.setOnClickListener(this);
		linear_surround_education = (LinearLayout) findViewById(R.id.linear_surround_education);
		linear_surround_education.setOnClickListener(this);
		linear_surround_beauty = (LinearLayout) findViewById(R.id.linear_surround_beauty);
		linear_surround_beauty.setOnClickListener(this);
		rl_surround_live = (RelativeLayout) findViewById(R.id.rl_surround_live);
		rl_surround_live.setOnClickListener(this);
		surround_noScrollListView = (NoScrollListView) findViewById(R.id.surround_noScrollListView);
		ib_btn_scroll = (ImageButton) findViewById(R.id.ib_btn_scroll);
		ib_btn_scroll.setOnClickListener(this);

		surround_scroll = (RefreshScrollView) findViewById(R.id.surround_scroll);
		surround_scroll.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(RefreshScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// The threshold is compared with the scroll offset y. A y of 601 posts 2 and shows
				// the button, 599 posts 1 and hides it, and exactly 600 posts nothing, so the
				// button keeps its last state. A message is posted on every scroll change past
				// either side.
				if (y > 600) {
					handler.sendEmptyMessage(2);

				}
				if (y < 600) {
					handler.sendEmptyMessage(1);
				}
			}

		});
	}
	
	/**
	 * 首页
	 */
	private void new_home_index(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				// Sends the session id with the saved latitude and longitude. The response text is
				// parsed in the UI task below.
				return AigoAllicanceAllService.getInstance().new_home_index(UserInfoContext.getSession_ID(mActivity), UserInfoContext.GetLAT(mActivity), UserInfoContext.GetLOG(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A result that CkxTrans.isNull reports as empty goes to the empty-state
					// branch. A fail code reacts only when msg is systemError and otherwise leaves
					// the screen as it was.
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// Calling toString on a missing code or msg throws, and the catch below
						// turns that into a toast.
						if("fail".equals(result_map.get("code").toString())){
							if("systemError".equals(result_map.get("msg").toString())){
								CkxTrans.systemErr(mActivity);
							}
						}else if("ok".equals(result_map.get("code"))){
							surround_scroll.setVisibility(View.VISIBLE);
							layout_null.setVisibility(View.GONE);
							// data is turned back into text and parsed again to reach
							// recommend_list, which becomes the new data_list.
							Map data_map = CkxTrans.getMap(result_map.get("data")+"");
							data_list = CkxTrans.getList(data_map.get("recommend_list") + "");
							
							// The adapter and its click listener are built once with the first
							// list. Later successes only call notifyDataSetChanged.
							if(madapter == null){
								madapter = new SurroundAdapter(mActivity,data_list,manager);
								surround_noScrollListView.setAdapter(madapter);
								madapter.setItemOnclick(new SurroundAdapter.ItemOnClickTodayListener() {
									
									@Override
									public void ItemOnClick(int position) {
										Intent intent = new Intent(mActivity,HPExchangePointDetailActivity.class);
										// The detail screen receives the goods_id of the tapped
										// row as a String extra.
										intent.putExtra("goods_id", data_list.get(position).get("goods_id").toString());
										startActivity(intent);
									}
								});
							}else{
								madapter.notifyDataSetChanged();
							}
						}
					}else{
						surround_scroll.setVisibility(View.GONE);
						layout_null.setVisibility(View.VISIBLE);
					}
				} catch (Exception e1) {
					// Any exception while parsing or binding lands here and shows a short 访问服务器失败
					// toast. The views keep the visibility they had before.
					e1.printStackTrace();
					Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// Each category tile starts SurroundListActivity with a fixed cat_id and its display name
		// as cat_name. The button case posts message 3, so scroll-to-top runs through the same
		// handler as the scroll listener.
		switch (v.getId()) {
		case R.id.rl_surround_food:
			Intent live_mintent = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent.putExtra("cat_id", "481");
			live_mintent.putExtra("cat_name","美食");
			startActivity(live_mintent);
			break;
		case R.id.rl_surround_grogshop:
			Intent live_mintent2 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent2.putExtra("cat_id", "705");
			live_mintent2.putExtra("cat_name","酒店");
			startActivity(live_mintent2);
			break;
		case R.id.rl_surround_recreation:
			Intent live_mintent3 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent3.putExtra("cat_id", "488");
			live_mintent3.putExtra("cat_name","娱乐");
			startActivity(live_mintent3);
			break;
		case R.id.rl_surround_movie:
			Intent live_mintent4 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent4.putExtra("cat_id", "485");
			live_mintent4.putExtra("cat_name","门票");
			startActivity(live_mintent4);
			break;
		case R.id.rl_surround_scenic://旅游
			Intent live_mintent5 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent5.putExtra("cat_id", "487");
			live_mintent5.putExtra("cat_name","旅游");
			startActivity(live_mintent5);
			break;
		case R.id.linear_surround_education:
			Intent live_mintent6 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent6.putExtra("cat_id", "484");
			live_mintent6.putExtra("cat_name","教育");
			startActivity(live_mintent6);
			break;
		case R.id.linear_surround_beauty://丽人
			Intent live_mintent7 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent7.putExtra("cat_id", "479");
			live_mintent7.putExtra("cat_name","丽人");
			startActivity(live_mintent7);
			break;
		case R.id.rl_surround_live:
			Intent live_mintent8 = new Intent(mActivity,
					SurroundListActivity.class);
			live_mintent8.putExtra("cat_id", "482");
			live_mintent8.putExtra("cat_name","生活");
			startActivity(live_mintent8);
			break;
		case R.id.ib_btn_scroll://回到顶部
			handler.sendEmptyMessage(3);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 有父Activity时不处理按键
		if (getParent() != null) {
			// Returning false reports the key as not consumed, leaving it to the hosting parent.
			// Without a parent, the base activity handling applies.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Left empty, so connectivity callbacks from BaseActivity cause no action on this screen.
	 */
	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {

	}

	/**
	 * This override is empty. The scroll messages are handled by the handler field above instead.
	 */
	@Override
	protected void handler(Message msg) {

	}
}
