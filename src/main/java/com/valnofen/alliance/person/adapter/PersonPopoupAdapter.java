package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Popup menu rows: each row shows the "area_name" value of its map. A click on a row reports its
 * position to the listener.
 */
public class PersonPopoupAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	private String key;
	ItemElement3Listener mListener;

	public PersonPopoupAdapter(Context mcontext, List<Map> list) {
		this(mcontext, list, "area_name");
	}

	/**
	 * For popup lists whose rows show another key of their maps.
	 */
	protected PersonPopoupAdapter(Context mcontext, List<Map> list, String key) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
		this.key = key;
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
			convertView = flater.inflate(R.layout.aaigo_activity_popoup_item, null);
			holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
			holder.tv_popoup_name = (TextView) convertView.findViewById(R.id.tv_popoup_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_popoup_name.setText("" + list.get(position).get(key));

		// Without a listener the row stays unclickable, so a ListView item click still reaches it.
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
		LinearLayout list_item;
		TextView tv_popoup_name;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}
}
