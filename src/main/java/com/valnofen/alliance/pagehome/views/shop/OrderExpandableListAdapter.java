/*
 * Shows an order-confirmation list with one group per merchant and that merchant's goods as
 * children. The last child of each group also shows the merchant's freight and, in some cases, a
 * merchant coupon row. Tapping that row opens a dialog with one radio button per merchant coupon.
 * On confirm, the choice is written onto that Goods, chosen coupon ids are gathered across all
 * groups, and their values are summed. The sum is taken from the base pay price, and the result
 * goes into the outside total TextView. The dialog's working state lives in adapter fields that
 * are reset each time the dialog opens.
 */
package com.valnofen.alliance.pagehome.views.shop;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean.Coupon;
import com.valnofen.alliance.pagehome.views.shop.ShoppingCartBean.Goods;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderExpandableListAdapter extends BaseExpandableListAdapter{
	private Context mContext;
	private List<ShoppingCartBean> mListGoods;
	private OnShoppingCartChangeListener mChangeListener;
	ImageLoaderManager manager;
	private List<Map> common_coupon_list;//优惠券集合
	private TextView tv_payMoney;
	/**
	 * Base total before any merchant coupon is taken off; each confirm subtracts the summed coupon
	 * values from this value, not from the last shown total.
	 */
	double pay_price;
	/**
	 * When true, the merchant coupon row stays hidden even when the merchant has coupons and the
	 * common coupon list is empty.
	 */
	boolean isHava;
	/**
	 * Selection state for the dialog that is open now; the coupon row's click handler clears all
	 * four fields before building the dialog.
	 */
	String type_str = "";
	String coupon_id = "";
	String coupon_log_ids = "";
	double coupon_log_price = 0;
	TextView temp_tvNum2;
	/**
	 * Radio group of the most recently opened dialog; the checked-change listener reads the
	 * checked id through this field.
	 */
	RadioGroup coupon_rg;
	Goods goods_r;
	/**
	 * The goods list is stored by reference, so coupon choices written into its Goods objects are
	 * also seen by whoever passed the list in.
	 */
	public OrderExpandableListAdapter(Context context, List<ShoppingCartBean> listGoods,List<Map> common_coupon_list,TextView tv_payMoney,double pay_price,boolean isHava){
		mContext = context;
		mListGoods = listGoods;
		this.common_coupon_list = common_coupon_list;
		this.tv_payMoney = tv_payMoney;
		this.pay_price = pay_price;
		this.isHava = isHava;
		manager = new ImageLoaderManager(mContext);
	}
	
	public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener){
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
		// Ids are plain positions; child ids repeat across groups, which matches hasStableIds
		// returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A recycled row keeps its holder in the view tag, so lookups only run when a row is first
		// inflated.
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_ordersure_group_item, parent, false);
			holder.tvGroup = (TextView) convertView.findViewById(R.id.tvShopNameGroup);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tvGroup.setText(mListGoods.get(groupPosition).getMerchantName());
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_ordersure_child_item, parent, false);
			holder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.ivGoods);
			holder.tvGoodsParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
			holder.tvPriceNew = (TextView) convertView.findViewById(R.id.tvPriceNew);
			holder.tvGoodsParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
			holder.tvNum2 = (TextView) convertView.findViewById(R.id.goods_num);
			holder.rel_yhq = (RelativeLayout) convertView.findViewById(R.id.rel_yhq);
			holder.tv_selleryhq = (TextView) convertView.findViewById(R.id.tv_selleryhq);
			holder.freight_layout = (LinearLayout) convertView.findViewById(R.id.freight_layout);
			holder.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
			
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		final Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
		// Only the last child of a group shows freight; a merchant with 3 goods shows it on
		// childPosition 2.
		if(childPosition == mListGoods.get(groupPosition).getGoods().size()-1){
			holder.freight_layout.setVisibility(View.VISIBLE);
			String freight = mListGoods.get(groupPosition).getFreight();
			holder.tv_freight.setText("\u00A5"+freight);
		}else{
			holder.freight_layout.setVisibility(View.GONE);
		}
		if(childPosition == mListGoods.get(groupPosition).getGoods().size()-1){
			//有商家红包,没有平台红包
			if(mListGoods.get(groupPosition).getCoupons().size()>0&&common_coupon_list.size()==0){
				if(isHava){
					holder.rel_yhq.setVisibility(View.GONE);
				}else{
					holder.rel_yhq.setVisibility(View.VISIBLE);
					holder.tv_selleryhq.setText(mListGoods.get(groupPosition).getGoods().get(childPosition).getCouponName());
				}
			}else{
				holder.rel_yhq.setVisibility(View.GONE);//隐藏
			}
		}else{
			holder.rel_yhq.setVisibility(View.GONE);//隐藏
		}
		String goodName = goods.getG_name();
		holder.tvChild.setText(goodName);
		String priceNew = "\u00A5"+ goods.getG_price();
		holder.tvPriceNew.setText(priceNew);
		holder.tvGoodsParam.setText(goods.getG_attr());
		// 判断图片路径是否为与缓存图片路径一致，如果一致就不再重新加载
		if(!goods.getG_img().equals(holder.ivGoods.getTag(R.id.tag_img_notify))){
			if(!"".equals(goods.getG_img())){
				manager.setViewImage(holder.ivGoods, goods.getG_img(), R.drawable.img_small_default);
			}else{
				holder.ivGoods.setImageResource(R.drawable.img_small_default);
			}
			holder.ivGoods.setTag(R.id.tag_img_notify, goods.getG_img());
		}
		String num = goods.getNum();
		holder.tvNum2.setText("X" + num);
		
		// Set on every bind, so a recycled row's old listener is replaced and the captured group
		// and child positions stay current.
		holder.rel_yhq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type_str = "";
				coupon_id = "";
				coupon_log_ids = "";
				coupon_log_price = 0;
				final Dialog dialog = new Dialog(mContext,R.style.myYYDialogTheme);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View layout = inflater.inflate(R.layout.aaigo_activity_ordersure_coupon_dialog, null);
				ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
				TextView commit = layout.findViewById(R.id.commit);
				coupon_rg = layout.findViewById(R.id.coupon_rg);
				
				final ArrayList<Coupon> coupon_list = mListGoods.get(groupPosition).getCoupons();//红包集合
				
				// The "no coupon" option has id 0; confirming it stores "0", which the id
				// collector skips, so this merchant adds nothing to the discount.
				final RadioButton rb_none = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_ordersure_coupon_dialog_item, null);
				rb_none.setId(0);
				rb_none.setText("不使用商家优惠券");
				coupon_rg.addView(rb_none);
				for (int i = 0; i < coupon_list.size(); i++) {
					RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.aaigo_activity_ordersure_coupon_dialog_item, null);
					// Each button's id is the coupon's log_id parsed as an int; a log_id that is
					// not a number makes Integer.valueOf throw.
					rb.setId(Integer.valueOf(coupon_list.get(i).getLog_id()));
					rb.setText("使用商家优惠券满"+coupon_list.get(i).getMax_amount()+"减"+coupon_list.get(i).getThevalue());
					coupon_rg.addView(rb);
				}

				imageView1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				
				coupon_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
                    @Override  
                    public void onCheckedChanged(RadioGroup group, int checkedId) {  
                        // Records the checked id as text and the button's label; if nothing is
                        // checked before confirm, coupon_id stays empty and the Goods keeps its
                        // earlier choice.
                        RadioButton rb = (RadioButton) group.findViewById(coupon_rg.getCheckedRadioButtonId());               
                        int id = coupon_rg.getCheckedRadioButtonId();
                        coupon_id = id+"";
                        type_str = rb.getText().toString();//记录选择类型
                        
                    }  
                });
				
				commit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!"".equals(coupon_id)){
							mListGoods.get(groupPosition).getGoods().get(childPosition).setCouponID(coupon_id);
							mListGoods.get(groupPosition).getGoods().get(childPosition).setCouponName(type_str);
						}
						//收集所有已选择的红包ID
						for (int i = 0; i < mListGoods.size(); i++) {
							ArrayList<Goods> g = mListGoods.get(i).getGoods();
							for (int j = 0; j < g.size(); j++) {
								if(!"0".equals(g.get(j).getCouponID())){
									coupon_log_ids+=g.get(j).getCouponID()+",";
								}
							}
						}
						
						for (int i = 0; i < mListGoods.size(); i++) {
							ArrayList<Coupon> g = mListGoods.get(i).getCoupons();
							for (int j = 0; j < g.size(); j++) {
								// A coupon counts toward the discount when its log_id appears
								// as a whole entry in the comma-joined ID string.
								if((","+coupon_log_ids).contains(","+g.get(j).getLog_id()+",")){
									// Double.valueOf throws if a coupon value is not numeric text.
									coupon_log_price+=Double.valueOf(g.get(j).getThevalue());
								}
							}
						}
						
						// Example: pay_price 100 and coupons worth 5 leave 95; if dtostr gives
						// "95.00", the parts "95" and "00" show with the fraction in small orange
						// type.
						String[] split_ok_pay_price = CkxTrans.dtostr(pay_price - coupon_log_price).split("\\.");
						tv_payMoney.setText(Html.fromHtml("总金额：<font color='#ff6600'><small>\uFFE5</small>" + split_ok_pay_price[0] + "."
								+ "<small>" + split_ok_pay_price[1] + "</small></font>"));
						
						//更新列表
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});
				
				// The dialog is built fresh on each tap, so its radio buttons always reflect the
				// merchant's current coupon list.
				dialog.setContentView(layout);
				dialog.show();
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are display-only; the coupon row has its own click listener.
		return false;
	}

	class GroupViewHolder{
		public TextView tvGroup;
		public RelativeLayout dealer_layout;
	}
	
	/**
	 * Holds the child row's views, found once at inflation and reused while the row is recycled.
	 */
	class ChildViewHolder{
		public TextView tvChild;
		public ImageView ivGoods;
		public TextView tvGoodsParam;
		public TextView tvPriceNew;
		public TextView tvNum2;
		public RelativeLayout rel_yhq;
		public TextView tv_selleryhq;
		public LinearLayout freight_layout;
		public TextView tv_freight;
		
	}

}
