/*
 * Shows one dealer's shop page for the dealer_id passed in the intent. A single request fills the
 * shop name, the logo and a grid of goods. Tapping a grid item opens that item's detail screen.
 * The layout-click cases open the goods list screen for the same dealer with a sort code.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.adapter.CxhShopDetailAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHShopDetailActivity extends Activity implements
		View.OnClickListener {
	private Activity mActivity;
	private LinearLayout back;
	private TextView shop_name, shop_tel;
	private ImageView shop_icon;
	/**
	 * Only new_good_gv is filled by this code; the other two grids are looked up only.
	 */
	private NoScrollGridView new_good_gv, sales_good_gv, hot_good_gv;
	ImageLoaderManager manager;
	private CxhShopDetailAdapter myAdapter;
	/**
	 * Holds the "dealer_id" extra; it is sent with the shop request and forwarded to the goods
	 * list screens.
	 */
	private String delear_id;
	private List<Map> goods_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_dealershop_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		delear_id = getIntent().getStringExtra("dealer_id");
		initUi();
	}

	private void initUi() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		shop_icon = (ImageView) this.findViewById(R.id.shop_icon);
		shop_name = (TextView) this.findViewById(R.id.shop_name);
		shop_tel = (TextView) this.findViewById(R.id.shop_tel);
		new_good_gv = (NoScrollGridView) this.findViewById(R.id.new_good_gv);
		sales_good_gv = (NoScrollGridView) this
				.findViewById(R.id.sales_good_gv);
		hot_good_gv = (NoScrollGridView) this.findViewById(R.id.hot_good_gv);
		initDate(delear_id);

	}

	/**
	 * Loads the dealer's page data and fills the views on the UI thread. A transport error or null
	 * result shows a toast and fills nothing.
	 */
	private void initDate(final String dealer_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_dealer_show(UserInfoContext.getSession_ID(mActivity), dealer_id);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				if (e != null || result == null) {
					Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// A failed request is reported above; a malformed result ends in the
					// catch below.
					Map mapJson = CkxTrans.getMap(result);
					Map dataList = CkxTrans.getMap("" + mapJson.get("data"));
					Map baseinfo = CkxTrans.getMap(""
							+ dataList.get("baseinfo"));
					shop_name.setText(""+baseinfo.get("dealer_name"));

					goods_list = CkxTrans.getList("" + dataList.get("goods_list"));
					// Hides the grid when the dealer has no goods, leaving no empty block on
					// screen.
					if (goods_list.size() == 0) {
						new_good_gv.setVisibility(View.GONE);
					} else {
						new_good_gv.setVisibility(View.VISIBLE);
					}

					// Adapter and item listener are set up only while myAdapter is null.
					if (myAdapter == null) {
						myAdapter = new CxhShopDetailAdapter(mActivity,
								goods_list);
						new_good_gv.setAdapter(myAdapter);
						new_good_gv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Reads the goods_list field at click time, so position
										// indexes the list from the latest load.
										Intent mintent = new Intent(
												mActivity,
												CXHGoodsDetailActivity.class);
										mintent.putExtra(
												"goods_id",
												""
														+ (goods_list
																.get(position)
																.get("goods_id")));
										startActivity(mintent);
									}
								});
					}
					myAdapter = null;
					String img = baseinfo.get("logo").toString();
					// An empty logo string keeps the image the layout already shows.
					if (!"".equals(img)) {
						manager.setViewImage(shop_icon, img, R.drawable.img_default);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// A missing logo throws only after the page is filled; that is no failed load.
					if (goods_list == null) {
						Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The three cases differ only in the sort code sent to the same list screen.
		case R.id.all_goods_layout:// 全部商品
			Intent mintent = new Intent(this, CXHGoodsListActivity.class);
			mintent.putExtra("sort", "0");
			mintent.putExtra("dealer_id", delear_id);
			this.startActivity(mintent);
			break;
		case R.id.new_goods_layout:// 新品
			Intent mintent1 = new Intent(this, CXHGoodsListActivity.class);
			mintent1.putExtra("sort", "2");
			mintent1.putExtra("dealer_id", delear_id);
			this.startActivity(mintent1);
			break;
		case R.id.cu_goods_layout:// 促销活动
			Intent mintent2 = new Intent(this, CXHGoodsListActivity.class);
			mintent2.putExtra("sort", "4");
			mintent2.putExtra("dealer_id", delear_id);
			this.startActivity(mintent2);
			break;

		}
	}
}
