/*
 * Binds one shop group's cart rows to list items and keeps the shared cart selection and totals in
 * step with user actions. Each row reads its goods map from list and its checked flag from
 * AigoApplication.isCheckedList at index sel_pos, which maps a row position string to a
 * goods_id-to-Boolean map. Ticking a row writes that flag, refreshes the select-all box through
 * isSelect, and recomputes the total over every group in HPShopCarListActivity.s_list through
 * setContent. Deleting a row posts a request on a background task. On an "ok" code it recomputes
 * the total without that row, then removes the row from list, from the shared flag and quantity
 * lists, and from the stored JSON in s_list. The add and subtract buttons only pass clicks on to
 * listeners set by the host.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPShopCarListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HPChinaGoodsShopCarAdapter extends BaseAdapter {

	Context context;
	/**
	 * Row maps of this group; deleteShopCar removes rows from this list and writes it back as the
	 * group's "list" JSON in s_list.
	 */
	List<Map> list;
	private LayoutInflater flater;
	private ItemOnClickAddListener addListener;
	private ItemOnClickJianListener jianListener;
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	TextView totalMoney;
	double total;
	CheckBox check_all_car;
	/**
	 * Index of this adapter's group, used alike in HPShopCarListActivity.s_list,
	 * AigoApplication.isCheckedList and AigoApplication.numList.
	 */
	private int sel_pos=0;

	ShopCarItemOnclick numOnClick;
	delShopCarItemOnclick delOnClick;
	int Num = 0;

	double d_exchange_integral=0;
	double d_goods_price=0;
	/**
	 * Running cart totals in yuan and points, summed over every group; setContent and the delete
	 * recount only add to them, so their callers zero them first.
	 */
	double d_price=0;
	double d_point=0;
	private int t_num;

	/**
	 * totalMoney and check_all_car are views on the host screen that this adapter rewrites when
	 * the selection changes or a row is deleted.
	 */
	public HPChinaGoodsShopCarAdapter(Context mcontext, List<Map> mlist,
			TextView totalMoney, double total,int position,int t_num,CheckBox check_all_car) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
		this.totalMoney = totalMoney;
		this.total = total;
		this.sel_pos=position;
		this.t_num=t_num;
		this.check_all_car = check_all_car;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the row map, so callers read row data
		// from list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates its layout and caches its views in a ViewHolder tag; a recycled row
		// reuses them, and every field below is rebound because it may still show another row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_car_item, null);

			holder.check = (CheckBox) convertView.findViewById(R.id.check_car);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.atrrValue = (TextView) convertView
					.findViewById(R.id.goods_color);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.left_subtra = (LinearLayout) convertView
					.findViewById(R.id.left_subtra);
			holder.goods_num = (TextView) convertView
					.findViewById(R.id.goods_num);
			holder.right_add = (LinearLayout) convertView
					.findViewById(R.id.right_add);
			holder.brand_img = (ImageView) convertView
					.findViewById(R.id.recom_item_icon);
			holder.update_shop_car = (TextView) convertView
					.findViewById(R.id.update_shop_car);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		String goods_id=map.get("goods_id")+"";
		// For row 1 with goods_id 88, the flag is found at
		// isCheckedList.get(sel_pos).get("1").get("88"), so positions are looked up as strings.
		Map isCheckedMap = AigoApplication.isCheckedList.get(sel_pos);
		Map tmap=(Map) isCheckedMap.get(position+"");
		// A missing row map or flag throws here; the exception is caught so the row still renders,
		// and the checkbox keeps its previous state.
		try {
			holder.check.setChecked((Boolean) tmap.get(goods_id));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String goods_price=map.get("goods_price")+"";
		String exchange_integral=map.get("points")+"";
		// Both values are reset before parsing, and a failure on points skips the price parse; for
		// example, points "abc" leaves both at 0, which reaches the final branch.
		d_exchange_integral=0;
		d_goods_price=0;
		try{
			d_exchange_integral=Double.valueOf(exchange_integral);
			d_goods_price=Double.valueOf(goods_price);
		}catch(NumberFormatException e){  
			e.printStackTrace();  
		}

		// Points only shows "N 积分", price only shows "￥N", and any other combination, including
		// both zero, shows points plus price.
		if(d_exchange_integral!=0  && d_goods_price==0){
			holder.goodsPrice.setText(Html
					.fromHtml("<font color='#ff6600'><big>"
							+ d_exchange_integral
							+ "</big></font>"
							+ "<font color='#888888'><small> 积分</small></font>"));//积分

		}else if(d_exchange_integral==0  && d_goods_price!=0){
			holder.goodsPrice.setText(Html
					.fromHtml("<font color='#ff6600'><small>￥</small><big>"
							+ d_goods_price
							+"</big></font>"));//￥

		}else{
			holder.goodsPrice.setText(Html
					.fromHtml("<font color='#ff6600'><big>"
							+ d_exchange_integral
							+ "</big></font>"
							+ "<font color='#888888'><small> 积分</small></font>"
							+ "<font color='#ff6600'><small>+</small>￥<big>"
							+ d_goods_price
							+"</big></font>"));//积分+￥
		}
		
		// The checkbox and both buttons carry their row position, and the buttons also carry the
		// quantity TextView, so handlers that receive only the view can find the row and its
		// count.
		holder.check.setTag(R.string.text_key, holder.check);
		holder.check.setTag(R.string.position_key, position);

		holder.right_add.setTag(R.string.text_key, holder.goods_num);
		holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
		holder.right_add.setTag(R.string.position_key, position);
		holder.left_subtra.setTag(R.string.position_key, position);

		holder.goodsName.setText(map.get("goods_name") + "");

		holder.atrrValue.setText(map.get("goods_attr") + "");

		holder.goods_num.setText(map.get("goods_number") + "");

		// A new listener replaces the old one on each bind, so the position it reads always
		// matches the current row.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// setChecked during binding fires the listener still attached from a recycled row;
				// requiring a pressed state limits the writes to real taps.
				if (arg0.isPressed()) {
					Map isCheckedMap = AigoApplication.isCheckedList.get(sel_pos);
					int position = (Integer) arg0.getTag(R.string.position_key);
					if (isChecked) {
						// Only the map at index position is changed, with every goods flag in it
						// set to the new state; other rows are read and left alone.
						for (int i=0;i<isCheckedMap.size();i++) {
							Map map=(Map) isCheckedMap.get(i+"");
							Set<String> set = map.keySet();  
			                Iterator<String> iterator = set.iterator();  
			                while(iterator.hasNext()) {  
			                    String keyId = iterator.next(); 
			                    if(i==position){
			                    	map.put(keyId,true);
			                    }
			                } 
							
						}
					} else {
						for (int i=0;i<isCheckedMap.size();i++) {
							Map map=(Map) isCheckedMap.get(i+"");
							Set<String> set = map.keySet();  
			                Iterator<String> iterator = set.iterator();  
			                while(iterator.hasNext()) {  
			                    String keyId = iterator.next(); 
			                    if(i==position){
			                    	map.put(keyId,false);
			                    }
			                } 
						}
						
					}
					// The select-all box is checked only when every goods is (isSelect).
					check_all_car.setChecked(isSelect(isCheckedMap));

					// Totals are zeroed here because setContent accumulates onto them.
					d_price=0;
					d_point=0;
					setContent();

				}
			}
		});

		// The add and subtract handlers are attached only if their listeners were set before this
		// row was bound.
		if (addListener != null) {
			holder.right_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addListener.ItemOnAddClick(v, position);
				}
			});
		}

		if (jianListener != null) {
			holder.left_subtra.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jianListener.ItemOnJianClick(v, position);
				}
			});
		}

		// The delete control opens a confirm dialog; btn_left confirms and btn_right cancels.
		holder.update_shop_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context,
						R.style.myYYDialogTheme);

				dialog.setContentView(R.layout.activity_home_dialog);

				TextView dialog_title = (TextView) dialog
						.findViewById(R.id.dialog_title);
				dialog_title.setText("确定要删除这个商品吗");
				TextView sure = (TextView) dialog.findViewById(R.id.btn_left);
				sure.setText("确定");
				TextView cancel = (TextView) dialog.findViewById(R.id.btn_right);
				cancel.setText("取消");

				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is left open until the request returns, and deleteShopCar
						// dismisses it.
						deleteShopCar(position, dialog);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// A null "img" becomes the empty string and shows the launcher icon; otherwise a new
		// loader fetches the URL with img_default as the placeholder.
		String imageUrl = map.get("img") == null ? "" : map.get("img") + "";
		if (!"".equals(imageUrl)) {
			ImageLoaderManager imageLoader = new ImageLoaderManager(context);
			imageLoader.setViewImage(holder.brand_img, imageUrl,
					R.drawable.img_default);
		} else {
			holder.brand_img.setImageResource(R.drawable.ic_launcher);
		}

		return convertView;
	}


	/**
	 * 判断是否是全选还是非全选
	 */
	private boolean isSelect(Map map){
		// Each checked entry counts +1 and any other value makes the result false, so it is true
		// only when every entry is checked. An empty map gives false.
		int num = 0;
		for (int i=0;i<map.size();i++) {
			// Flags are compared through their string form, so either a Boolean true or the string
			// "true" counts as checked.
			Map isCheckedMap=(Map) map.get(i+"");
			Object[] s = isCheckedMap.keySet().toArray(); 
			for (int j = 0; j < isCheckedMap.size(); j++) { 
				String  yiyuan_car = ""+isCheckedMap.get(s[j]);
				if ("true".equals(yiyuan_car)) {
					num++;
				} else {
					return false;
				}
			}
		}
		
		// Reached only when no entry was unchecked, so num is 0 only when there were no entries at
		// all.
		if (num > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 计算车内商品价格
	 */
	private void setContent() {
        // The total covers every group, so s_list, isCheckedList and numList must hold their
        // groups at the same indexes.
        for (int i=0;i<HPShopCarListActivity.s_list.size();i++) {
			
        	Map goods_list_map=CkxTrans.getMap(HPShopCarListActivity.s_list.get(i).get("goods_list")+"");
        	List<Map> mlist=CkxTrans.getList(goods_list_map.get("list")+"");
        	
        	Map mmap = AigoApplication.isCheckedList.get(i);
        	Map nmap = AigoApplication.numList.get(i);
        
		
        for (int j=0;j<mlist.size();j++) {
			 // Price and points come from the stored goods JSON and quantity from numList; numList
			 // is keyed by the integer j, while flags are keyed by the string j+"".
			 double total_price=Double.valueOf(mlist.get(j).get("goods_price")+"");
			 double total_point=Double.valueOf(mlist.get(j).get("points")+"");
			 Map xxmap=(Map) nmap.get(j);
			 int number=Integer.valueOf(xxmap.get("number")+"");
			 
			 Map map=(Map) mmap.get(j+"");
	            Set<String> set = map.keySet();  
	            Iterator<String> iterator = set.iterator();  
	            while(iterator.hasNext()) {  
	                String keyId = iterator.next(); 
	                // Each checked flag adds quantity times unit values; for example, quantity 2
	                // at price 30.0 with 0 points adds 60.0 to d_price and nothing to d_point.
	                if((Boolean) map.get(keyId)){
	                	d_price+=number*total_price;
 				   		d_point+=number*total_point;
	                }
	            } 
        }
	}

		// Same three-way choice as the row price, applied to the summed totals.
		if(d_point!=0  && d_price==0){
			
			totalMoney
			.setText(Html
					.fromHtml("总金额 <big>"+ CkxTrans.dtostr(d_point) + "</big>"
							+ "</font><font color='#888888'><small> 积分</small></font>"));
			
		}else if(d_point==0  && d_price!=0){
			totalMoney
			.setText(Html.fromHtml("总金额 <small>￥</small><big>"
					+ CkxTrans.dtostr(d_price)+"</big>"));

		}else{
			totalMoney
			.setText(Html
					.fromHtml("总金额 <big>"+ CkxTrans.dtostr(d_point) + "</big>"
							+ "</font><font color='#888888'><small> 积分</small></font>"
							+ "<font color='#ff6600'><small>+</small>￥<big>"
							+ CkxTrans.dtostr(d_price)+"</big></font>"));
		}
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		CheckBox check;
		TextView goodsName;
		TextView atrrValue;
		TextView goodsPrice;
		LinearLayout left_subtra;
		TextView goods_num;
		LinearLayout right_add;
		ImageView brand_img;
		TextView update_shop_car;
	}

	/**
	 * Must be called before the rows are bound, since getView attaches the add handler only when
	 * this listener is set.
	 */
	public void setItemAddOnclick(ItemOnClickAddListener addListener) {
		this.addListener = addListener;
	}

	public interface ItemOnClickAddListener {
		public void ItemOnAddClick(View v, int position);
	}

	public void setItemJianOnclick(ItemOnClickJianListener jianListener) {
		this.jianListener = jianListener;
	}

	public interface ItemOnClickJianListener {
		public void ItemOnJianClick(View v, int position);
	}

	public interface ShopCarItemOnclick {
		void NumOnClick(int position, boolean isAdd, int num, TextView tv);
	}

	public void setNumOnClick(ShopCarItemOnclick numOnClick) {
		this.numOnClick = numOnClick;
	}

	public interface delShopCarItemOnclick {
		void delOnClick(View v, int position);
	}

	public void delNumOnClick(delShopCarItemOnclick delOnClick) {
		this.delOnClick = delOnClick;
	}

	/**
	 * 删除购物车商品
	 */
	private void deleteShopCar(final int position, final Dialog dialog) {

		// The NetTask sends the delete for this row's rec_id off the UI thread, and the UiTask
		// then receives its result string or exception.
		HttpUtil.postTask(context, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return HomeRequstService.getInstance().deleteShopList(
						UserInfoContext.getSession_ID(context),
						list.get(position).get("rec_id")+"",
						UserInfoContext.getAigo_ID(context));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						if (result_map.get("code").equals("ok")) {
							dialog.dismiss();
							d_price=0;
							d_point=0;
							// The total is recounted from goods_number in the stored JSON,
							// skipping the deleted rec_id; this must run before list.remove,
							// because the skip reads list.get(position).
							for (int i=0;i<HPShopCarListActivity.s_list.size();i++) {
					        	Map goods_list_map=CkxTrans.getMap(HPShopCarListActivity.s_list.get(i).get("goods_list")+"");
					        	List<Map> mlist=CkxTrans.getList(goods_list_map.get("list")+"");
					        	Map mmap = AigoApplication.isCheckedList.get(i);
					    		
					        	for (int j=0;j<mlist.size();j++) {
					        		 int num=(Integer.valueOf(mlist.get(j).get("goods_number")+""));
					   				 double total_price=Double.valueOf(mlist.get(j).get("goods_price")+"");
					   				 double total_point=Double.valueOf(mlist.get(j).get("points")+"");
					   				 String rec_id =mlist.get(j).get("rec_id")+"";
					   				 
					   				 Map map=(Map) mmap.get(j+"");
					   	            Set<String> set = map.keySet();  
					   	            Iterator<String> iterator = set.iterator();  
					   	            while(iterator.hasNext()) {  
					   	                String keyId = iterator.next(); 
					   	                // For example, if rows with rec_id 5 and 7 are both
					   	                // checked and row 5 is being deleted, only row 7 is added.
					   	                if((Boolean) map.get(keyId)&&!rec_id.equals(list.get(position).get("rec_id")+"")){
					   	                	d_price+=num*total_price;
							   				d_point+=num*total_point;
					   	                }
					   	            }
					        	}
							}
							
							
							if(d_point!=0  && d_price==0){
								
				    			totalMoney
				    			.setText(Html
				    					.fromHtml("总金额 <big>"+ CkxTrans.dtostr(d_point) + "</big>"
				    							+ "</font><font color='#888888'><small> 积分</small></font>"));
				    			
				    		}else if(d_point==0  && d_price!=0){
				    			totalMoney
				    			.setText(Html.fromHtml("总金额 <small>￥</small><big>"
			    						+ CkxTrans.dtostr(d_price)+"</big>"));

				    		}else{
				    			totalMoney
				    			.setText(Html
				    					.fromHtml("总金额 <big>"+ CkxTrans.dtostr(d_point) + "</big>"
				    							+ "</font><font color='#888888'><small> 积分</small></font>"
				    							+ "<font color='#ff6600'><small>+</small>￥<big>"
				    							+ CkxTrans.dtostr(d_price)+"</big></font>"));
				    		}
							
							// The row leaves list first, and the shared marks for this group are
							// then updated with the removed position and the new size.
							list.remove(position);
							AigoApplication.removeRowMarks(AigoApplication.numList.get(sel_pos),
									AigoApplication.isCheckedList.get(sel_pos), position, list.size());
				        	// The group's goods JSON is rebuilt from the shortened list so that
				        	// later recounts over s_list see the deletion.
				        	Map goods_list_map=CkxTrans.getMap(HPShopCarListActivity.s_list.get(sel_pos).get("goods_list")+"");
				        
				        	goods_list_map.put("list", list);
				        	HPShopCarListActivity.s_list.get(sel_pos).put("goods_list", CkxTrans.MapToJsonStr(goods_list_map));
							// An emptied group is removed from all three shared lists at once,
							// keeping their indexes aligned for setContent.
							if (list.size() == 0) {
								HPShopCarListActivity.s_list.remove(sel_pos);
								AigoApplication.isCheckedList.remove(sel_pos);
								AigoApplication.numList.remove(sel_pos);
							}
						} else {
							dialog.dismiss();
							Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
						// Runs for any non-empty reply, whether or not the code was "ok".
						notifyDataSetChanged();
						// Message 0 tells the host screen that this group now has no rows.
						if (list.size() == 0) {
							HPShopCarListActivity.myHandler.sendEmptyMessage(0);
						}
					} else {
						dialog.dismiss();
						Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					// Any parse or cast failure in the result handling is printed and otherwise
					// ignored, which can leave the dialog open.
					e1.printStackTrace();
				}
			}
		}, true);
	}

}
