/*
 * Binds goods rows that show a name, a price line and an image, plus edit and delete buttons. Taps
 * on the two buttons go to two separate optional listeners, along with the position and the tapped
 * button. The price line is colored HTML text: when goods_price equals "0.00" it shows only the
 * exchange_integral amount, otherwise the price follows it. Images load through
 * ImageLoaderManager; paths that are not absolute get a fixed server base put in front, and an
 * empty "img" value shows the default drawable. Both listeners are checked while each row is
 * bound, so they must be registered before rows are drawn.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GoodsGLAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> lstImageItem;

	public GoodsGLAdapter(Context mcontext, List<Map> lstImageItem){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.lstImageItem=lstImageItem;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_goods_gl_item, null);
			holder.goods_gl_btnbj=(Button) convertView.findViewById(R.id.goods_gl_btnbj);
			holder.goods_gl_btndel=(Button) convertView.findViewById(R.id.goods_gl_btndel);
			holder.goods_gl_img=(ImageView) convertView.findViewById(R.id.goods_gl_img);
			holder.goods_gl_jf=(TextView) convertView.findViewById(R.id.goods_gl_jf);
			holder.goods_gl_content=(TextView) convertView.findViewById(R.id.goods_gl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Calling toString on a missing "goods_name" throws NullPointerException, so every row
		// must carry that key; the same holds for "img" below.
		holder.goods_gl_content.setText(lstImageItem.get(position).get("goods_name").toString());

		//goods_gl_jf
		if ("0.00".equals(lstImageItem.get(position).get("goods_price"))){
			holder.goods_gl_jf.setText(Html.fromHtml("<font color='#ff7200'>积分："+lstImageItem.get(position).get("exchange_integral")+"</font>"));
		}else{
			holder.goods_gl_jf.setText(Html.fromHtml("<font color='#ff7200'>积分："+lstImageItem.get(position).get("exchange_integral")+" +￥"+lstImageItem.get(position).get("goods_price")+"</font>"));
		}

		String imageUrl = lstImageItem.get(position).get("img").toString();
		// The empty check runs before the prefix test, but a non-empty value shorter than four
		// characters still makes substring(0,4) throw StringIndexOutOfBoundsException.
		if (!"".equals(imageUrl)) {
			// A new loader instance is created for every row that has an image.
			ImageLoaderManager imageLoaderManager = new ImageLoaderManager(context);
			// The four-character prefix test also matches "https" URLs, which are passed through
			// unchanged.
			if (imageUrl != null && "http".equals(imageUrl.substring(0,4))){
				imageLoaderManager.setViewImage(holder.goods_gl_img, imageUrl, R.drawable.img_default);
			}else {
				// relative paths are resolved against the image server
				imageUrl="http://203.0.113.10/"+imageUrl;
				imageLoaderManager.setViewImage(holder.goods_gl_img, imageUrl, R.drawable.img_default);
			}

		}else {
			holder.goods_gl_img.setImageResource(R.drawable.img_default);
		}

		if (mBJListener != null) {
			holder.goods_gl_btnbj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler passes along the button view and the position captured when this
					// row was bound.
					mBJListener.bjOnClick( position,v);
				}
			});
		}
		if (mDelListener != null){
			holder.goods_gl_btndel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDelListener.delOnClick(position,v);
				}
			});
		}
		return convertView;
	}

	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public interface ItemGOODSBJLVListener {
		public void bjOnClick(int position, View v);
	}
	public void setGOODSBJLVListener(ItemGOODSBJLVListener mListener) {
		this.mBJListener = mListener;
	}
	ItemGOODSBJLVListener mBJListener;

	public interface ItemGOODSDELLVListener {
		public void delOnClick(int position, View v);
	}
	public void setGOODSDELLVListener(ItemGOODSDELLVListener mListener) {
		this.mDelListener = mListener;
	}
	ItemGOODSDELLVListener mDelListener;

	private class ViewHolder {
		Button goods_gl_btnbj;
		Button goods_gl_btndel;
		ImageView goods_gl_img;
		TextView goods_gl_jf;
		TextView goods_gl_content;

	}
}
