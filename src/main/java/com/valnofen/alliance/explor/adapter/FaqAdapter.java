/*
 * Shows FAQ articles held as maps in a list view. Each row renders the title and description as
 * HTML and shows the add time as plain text. Views are recycled through a ViewHolder stored in the
 * row's tag. A tap on the row layout reports the position to the listener set through setListener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FaqAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	/**
	 * The caller's list is kept as given, so changes to it show up after notifyDataSetChanged.
	 */
	List<Map> list;
	ItemElement1Listener mListener;

	public FaqAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no item or id lookup, so click handlers must read the caller's list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		LinearLayout myfaq_layout;
		TextView mymessage_wen;
		TextView myfaq_time;
		TextView myfaq_da;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated without a parent, and the four views are looked up once per new row,
		// not on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_tabbar_explor_faq_item, null);
			holder.myfaq_layout = (LinearLayout) convertView
					.findViewById(R.id.myfaq_layout);
			holder.mymessage_wen = (TextView) convertView
					.findViewById(R.id.mymessage_wen);
			holder.myfaq_time = (TextView) convertView
					.findViewById(R.id.myfaq_time);
			holder.myfaq_da = (TextView) convertView
					.findViewById(R.id.myfaq_da);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map sys = list.get(position);
		// Concatenating with "" turns a missing key into the text "null"; a map without "title"
		// shows "null".
		String title = sys.get("title") + "";
		String add_time = sys.get("add_time") + "";
		String description = sys.get("description") + "";
		String articleId = sys.get("article_id") + "";
		String content = sys.get("content") + "";

		holder.mymessage_wen.setText(Html.fromHtml(title));
		holder.myfaq_da.setText(Html.fromHtml(description));
		holder.myfaq_time.setText((add_time));

		// The handler is only attached when a listener was set before this row was bound. It is
		// replaced on each bind, so a recycled row reports its current position.
		if (mListener != null) {
			holder.myfaq_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	public void setListener(ItemElement1Listener listener) {
		this.mListener = listener;
	}

	public interface ItemElement1Listener {
		void delOnClick(int position);
	}
}
