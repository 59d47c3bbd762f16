/*
 * Binds a list of maps into rows that each show a name with a count, an income line and a status,
 * reusing inflated rows through a ViewHolder kept in the view's tag. Row taps go with their
 * position to the listener given to setListener, and they are wired only if that listener exists
 * when the row is bound.
 */
package com.valnofen.alliance.person.views.gch;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GCHListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemElement3Listener mListener;

	public GCHListAdapter(Context mcontext, List<Map> list) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_item, null);

			holder.list_item			= (RelativeLayout) 	convertView.findViewById(R.id.list_item);
			holder.gch_tv_top			= (TextView) 		convertView.findViewById(R.id.gch_tv_top);
			holder.gch_tv_bottom		= (TextView) 		convertView.findViewById(R.id.gch_tv_bottom);
			holder.gch_tv_status		= (TextView) 		convertView.findViewById(R.id.gch_tv_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each value is made a string by concatenation, so a missing key prints as "null" in the
		// row text.
		Map map 			= list.get(position);

		String gch_name 	= "" + map.get("gch_name");
		String status 		= "" + map.get("status");
		String counts 		= "" + map.get("counts");
		String count_income = "" + map.get("count_income");

		// The name is followed by the count in full-width parentheses, e.g. gch_name "A" and
		// counts "3" give "A（3人）". The text passes through Html.fromHtml, so any markup inside the
		// name is interpreted.
		holder.gch_tv_top.setText(Html.fromHtml(gch_name + "（" + counts + "人）"));
		// The income figure is wrapped in a font tag so only the number takes the highlight
		// colour; the label that ends this line is completed by the separate status view.
		holder.gch_tv_bottom.setText(Html.fromHtml("收益：<font color='#ff7109'>" + count_income + "</font>元\t身份："));
		holder.gch_tv_status.setText(status);

		// Set on every bind while a listener exists, so the captured position always matches the
		// row currently shown.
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

	private class ViewHolder {
		RelativeLayout 	list_item;
		public TextView gch_tv_top;
		public TextView gch_tv_bottom;
		public TextView gch_tv_status;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}
	
}
