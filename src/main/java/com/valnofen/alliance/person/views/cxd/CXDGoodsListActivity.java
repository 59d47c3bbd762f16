/*
 * Shows a searchable, sortable list of goods fetched from the server and opens a goods detail
 * screen when an item's button is tapped. onCreate takes the initial sort code from the launching
 * intent, wires the views and the top bar, then calls new_goods_goods_list. That method hands
 * HttpUtil.postTask one task that calls the service and another that receives its result and fills
 * the list. Search, retry and each sort header follow the same pattern: store the new keys or
 * sort, clear mListd and mAdapter, then request again, so each response builds a new
 * CXDGoodsAdapter. The four sort headers keep direction flags that choose between a high-to-low
 * and a low-to-high sort code.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDGoodsListActivity extends Activity implements OnClickListener {
	private ImageView img_new;
	private ImageView img_price;
	private ImageView img_volum;
	private ImageView img_xl;
	private RelativeLayout rl_new_radio;
	private RelativeLayout rl_price_radio;
	private RelativeLayout rl_volum_radio;
	private RelativeLayout rl_xl_radio;

	private EditText search_input_et;
	
	// 排序 0:最新上架;1:成交量由高到低;2:价格由高到低;3:续航时长由高到低;4:成交量由低到高; 5:价格由低到高;6:续航时长由低到高
	private String sort = "0";
	/**
	 * For volume, price and xl, a flag is true when the next tap on that header asks for the
	 * high-to-low code. A tap flips its own flag and sets the other three to true.
	 */
	private boolean is_price_sx = true;
	private boolean is_volum_sx = true;
	private boolean is_xl_sx = true;
	private boolean is_new_sx = false;
	/**
	 * Search keyword sent with every request. It stays empty until the user submits a search and
	 * is kept across sort changes.
	 */
	private String keys = "";

	private ListView chinaGoodsLv;
	private CXDGoodsAdapter mAdapter;
	private RelativeLayout empty_layout;
	private View loadnull_layout;

	private List<Map> mListd;

	private TopBarManager mTopBarManager;
	private Activity mActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_goods_list);
		mActivity = this;

		// Keeps the soft keyboard from opening over the list when the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent mIntent = getIntent();
		// getStringExtra returns null when the launching intent carries no "sort", and that null
		// is what the first request sends as the sort code.
		sort = mIntent.getStringExtra("sort");
		initUI();
		initTopBar();
		new_goods_goods_list();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_goods_list);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText(R.string.cxdgoodslist);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		this.search_input_et = ((EditText) findViewById(R.id.search_input_et));
		this.search_input_et
				.setOnEditorActionListener(new OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action triggers a request.
						// CkxTrans.replaceBlank strips blanks first, and returning false leaves
						// the editor's default handling in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String keyword = search_input_et.getText()
									.toString();
							keyword = CkxTrans.replaceBlank(keyword);
							keys = keyword;
							// Clearing both fields makes the response callback create a new
							// adapter over the new list instead of notifying the old one.
							mListd = null;
							mAdapter = null;
							new_goods_goods_list();
						}
						return false;
					}
				});

		this.img_volum = ((ImageView) findViewById(R.id.img_volum));
		this.img_price = ((ImageView) findViewById(R.id.img_price));
		this.img_xl = ((ImageView) findViewById(R.id.img_xl));
		this.img_new = ((ImageView) findViewById(R.id.img_new));

		this.rl_volum_radio = ((RelativeLayout) findViewById(R.id.rl_volum_radio));
		this.rl_volum_radio.setOnClickListener(this);
		this.rl_price_radio = ((RelativeLayout) findViewById(R.id.rl_price_radio));
		this.rl_price_radio.setOnClickListener(this);
		this.rl_xl_radio = ((RelativeLayout) findViewById(R.id.rl_xl_radio));
		this.rl_xl_radio.setOnClickListener(this);
		this.rl_new_radio = ((RelativeLayout) findViewById(R.id.rl_new_radio));
		this.rl_new_radio.setOnClickListener(this);
		
		this.chinaGoodsLv = ((ListView) findViewById(R.id.china_goods_lv));

		this.empty_layout = ((RelativeLayout) findViewById(R.id.empty_layout));
		this.loadnull_layout = findViewById(R.id.loadnull_layout);
		// The load-failure layout works as a retry button and re-sends the request with the
		// current sort and keys.
		this.loadnull_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mListd = null;
				mAdapter = null;
				new_goods_goods_list();
			}
		});
	}

	/**
	 * 网络请求 专区的商品
	 */
	private void new_goods_goods_list() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			public String execute() throws Exception {
				// The request sends the session ID with the current sort and keys. The UI task
				// below does not read its Exception argument.
				return AigoAllicanceAllService.getInstance().new_gch_shop_goods(
						UserInfoContext.getSession_ID(mActivity), sort, keys);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {

				// 解析
				try {

					// When CkxTrans.isNull reports the result empty, the retry layout and a toast
					// appear. A code other than "ok" leaves the screen unchanged, and a parsing
					// error is only printed.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals(mapJson.get("code").toString())) {

							mListd = CkxTrans.getList(mapJson.get("data")+"");

							loadnull_layout.setVisibility(View.INVISIBLE);

							// An "ok" response with zero goods shows empty_layout, while the list
							// still gets an adapter with no rows.
							if (mListd.size() == 0) {
								empty_layout.setVisibility(View.VISIBLE);
							} else {
								empty_layout.setVisibility(View.INVISIBLE);
							}

							if (mAdapter == null) {
								// The listener captures the same list the adapter was built over,
								// so a later reassignment of mListd does not change which goods_id
								// a tap opens.
								final List<Map> adapterList = mListd;
								mAdapter = new CXDGoodsAdapter(mActivity,
										mListd);
								chinaGoodsLv.setAdapter(mAdapter);

								mAdapter.setPrGvListener(new CXDGoodsAdapter.ItemPrGvListener() {

									@Override
									public void delOnClick(int position,
											View view) {

										Intent mintent = new Intent(
												mActivity,
												HPChinaGoodsDetailActivity.class);

										// The detail screen receives goods_type 1 and the goods_id
										// as text.
										mintent.putExtra("goods_type", 1);
										// position indexes adapterList, the list this adapter was
										// built from.
										mintent.putExtra("goods_id", adapterList
												.get(position).get("goods_id")
												+ "");
										startActivity(mintent);

									}
								});

							} else {
								mAdapter.notifyDataSetChanged();
							}

						}
					} else {
						loadnull_layout.setVisibility(View.VISIBLE);
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);

	}
 

	/**
	 * 点击排序按钮
	 */
	public void onClick(View v) {
		// Clearing the list and adapter before the switch makes the request below build a fresh
		// adapter for the new order. An id matching no case clears them without a request.
		mListd = null;
		mAdapter = null;
		switch (v.getId()) {
		// 成交量
		case R.id.rl_volum_radio:

			// Worked example: the first tap on volume finds the flag true, sends "1" and shows the
			// high-to-low icon. A second tap sends "4" with low-to-high. A tap on price then
			// resets the volume flag, so the next volume tap sends "1" again.
			if (is_volum_sx) {
				is_volum_sx = false;
				sort = "1";
				img_volum.setBackgroundResource(R.drawable.hight_to_low);
			} else {
				is_volum_sx = true;
				sort = "4";
				img_volum.setBackgroundResource(R.drawable.low_to_hight);
			}

			// The other three icons return to the neutral image, so only the active column shows a
			// direction.
			img_price.setBackgroundResource(R.drawable.nomal_to_low);
			img_xl.setBackgroundResource(R.drawable.nomal_to_low);
			img_new.setBackgroundResource(R.drawable.nomal_to_low);

			is_price_sx = true;
			is_xl_sx = true;
			is_new_sx = true;
			new_goods_goods_list();
			break;
		// 价格
		case R.id.rl_price_radio:
			if (is_price_sx) {
				is_price_sx = false;
				sort = "2";
				img_price.setBackgroundResource(R.drawable.hight_to_low);
			} else {
				is_price_sx = true;
				sort = "5";
				img_price.setBackgroundResource(R.drawable.low_to_hight);
			}

			img_volum.setBackgroundResource(R.drawable.nomal_to_low);
			img_xl.setBackgroundResource(R.drawable.nomal_to_low);
			img_new.setBackgroundResource(R.drawable.nomal_to_low);

			is_volum_sx = true;
			is_xl_sx = true;
			is_new_sx = true;
			new_goods_goods_list();
			break;
		// 续航
		case R.id.rl_xl_radio:
			if (is_xl_sx) {
				is_xl_sx = false;
				sort = "3";
				img_xl.setBackgroundResource(R.drawable.hight_to_low);
			} else {
				is_xl_sx = true;
				sort = "6";
				img_xl.setBackgroundResource(R.drawable.low_to_hight);
			}
			img_volum.setBackgroundResource(R.drawable.nomal_to_low);
			img_price.setBackgroundResource(R.drawable.nomal_to_low);
			img_new.setBackgroundResource(R.drawable.nomal_to_low);

			is_price_sx = true;
			is_volum_sx = true;
			is_new_sx = true;
			new_goods_goods_list();
			break;
		// 最新
		case R.id.rl_new_radio:
			// Newest pairs "0" (high-to-low) with "7" (low-to-high). Because is_new_sx starts
			// false, its first tap sends "7" unless another header was tapped before it.
			if (is_new_sx) {
				is_new_sx = false;
				sort = "0";
				img_new.setBackgroundResource(R.drawable.hight_to_low);
			} else {
				is_new_sx = true;
				sort = "7";
				img_new.setBackgroundResource(R.drawable.low_to_hight);
			}

			img_volum.setBackgroundResource(R.drawable.nomal_to_low);
			img_price.setBackgroundResource(R.drawable.nomal_to_low);
			img_xl.setBackgroundResource(R.drawable.nomal_to_low);

			is_price_sx = true;
			is_volum_sx = true;
			is_xl_sx = true;
			new_goods_goods_list();
			break;

		}
	}
}
