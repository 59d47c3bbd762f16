/*
 * Shows the user's team of shop owners in one of three groups chosen by sort, "0", "1" or "2";
 * onCreate takes it from the intent and the three tab views change it. Each load sends the session
 * and sort, writes count_0 to count_2 into the tab labels, shows or hides the empty view, and
 * installs a new CXDFXTDAdapter. The adapter's phone tap opens a confirm dialog that starts a call
 * to that member's mobile number.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//我的团队
public class CXDFXTDListActivity extends Activity implements View.OnClickListener {
	private ListView chinaGoodsLv;
	private Activity mActivity;
	private RelativeLayout priceRadio, newtRadio, rl_volum_radio;
	private TextView volumtRadio, priceTv, new_radio_one;
	private TopBarManager mTopBarManager;
	private CXDFXTDAdapter mAdapter;
	private List<Map> mListd;
	/**
	 * Sent with each request; onCreate overwrites this default with the intent's "sort" extra.
	 */
	private String sort = "0";
	private RelativeLayout empty_layout;
	private ImageView home_serch_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_fxtd_list);
		mActivity = this;
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 排序方式
		sort = getIntent().getStringExtra("sort");
		initUI();
		initTopBar();
		new_shop_my_group();
	}

	private void initTopBar() {
		// 标题
		View view = findViewById(R.id.topbar_cxd_goods_list);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("我的店主团队");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private List<Map> list_agree = new ArrayList<Map>();

	private void initUI() {

		rl_volum_radio = (RelativeLayout) findViewById(R.id.rl_volum_radio);
		rl_volum_radio.setOnClickListener(this);
		priceRadio = (RelativeLayout) findViewById(R.id.price_radio);
		priceRadio.setOnClickListener(this);
		newtRadio = (RelativeLayout) findViewById(R.id.new_radio);
		newtRadio.setOnClickListener(this);
		volumtRadio = (TextView) findViewById(R.id.volum_radio);
		priceTv = (TextView) findViewById(R.id.price_radio_layout);
		new_radio_one = (TextView) findViewById(R.id.new_radio_one);
		chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		// Only the price and new tabs are cleared here; the volume tab's selected state is left as
		// the layout defines it.
		priceTv.setSelected(false);
		newtRadio.setSelected(false);

	}

	/**
	 * Requests the group for the current sort; every tab tap calls this again, so the labels and
	 * list show whichever response arrives last.
	 */
	private void new_shop_my_group() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_my_group(
						UserInfoContext.getSession_ID(mActivity), sort);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String obj, Exception e) {
				try {
					if (!CkxTrans.isNull(obj)) {
						Map mapJson = CkxTrans.getMap(obj);
						// Any code other than "ok" leaves labels and list unchanged; only an empty
						// or null body shows the failure toast.
						if ("ok".equals(mapJson.get("code").toString())) {
							Map data_map = CkxTrans.getMap(mapJson.get("data") + "");
							// All three labels are refreshed on each load, whichever tab was
							// requested, because the response carries every count.
							volumtRadio.setText("正式店主（" + data_map.get("count_0")
									+ "）");
							priceTv.setText("预备店主（" + data_map.get("count_1") + "）");
							new_radio_one.setText("未支付（" + data_map.get("count_2")
									+ "）");
							mListd = CkxTrans.getList(data_map.get("list") + "");
							// An empty list shows the empty layout; INVISIBLE hides it but keeps
							// its space in the layout.
							if (mListd.size() == 0) {
								empty_layout.setVisibility(View.VISIBLE);
							} else {
								empty_layout.setVisibility(View.INVISIBLE);
							}
							// The adapter is built again on every load, because mListd is
							// reassigned here and notifyDataSetChanged alone would keep showing
							// the old list.
							final List<Map> shownList = mListd;
							mAdapter = new CXDFXTDAdapter(mActivity, mListd);
							chinaGoodsLv.setAdapter(mAdapter);

							// 点击拨打电话
							mAdapter.setPrGvListener(new CXDFXTDAdapter.ItemPrGvListener() {

								@Override
								public void delOnClick(int position, View view) {
									// Reads the list this adapter was built over, so positions
									// match the rows currently shown.
									showDialog(shownList.get(position).get(
											"mobile")
											+ "");

								}
							});
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败",
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, true);

	}

	/**
	 * Asks before calling: the message shows the number, commit places the call, and dismiss only
	 * closes the dialog.
	 */
	private void showDialog(final String mobile) {
		final Dialog dialog = new Dialog(mActivity,
				R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		TextView tv_content_msg = (TextView) layout
				.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText("是否拨打电话：" + mobile);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // ACTION_CALL dials at once, without the dialer confirming, when the CALL_PHONE
                // permission is granted; otherwise the dialer opens with the number filled in.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + mobile));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                // The dialog closes after the call or dial intent has been started.
                dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Both references are dropped before reloading; the ListView keeps its current adapter
		// until the response installs a new one.
		mListd = null;
		mAdapter = null;
		switch (v.getId()) {
			case R.id.rl_volum_radio:

				// Each tab sets its sort code, marks only itself as selected and reloads; an id
				// not handled here changes nothing but the two cleared fields.
				sort = "0";
				volumtRadio.setSelected(true);
				priceTv.setSelected(false);
				newtRadio.setSelected(false);
				new_shop_my_group();
				break;
			case R.id.price_radio:
				sort = "1";
				volumtRadio.setSelected(false);
				priceTv.setSelected(true);
				newtRadio.setSelected(false);
				new_shop_my_group();
				break;
			case R.id.new_radio:
				sort = "2";
				volumtRadio.setSelected(false);
				priceTv.setSelected(false);
				newtRadio.setSelected(true);
				new_shop_my_group();
				break;
		}
	}
}
