/*
 * Binds a list of maps to rows, each row holding an image loaded from the URL under "img" and the
 * text under "name". Rows are recycled through a ViewHolder kept in the view tag. A click on a
 * row's goods area reports its position to the listener registered with setItemOnclick.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDHomeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	private ImageLoaderManager manager;
	/**
	 * Stays null until setItemOnclick is called, and it is checked each time a row is bound.
	 */
	private ItemOnClickChinaListener mListener;

	private List<Map> list;

	public CXDHomeAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		manager = new ImageLoaderManager(context);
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

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a newly inflated row looks up its child views; a recycled row takes them from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_cxd_home_new_item, null);
			holder.img_cxd_show = (ImageView) convertView.findViewById(R.id.img_cxd_show);
			holder.tv_cxd_show = (TextView) convertView.findViewById(R.id.tv_cxd_show);
			holder.ll_cxd_goodslist=(LinearLayout) convertView.findViewById(R.id.ll_cxd_goodslist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		// String concatenation turns a missing key into the text "null", which is then passed on
		// as the URL.
		String img=map.get("img")+"";
		String name=map.get("name")+"";
		// ImageLoaderManager fills the view, with img_small_default as the placeholder image.
		manager.setViewImage(holder.img_cxd_show, img, R.drawable.img_small_default);
		holder.tv_cxd_show.setText(name);
		// The listener is set again on every bind, so a recycled row reports its current position,
		// not the one it had before.
		if (mListener != null) {
            final int tempPos = position;
            holder.ll_cxd_goodslist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.ItemOnClick(tempPos); // 回调接口里方法ItemOnClick
                }
            });
        }
		return convertView;
	}


	 public class ViewHolder {
	    public ImageView img_cxd_show;
	    public TextView tv_cxd_show;
	    LinearLayout ll_cxd_goodslist;
		
	}
	 
	 public interface ItemOnClickChinaListener {

			void ItemOnClick(int position);
		}
	 
	 public void setItemOnclick(ItemOnClickChinaListener itemListener) {
	        mListener = itemListener;
	    }

	
}
