package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.brivevio.alliance.R;

import java.util.ArrayList;

/**
 * The home page's points-exchange category grid: the category cells of PersonSellerScAdapter,
 * with each category's icon (setImages) shown beside its name.
 */
public class JFExchageGridAdapter extends PersonSellerScAdapter {

	public JFExchageGridAdapter(Context context, ArrayList<JFExchangeEntity> entities) {
		super(context, entities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.gif_exchange_icon);
		icon.setImageResource(((JFExchangeEntity) getItem(position)).getImages());
		return view;
	}
}
