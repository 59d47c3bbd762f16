package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of trading locations named by "location_name". status 0 is the left (parent) list and 1 the
 * right (child) list, each with its own row background; a click reports its position.
 */
public class MediaSpdResAddressAdapter extends PersonPopoupAdapter {
	int status;

	public MediaSpdResAddressAdapter(Context mcontext, List<Map> list, int status) {
		super(mcontext, list, "location_name");
		this.status = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.list_item).setBackgroundResource(
				status == 0 ? R.drawable.listview_selector : R.drawable.listview_selector1);
		return view;
	}

	public interface ItemElementListener extends ItemElement3Listener {
	}
}
