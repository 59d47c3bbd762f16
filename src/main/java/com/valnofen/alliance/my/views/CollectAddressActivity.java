/*
 * Shows the member's shipping addresses fetched from the service and, depending on the "type"
 * extra, either opens a tapped address for editing or returns its position to the calling screen.
 * onCreate reads type, builds the list with a clickable footer, sets the title from type, then
 * posts a request whose UI callback parses the "data" list and either fills the adapter or shows
 * the empty layout. Type "1" edits, while "2" and "3" call setResult(1) with the position under
 * "return". Opening the add-address screen, from the footer or the top text, also finishes this
 * one.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.CollectAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 会员收货地址
 * 
 */
public class CollectAddressActivity extends Activity implements View.OnClickListener {
	TextView tv_my_set_address_newdz;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private CollectAddressAdapter mAdapter;
	private RelativeLayout linear_my_set_address_null;
	private List<Map> data_list;
	private ListView ly_my_set_address;

	/**
	 * getStringExtra returns null when the extra is absent, so type may be null; every check uses
	 * "1".equals(type) and similar, so null falls through to the else branches.
	 */
	private String type = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_collectaddress);
		mActivity = this;
		Intent intent = getIntent();
		type = intent.getStringExtra("type");

		initUI();
		initTopBar();
		new_address_list();
	}

	private void initUI() {

		ly_my_set_address = (ListView) findViewById(R.id.ly_my_set_address);
		linear_my_set_address_null = (RelativeLayout) findViewById(R.id.linear_my_set_address_null);
		tv_my_set_address_newdz = (TextView) findViewById(R.id.tv_my_set_address_newdz);
		tv_my_set_address_newdz.setOnClickListener(this);
		// The footer is inflated with no parent and added before any adapter is set, which older
		// Android releases require for ListView footers.
		View footerView = getLayoutInflater().inflate(R.layout.activity_tabar_my_set_address_foot_layout, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AddAddressActivity.class);
				Bundle bundle = new Bundle();
				// The empty Bundle adds no extras; only isEidt false and the current type reach
				// AddAddressActivity, and finish then removes this screen from the back stack.
				intent.putExtra("isEidt", false);
				intent.putExtra("type", type);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		ly_my_set_address.addFooterView(footerView);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_collectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		// Only type "1" gets the my-addresses title; any other value, including null, gets the
		// choose-address title.
		if ("1".equals(type)) {
			mTopBarManager.setChannelText(R.string.mycollectaddress);
		} else {
			mTopBarManager.setChannelText(R.string.choice_adress);
		}

	}

	// 兴趣联盟查询会员的收货地址列表
	private void new_address_list() {
		// The first task fetches the list with the stored session id; the second receives its
		// string result and the exception, which is not inspected here.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					// When CkxTrans.isNull reports the result empty, the views keep whatever they
					// showed before.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Kept in a field so the item listener can index the clicked row by
						// position.
						data_list = CkxTrans.getList("" + result_map.get("data"));

						if (data_list.size() > 0) {
							linear_my_set_address_null.setVisibility(View.GONE);
							ly_my_set_address.setVisibility(View.VISIBLE);
							// The adapter and its listener are created only on the first non-empty
							// response; type "2" gets adapter mode "2", and every other type,
							// including "3", gets "1".
							if (mAdapter == null) {
								if ("2".equals(type)) {
									mAdapter = new CollectAddressAdapter(mActivity, data_list, "2");
									ly_my_set_address.setAdapter(mAdapter);
								} else {
									mAdapter = new CollectAddressAdapter(mActivity, data_list, "1");
									ly_my_set_address.setAdapter(mAdapter);
								}

								mAdapter.setListener(new CollectAddressAdapter.ItemElementListener() {
									@Override
									public void delOnClick(int position) {
										try {
											if ("1".equals(type)) {
												// 地址编辑
												MyMap myMap = new MyMap();
												myMap.setMap(data_list.get(position));
												Bundle bundle = new Bundle();
												Intent intent = new Intent(mActivity, AddAddressActivity.class);
												bundle.putBoolean("isEidt", true);
												intent.putExtra("type", type);
												bundle.putSerializable("pos_data", myMap);
												intent.putExtras(bundle);
												startActivity(intent);
												finish();
											} else if ("2".equals(type)) {
												Intent intent = new Intent();
												intent.putExtra("return", position);
												setResult(1, intent);
												finish();
											} else if ("3".equals(type)) {
												Intent intent = new Intent();
												intent.putExtra("return", position);
												setResult(1, intent);
												finish();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								});
							} else {
								mAdapter.notifyDataSetChanged();
							}

						} else {
							ly_my_set_address.setVisibility(View.GONE);
							linear_my_set_address_null.setVisibility(View.VISIBLE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, true);
    }

	/**
	 * Only the new-address text is handled, and it launches the same intent as the list footer.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_set_address_newdz:
			Intent intent = new Intent(mActivity, AddAddressActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("isEidt", false);
			intent.putExtra("type", type);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

}
