/*
 * onCreate sets up the top bar and the form; in edit mode it then loads the existing resource,
 * whose reply fills the same views and ids. Trade and place are picked from popup lists fetched
 * from the server, and each pick is stored in tradeId or location_id. new_resources_save reads
 * those ids together with the views, validates them and posts them, closing the screen once the
 * server replies "ok". The popup and its two lists sit in fields shared by showPopW and the
 * asynchronous loaders.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;
import com.valnofen.alliance.media.adapter.MediaSpdResAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a supply-demand resource: its type (供, 需 or 公告), trade, trading place, text and
 * contacts. With "isFB" 1 it edits the published resource "infoId" instead, filled from the
 * server.
 */
public class FBSpendResourceActivity extends Activity implements View.OnClickListener {
	/**
	 * The activity itself, kept for use as the context inside anonymous callbacks.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private RadioButton radio_fb_gong, radio_fb_xu, radio_fb_gg;
	private TextView tv_fb_trade, tv_fb_location;
	private EditText edit_fb_content, edit_fb_mobile, edit_fb_weixin, edit_fb_qq, edit_fb_email;
	/**
	 * Holds only the most recent popup; showPopW closes a shown one before replacing it, and each
	 * final pick dismisses it.
	 */
	private PopupWindow popupwindow;
	/**
	 * The loaders read these fields when their replies arrive, so they must still belong to the
	 * open popup at that point.
	 */
	private ListView lv_pop_left, lv_pop_right;
	/**
	 * Empty unless the screen was opened in edit mode; save sends it in either case.
	 */
	private String infoId = "";
	/**
	 * An empty string means nothing has been picked yet, and save refuses to post until a trade or
	 * edit load sets it.
	 */
	private String tradeId = "";
	private String location_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_fb_spd_res);
		mActivity = this;
		initTopbar();
		initUI();
		// Without the extra, the default is 0, so a plain start opens an empty form for a new
		// resource.
		if (getIntent().getIntExtra("isFB", 0) == 1) {
			infoId = getIntent().getStringExtra("infoId");
			// This runs after initUI because the reply callback writes into the views initUI looks
			// up.
			new_resources_edit();
		}
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_fb_spd_res);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvText("发布");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new_resources_save();
			}
		});
		mTopBarManager.setChannelText("发布资源");
	}

	private void initUI() {
		radio_fb_gong = (RadioButton) findViewById(R.id.radio_fb_gong);
		radio_fb_xu = (RadioButton) findViewById(R.id.radio_fb_xu);
		radio_fb_gg = (RadioButton) findViewById(R.id.radio_fb_gg);
		tv_fb_trade = (TextView) findViewById(R.id.tv_fb_trade);
		tv_fb_trade.setOnClickListener(this);
		tv_fb_location = (TextView) findViewById(R.id.tv_fb_location);
		tv_fb_location.setOnClickListener(this);
		edit_fb_content = (EditText) findViewById(R.id.edit_fb_content);
		edit_fb_mobile = (EditText) findViewById(R.id.edit_fb_mobile);
		edit_fb_weixin = (EditText) findViewById(R.id.edit_fb_weixin);
		edit_fb_qq = (EditText) findViewById(R.id.edit_fb_qq);
		edit_fb_email = (EditText) findViewById(R.id.edit_fb_email);
	}

	private void new_resources_edit() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_edit(UserInfoContext.getSession_ID(mActivity), infoId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals(result_map.get("code") + "")) {
						// "data" holds a JSON string of its own, so it is parsed a second time.
						Map data_map = CkxTrans.getMap(result_map.get("data") + "");
						String infotype = "" + data_map.get("infotype");
						// infotype "1", "2" or "3" checks the matching radio; any other value
						// leaves all three unchecked, so save will ask for a type.
						radio_fb_gong.setChecked("1".equals(infotype));
						radio_fb_xu.setChecked("2".equals(infotype));
						radio_fb_gg.setChecked("3".equals(infotype));
						tradeId = "" + data_map.get("tradeId");
						tv_fb_trade.setText("" + data_map.get("trade_name"));
						location_id = "" + data_map.get("location_id");
						tv_fb_location.setText("" + data_map.get("location_name"));
						edit_fb_content.setText("" + data_map.get("content"));
						edit_fb_mobile.setText("" + data_map.get("mobile"));
						edit_fb_weixin.setText("" + data_map.get("weixin"));
						edit_fb_qq.setText("" + data_map.get("qq"));
						edit_fb_email.setText("" + data_map.get("email"));
					} else {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	private void new_resources_save() {
		// The radios are tested in the order 供, 需, 公告 and the first checked one wins; when none is
		// checked the result is "", which the first check rejects.
		String infotype = radio_fb_gong.isChecked() ? "1" : radio_fb_xu.isChecked() ? "2" : radio_fb_gg.isChecked() ? "3" : "";
		String content = edit_fb_content.getText().toString();
		// The checks run in this order and stop at the first failure, so only one missing item is
		// reported per tap.
		if ("".equals(infotype)) {
			Toast.makeText(mActivity, "请选择供需类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(tradeId)) {
			Toast.makeText(mActivity, "请选择行业", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(location_id)) {
			Toast.makeText(mActivity, "请选择交易地区", Toast.LENGTH_SHORT).show();
			return;
		}
		if (CkxTrans.isNull(content)) {
			Toast.makeText(mActivity, "请输入发布内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Every value is read from the views here, before postTask, so the network task uses only
		// this finished map; it is final so the anonymous task can capture it.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("infoId", infoId);
		postValue.put("infotype", infotype);
		postValue.put("tradeId", tradeId);
		postValue.put("location_id", location_id);
		postValue.put("content", content);
		// Contact fields are optional and are sent even when they are empty.
		postValue.put("mobile", edit_fb_mobile.getText().toString());
		postValue.put("weixin", edit_fb_weixin.getText().toString());
		postValue.put("qq", edit_fb_qq.getText().toString());
		postValue.put("email", edit_fb_email.getText().toString());
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_save(UserInfoContext.getSession_ID(mActivity), postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						Toast.makeText(mActivity, "发布成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, false);
	}

	/** A popup below the anchor: the trade list, or the two-level location lists. */
	private void showPopW(View anchor, boolean location) {
		// Closing the open popup first keeps a single popup on screen and keeps popupwindow
		// pointing at the visible one.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
		View customView = getLayoutInflater().inflate(R.layout.activity_tabar_media_popview_item, null, false);
		// -1 is MATCH_PARENT for both sizes, so the popup fills the space and touches beside the
		// lists land on customView.
		popupwindow = new PopupWindow(customView, -1, -1);
		// A touch beside the lists closes the popup.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupwindow.dismiss();
				return false;
			}
		});
		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		lv_pop_right = (ListView) customView.findViewById(R.id.lv_pop_right);
		// Only the left list is used for trades; places also use the right list.
		customView.findViewById(R.id.lv_pop_center).setVisibility(View.GONE);
		lv_pop_right.setVisibility(location ? View.VISIBLE : View.GONE);
		if (location) {
			// An empty parent_id with status 0 loads the top-level places into the left list.
			initLocationData("", lv_pop_left, 0);
		} else {
			initTradeData();
		}
		// The popup is shown at once, and its lists fill in when the replies arrive.
		popupwindow.showAsDropDown(anchor, 0, 5);
	}

	private void initTradeData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_trade_list(UserInfoContext.getSession_ID(mActivity), "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// The reply's "data" is a JSON list string, parsed into maps that carry
					// "tradeId" and "tradeName".
					final List<Map> trade_list = CkxTrans.getList("" + CkxTrans.getMap(result).get("data"));
					MediaCompanyInfoTradeAdapter adapter = new MediaCompanyInfoTradeAdapter(mActivity, trade_list);
					lv_pop_left.setAdapter(adapter);
					adapter.setListener(new MediaCompanyInfoTradeAdapter.ItemElement3Listener() {
						@Override
						public void delOnClick(int position) {
							// The adapter reports the tapped row through delOnClick; its id and
							// name become the chosen trade, and the popup closes.
							tradeId = "" + trade_list.get(position).get("tradeId");
							tv_fb_trade.setText("" + trade_list.get(position).get("tradeName"));
							popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/** status 0 fills the left list with the top places; a pick there fills the right one (1). */
	private void initLocationData(final String parent_id, final ListView listView, final int status) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_location_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					final List<Map> location_list = CkxTrans.getList("" + CkxTrans.getMap(result).get("data"));
					MediaSpdResAddressAdapter adapter = new MediaSpdResAddressAdapter(mActivity, location_list, status);
					listView.setAdapter(adapter);
					adapter.setListener(new MediaSpdResAddressAdapter.ItemElementListener() {
						@Override
						public void delOnClick(int position) {
							if (status == 0) {
								// A pick in the left list only loads that place's children into
								// the right list; only a pick there sets location_id. For example,
								// tapping a left row with id 7 calls this method with "7",
								// lv_pop_right and 1.
								initLocationData("" + location_list.get(position).get("id"), lv_pop_right, 1);
							} else {
								location_id = "" + location_list.get(position).get("id");
								tv_fb_location.setText("" + location_list.get(position).get("location_name"));
								popupwindow.dismiss();
							}
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// Only the trade and location texts register this listener, in initUI.
		switch (v.getId()) {
		case R.id.tv_fb_trade:
			showPopW(v, false);
			break;
		case R.id.tv_fb_location:
			showPopW(v, true);
			break;
		}
	}
}
