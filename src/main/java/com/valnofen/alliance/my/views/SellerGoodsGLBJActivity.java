/*
 * Reuses the goods upload form to edit an existing good: it sets goods_id from the intent extra,
 * retitles the screen and fills the form from the server, so a later submit carries goods_id and
 * changes that good.
 */
package com.valnofen.alliance.my.views;

import android.os.Bundle;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;

import java.util.List;
import java.util.Map;

/**
 * 产品编辑：上传界面带上 goods_id，先载入该商品现有的名称、积分、价格和数量
 */
public class SellerGoodsGLBJActivity extends SellerGoodsSCActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it sets the layout, mActivity, the top bar and the edit
		// fields used below.
		super.onCreate(savedInstanceState);
		goods_id = getIntent().getStringExtra("goods_id");
		mTopBarManager.setChannelText("产品编辑");
		new_goods_exchange_show();
	}

	private void new_goods_exchange_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_exchange_show(
						UserInfoContext.getSession_ID(mActivity), goods_id);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						return;
					}
					Map map = CkxTrans.getMap(result);
					if ("ok".equals("" + map.get("code"))) {
						List<Map> list_map = CkxTrans.getList("" + map.get("data"));
						// Only the first element of data is used; an empty list throws here and
						// the catch leaves the form blank. Note that exchange_points fills the
						// points field.
						Map data_map = list_map.get(0);
						seller_edit_name.setText("" + data_map.get("goods_name"));
						seller_edit_jf.setText("" + data_map.get("exchange_points"));
						seller_edit_price.setText("" + data_map.get("exchange_price"));
						seller_edit_sl.setText("" + data_map.get("goods_number"));
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
}
