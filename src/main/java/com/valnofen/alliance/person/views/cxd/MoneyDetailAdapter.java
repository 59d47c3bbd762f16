/*
 * Binds the wallet log rows to list items. Each row is a map from the server, and its values are
 * shown as goods name, buyer name with mobile, a signed amount, a time, an optional purchase count
 * and two images. The list is the one passed in by the activity; the adapter only reads it, so
 * changes made by the caller appear once the caller sends a notify call.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 钱包明细
 */
public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.BodyViewHolder> {
	
	Context context;
	private LayoutInflater flater;
	private ImageLoaderManager manger;
	List<Map> list;
	
	public MoneyDetailAdapter(Context mcontext ,List<Map> list) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
		// The image loader is created once per adapter, and every bound row reuses it.
		this.manger = new ImageLoaderManager(mcontext);
	}
	
	public class BodyViewHolder extends RecyclerView.ViewHolder {
		public RoundedImageView tv_cxd_img;
		public CircleImageView tv_cxd_img1;
		public TextView tv_cxd_goodname;
		public TextView tv_cxd_money;
		public TextView tv_cxd_username;
		public TextView tv_cxd_time;
		public TextView tv_cxd_buynum;

		public BodyViewHolder(View convertView) {
			super(convertView);
			tv_cxd_img = (RoundedImageView)convertView.findViewById(R.id.tv_cxd_img);
			tv_cxd_img1 = (CircleImageView)convertView.findViewById(R.id.tv_cxd_img1);
			tv_cxd_goodname =  (TextView)convertView.findViewById(R.id.tv_cxd_goodname);
			tv_cxd_money =  (TextView)convertView.findViewById(R.id.tv_cxd_money);
			tv_cxd_username =  (TextView)convertView.findViewById(R.id.tv_cxd_username);
			tv_cxd_time =  (TextView)convertView.findViewById(R.id.tv_cxd_time);
			tv_cxd_buynum =  (TextView)convertView.findViewById(R.id.tv_cxd_buynum);
		}
	}
	
	@Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BodyViewHolder holder = new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_person_gch_cxd_moneydetail_item, parent,false));
        return holder;
    }
	
	@Override
    public void onBindViewHolder(BodyViewHolder holder, final int position) {
		// Values are read with ""+ so a missing key shows as the text "null" and not a null
		// pointer.
		Map map = list.get(position);
		
		String img = ""+map.get("img"); 
		String goods_name = ""+map.get("goods_name"); 
		String user_name = ""+map.get("user_name"); 
		String user_mobile = ""+map.get("user_mobile"); 
		String icon = ""+map.get("icon"); 
		String goods_id = ""+map.get("goods_id"); 
		String shop_user_id = ""+map.get("shop_user_id"); 
		String add_time = ""+map.get("add_time"); 
		String goods_number = ""+map.get("goods_number"); 
		String amounts = ""+map.get("amounts"); 
		
		holder.tv_cxd_goodname.setText(goods_name);
		holder.tv_cxd_username.setText(user_name+"("+user_mobile+")");
		// The amount is always prefixed with a plus sign; for example, amounts "12.50" is shown as
		// "+12.50".
		holder.tv_cxd_money.setText("+"+amounts);
		holder.tv_cxd_time.setText(add_time);
		// The purchase count line is hidden only when goods_id is exactly "0"; a missing goods_id
		// becomes "null", so the line is shown for it.
		if(!"0".equals(goods_id)){
			holder.tv_cxd_buynum.setVisibility(View.VISIBLE);
			// The count sits in a red font tag between the fixed words, so goods_number 3 shows as
			// 购买3件 with the 3 in red.
			holder.tv_cxd_buynum.setText(Html.fromHtml("购买<font color='#ed0101'>"+goods_number+"</font>件"));
		}else{
			holder.tv_cxd_buynum.setVisibility(View.GONE);
		}
		
		// Both images fall back to img_default; icon is the buyer's avatar in the round view.
		this.manger.setViewImage(holder.tv_cxd_img, img, R.drawable.img_default);
		this.manger.setViewImage(holder.tv_cxd_img1,icon, R.drawable.img_default);//头像
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it changes whenever rows above it are removed.
		return position;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
}
