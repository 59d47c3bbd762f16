/*
 * Backs an expandable shopping-cart list in which each group is one merchant's ShoppingCartBean
 * and each child is one of its Goods. Group and child rows store positions, Goods objects and ids
 * in view tags, and a single shared click listener reads those tags back to toggle selection,
 * change quantities, open detail screens or start checkout. A quantity change runs on a new thread
 * that edits the per-group maps in AigoApplication.cxh_new_numList, sends every cart count to the
 * server, and reports back through the handler, which owns the progress dialog and updates the
 * row. A deletion goes through HttpUtil.postTask and then removes the item from both mListGoods
 * and cxh_new_numList, whose group and child positions the code indexes in parallel. After each
 * change, setSettleInfo pushes the totals to the registered OnShoppingCartChangeListener.
 */
package com.valnofen.alliance.pagehome.views.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean.Goods;
import com.valnofen.alliance.person.views.cxh.CXHGoodsDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHShopDetailActivity;
import com.valnofen.alliance.person.views.cxh.OrderSureActivityCXH;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.AigoApplication;
import com.brivevio.alliance.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The handler below is an anonymous inner instance that holds the adapter, which is what this lint
 * suppression covers.
 */
@SuppressLint("HandlerLeak")
public class CXHShopCarExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<ShoppingCartBean> mListGoods;
	private OnShoppingCartChangeListener mChangeListener;
	/**
	 * Holds the boolean last returned by the CkxTrans selection helpers; selectAll() forwards it
	 * to the change listener.
	 */
	private boolean isSelectAll = false;
	ImageLoaderManager manager;
	/**
	 * Time in milliseconds of the last accepted add press. It is shared by every row, so pressing
	 * add on one item also throttles add on the others.
	 */
	private long addlastClickTime = 0;
	private long jianlastClickTime = 0;
	/**
	 * A press is accepted only when more than this many milliseconds have passed since the last
	 * accepted press of the same kind: accepted at 5000, ignored at 5800, accepted at 6001.
	 */
	public static final int MIN_CLICK_DELAY_TIME_ADD = 1000;
	public static final int MIN_CLICK_DELAY_TIME_JIAN = 1000;

	/**
	 * The list is kept by reference, so delGoods removes entries from the caller's list as well.
	 */
	public CXHShopCarExpandableListAdapter(Context context,
			List<ShoppingCartBean> listGoods) {
		mContext = context;
		mListGoods = listGoods;
		manager = new ImageLoaderManager(mContext);
	}

	/**
	 * May stay null; every call site in this class checks for null before notifying.
	 */
	public void setOnShoppingCartChangeListener(
			OnShoppingCartChangeListener changeListener) {
		mChangeListener = changeListener;
	}

	@Override
	public int getGroupCount() {
		return mListGoods.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mListGoods.get(groupPosition).getGoods().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mListGoods.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mListGoods.get(groupPosition).getGoods().get(childPosition);
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The switch in this listener also handles the ivSelectAll and commit_order ids, which this
	 * class never binds, so views with those ids must get it through this getter.
	 */
	public OnClickListener getAdapterListener() {
		return listener;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		// A recycled view already carries its holder in its tag, so inflation and lookups happen
		// only for new rows.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.aaigo_activity_shopcar_group_item, parent, false);
			holder.tvGroup = (TextView) convertView
					.findViewById(R.id.tvShopNameGroup);
			holder.ivCheckGroup = (ImageView) convertView
					.findViewById(R.id.ivCheckGroup);
			holder.dealer_layout = (RelativeLayout) convertView
					.findViewById(R.id.dealer_layout);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.tvGroup.setText(mListGoods.get(groupPosition).getMerchantName());
		CkxTrans.checkItem(mListGoods.get(groupPosition).isGroupSelected(),
				holder.ivCheckGroup);
		// The merchant id rides on the layout's tag and the position on the checkbox's tag, so the
		// shared listener can tell which group was tapped.
		holder.dealer_layout.setTag(mListGoods.get(groupPosition).getMerID());
		holder.ivCheckGroup.setTag(Integer.valueOf(groupPosition));
		holder.ivCheckGroup.setOnClickListener(listener);
		holder.dealer_layout.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.aaigo_activity_shopcar_child_item, parent, false);
			holder.tvChild = (TextView) convertView
					.findViewById(R.id.tvItemChild);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
			holder.ivCheckGood = (ImageView) convertView
					.findViewById(R.id.ivCheckGood);
			holder.ivCheckGood_TV = (TextView) convertView
					.findViewById(R.id.ivCheckGood_TV);
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.ivGoods);
			holder.goods_num_layout = (LinearLayout) convertView
					.findViewById(R.id.goods_num_layout);
			holder.ivAdd = (LinearLayout) convertView.findViewById(R.id.ivAdd);
			holder.ivReduce = (LinearLayout) convertView
					.findViewById(R.id.ivReduce);
			holder.tvGoodsParam = (TextView) convertView
					.findViewById(R.id.tvGoodsParam);
			holder.tvPriceNew = (TextView) convertView
					.findViewById(R.id.tvPriceNew);
			holder.tvNum2 = (TextView) convertView.findViewById(R.id.goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final Goods goods = mListGoods.get(groupPosition).getGoods()
				.get(childPosition);
		final boolean isChildSelected = goods.isChildSelected();
		String status = goods.getStatus();
		// Status "0" shows the text view in place of the checkbox and hides the quantity controls
		// while keeping their space. Any other value than "0" or "1" leaves these visibilities as
		// the reused view had them.
		if ("0".equals(status)) {
			holder.ivCheckGood.setVisibility(View.GONE);
			holder.ivCheckGood_TV.setVisibility(View.VISIBLE);
			holder.goods_num_layout.setVisibility(View.INVISIBLE);
		} else if ("1".equals(status)) {
			holder.ivCheckGood.setVisibility(View.VISIBLE);
			holder.ivCheckGood_TV.setVisibility(View.GONE);
			holder.goods_num_layout.setVisibility(View.VISIBLE);

		}

		String goodName = goods.getG_name();

		holder.tvChild.setText(goodName);
		String priceNew = "¥" + goods.getG_price();
		holder.tvPriceNew.setText(priceNew);
		holder.tvGoodsParam.setText(goods.getG_attr());
		// The image URL last applied is cached under tag_img_notify, so a reused row that shows
		// the same image skips reloading it. An empty URL shows the default drawable.
		if (!goods.getG_img().equals(
				holder.ivGoods.getTag(R.id.tag_img_notify))) {
			if (!"".equals(goods.getG_img())) {
				manager.setViewImage(holder.ivGoods, goods.getG_img(),
						R.drawable.img_small_default);
			} else {
				holder.ivGoods.setImageResource(R.drawable.img_small_default);
			}
			holder.ivGoods.setTag(R.id.tag_img_notify, goods.getG_img());
		}
		final String num = goods.getNum();
		holder.tvNum2.setText(num);
		// The positions are tagged as a "group,child" string, e.g. "2,0"; the listener splits on
		// the comma and parses both parts.
		holder.ivCheckGood.setTag(groupPosition + "," + childPosition);
		// The Goods object sits in the default tag, while the positions go under keyed tags, so
		// both can be read from the same view.
		holder.ivAdd.setTag(goods);
		holder.ivAdd.setTag(R.id.tag_add, groupPosition + "," + childPosition);
		holder.ivReduce
				.setTag(R.id.tag_reduce, groupPosition + "," + childPosition);
		holder.ivReduce.setTag(goods);
		holder.ivGoods.setTag(R.id.tag_img, goods);
		// Opens a confirmation dialog; only its confirm button triggers the server delete, and the
		// dialog is passed along so the result callback can close it.
		holder.tvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mContext,
						R.style.myYYDialogTheme);
				dialog.setContentView(R.layout.aaigo_activity_com_dialog_doublekey);
				TextView msg = (TextView) dialog.findViewById(R.id.edit_msg);
				msg.setText("确定要删除这个商品吗");
				TextView sure = (TextView) dialog.findViewById(R.id.commit);
				TextView cancel = (TextView) dialog.findViewById(R.id.dismiss);
				sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteShopCar(goods.getC_id(), groupPosition,
								childPosition, dialog);
					}

				});
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});
				dialog.show();
			}
		});
		// The quantity TextView is tagged onto both buttons so that the handler can update the
		// visible number after the server call.
		holder.ivAdd.setTag(R.string.text_key, holder.tvNum2);
		holder.ivReduce.setTag(R.string.text_key, holder.tvNum2);
		CkxTrans.checkItem(isChildSelected, holder.ivCheckGood);
		holder.ivCheckGood.setOnClickListener(listener);
		holder.ivAdd.setOnClickListener(listener);
		holder.ivReduce.setOnClickListener(listener);
		holder.ivGoods.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Runs the delete request through HttpUtil.postTask, then handles its result in the UiTask.
	 * The positions captured here are used after the request returns to remove the item locally.
	 */
	private void deleteShopCar(final String c_id, final int groupPosition,
			final int childPosition, final Dialog dialog) {
		HttpUtil.postTask(mContext, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().new_cxh_cart_del(
						UserInfoContext.getSession_ID(mContext), c_id,
						UserInfoContext.getAigo_ID(mContext));
			}
		}, new UiTask<String>() {

			@Override
			public void execute(String result, Exception exp) {
				try {
					// A "fail" code with a non-empty errmsg shows that message and leaves the
					// dialog open. "ok" closes the dialog, removes the item, recomputes totals and
					// redraws. Any other reply, an empty result or an exception closes the dialog
					// with a generic error toast.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("fail".equals(result_map.get("code").toString())
								&& result_map.containsKey("errmsg")
								&& (!CkxTrans.isNull(""
										+ result_map.get("errmsg")))) {
							Toast.makeText(mContext,
									"" + result_map.get("errmsg"),
									Toast.LENGTH_SHORT).show();
						} else if ("ok".equals(""
								+ result_map.get("code"))) {
							dialog.dismiss();
							delGoods(groupPosition, childPosition);
							setSettleInfo();
							notifyDataSetChanged();
						} else {
							dialog.dismiss();
							Toast.makeText(mContext, "网络异常，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						dialog.dismiss();
						Toast.makeText(mContext, "网络异常，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(mContext, "网络异常，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	/**
	 * Caches the group row's views so getGroupView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	class GroupViewHolder {
		public TextView tvGroup;
		public ImageView ivCheckGroup;
		public RelativeLayout dealer_layout;
	}

	class ChildViewHolder {
		public ImageView ivCheckGood;
		public TextView ivCheckGood_TV;
		public LinearLayout ivAdd;
		public LinearLayout ivReduce;
		public TextView tvNum2;
		public TextView tvChild;
		public ImageView ivGoods;
		public TextView tvGoodsParam;
		public TextView tvPriceNew;
		public TextView tvDel;
		public LinearLayout goods_num_layout;
	}

	/**
	 * Rows are not selectable, so all interaction goes through the click listeners on their inner
	 * views.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Only tells the listener the current select-all state; the selection itself has already been
	 * changed by the CkxTrans helper.
	 */
	private void selectAll() {
		if (mChangeListener != null) {
			mChangeListener.onSelectItem(isSelectAll);
		}
	}

	/**
	 * CkxTrans.getShoppingCount must return at least two strings when it returns non-null; they
	 * are passed on in order to onDataChange.
	 */
	private void setSettleInfo() {
		String[] infos = CkxTrans.getShoppingCount(mListGoods);
		if (mChangeListener != null && infos != null) {
			mChangeListener.onDataChange(infos[0], infos[1]);
		}
	}

	/**
	 * Keeps cxh_new_numList in step with mListGoods. The group's map uses the keys "0", "1", … for
	 * its children, so the entries after the removed child shift down one key.
	 */
	private void delGoods(final int groupPosition, final int childPosition) {
		mListGoods.get(groupPosition).getGoods().remove(childPosition);
		Map del_map = AigoApplication.cxh_new_numList.get(groupPosition);
		int del_size = del_map.size();
		// With keys "0","1","2" and childPosition 1: key "1" takes key "2"'s value, then key "2"
		// is removed, leaving "0","1".
		for (int j = childPosition; j < del_size - 1; j++) {
			del_map.put("" + j, del_map.get("" + (j + 1)));
		}
		del_map.remove("" + (del_size - 1));
		// An emptied group is removed from both lists at the same index. Then, for every remaining
		// entry, "g_num" is removed from the map that CkxTrans.getMap parses from that entry's
		// string form.
		if (mListGoods.get(groupPosition).getGoods().size() == 0) {
			mListGoods.remove(groupPosition);
			AigoApplication.cxh_new_numList.remove(groupPosition);
			for (int i = 0; i < AigoApplication.cxh_new_numList.size(); i++) {
				Map s = AigoApplication.cxh_new_numList.get(i);
				for (int j = 0; j < s.size(); j++) {
					Map m = CkxTrans.getMap("" + s.get("" + j));
					m.remove("g_num");
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Dispatches on the id of the tapped view. Each case gets its data from the tags set in
	 * getGroupView and getChildView, or from the views bound by the host.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivCheckGood:
				// Only tags containing a comma are parsed, so the string form of a missing tag
				// does nothing.
				String tag = String.valueOf(v.getTag());
				if (tag.contains(",")) {
					final String[] s = tag.split(",");
					final int groupPosition = Integer.parseInt(s[0]);
					final int childPosition = Integer.parseInt(s[1]);
					isSelectAll = CkxTrans.selectOne(mListGoods, groupPosition,
							childPosition);
					selectAll();
					setSettleInfo();
					notifyDataSetChanged();
				}
				break;
			case R.id.ivCheckGroup:
				// The group checkbox's tag is the Integer position set in getGroupView; its string
				// form is parsed back to an int.
				final int groupPosition3 = Integer.parseInt(String.valueOf(v
						.getTag()));
				isSelectAll = CkxTrans.selectGroup(mListGoods, groupPosition3);
				selectAll();
				setSettleInfo();
				notifyDataSetChanged();
				break;
			case R.id.ivSelectAll:
				// The tapped view is cast to ImageView, so any view bound to this id must be one.
				isSelectAll = CkxTrans.selectAll(mListGoods, isSelectAll,
						(ImageView) v);
				setSettleInfo();
				notifyDataSetChanged();
				break;
			case R.id.ivAdd:
				// Add and reduce each have their own throttle field, so quick presses of the two
				// different buttons are not blocked by each other.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - addlastClickTime > MIN_CLICK_DELAY_TIME_ADD) {
					addlastClickTime = currentTime;
					final Goods goods_c = (Goods) v.getTag();
					final TextView tvNum_c = (TextView) v.getTag(R.string.text_key);
					String tag_add = String.valueOf(v.getTag(R.id.tag_add));
					if (tag_add.contains(",")) {
						final String[] s = tag_add.split(",");
						final int groupPosition = Integer.parseInt(s[0]);
						final int childPosition = Integer.parseInt(s[1]);
						// The server call is blocking network I/O, so it runs on a new thread.
						// Every UI change is sent back through the handler.
						new Thread() {

							@Override
							public void run() {
								Looper.prepare();
								// Message 1 shows the progress dialog before the request starts.
								handler.sendEmptyMessage(1);
								String numbers = "";
								String temp_new_numbers = "";
								// The new count is the Goods' current count plus one. The Goods
								// itself is left as it is here; the handler's message 0 does the
								// update on success.
								final int num = Integer.valueOf(
										goods_c.getNum()).intValue() + 1;
								// The change is written into the shared map first, so that the
								// payload built below already carries the new count. On failure,
								// the old value is put back.
								Map tmap = AigoApplication.cxh_new_numList
										.get(groupPosition);
								Map smap = (Map) tmap.get(childPosition + "");
								Object oldNum = smap.get("g_num");
								smap.put("g_num", num);
								// Every group and every child is included, so the request sends
								// the full cart, one "rec_id-num," pair per item.
								for (int i = 0; i < AigoApplication.cxh_new_numList
										.size(); i++) {
									Map s = AigoApplication.cxh_new_numList
											.get(i);
									for (int j = 0; j < s.size(); j++) {
										Map m = CkxTrans.getMap(""
												+ s.get("" + j));
										numbers = numbers + m.get("g_rec_id")
												+ "-" + m.get("g_num") + "";
										numbers = numbers + ",";
									}
								}
								// The trailing comma is cut, and the pairs are sorted as strings,
								// then only the counts are kept. For example, "12-3,7-1," becomes
								// ["12-3","7-1"] (the string "12" sorts before "7"), which gives
								// the numbers "3,1".
								String[] new_numbers = numbers.substring(0,
										numbers.length() - 1).split(",");
								Arrays.sort(new_numbers);
								for (int i = 0; i < new_numbers.length; i++) {
									temp_new_numbers = temp_new_numbers
											+ new_numbers[i].split("-")[1] + ",";
								}
								// orderUploadFile returns "1" only when the reply code is "ok". On
								// success, message 0 carries the Goods and its TextView in an
								// Object array for the handler.
								if ("1".equals(orderUploadFile("http://app.shop.example/csj/app/new_cxh.php?act=cart_update&aigo_id="
										+ UserInfoContext
												.getAigo_ID(mContext)
										+ "&numbers="
										+ temp_new_numbers.substring(0,
												temp_new_numbers.length() - 1))))
									handler.obtainMessage(0, new Object[] { goods_c, tvNum_c }).sendToTarget();
								else {
									// The old count is restored so the stored count again matches
									// the unchanged Goods, and message 2 shows the failure.
									smap.put("g_num", oldNum);
									handler.sendEmptyMessage(2);
								}
							}
						}.start();
					}
				}
				break;
			// Mirrors the add path, with the count lowered by one and its own throttle timestamp.
			case R.id.ivReduce:
				long currentTime_j = Calendar.getInstance().getTimeInMillis();
				if (currentTime_j - jianlastClickTime > MIN_CLICK_DELAY_TIME_JIAN) {
					jianlastClickTime = currentTime_j;
					final Goods goods_c = (Goods) v.getTag();
					final TextView tvNum_c = (TextView) v.getTag(R.string.text_key);
					String tag_add = String.valueOf(v.getTag(R.id.tag_reduce));
					if (tag_add.contains(",")) {
						final String[] s = tag_add.split(",");
						final int groupPosition = Integer.parseInt(s[0]);
						final int childPosition = Integer.parseInt(s[1]);
						new Thread() {

							@Override
							public void run() {
								Looper.prepare();
								handler.sendEmptyMessage(1);
								String numbers = "";
								String temp_new_numbers = "";
								final int num = Integer.valueOf(
										goods_c.getNum()).intValue() - 1;
								// The count may not fall below 1. With a current count of "1", num
								// becomes 0, and message 3 is sent without touching the map or the
								// network.
								if (num >= 1) {
									Map tmap = AigoApplication.cxh_new_numList
											.get(groupPosition);
									Map smap = (Map) tmap.get(childPosition
											+ "");
									Object oldNum = smap.get("g_num");
									smap.put("g_num", num);

									for (int i = 0; i < AigoApplication.cxh_new_numList
											.size(); i++) {
										Map s = AigoApplication.cxh_new_numList
												.get(i);
										for (int j = 0; j < s.size(); j++) {
											Map m = CkxTrans.getMap(""
													+ s.get("" + j));
											numbers = numbers
													+ m.get("g_rec_id") + "-"
													+ m.get("g_num") + "";
											numbers = numbers + ",";
										}
									}
									String[] new_numbers = numbers.substring(0,
											numbers.length() - 1).split(",");
									Arrays.sort(new_numbers);
									for (int i = 0; i < new_numbers.length; i++) {
										temp_new_numbers = temp_new_numbers
												+ new_numbers[i].split("-")[1]
												+ ",";
									}
									if ("1".equals(orderUploadFile("http://app.shop.example/csj/app/new_cxh.php?act=cart_update&aigo_id="
											+ UserInfoContext
													.getAigo_ID(mContext)
											+ "&numbers="
											+ temp_new_numbers.substring(0,
													temp_new_numbers.length() - 1))))
										handler.obtainMessage(4, new Object[] { goods_c, tvNum_c }).sendToTarget();
									else {
										smap.put("g_num", oldNum);
										handler.sendEmptyMessage(2);
									}
								} else {
									handler.sendEmptyMessage(3);
								}
							}
						}.start();
					}
				}
				break;
			case R.id.ivGoods:
				// Stores the Goods from the image tag in goods_r and opens its detail screen by
				// its goods id.
				goods_r = (Goods) v.getTag(R.id.tag_img);
				Intent mintent = new Intent(mContext,
						CXHGoodsDetailActivity.class);
				mintent.putExtra("goods_id", goods_r.getC_goodsid());
				mContext.startActivity(mintent);
				break;
			case R.id.commit_order:
				// Checkout starts only when at least one item is selected; otherwise a toast asks
				// the user to pick goods first.
				if (CkxTrans.hasSelectedGoods(mListGoods)) {
					Intent mintent1 = new Intent(mContext,
							OrderSureActivityCXH.class);
					mintent1.putExtra("type", 0);// 购物车结算
					mintent1.putExtra("goods_nums", "");
					mintent1.putExtra("goods_ids",
							CkxTrans.getShoppingSelectGoods(mListGoods));
					mContext.startActivity(mintent1);
				} else
					Toast.makeText(mContext, "请先选择商品！", Toast.LENGTH_SHORT)
							.show();
				break;
			case R.id.dealer_layout:
				// The merchant id comes from the tag set in getGroupView.
				String shop_id = (String) v.getTag();
				Intent intent = new Intent(mContext, CXHShopDetailActivity.class);
				intent.putExtra("dealer_id", shop_id);
				mContext.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * The no-argument Handler constructor binds the handler to the Looper of the thread that
	 * creates the adapter. Messages: 0 = add succeeded, 1 = show progress, 2 = request failed, 3 =
	 * count below 1, 4 = reduce succeeded.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 0 and 4 pass true and false to CkxTrans.addOrReduceGoodsNum for the tagged
			// Goods and TextView, then refresh the totals.
			case 0:
				if (progressDialog != null)
					progressDialog.dismiss();
				CkxTrans.addOrReduceGoodsNum(true, (Goods) ((Object[]) msg.obj)[0],
						(TextView) ((Object[]) msg.obj)[1]);
				setSettleInfo();
				break;
			// Any dialog still showing is dismissed before a new one is created, so at most one
			// progress dialog is kept in progressDialog.
			case 1:
				try {
					if (progressDialog != null)
						progressDialog.dismiss();
					progressDialog = new Dialog(mContext, R.style.myDialogTheme);
					progressDialog.setContentView(R.layout.progressbar);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(true);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(mContext, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				if (progressDialog != null)
					progressDialog.dismiss();
				Toast.makeText(mContext, "数量不可小于1", Toast.LENGTH_LONG).show();
				break;
			case 4:
				if (progressDialog != null)
					progressDialog.dismiss();
				CkxTrans.addOrReduceGoodsNum(false, (Goods) ((Object[]) msg.obj)[0],
						(TextView) ((Object[]) msg.obj)[1]);
				setSettleInfo();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The single progress dialog, shared between all rows. It is created on message 1 and
	 * dismissed by every other message the handler handles.
	 */
	protected Dialog progressDialog;

	/**
	 * Sends a GET to the given URL and reads only the first line of the body as the reply. It
	 * returns "1" when that line parses to a code of "ok", and "0" on any other code or any
	 * exception.
	 */
	public static String orderUploadFile(String uploadUrl) {
		String status = "0";
		HttpClient httpClient = null;
		InputStream is = null;
		try {
			HttpGet httpGet = new HttpGet(uploadUrl);
			httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			is = httpEntity.getContent();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			Map result_map = CkxTrans.getMap(result);
			// A reply without a "code" entry throws here and takes the catch path, which returns
			// "0".
			if ("ok".equals(result_map.get("code").toString())) {
				status = "1";
			} else {
				status = "0";
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Even with this early return, the finally block still runs, so the stream is
				// closed and the connection manager is shut down on every path.
				return "0";
			} catch (Exception e2) {
			}
		} finally {
			HttpUtil.closeQuietly(is);
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return status;
	}

	/**
	 * Holds the last Goods whose image was tapped; only the ivGoods case sets it.
	 */
	ShoppingCartBean.Goods goods_r;
}
