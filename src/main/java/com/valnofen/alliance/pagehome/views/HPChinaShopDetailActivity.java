/*
 * Shows one dealer's shop. onCreate reads the "dealer_id" extra, binds the views and starts a
 * single request through HttpUtil.postTask. Its network half calls the service with the session id
 * and dealer id. Its UI half parses the JSON reply into the header fields and the goods grid.
 * goods_list is filled only by that reply, and the grid's item click reads it to open
 * HPChinaGoodsDetailActivity with the tapped goods_id. The back row finishes the screen.
 */
package com.valnofen.alliance.pagehome.views;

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

/**
 * 商家店铺
 * A mall dealer's shop: its name, logo, phone and goods, for the "dealer_id" extra.
 */
public class HPChinaShopDetailActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	private LinearLayout back;
	private TextView shop_name, shop_tel;
	private ImageView shop_icon;
	private NoScrollGridView new_good_gv;
	ImageLoaderManager manager;
	private String delear_id;
	/**
	 * Set only on a successful reply, and it also backs the grid adapter, so a grid position
	 * indexes it directly.
	 */
	private List<Map> goods_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_dealershop_detail);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		delear_id = getIntent().getStringExtra("dealer_id");
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		shop_icon = (ImageView) findViewById(R.id.shop_icon);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_tel = (TextView) findViewById(R.id.shop_tel);
		new_good_gv = (NoScrollGridView) findViewById(R.id.new_good_gv);
		new_good_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mintent = new Intent(mActivity, HPChinaGoodsDetailActivity.class);
				// The "" + prefix turns a missing goods_id into the text "null" rather than a null
				// extra.
				mintent.putExtra("goods_id", "" + goods_list.get(position).get("goods_id"));
				startActivity(mintent);
			}
		});
		new_dealer_brand_dealer_show();
	}

	private void new_dealer_brand_dealer_show() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_brand_dealer_show(
						UserInfoContext.getSession_ID(mActivity), delear_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				if (e != null) {
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					Map mapJson = CkxTrans.getMap(result);
					// Any code other than exactly "ok" counts as a failure, including a missing
					// one, which becomes "null". The errmsg is shown when present, else the
					// generic failure toast.
					if (!"ok".equals("" + mapJson.get("code"))) {
						if (!CkxTrans.isNull("" + mapJson.get("errmsg"))) {
							Toast.makeText(mActivity, "" + mapJson.get("errmsg"), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
						}
						return;
					}
					Map data = CkxTrans.getMap("" + mapJson.get("data"));
					Map baseinfo = CkxTrans.getMap("" + data.get("baseinfo"));
					shop_name.setText("" + baseinfo.get("dealer_name"));
					shop_tel.setText("" + baseinfo.get("mobile"));
					String img = "" + baseinfo.get("logo");
					// The logo is loaded only when present, so an absent one leaves the layout's
					// own image in place.
					if (!CkxTrans.isNull(img)) {
						manager.setViewImage(shop_icon, img, R.drawable.img_default);
					}
					goods_list = CkxTrans.getList("" + data.get("goods_list"));
					// An empty goods list hides the grid rather than showing an empty area, and
					// the adapter is still set.
					new_good_gv.setVisibility(goods_list.size() == 0 ? View.GONE : View.VISIBLE);
					new_good_gv.setAdapter(new CxhShopDetailAdapter(mActivity, goods_list));
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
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
		default:
			break;
		}
	}
}
