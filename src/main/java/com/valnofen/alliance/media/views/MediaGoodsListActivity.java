/*
 * Fills two three-column grids through initList, once with the sales list and once with the buys
 * list, each parsed from a JSON string extra. Each grid gets its own HPGalleryAdapter and click
 * listener over its own list. A tap opens HPExchangePointDetailActivity with the tapped row's
 * goods_id.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnofen.alliance.pagehome.adapter.HPGalleryAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * All the goods of a card's 主卖 (sales) and 主买 (buys) strips, from the JSON lists in
 * "str_my_sales" and "str_my_buys"; a goods opens its detail.
 */
public class MediaGoodsListActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_goods_list);
		mActivity = this;
		initTopbar();
		// Each strip gets its own list, so positions reported by one grid index only that grid's
		// list.
		initList(R.id.rv_my_sales, CkxTrans.getList(getIntent().getStringExtra("str_my_sales")));
		initList(R.id.rv_my_buys, CkxTrans.getList(getIntent().getStringExtra("str_my_buys")));
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_media_goods);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("主卖主买");
	}

	private void initList(int id, final List<Map> list) {
		RecyclerView recyclerView = (RecyclerView) findViewById(id);
		// Three goods per row.
		recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
		HPGalleryAdapter adapter = new HPGalleryAdapter(mActivity, list);
		recyclerView.setAdapter(adapter);
		// The listener captures the list this grid was built from, so the position indexes the
		// right strip.
		adapter.setOnItemClickLitener(new HPGalleryAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(mActivity, HPExchangePointDetailActivity.class);
				// Each row must carry goods_id; its value is passed on as a string extra.
				intent.putExtra("goods_id", list.get(position).get("goods_id").toString());
				startActivity(intent);
			}
		});
	}
}
