/*
 * Lists the shopping cart grouped by shop: each row shows a dealer name, a header checkbox and a
 * nested list of that shop's goods, run by HPChinaGoodsShopCarAdapter. Rows come from the
 * activity's static s_list, selection flags from AigoApplication.isCheckedList and quantities from
 * AigoApplication.numList, all three indexed by the same shop position. Ticking a header sets
 * every goods flag of that shop and redraws the list. The plus and minus handlers change one goods
 * quantity in the row data and in numList, then recompute the money and points total over every
 * shop and write it into the shared totalMoney view.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.pagehome.views.HPShopCarListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HPShopCarAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private HPChinaGoodsShopCarAdapter shopAdapter;
	int Num = 0;// 存放数量
	ShopCarItemOnclick numOnClick;
	List<Map> mlist = null;
	TextView totalMoney;// 总计钱
	/**
	 * Initial total, handed unchanged to each child adapter; the click handlers below recompute
	 * their own sums instead of reading it.
	 */
	double total;
	private int t_num;// 判断店铺选中
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	private ItemOnClickListener Listener;
	Context context;
	/**
	 * totalMoney is shared with every child adapter and rewritten by the quantity handlers here,
	 * so all shops report into one view.
	 */
	public HPShopCarAdapter(Context mcontext, TextView totalMoney, double total,
			int t_num) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.totalMoney = totalMoney;
		this.total = total;
		this.t_num = t_num;
	}

	@Override
	public int getCount() {
		// The row count comes from the activity's static s_list, so the activity must fill that
		// list, and keep isCheckedList and numList the same length, before the list is shown.
		return HPShopCarListActivity.s_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the shop map; callers needing data read s_list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.hp_activity_home_car_item,
					null);
			holder.check_all_car = (CheckBox) convertView
					.findViewById(R.id.check_all_car);
			holder.tv_dealer_name = (TextView) convertView
					.findViewById(R.id.tv_dealer_name);
			holder.dealer_layout = (RelativeLayout) convertView
					.findViewById(R.id.dealer_layout);

			holder.shopcar_nolv = (NoScrollListView) convertView
					.findViewById(R.id.shopcar_nolv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Values are concatenated with an empty string, so a missing dealer_name is shown as the
		// text null instead of throwing.
		Map map = HPShopCarListActivity.s_list.get(position);
		String dealer_name = "" + map.get("dealer_name");
		String s = "" + map.get("dealer_id");
		holder.tv_dealer_name.setText(dealer_name);
		// A new listener is set on every bind so a recycled checkbox acts on the shop now at this
		// position, captured through the final position.
		holder.check_all_car
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Without this check, the setChecked call made while binding the row would
						// fire the listener and overwrite every goods flag of the shop.
						if (buttonView.isPressed()) { // 此处使它无视setChecked(false)(默认)即可

							// The shop's flag map uses string keys "0", "1", ... for goods
							// indexes, each holding an inner map of id to Boolean.
							Map isCheckedMap = AigoApplication.isCheckedList
									.get(position);
							if (isChecked) {
								// 3.将所有数据的状态变为选中
								for (int i = 0; i < isCheckedMap.size(); i++) {

									Map map = (Map) isCheckedMap.get(i + "");
									Set<String> set = map.keySet();
									Iterator<String> iterator = set.iterator();
									while (iterator.hasNext()) {
										String keyId = iterator.next();
										map.put(keyId, true);
									}
								}
							} else if (!isChecked) {
								// 4.将所有数据的状态变为没选中
								for (int i = 0; i < isCheckedMap.size(); i++) {

									Map map = (Map) isCheckedMap.get(i + "");
									Set<String> set = map.keySet();
									Iterator<String> iterator = set.iterator();
									while (iterator.hasNext()) {
										String keyId = iterator.next();
										map.put(keyId, false);
									}

								}
							}
							// 5. 重绘listView，（这里不一定要重绘listview，只需重绘全选框即可，但是listView重绘看起来美观）
							notifyDataSetChanged();
						}

					}
				});

		// ~~~~~~~~~~~~~~~~~二级列表~~~~~~~~~~~~~~~~~~

		if (shopAdapter == null) {
			Map isCheckedMap = AigoApplication.isCheckedList.get(position);
			// The header shows checked when isSelect finds every goods of the shop checked.
			holder.check_all_car.setChecked(isSelect(isCheckedMap));
			Map map1 = HPShopCarListActivity.s_list.get(position);
			Map goods_list_map = CkxTrans.getMap(map1.get("goods_list") + "");
			final List<Map> mlist = CkxTrans.getList(goods_list_map.get("list")
					+ "");
			// Passes this shop's goods list and its quantity map from numList to
			// AigoApplication.putNumbers before the child adapter is built from that list.
			AigoApplication.putNumbers(mlist, AigoApplication.numList.get(position));

			shopAdapter = new HPChinaGoodsShopCarAdapter(context, mlist,
					totalMoney, total, position, t_num, holder.check_all_car);
			holder.shopcar_nolv.setAdapter(shopAdapter);

			// 增加加号点击事件
			shopAdapter
					.setItemAddOnclick(new HPChinaGoodsShopCarAdapter.ItemOnClickAddListener() {

						@Override
						public void ItemOnAddClick(View v, int pos) {
							// The clicked view carries the quantity TextView under text_key and
							// the goods index under position_key; the pos argument is not used.
							TextView subtra = (TextView) v
									.getTag(R.string.text_key);
							int goodsPosition = (Integer) v
									.getTag(R.string.position_key);
							// 让数量加一
							int num = Integer.valueOf((String) mlist.get(goodsPosition).get(
									"goods_number")) + 1;
							subtra.setText(num + "");
							Map map = mlist.get(goodsPosition);
							map.put("goods_number", num + "");
							mlist.set(goodsPosition, map);

							// 当数量加时应该先把数据对应的数量的状态变化,取出数量对应的数量，对应相应的list中的数量
							Map tmap = AigoApplication.numList.get(position);
							Map smap = (Map) tmap.get(goodsPosition);
							smap.put("number", "" + mlist.get(goodsPosition).get("goods_number"));

							// 选中商品的数量
							double d_price = 0;
							double d_point = 0;
							// Prices and points are parsed afresh from each shop's goods_list
							// string in s_list, while quantities come from numList. Each true flag
							// adds number times price and number times points; for example 2 of a
							// goods at 10.5 with 0 points gives d_price 21 and d_point 0.
							for (int i = 0; i < HPShopCarListActivity.s_list.size(); i++) {
								Map goods_list_map = CkxTrans
										.getMap(HPShopCarListActivity.s_list.get(
												i).get("goods_list")
												+ "");
								List<Map> mlist = CkxTrans
										.getList(goods_list_map.get("list") + "");
								Map mmap = AigoApplication.isCheckedList.get(i);
								Map nmap = AigoApplication.numList.get(i);
								// 因为每个店铺中只有一个list，所以循环时用商品的数量
								for (int j = 0; j < mlist.size(); j++) {
									double total_price = Double.valueOf(""
											+ mlist.get(j).get("goods_price"));
									double total_point = Double.valueOf(""
											+ mlist.get(j).get("points"));

									Map xxmap = (Map) nmap.get(j);

									int number = Integer.valueOf(xxmap
											.get("number") + "");
									Map xmap = (Map) mmap.get(j + "");
									Set<String> set = xmap.keySet();
									Iterator<String> iterator = set.iterator();
									while (iterator.hasNext()) {
										String keyId = iterator.next();
										if ((Boolean) xmap.get(keyId)) {
											d_price += number * total_price;
											d_point +=number*total_point;
										}
									}
								}
							}

							// Points alone show only the points figure, money alone shows only the
							// yuan figure, and any other case, including both zero, shows points
							// plus yuan.
							if (d_point != 0 && d_price == 0) {

								HPShopCarAdapter.this.totalMoney.setText(Html.fromHtml(
										"总金额 <big>" + CkxTrans.dtostr(d_point)
												+ "</big></font><font color='#888888'><small> 积分</small></font>" ));
							} else if (d_point == 0 && d_price != 0) {

								HPShopCarAdapter.this.totalMoney.setText(Html
										.fromHtml("总金额 <small>￥</small><big>"
												+ CkxTrans.dtostr(d_price) + "</big>"));
							} else {
								HPShopCarAdapter.this.totalMoney.setText(Html.fromHtml(
										"总金额 <big>" + CkxTrans.dtostr(d_point)
												+ "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
												+ CkxTrans.dtostr(d_price) + "</big></font>"));

							}
						}
					});
			// 增加减号点击事件
			shopAdapter
					.setItemJianOnclick(new HPChinaGoodsShopCarAdapter.ItemOnClickJianListener() {

						@Override
						public void ItemOnJianClick(View v, int pos) {
							TextView subtra = (TextView) v
									.getTag(R.string.text_key);
							int goodsPosition = (Integer) v
									.getTag(R.string.position_key);
							// 让数量减一
							int num = Integer.valueOf((String) mlist.get(goodsPosition).get(
									"goods_number"));

							// A quantity of 1 is the floor: the click then changes nothing and the
							// total is not recomputed.
							if (num > 1) {
								num--;
								subtra.setText(num + "");
								Map map = mlist.get(goodsPosition);
								map.put("goods_number", num + "");
								mlist.set(goodsPosition, map);

								// 当数量减时应该先把数据对应的数量的状态变化,取出数量对应的数量，对应相应的list中的数量
								Map tmap = AigoApplication.numList.get(position);
								Map smap = (Map) tmap.get(goodsPosition);
								smap.put("number",
										"" + mlist.get(goodsPosition).get("goods_number"));

								// 选中商品的数量
								double d_price = 0;
								double d_point = 0;
								// Same summation as in the plus handler: every shop and every
								// goods is revisited, not only the one that changed.
								for (int i = 0; i < HPShopCarListActivity.s_list
										.size(); i++) {
									Map goods_list_map = CkxTrans
											.getMap(HPShopCarListActivity.s_list
													.get(i).get("goods_list")
													+ "");
									List<Map> mlist = CkxTrans
											.getList(goods_list_map.get("list")
													+ "");
									Map mmap = AigoApplication.isCheckedList
											.get(i);
									Map nmap = AigoApplication.numList.get(i);
									// 因为每个店铺中只有一个list，所以循环时用商品的数量
									for (int j = 0; j < mlist.size(); j++) {
										double total_price = Double
												.valueOf(""
														+ mlist.get(j).get(
																"goods_price"));
										double total_point = Double
												.valueOf(""
														+ mlist.get(j).get(
																"points"));

										Map xxmap = (Map) nmap.get(j);

										int number = Integer.valueOf(xxmap
												.get("number") + "");
										Map xmap = (Map) mmap.get(j + "");
										Set<String> set = xmap.keySet();
										Iterator<String> iterator = set.iterator();
										while (iterator.hasNext()) {
											String keyId = iterator.next();
											if ((Boolean) xmap.get(keyId)) {
												d_price += number * total_price;
												d_point +=number*total_point;
											}
										}
									}
								}

								// The three display branches match the plus handler so both
								// buttons render the total identically.
								if (d_point != 0 && d_price == 0) {

									HPShopCarAdapter.this.totalMoney.setText(Html.fromHtml(
											"总金额 <big>" + CkxTrans.dtostr(d_point)
													+ "</big></font><font color='#888888'><small> 积分</small></font>" ));
								} else if (d_point == 0 && d_price != 0) {

									HPShopCarAdapter.this.totalMoney.setText(Html
											.fromHtml("总金额 <small>￥</small><big>"
													+ CkxTrans.dtostr(d_price) + "</big>"));
								} else {
									HPShopCarAdapter.this.totalMoney.setText(Html.fromHtml(
											"总金额 <big>" + CkxTrans.dtostr(d_point)
													+ "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
													+ CkxTrans.dtostr(d_price) + "</big></font>"));

								}
							}
						}
					});
		} else {
			shopAdapter.notifyDataSetChanged();
		}
		// Clearing the field means the next row builds its own child adapter instead of reusing
		// this one, which stays attached to its own NoScrollListView.
		shopAdapter = null;
		// The dealer click handler is attached only if setItemOnclick was called before this row
		// was bound.
		if (Listener != null) {
			holder.dealer_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Listener.ItemOnClick(arg0, position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById; stored as the convertView tag.
	 */
	private class ViewHolder {
		/** 商店check_all_car **/
		public CheckBox check_all_car;
		/** 商店名字 **/
		public TextView tv_dealer_name;

		/** 商品list **/
		public NoScrollListView shopcar_nolv;
		/** 总商店按钮 **/
		public RelativeLayout dealer_layout;

	}

	// 判断对应的map中是否是全选状态
	private boolean isSelect(Map map) {

		// Each checked entry adds 1 and any unchecked entry makes the result false. For example,
		// 3 checked and 2 unchecked give false. An empty map gives 0, so the result is
		// false.
		int num = 0;

		for (int i = 0; i < map.size(); i++) {
			// Each value is an inner map of ids to flags; comparing the string form with "true"
			// accepts a Boolean or a String value.
			Map isCheckedMap = (Map) map.get(i + "");
			Object[] s = isCheckedMap.keySet().toArray();
			for (int j = 0; j < isCheckedMap.size(); j++) {

				if ("true".equals("" + isCheckedMap.get(s[j]))) {
					num++;

				} else {

					return false;
				}
			}
		}

		return num > 0 ? true : false;
	}

	// _点击事件的接口
	public interface ShopCarItemOnclick {

		public void NumOnClick(int num, boolean IsupdataPrice, int position,
				TextView tv);
	}

	public interface ItemOnClickListener {

		public void ItemOnClick(View v, int position);
	}

	/**
	 * Takes effect for rows bound after the call, since getView reads the field when it binds a
	 * row.
	 */
	public void setItemOnclick(ItemOnClickListener Listener) {

		this.Listener = Listener;
	}

	public void setNumOnClick(ShopCarItemOnclick numOnClick) {

		this.numOnClick = numOnClick;
	}
}
