/*
 * Shows point-gift records in gold_detail_item rows, one per map. Each row has the sender name in
 * the gold_1 color, the total points sent and the points remaining. Rows are reused through a
 * ViewHolder tag.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ShareJFRecourdInfoAdapter extends BaseAdapter {
	private List<Map> list;
	ViewHolder holder=null;
	ItemElementListener mListener;
	private LayoutInflater flater;
	Context context;
	public ShareJFRecourdInfoAdapter(Context mcontext,List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}
	private class ViewHolder {
		TextView gold_detail_num;//赠送人
		TextView gold_detail_snum;//共赠送积分数量
		TextView gold_detail_time;//剩余积分数量
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Unlike getItem, which returns null, the id is the position, so a row's id equals its
		// index.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.gold_detail_item, null);

			holder.gold_detail_num = (TextView) convertView.findViewById(R.id.gold_detail_num);
			holder.gold_detail_snum = (TextView) convertView.findViewById(R.id.gold_detail_snum);
			holder.gold_detail_time = (TextView) convertView.findViewById(R.id.gold_detail_time);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Map mapitem=list.get(position);
		// The color is set on every bind, not only on inflate, so reused rows get it too.
		holder.gold_detail_num.setTextColor(context.getResources().getColor(R.color.gold_1));
		// sender must be present and non-null since toString is called on it; the point counts are
		// concatenated, so a missing one shows as "null" inside the text.
		holder.gold_detail_num.setText(mapitem.get("sender").toString());
		holder.gold_detail_snum.setText("共赠送"+mapitem.get("send_points")+"积分");//共赠送积分数量
		holder.gold_detail_time.setText("剩余"+mapitem.get("remain_points")+"积分");
		return convertView;

	}
	public void setListener(ItemElementListener l) {
		mListener = l;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}
}
