/*
 * Binds ranking rows, each showing a rank index, user name, round avatar and one amount chosen by
 * price_type. Row clicks report their position through ItemElement3Listener.delOnClick, provided
 * setListener was called before the row was bound.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * @Description: 分销排行Adapter
 */
public class FXPHAdapter extends BaseAdapter {
	/**
	 * Chooses the amount column: 1 shows amounts_p and any other value shows amounts_a. The
	 * constructor always overwrites this default.
	 */
	private int price_type = 1;
	Context context;
	ItemElement3Listener mListener;
	/**
	 * Caller's list, read directly rather than copied, so getCount follows its current size.
	 */
	List<Map> list;// 列表数据
	private LayoutInflater flater;
	private ImageLoaderManager manger;

	public FXPHAdapter(Context mcontext,List<Map> list,int price_type) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list=list;
		this.price_type=price_type;
		manger=new ImageLoaderManager(mcontext);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_gch_cxd_fxph_item, null);
			holder.list_item = (RelativeLayout) convertView.findViewById(R.id.list_item);
			holder.tv_cxd_num=(TextView) convertView.findViewById(R.id.tv_cxd_num);
			holder.tv_cxd_img=(CircleImageView) convertView.findViewById(R.id.tv_cxd_img);
			holder.tv_cxd_username=(TextView) convertView.findViewById(R.id.tv_cxd_username);
			holder.tv_cxd_allsr=(TextView) convertView.findViewById(R.id.tv_cxd_allsr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		// Each value is concatenated with an empty string, so a missing key renders as the text
		// "null".
		String user_name=map.get("user_name")+"";
		String index=map.get("index")+"";
		String icon=map.get("icon")+"";
		String amounts_p=map.get("amounts_p")+"";
		String amounts_a=map.get("amounts_a")+"";
		holder.tv_cxd_num.setText(index);
		holder.tv_cxd_username.setText(user_name);
		if(price_type==1){
			holder.tv_cxd_allsr.setText(amounts_p);
		}else{
			holder.tv_cxd_allsr.setText(amounts_a);
		}
		// The avatar is always passed to the loader, even for a missing icon, with img_default as
		// the fallback drawable.
		manger.setViewImage(holder.tv_cxd_img,icon,R.drawable.img_default);
		// Rows bound while no listener is set get no click handler.
		if (mListener != null) {
			holder.list_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.delOnClick(position);
						}
					});
		}
		return convertView;
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	private class ViewHolder {
		public TextView tv_cxd_num,tv_cxd_username,tv_cxd_allsr;
		public CircleImageView tv_cxd_img;
		RelativeLayout list_item;
		TextView list_item_title;
	}
}
