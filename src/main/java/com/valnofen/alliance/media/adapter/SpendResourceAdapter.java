/*
 * Binds each map of the shared list to a recycled row through ViewHolder, turning its fields into
 * texts, and wires three buttons that report only the row position to whichever listener the
 * caller set. The cut-or-full state lives in each map's "isqw" and is read on every bind, so the
 * caller changes that map and redraws the list. Listeners can be set at any time; until one is
 * set, its button does nothing.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the supply-demand board. A text over 100 characters shows cut while its "isqw" is
 * "true", and 全文 / 收起 flips it through the caller. 投诉 reports the row, and 全部 (shown when
 * showAll is true) opens all posts of its author.
 */
public class SpendResourceAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Kept by reference, not copied, so changes the caller makes to these maps (such as "isqw")
	 * appear on the next bind.
	 */
	List<Map> list;
	/**
	 * Fixed at construction and applied to every row alike.
	 */
	boolean showAll;
	ImageLoaderManager manager;
	setOnQwClickListener qwListener;
	setOnTsClickListener tsListener;
	setOnQbClickListener qbListener;

	public SpendResourceAdapter(Context mcontext, List<Map> list, boolean showAll) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		this.list = list;
		this.showAll = showAll;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No row object or id is exposed here; listeners get the position and look the row up in
		// their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view to reuse; its holder rides in the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_media_spd_res_item, null);
			holder.img_spd_icon = (ImageView) convertView.findViewById(R.id.img_spd_icon);
			holder.tv_spd_author = (TextView) convertView.findViewById(R.id.tv_spd_author);
			holder.tv_spd_type = (TextView) convertView.findViewById(R.id.tv_spd_type);
			holder.tv_spd_time = (TextView) convertView.findViewById(R.id.tv_spd_time);
			holder.tv_spd_content = (TextView) convertView.findViewById(R.id.tv_spd_content);
			holder.tv_spd_qw = (TextView) convertView.findViewById(R.id.tv_spd_qw);
			holder.tv_spd_place = (TextView) convertView.findViewById(R.id.tv_spd_place);
			holder.tv_spd_contact = (TextView) convertView.findViewById(R.id.tv_spd_contact);
			holder.tv_spd_ts = (TextView) convertView.findViewById(R.id.tv_spd_ts);
			holder.tv_spd_qb = (TextView) convertView.findViewById(R.id.tv_spd_qb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		manager.setViewImage(holder.img_spd_icon, "" + map.get("icon"), R.drawable.img_default);
		holder.tv_spd_author.setText("" + map.get("author"));
		String infotype = "" + map.get("infotype");
		// "1" gives 供, "2" gives 需, and anything else, including a missing key that concatenates
		// to "null", gives 公告.
		holder.tv_spd_type.setText("1".equals(infotype) ? "供" : "2".equals(infotype) ? "需" : "公告");
		holder.tv_spd_time.setText("" + map.get("add_time"));
		String content = "" + map.get("content");
		// For a 150-character text with "isqw" "true", the row shows the first 100 characters plus
		// "…" and the button reads 全文; texts of 100 or fewer characters never show the button.
		if (content.length() > 100) {
			holder.tv_spd_qw.setVisibility(View.VISIBLE);
			// A missing "isqw" becomes the string "null" here, so the row shows the full text with
			// 收起.
			if ("true".equals("" + map.get("isqw"))) {
				holder.tv_spd_content.setText(content.substring(0, 100) + "…");
				holder.tv_spd_qw.setText("全文");
			} else {
				holder.tv_spd_content.setText(content);
				holder.tv_spd_qw.setText("收起");
			}
		} else {
			holder.tv_spd_qw.setVisibility(View.GONE);
			holder.tv_spd_content.setText(content);
		}
		// A missing key prints as "null" because of string concatenation; the contact line below
		// behaves the same way.
		holder.tv_spd_place.setText(map.get("location_name") + " " + map.get("trade_name"));
		holder.tv_spd_contact.setText("电话：" + map.get("mobile") + " 微信：" + map.get("weixin") + " QQ："
				+ map.get("qq") + " 邮箱：" + map.get("email"));
		holder.tv_spd_qb.setVisibility(showAll ? View.VISIBLE : View.GONE);
		// Listeners are set again on every bind because the view is recycled; each one captures
		// the position of the current bind, not the row the view first showed.
		holder.tv_spd_qw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (qwListener != null) {
					qwListener.onQwclick(position);
				}
			}
		});
		holder.tv_spd_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tsListener != null) {
					tsListener.onTsclick(position);
				}
			}
		});
		holder.tv_spd_qb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (qbListener != null) {
					qbListener.onQbclick(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_spd_icon;
		TextView tv_spd_author, tv_spd_type, tv_spd_time, tv_spd_content, tv_spd_qw, tv_spd_place,
				tv_spd_contact, tv_spd_ts, tv_spd_qb;
	}

	public interface setOnQwClickListener {
		void onQwclick(int position);
	}

	public interface setOnTsClickListener {
		void onTsclick(int position);
	}

	public interface setOnQbClickListener {
		void onQbclick(int position);
	}

	public void setQwListener(setOnQwClickListener listener) {
		this.qwListener = listener;
	}

	public void setTsListener(setOnTsClickListener listener) {
		this.tsListener = listener;
	}

	public void setQbListener(setOnQbClickListener listener) {
		this.qbListener = listener;
	}
}
