/*
 * A RecyclerView adapter that shows one fixed header row above one body row per map in mlist, so
 * adapter position 0 is the header and position p reads mlist index p-1. The header shows a fixed
 * HTML rules text that a tap on rel_hdgz hides or shows, sends category taps to catListener, and
 * on the keyboard search action hands the typed text, passed through CkxTrans.replaceBlank, to
 * searchListener. Body rows show name, a Glide-loaded image, a price split into large whole and
 * small fraction parts, and a struck-through market price, and report taps to mListener. All three
 * listeners are read when a row is bound, so they must be set before the rows are bound.
 */
package com.valnofen.alliance.home.pdf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PDF_GoodsAdapter extends RecyclerView.Adapter{
	private Context context;
	private LayoutInflater flater;
	private List<Map> mlist;
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_ITEM = 1;
	/**
	 * Whether the rules text is hidden; it lives on the adapter, not the holder, so the state
	 * survives a rebind of the single header.
	 */
	private boolean is_gone_gz = false;
	public PDF_GoodsAdapter(Context context, List<Map> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
		flater = LayoutInflater.from(context);
	}
	public boolean isHeader(int position) {
		return position == 0;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder views;
		// getItemViewType maps position 0 to the header type, so exactly one header holder is
		// built and every other position gets a body holder.
		if (viewType == ITEM_VIEW_TYPE_HEADER) {
			views = new HeaderViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_goods_item_header,parent,false));
		} else {
			views = new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_goods_item_body,parent,false));
		}
		return  views;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (isHeader(position)) {
			final HeaderViewHolder head_holder = (HeaderViewHolder) holder;
			head_holder.tv_sp_gz.setText(Html.fromHtml(
				"1.排排乐游戏是一项参与购买国货精品达到规定条件返还95%<font color='#FF6600'>（前100万订单返还100%）</font>的一个返利游戏。 <font color='#FF6600'>不得使用优惠券。</font><br/>"
				+"2.参与该游戏购买国货精品的购买额的"
				+"50%会依次流入奖金池中，奖金池达到第一个参与者的购买额时，即可立即以<font color='#FF6600'>爱国币(爱国币等同现金)</font>形式返还用户，同理，达到第二、第三个、……个参与者也即刻返还，因此称为排排乐。<br/>"
				+"3.为了用户第一时间收到金额，则<font color='#FF6600'>无法进行退单</font>，如遇质量问题可以联系客服换货处理。<br/>"
				+"4.每次购买排排乐的商品满300元即可增加一次<font color='#FF6600'>抽奖</font>机会。<br/>"
				+"如有疑问，请拨打客服热线<font color='#FF6600'>400-000-0000</font>."));
			// Each tap flips is_gone_gz and the text visibility together, so the flag always
			// matches what is shown: GONE after an odd number of taps, VISIBLE after an even
			// number.
			head_holder.rel_hdgz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(is_gone_gz){
						head_holder.tv_sp_gz.setVisibility(View.VISIBLE);
						is_gone_gz=false;
					}else{
						head_holder.tv_sp_gz.setVisibility(View.GONE);
						is_gone_gz=true;
					}
				}
			});
			// A listener set after the header is bound has no effect until the header is bound
			// again.
			if(null!=catListener){
				head_holder.header_title_left_linear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						catListener.ItemOnClick_cat();
					}
				});
			}
			head_holder.search_input_et.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						String mkeyword = head_holder.search_input_et.getText().toString();
						String keys = CkxTrans.replaceBlank(mkeyword);
						searchListener.ItemOnClick_search(keys);
					}
					// Returning false leaves the action unconsumed, so the editor's default
					// handling still runs after the keyword is sent.
					return false;
				}
			});
		}else{
			BodyViewHolder body_holder = (BodyViewHolder) holder;
			// The header takes position 0, so list entries are shifted by one: position 3 reads
			// mlist index 2.
			Map map = mlist.get(position-1);
			// Concatenating with "" turns a missing value into the text "null", which then fails
			// Double.valueOf below and becomes 0.
			String price = map.get("goods_price")+"";
			String market_price = map.get("market_price")+"";
			String imageUrl = map.get("img")+"";
			String goods_name = map.get("goods_name")+"";
			body_holder.goodsName.setText(goods_name);
			Glide.with(context).load(imageUrl).placeholder(R.drawable.img_small_default).error(R.drawable.img_small_default).into(body_holder.recom_item_icon);
			double d_price = 0;
			double d_market_price = 0;// 原价
			try {
				d_price = Double.valueOf(price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A number that fails to parse is reset to 0 on its own.
				d_price = 0;
			}
			try {
				d_market_price = Double.valueOf(market_price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				d_market_price = 0;
			}
			String ok_d_price = CkxTrans.dtostr(d_price);
			// split takes a regular expression, so the dot must be escaped; a bare "." would match
			// every character. Index 1 is read below, so the formatted price must contain a dot.
			String [] split_ok_d_price = ok_d_price.split("\\.");
			// For a formatted price of "12.50" this shows a small currency sign, a big "12", then
			// "." and a small "50".
			body_holder.goods_price.setText(Html.fromHtml("<small>￥</small>"+"<big>"+split_ok_d_price[0]+"</big>"+".<small>"+split_ok_d_price[1]+"</small>"));//html格式设置字体大小
			// OR-ing the flag keeps the paint's existing flags and only adds the strike-through.
			body_holder.tv_shop_out_ret.getPaint().setFlags(body_holder.tv_shop_out_ret.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			body_holder.tv_shop_out_ret.setText("￥"+CkxTrans.dtostr(d_market_price));
			if(null!=mListener){
				body_holder.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the adapter position including the header, so the listener
						// must subtract 1 to reach the matching mlist entry.
						mListener.ItemOnClick(position);
					}
				});
			}
		}
	}
	@Override
	public long getItemId(int position) {
		// Ids follow the position, not the row's content.
		return position;
	}
	@Override
	public int getItemCount() {
		// One extra row for the header; an empty list still shows the header.
		return mlist.size() + 1;
	}
	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
	}

	/**
	 * Looks up the header's views once, so binding only sets text and listeners.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder{
		private TextView tv_sp_gz;
		private RelativeLayout rel_hdgz;
		private LinearLayout header_title_left_linear;
		private EditText search_input_et;
		public HeaderViewHolder(View itemView) {
			super(itemView);
			tv_sp_gz = (TextView) itemView.findViewById(R.id.tv_sp_gz);
			rel_hdgz = (RelativeLayout) itemView.findViewById(R.id.rel_hdgz);
			header_title_left_linear = (LinearLayout) itemView.findViewById(R.id.header_title_left_linear);
			search_input_et = (EditText) itemView.findViewById(R.id.search_input_et);
		}
	}
	public class BodyViewHolder extends RecyclerView.ViewHolder{
		private ImageView recom_item_icon;
		private TextView goodsName;
		private TextView goods_price;
		private TextView tv_shop_out_ret;
		private LinearLayout recom_item_info_layout;
		private LinearLayout linear_shop_out_ret;
		public BodyViewHolder(View convertView) {
			super(convertView);
			recom_item_icon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			tv_shop_out_ret = (TextView) convertView.findViewById(R.id.tv_shop_out_ret);
			recom_item_info_layout = (LinearLayout) convertView.findViewById(R.id.recom_item_info_layout);
			linear_shop_out_ret = (LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);
		}
	}
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}
	/**
	 * Null until setItemOnclick is called; body rows bound while it is null get no click listener.
	 */
	ItemOnClickChinaListener mListener;
	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}
	public void setItemOnclick_cat(ItemOnClickChinaListener_cat itemListener) {
		catListener = itemListener;
	}
	ItemOnClickChinaListener_cat catListener;
	public interface ItemOnClickChinaListener_cat {
		void ItemOnClick_cat();
	}
	public void setItemOnclick_search(ItemOnClickChinaListener_search itemListener) {
		searchListener = itemListener;
	}
	/**
	 * Used by the header's search action.
	 */
	ItemOnClickChinaListener_search searchListener;
	public interface ItemOnClickChinaListener_search {
		void ItemOnClick_search(String keyword);
	}
}
