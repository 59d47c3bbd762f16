package com.valnofen.alliance.explor.views;

import android.widget.BaseAdapter;

import com.valnofen.alliance.explor.adapter.painterRankAdapter;

import java.util.List;
import java.util.Map;

/**
 * 书画排行榜
 * The points ranking (new_dealer.php?act=rank_list, sel_type 7): one row per work, with its image
 * and points.
 */
public class CalligrapherPainterActivity extends CalligrapherActivity {

	@Override
	protected String rankTitle() {
		return "书画排行榜";
	}

	/** 积分排行榜 */
	@Override
	protected int selType() {
		return 7;
	}

	@Override
	protected BaseAdapter rankAdapter(List<Map> rank_list) {
		return new painterRankAdapter(mActivity, rank_list);
	}
}
