/*
 * Binds a list of maps, one per row, into the rows of a dialog list. Each row shows a name and a
 * status text, and the row's gch_type value chooses an icon and a text colour. getView inflates a
 * row layout only when no recycled view is given and caches its child views in a ViewHolder stored
 * as the view's tag, so rebinding only reads the map and sets values. A tap on a row is reported
 * with its position to the listener passed to setListener. That listener must be set before rows
 * are bound, because the click handler is attached only when one is present at bind time.
 */
package com.valnofen.alliance.person.views.gch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GCHDialogAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Backing rows, held by reference: getCount reads its size and getView reads entries by
	 * position, so it must not be null while the adapter is attached.
	 */
	List<Map> list;
	ItemElement2Listener mListener;

	public GCHDialogAdapter(Context mcontext, List<Map> list) {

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
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder stored as the tag; later binds of that view skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_dialog_item, null);

			holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);

			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);

			holder.dialog_tv_status = (TextView) convertView.findViewById(R.id.dialog_tv_status);
			holder.dialog_tv_name = (TextView) convertView.findViewById(R.id.dialog_tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		// Concatenating with an empty string turns a missing key into the text "null". For
		// gch_type that text matches none of the cases below and falls to the final else branch.
		String user_status = "" + map.get("user_status");
		String user_name = "" + map.get("user_name");
		String gch_type = "" + map.get("gch_type");

		// Negative types show the icon image. Type -1 also blanks the status text, while -2 and -3
		// show user_status beside different icons.
		if ("-1".equals(gch_type)) {
			holder.img_bg.setVisibility(View.VISIBLE);
			holder.img_bg.setBackgroundResource(R.drawable.gch_icon9);
			holder.dialog_tv_status.setText("");
			holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
		} else if ("-2".equals(gch_type)) {
			holder.img_bg.setVisibility(View.VISIBLE);
			holder.img_bg.setBackgroundResource(R.drawable.gch_icon4);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
		} else if ("-3".equals(gch_type)) {
			holder.img_bg.setVisibility(View.VISIBLE);
			holder.img_bg.setBackgroundResource(R.drawable.gch_icon8);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
		} else if ("0".equals(gch_type)) {
			// Zero and positive types hide the icon and differ only in status text colour. Every
			// branch sets visibility, text and colour, so a recycled row keeps nothing from the
			// type it showed before.
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#00B6FF"));
		} else if ("1".equals(gch_type)) {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#FE4F3E"));
		} else if ("2".equals(gch_type)) {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#DF3CD2"));
		} else if ("3".equals(gch_type)) {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
		} else if ("4".equals(gch_type)) {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#FF9900"));
		} else if ("5".equals(gch_type)) {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#2099FF"));
		} else {
			holder.img_bg.setVisibility(View.GONE);
			holder.dialog_tv_status.setText(user_status);
			holder.dialog_tv_status.setTextColor(Color.parseColor("#00B6FF"));
		}

		holder.dialog_tv_name.setText(user_name);

		// When a listener exists, each bind replaces the row's click handler, so the captured
		// position matches the row now shown rather than the one the view held before recycling.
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
		public ImageView img_bg;
		TextView dialog_tv_name;
		TextView dialog_tv_status;
	}

	/**
	 * Callback for row taps; it receives the adapter position of the tapped row.
	 */
	public interface ItemElement2Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement2Listener listener) {
		this.mListener = listener;
	}

}
