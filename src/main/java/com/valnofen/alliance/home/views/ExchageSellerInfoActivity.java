/*
 * Shows one exchange dealer fetched by its id. onCreate wires the top bar, the views and their
 * click handlers, then calls new_dealer_exchange_dealer_show, whose reply fills the text views,
 * the logo and the two lists. The reply's name, address, phone and coordinates are kept in fields
 * because onClick reads them later to open ShopMapActivity or the dialer. Tapping a goods cell
 * opens HPExchangePointDetailActivity with its goods_id. Tapping a nearby dealer opens this same
 * screen again with that dealer's id, so each such tap adds another instance to the back stack.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.ExcSellerNearSellerAdapter;
import com.valnofen.alliance.home.adapter.ExcSellerOtherGoodsAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 兑换商家详情
 * A points-exchange dealer, for the "dealer_id" extra: name, logo, address (to the map), phone,
 * its other exchange goods and the dealers near it.
 */
public class ExchageSellerInfoActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ImageView excinfo_seller_img;
	private TextView excinfo_seller_name, excinfo_seller_address, excinfo_seller_tel;
	private NoScrollGridView excinfo_othergoods_gv;
	private NoScrollListView excinfo_nearseller_lv;
	private String dealer_id;
	/**
	 * These start as empty strings. A tap on the address before the reply arrives therefore sends
	 * "" as lat and lng, which ShopMapActivity cannot parse, so its map stays where it is.
	 */
	private String dealer_name = "", address = "", mobile = "", lat = "", lng = "";
	/**
	 * Both lists stay null until the reply sets them. The item click handlers index them by the
	 * tapped position, and that position matches because each list is also the one its adapter
	 * shows.
	 */
	private List<Map> goods_list, near_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_exchage_sellerinfo);
		mActivity = this;
		// Null when the extra is absent; it is passed to the request unchanged.
		dealer_id = getIntent().getStringExtra("dealer_id");
		View view = findViewById(R.id.topbar_sellerinfo);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setChannelText("商家详情");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		excinfo_seller_img = (ImageView) findViewById(R.id.excinfo_seller_img);
		excinfo_seller_name = (TextView) findViewById(R.id.excinfo_seller_name);
		excinfo_seller_address = (TextView) findViewById(R.id.excinfo_seller_address);
		excinfo_seller_address.setOnClickListener(this);
		excinfo_seller_tel = (TextView) findViewById(R.id.excinfo_seller_tel);
		excinfo_seller_tel.setOnClickListener(this);
		excinfo_othergoods_gv = (NoScrollGridView) findViewById(R.id.excinfo_othergoods_gv);
		excinfo_othergoods_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
				intent.putExtra("goods_id", "" + goods_list.get(position).get("goods_id"));
				startActivity(intent);
			}
		});
		excinfo_nearseller_lv = (NoScrollListView) findViewById(R.id.excinfo_nearseller_lv);
		excinfo_nearseller_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, ExchageSellerInfoActivity.class);
				// Prefixing "" turns the map value into a String for the extra, so a row without
				// dealer_id sends the text "null".
				intent.putExtra("dealer_id", "" + near_list.get(position).get("dealer_id"));
				startActivity(intent);
			}
		});
		new_dealer_exchange_dealer_show();
	}

	/**
	 * Posts the dealer request with the session id and dealer_id. On the reply it returns early
	 * when the result is empty, or when the code is not "ok", and in that second case it first
	 * shows errmsg as a toast. Any exception while parsing is printed and leaves the screen as it
	 * was.
	 */
	private void new_dealer_exchange_dealer_show() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_exchange_dealer_show(
						UserInfoContext.getSession_ID(mActivity), dealer_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						return;
					}
					Map map = CkxTrans.getMap(result);
					// Comparing "" + code lets a code of any type match, as long as its text is
					// ok.
					if (!"ok".equals("" + map.get("code"))) {
						if (!CkxTrans.isNull("" + map.get("errmsg"))) {
							Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
						}
						return;
					}
					Map data = CkxTrans.getMap("" + map.get("data"));
					// A key missing from data reads as the text "null", and the view then shows
					// that text.
					dealer_name = "" + data.get("dealer_name");
					address = "" + data.get("address");
					mobile = "" + data.get("mobile");
					lat = "" + data.get("lat");
					lng = "" + data.get("lng");
					excinfo_seller_name.setText(dealer_name);
					excinfo_seller_address.setText(address);
					excinfo_seller_tel.setText(mobile);
					String logo = "" + data.get("logo");
					if (!CkxTrans.isNull(logo)) {
						new ImageLoaderManager(mActivity).setViewImage(excinfo_seller_img, logo, R.drawable.img_default);
					}
					goods_list = CkxTrans.getList("" + data.get("goods_list"));
					// The adapter is built on the same list the click handler reads, which keeps
					// positions aligned.
					excinfo_othergoods_gv.setAdapter(new ExcSellerOtherGoodsAdapter(mActivity, goods_list));
					near_list = CkxTrans.getList("" + data.get("near_dealer"));
					excinfo_nearseller_lv.setAdapter(new ExcSellerNearSellerAdapter(mActivity, near_list));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.excinfo_seller_address:
			Intent intent = new Intent(mActivity, ShopMapActivity.class);
			intent.putExtra("name", dealer_name);
			intent.putExtra("address", address);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			startActivity(intent);
			break;
		case R.id.excinfo_seller_tel:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
			break;
		default:
			break;
		}
	}
}
