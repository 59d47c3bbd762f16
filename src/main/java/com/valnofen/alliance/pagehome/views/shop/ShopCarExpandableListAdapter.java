/*
 * Adapts a shopping cart for an expandable list: each group is one merchant and each child one of
 * that merchant's goods, both read from mListGoods. Every clickable view in the rows, plus outside
 * buttons wired through getAdapterListener, goes to one shared click listener that changes
 * selection, opens detail or order screens, or starts a quantity change. A quantity change runs on
 * a worker thread. It edits the matching entry in AigoApplication.new_numList, sends every cart
 * quantity to the server, and passes the result to handler, which updates the bean and row text.
 * mListGoods and new_numList must stay index-aligned: group i in both, and child j under key ""+j,
 * which delGoods keeps true when it removes items.
 */
package com.valnofen.alliance.pagehome.views.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaShopDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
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

public class ShopCarExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate rows, show toasts and dialogs, start activities and read the user ids for
	 * requests.
	 */
	private Context mContext;
	/**
	 * Group list shown as-is; changes made here (selection, removal in delGoods) are visible to
	 * whoever passed the list in.
	 */
	private List<ShoppingCartBean> mListGoods;
	/**
	 * Last select-all state returned by CkxTrans, forwarded to the listener by selectAll().
	 */
	private boolean isSelectAll = false;
	private OnShoppingCartChangeListener mChangeListener;
	/**
	 * Time of the last accepted add click. It is held by the adapter, not per row, so the delay
	 * applies across all rows.
	 */
	private long addlastClickTime = 0;
	private long jianlastClickTime = 0;
	/**
	 * Minimum gap in milliseconds between accepted add clicks, and likewise for reduce clicks
	 * below.
	 */
	public static final int MIN_CLICK_DELAY_TIME_ADD = 1000;
	public static final int MIN_CLICK_DELAY_TIME_JIAN = 1000;
	ImageLoaderManager manager;
	/**
	 * The single loading dialog, created on message 1 and dismissed by every other handler
	 * message.
	 */
	protected Dialog progressDialog; 
	/**
	 * Goods of the image last tapped, read from the view's tag_img tag.
	 */
	ShoppingCartBean.Goods goods_r;

	public ShopCarExpandableListAdapter(Context context, List<ShoppingCartBean> list) {
		mContext = context;
		mListGoods = list;
		manager = new ImageLoaderManager(mContext);
	}

	/**
	 * May be left unset; selectAll and setSettleInfo skip the callbacks when it is null.
	 */
	public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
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

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	/**
	 * Shared handler for every clickable view bound in getGroupView and getChildView and for the
	 * select-all and commit buttons. It tells them apart by view id and reads row positions back
	 * from tags set at bind time, because recycled views make captured positions unreliable.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 选择公司
			case R.id.ivCheckGroup:
				// The tag is the Integer group position set in getGroupView, so it is parsed from
				// its string form.
				int groupPosition = Integer.parseInt(String.valueOf(v.getTag()));
				isSelectAll = CkxTrans.selectGroup(mListGoods, groupPosition);
				// After any selection change the order is: report the select-all state, recompute
				// totals, then redraw the rows.
				selectAll();
				setSettleInfo();
				notifyDataSetChanged();
				break;
			// 选择商品
			case R.id.ivCheckGood:
				String tag = String.valueOf(v.getTag());
				// The tag is "group,child", e.g. "1,3" selects child 3 of group 1; a tag without a
				// comma is ignored.
				if (tag.contains(",")) {
					String[] s = tag.split(",");
					int groupPosition2 = Integer.parseInt(s[0]);
					int childPosition = Integer.parseInt(s[1]);
					isSelectAll = CkxTrans.selectOne(mListGoods, groupPosition2, childPosition);
					selectAll();
					setSettleInfo();
					notifyDataSetChanged();
				}
				break;
			// 减少数量
			case R.id.ivReduce:
				long currentTimeReduce = Calendar.getInstance().getTimeInMillis();  
		        // Clicks that come 1000 ms or less after the last accepted one are dropped. If the
		        // last was at t=5000, a click at 6000 is ignored and one at 6001 is accepted.
		        if (currentTimeReduce - jianlastClickTime > MIN_CLICK_DELAY_TIME_JIAN) {  
		        	jianlastClickTime = currentTimeReduce;
		        	// The default tag holds the goods bean and R.string.text_key holds the row's
		        	// count TextView; both are passed to the handler after success.
		        	final ShoppingCartBean.Goods goods_c = (ShoppingCartBean.Goods) v.getTag();
					final TextView tvNum_c = (TextView) v.getTag(R.string.text_key);
					String tag_add = String.valueOf(v.getTag(R.id.tag_reduce));
					if (tag_add.contains(",")) {
						String[] s = tag_add.split(",");
						final int groupPosition3 = Integer.parseInt(s[0]);
						final int childPosition = Integer.parseInt(s[1]);
						new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								// Message 1 puts up the loading dialog on the handler's thread
								// before the request starts.
								handler.sendEmptyMessage(1);
								String numbers=""; // 所有商品的“记录id-数量”，逗号分隔
								String temp_new_numbers="";
								int num = Integer.valueOf(goods_c.getNum()) - 1;
								// A count that would drop below 1 sends no request and shows
								// message 3 instead.
								if(num>=1){
									Map tmap = AigoApplication.new_numList.get(groupPosition3);
									Map smap = (Map) tmap.get("" + childPosition);
									Object oldNum = smap.get("g_num");
									// The new count is written into the shared map first, so the
									// string built below already includes it. On failure it is put
									// back to oldNum.
									smap.put("g_num", num);
									// Collects "recordId-count" for every child of every group.
									// For example, group 0 {"0": id 12 count 2, "1": id 7 count 1}
									// and group 1 {"0": id 30 count 5} give "12-2,7-1,30-5,".
									for (int i = 0; i < AigoApplication.new_numList.size(); i++) {
										Map s = AigoApplication.new_numList.get(i);
										for (int j = 0; j < s.size(); j++) {
											Map m = CkxTrans.getMap("" + s.get("" + j));
											numbers += (m.get("g_rec_id")+"-"+m.get("g_num"));
											numbers += ",";
										}
									}
								    // The trailing comma is dropped before splitting. The sort is
								    // by string, so the above orders as "12-2","30-5","7-1".
								    String[] new_numbers = numbers.substring(0, numbers.length() - 1).split(",");
								    Arrays.sort(new_numbers);
								    // Only the counts are kept in sorted-record order, giving
								    // "2,5,1" for the example; the ids themselves are not sent.
								    for(int i=0;i<new_numbers.length;i++){
								    	temp_new_numbers+=(new_numbers[i].split("-")[1]+",");
								    }
									
								    // orderUploadFile returns "1" only for a server code of "ok".
								    // Message 4 then lowers the bean and the shown count by one.
								    if ("1".equals(orderUploadFile("http://app.cart.example/csj/app/new_cart.php?act=update&aigo_id=" + UserInfoContext.getAigo_ID(mContext)+"&numbers="+temp_new_numbers.substring(0, temp_new_numbers.length() - 1)))) {
								    	handler.obtainMessage(4, new Object[] { goods_c, tvNum_c }).sendToTarget();
									} else {
										smap.put("g_num", oldNum);
										handler.sendEmptyMessage(2);
									}
								}else{
									handler.sendEmptyMessage(3);
								}
							}	
						}.start();
					}
		        }
				break;
			// 添加数量
			case R.id.ivAdd:
				long currentTime = Calendar.getInstance().getTimeInMillis();  
		        if (currentTime - addlastClickTime > MIN_CLICK_DELAY_TIME_ADD) {  
		        	addlastClickTime = currentTime;
					// Same flow as reduce, but with a +1 count, no lower bound and success message
					// 0.
					final ShoppingCartBean.Goods goods_c = (ShoppingCartBean.Goods) v.getTag();
					final TextView tvNum_c = (TextView) v.getTag(R.string.text_key);
					String tag_add = String.valueOf(v.getTag(R.id.tag_add));
					if (tag_add.contains(",")) {
						String[] s = tag_add.split(",");
						final int groupPosition3 = Integer.parseInt(s[0]);
						final int childPosition = Integer.parseInt(s[1]);
						new Thread() {
							@Override
							public void run() {
								Looper.prepare();
								handler.sendEmptyMessage(1);
								String numbers=""; // 所有商品的“记录id-数量”，逗号分隔
								String temp_new_numbers="";
								int num = Integer.valueOf(goods_c.getNum()) + 1;
								Map tmap = AigoApplication.new_numList.get(groupPosition3);
					            Map smap = (Map) tmap.get(""+childPosition);
					            Object oldNum = smap.get("g_num");
					            // The raised count is written before the request and restored to
					            // oldNum if the server does not answer "ok".
					            smap.put("g_num", num);
					            for (int i = 0; i < AigoApplication.new_numList.size(); i++) {
									Map s = AigoApplication.new_numList.get(i);
									for (int j = 0; j < s.size(); j++) {
										Map m = CkxTrans.getMap("" + s.get("" + j));
										numbers += (m.get("g_rec_id")+"-"+m.get("g_num"));
										numbers += ",";
									}
								}
							    String[] new_numbers = numbers.substring(0, numbers.length() - 1).split(",");
							    Arrays.sort(new_numbers);
							    for(int i=0;i<new_numbers.length;i++){
							    	temp_new_numbers+=(new_numbers[i].split("-")[1]+",");
							    }
								   
								if ("1".equals(orderUploadFile("http://app.cart.example/csj/app/new_cart.php?act=update&aigo_id=" + UserInfoContext.getAigo_ID(mContext)+"&numbers="+temp_new_numbers.substring(0, temp_new_numbers.length() - 1)))) {
									handler.obtainMessage(0, new Object[] { goods_c, tvNum_c }).sendToTarget();
								} else {
									smap.put("g_num", oldNum);
									handler.sendEmptyMessage(2);
								}
							}		
						}.start();
					}
		        }

				break;
			case R.id.ivSelectAll:
				// CkxTrans gets the current state and the tapped ImageView and returns the new
				// select-all state.
				isSelectAll = CkxTrans.selectAll(mListGoods, isSelectAll, (ImageView) v);
				setSettleInfo();
				notifyDataSetChanged();
				break;
			case R.id.commit_order:
				// Only opens order confirmation when something is selected. It passes the selected
				// goods ids, type 0 and an empty goods_nums.
				if (CkxTrans.hasSelectedGoods(mListGoods)) {
					Intent mintent = new Intent(mContext, MyOrderSureActivity.class);
					mintent.putExtra("type", 0);
					mintent.putExtra("goods_nums", "");
					mintent.putExtra("goods_ids", CkxTrans.getShoppingSelectGoods(mListGoods));
					mContext.startActivity(mintent);
				} else {
					Toast.makeText(mContext, "请先选择商品！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ivGoods:
				goods_r = (ShoppingCartBean.Goods) v.getTag(R.id.tag_img);
				Intent mintent = new Intent(mContext, HPChinaGoodsDetailActivity.class);
				mintent.putExtra("goods_id", goods_r.getC_goodsid());
				mContext.startActivity(mintent);
				break;
			case R.id.dealer_layout:
				// The tag is the merchant id set on dealer_layout in getGroupView.
				String shop_id = (String) v.getTag();
				Intent intent = new Intent(mContext, HPChinaShopDetailActivity.class);
				intent.putExtra("dealer_id", shop_id);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	public View.OnClickListener getAdapterListener() {
		return listener;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_shopcar_group_item, parent, false);
			holder.tvGroup = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
			holder.ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivCheckGroup);
			holder.dealer_layout = (RelativeLayout) convertView.findViewById(R.id.dealer_layout);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tvGroup.setText(mListGoods.get(groupPosition).getMerchantName());
		
		CkxTrans.checkItem(mListGoods.get(groupPosition).isGroupSelected(), holder.ivCheckGroup);
		holder.dealer_layout.setTag(mListGoods.get(groupPosition).getMerID());
		
		// The position is stored on the check view so the shared listener can find the group.
		holder.ivCheckGroup.setTag(groupPosition);
		holder.ivCheckGroup.setOnClickListener(listener);
		holder.dealer_layout.setOnClickListener(listener);
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_shopcar_child_item, parent, false);
			holder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tvDel);
			holder.ivCheckGood = (ImageView) convertView.findViewById(R.id.ivCheckGood);
			holder.ivCheckGood_TV = (TextView) convertView.findViewById(R.id.ivCheckGood_TV);
			holder.ivGoods=(ImageView)convertView.findViewById(R.id.ivGoods);
			holder.goods_num_layout=(LinearLayout)convertView.findViewById(R.id.goods_num_layout);
			holder.ivAdd = (LinearLayout) convertView.findViewById(R.id.ivAdd);
			holder.ivReduce = (LinearLayout) convertView.findViewById(R.id.ivReduce);
			holder.tvGoodsParam=(TextView)convertView.findViewById(R.id.tvGoodsParam);
			holder.tvPriceNew=(TextView)convertView.findViewById(R.id.tvPriceNew);
			holder.tvNum2 = (TextView) convertView.findViewById(R.id.goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
		boolean isChildSelected = goods.isChildSelected();
		String status =goods.getStatus();
	    // Status "0" hides the check box and quantity controls and shows the text view in their
	    // place. "1" shows them, and any other status leaves the visibility the recycled view
	    // already had.
	    if("0".equals(status)){
	    	holder.ivCheckGood.setVisibility(View.GONE);
	    	holder.ivCheckGood_TV.setVisibility(View.VISIBLE);
	    	holder.goods_num_layout.setVisibility(View.INVISIBLE);
	    }else if("1".equals(status)){
	    	holder.ivCheckGood.setVisibility(View.VISIBLE);
	    	holder.ivCheckGood_TV.setVisibility(View.GONE);
	    	holder.goods_num_layout.setVisibility(View.VISIBLE);
	    }
		String goodName = goods.getG_name();
		holder.tvChild.setText(goodName);
		String priceNew = "¥" + goods.getG_price();
		holder.tvPriceNew.setText(priceNew);
		/** 商品的属性 */
		holder.tvGoodsParam.setText(goods.getG_attr());
		
		// The last loaded image URL is kept in tag_img_notify, so a recycled view showing the same
		// URL is not reloaded.
		if(!goods.getG_img().equals(holder.ivGoods.getTag(R.id.tag_img_notify))){
			if (!"".equals(goods.getG_img())) {//有图片链接则加载，否则显示默认图片
				manager.setViewImage(holder.ivGoods, goods.getG_img(), R.drawable.img_small_default);
			} else {
				holder.ivGoods.setImageResource(R.drawable.img_small_default);
			}
			holder.ivGoods.setTag(R.id.tag_img_notify, goods.getG_img());
		}
		
		// The count shown comes from the bean; after a server-confirmed change
		// CkxTrans.addOrReduceGoodsNum updates both bean and TextView.
		String num = goods.getNum(); // 初始化时的数量
		holder.tvNum2.setText(num);

		/** 点击方法 */
		holder.ivCheckGood.setTag(groupPosition + "," + childPosition);
		/** 商品数量加减 */
		holder.ivAdd.setTag(goods);
		// Add and reduce keep their positions under separate keys, tag_add and tag_reduce, and the
		// bean under the default tag.
		holder.ivAdd.setTag(R.id.tag_add, groupPosition + "," + childPosition);
		holder.ivReduce.setTag(R.id.tag_reduce, groupPosition + "," + childPosition);
		holder.ivReduce.setTag(goods);
		holder.ivGoods.setTag(R.id.tag_img,goods);
		// A new click listener is created on each bind so it captures this row's goods and
		// positions. It asks for confirmation in a two-button dialog before deleteShopCar.
		holder.tvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mContext, R.style.myYYDialogTheme);
				
				dialog.setContentView(R.layout.aaigo_activity_com_dialog_doublekey);
				
				TextView t1 = (TextView) dialog.findViewById(R.id.edit_msg);
				t1.setText("确定要删除这个商品吗");
				TextView showText = (TextView) dialog.findViewById(R.id.commit);
				TextView dismis = (TextView) dialog.findViewById(R.id.dismiss);
				
				showText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteShopCar(goods.getC_id(), groupPosition, childPosition, dialog);
					}
				});

				dismis.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// Both buttons point to the same count TextView so a success message can update the
		// visible number.
		holder.ivAdd.setTag(R.string.text_key, holder.tvNum2);
		holder.ivReduce.setTag(R.string.text_key, holder.tvNum2);
		CkxTrans.checkItem(isChildSelected, holder.ivCheckGood);
		holder.ivCheckGood.setOnClickListener(listener);
		holder.ivAdd.setOnClickListener(listener);
		holder.ivReduce.setOnClickListener(listener);
		holder.ivGoods.setOnClickListener(listener);
		
		return convertView;
	}

	class GroupViewHolder {
		public TextView tvGroup;
		public ImageView ivCheckGroup;
		public RelativeLayout dealer_layout;
	}

	class ChildViewHolder {
		public TextView tvChild;
		public TextView tvDel;
		public TextView tvPriceNew;
		public ImageView ivCheckGood;
		public TextView ivCheckGood_TV;
		public TextView tvNum2;
		public ImageView ivGoods;
		public LinearLayout goods_num_layout;
		public LinearLayout ivAdd;
		public LinearLayout ivReduce;
		public TextView tvGoodsParam;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private void selectAll() {
		if (mChangeListener != null) {
			mChangeListener.onSelectItem(isSelectAll);
		}
	}

	/**
	 * Totals come from CkxTrans.getShoppingCount as two strings passed to onDataChange. Nothing is
	 * reported when the result is null or there is no listener.
	 */
	private void setSettleInfo() {
		String[] infos = CkxTrans.getShoppingCount(mListGoods);
		if (mChangeListener != null && infos != null) {
			mChangeListener.onDataChange(infos[0], infos[1]);
		}
	}

	/**
	 * Removes one child locally after the server confirmed the delete. In the group's map, keys
	 * after the removed one shift down by one. For example, with 3 entries and child 0 deleted,
	 * "0"←"1", "1"←"2", and then "2" is removed.
	 */
	private void delGoods(int del_groupPosition, int del_childPosition) {
		mListGoods.get(del_groupPosition).getGoods().remove(del_childPosition);
		Map del_map = AigoApplication.new_numList.get(del_groupPosition);
		int del_size = del_map.size();
		for (int j = del_childPosition; j < del_size - 1; j++) {
			del_map.put("" + j, del_map.get("" + (j + 1)));
		}
		del_map.remove("" + (del_size - 1));
		// A group left with no goods is removed from both lists at the same index, so later groups
		// shift down together.
		if (mListGoods.get(del_groupPosition).getGoods().size() == 0) {
			mListGoods.remove(del_groupPosition);
			AigoApplication.new_numList.remove(del_groupPosition);
			// The g_num key is then removed from the map that CkxTrans.getMap returns for each
			// remaining entry.
			for (int i = 0; i < AigoApplication.new_numList.size(); i++) {
				Map s = AigoApplication.new_numList.get(i);
				for (int j = 0; j < s.size(); j++) {
					Map m = CkxTrans.getMap("" + s.get("" + j));
					m.remove("g_num");
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the adapter. Worker threads use it for all UI work. Codes: 0 add succeeded, 1 show
	 * loading, 2 request failed, 3 count below 1, 4 reduce succeeded.
	 */
	final Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			
	    switch (msg.what) { 
		    case 0:
		    	if (progressDialog != null)
					progressDialog.dismiss();
		    	Object[] addObj = (Object[]) msg.obj;
		    	// obj is the {goods, TextView} array from the worker; true means increase.
		    	CkxTrans.addOrReduceGoodsNum(true, (ShoppingCartBean.Goods) addObj[0], (TextView) addObj[1]);
				setSettleInfo();
		        break; 
		    case 1:
		    	try {
					if (progressDialog != null)
						progressDialog.dismiss();
					// Any previous dialog is dismissed first, so only one loading dialog is shown.
					// It closes on back but not on an outside touch.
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
		    	Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
		        break; 
		    case 3:
		    	if (progressDialog != null)
					progressDialog.dismiss();
		    	Toast.makeText(mContext, "数量不可小于1", Toast.LENGTH_SHORT).show();
		        break; 
		    case 4:
		    	if (progressDialog != null)
					progressDialog.dismiss();
		    	Object[] reduceObj = (Object[]) msg.obj;
		    	CkxTrans.addOrReduceGoodsNum(false, (ShoppingCartBean.Goods) reduceObj[0], (TextView) reduceObj[1]);
				setSettleInfo();
		        break; 
		    default:
		    	break; 
		    	}
	    	}
	};
	/**
	 * Sends a blocking GET, so it must not run on the main thread. It reads only the first
	 * response line and returns "1" when CkxTrans.getMap of that line has code "ok". Any
	 * exception, including a missing code, returns "0", and the client's connection manager is
	 * shut down in every case.
	 */
	public static String orderUploadFile(String uploadUrl) {
		String status = "0";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(uploadUrl);// 如果传参数的话可以直接将参数跟follow在url后面接上就可以了
			HttpResponse response = httpClient.execute(httpGet);// 执行请求
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			// 定义一个输入流读入器读取服务器响应的内容
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// 定义一个缓冲字符串用来记录读入的一行内容
			String result = br.readLine();
			
			String re = "ok";

			if (re.equals(CkxTrans.getMap(result).get("code").toString())) {
				
				status = "1";
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			status = "0";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return status;
	}
	/**
	 * Runs the server delete through HttpUtil.postTask and handles its result in the UiTask. The
	 * confirmation dialog is dismissed on every path, and the local lists change only for an "ok"
	 * code.
	 */
	private void deleteShopCar(final String c_id_str, final int del_groupPosition, final int del_childPosition, final Dialog dialog) {
		HttpUtil.postTask(mContext, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = HomeRequstService.getInstance().deleteShopList(UserInfoContext.getSession_ID(mContext),c_id_str,UserInfoContext.getAigo_ID(mContext));
				
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result, a non-ok code and an exception while parsing all end with
					// the same network-error toast.
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if ("ok".equals(result_map.get("code") + "")) {
							dialog.dismiss();
							
							// delGoods removes the item from both lists, then the totals are
							// recomputed for the listener.
							delGoods(del_groupPosition, del_childPosition);
							setSettleInfo();
							notifyDataSetChanged();
						} else {
							dialog.dismiss();
							Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					} else {
						dialog.dismiss();
						Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					dialog.dismiss();
					Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
		}
	}, true);
}
}
