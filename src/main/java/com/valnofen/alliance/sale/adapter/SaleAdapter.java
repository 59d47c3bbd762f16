/*
 * Binds promotion entries to rows holding an image, two text lines and a go button. Each entry is
 * a Map with title, title2 and img. The owner passes the list and a shared ImageLoaderManager,
 * then registers two optional callbacks that receive the clicked row's position: one for the whole
 * row and one for the button. Listeners are attached while rows are bound, so rows bound before a
 * callback is set get none until they are bound again.
 */
package com.valnofen.alliance.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SaleAdapter extends BaseAdapter{
private Context context;
private List<Map> mlist;
private LayoutInflater minflater;
private ItemOnClickSaleListener mlistener;
private BtnOnClickSaleListener blistener;
private ImageLoaderManager manager;

	public SaleAdapter(Context context, List<Map> mlist,ImageLoaderManager manager) {
	super();
	this.context = context;
	this.mlist = mlist;

	this.manager=manager;
	minflater=LayoutInflater.from(context);

	}

@Override
public int getCount() {
	
	return mlist.size();
}

@Override
public Object getItem(int position) {
	
	return null;
}

@Override
public long getItemId(int position) {
	
	return 0;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder myView = null;
	if(convertView==null){

		
	myView = new ViewHolder();
	convertView=minflater.inflate(R.layout.aaigo_activity_sale_item, null);
	myView.img_sale=(ImageView)convertView.findViewById(R.id.img_sale);
	myView.tv_sale_content=(TextView)convertView.findViewById(R.id.tv_sale_content);
	myView.tv_sale_name=(TextView)convertView.findViewById(R.id.tv_sale_name);
	myView.bt_sale_go=(Button)convertView.findViewById(R.id.bt_sale_go);
	myView.linear_sale=(LinearLayout)convertView.findViewById(R.id.linear_sale);


	convertView.setTag(myView);
	}else{
		myView=(ViewHolder)convertView.getTag();
	}
	
	
	final Map map = mlist.get(position);
    // toString is called on each value, so every map must contain title, title2 and img or binding
    // throws.
    String title = map.get("title").toString();
    String title2 = map.get("title2").toString();
    // A banner placeholder is shown until the image loads.
    manager.setViewImage(myView.img_sale, map.get("img").toString(), R.drawable.img_default_banner_ing);
    myView.tv_sale_name.setText(title);
    if("".equals(title2)){
    	myView.tv_sale_content.setText("");
    }else{
    myView.tv_sale_content.setText(title2);
    }

	// The position is captured as final so each click reports the row it was bound for, and a
	// recycled row gets a new listener carrying its new position.
	if (mlistener != null) {
		myView.linear_sale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mlistener.ItemOnClick(position);
			}
		});

	}
	if (blistener != null) {
		myView.bt_sale_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blistener.BtnOnClick(position);
			}
		});

	}
	

	

	
	return convertView;
}

/**
 * Row views are cached in the convertView tag so each row view looks them up only once.
 */
public class ViewHolder{
	
	public ImageView img_sale;
	public TextView tv_sale_content;
	public TextView tv_sale_name;
	public Button bt_sale_go;
	LinearLayout linear_sale;

}

/**
 * The stored listener takes effect on rows bound from now on. The same holds for setbtnOnclick.
 */
public void setItemOnclick(ItemOnClickSaleListener itemListener) {
	this.mlistener = itemListener;

}

public void setbtnOnclick(BtnOnClickSaleListener btnListener) {
	this.blistener = btnListener;

}

public interface ItemOnClickSaleListener {
	public void ItemOnClick(int position);

}
public interface BtnOnClickSaleListener {
	public void BtnOnClick(int position);

}


}
