/*
 * A RecyclerView adapter whose position 0 is a header built from top_map and whose later positions
 * show mlist entries shifted by one. The header fills in the pool amount, the remaining amount,
 * and a preview of the next user and payout as HTML, and sets a progress bar from
 * "amounts_percent". Each body row shows index, user name and amount, and uses ret_time to choose
 * between a pending state and a paid state with a formatted time. Each branch sets the color of
 * all five text fields, so a recycled row never keeps the other state's color.
 */
package com.valnofen.alliance.home.pdf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PDF_MxAdapter extends RecyclerView.Adapter{
	private Context context;
	private LayoutInflater flater;
	private List<Map> mlist;
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_ITEM = 1;
	/**
	 * Holds the header values; it is read on every header bind, so changes show once the header is
	 * bound again.
	 */
	private Map top_map;
	private boolean is_gone_gz = false;
	public PDF_MxAdapter(Context context, List<Map> mlist,Map top_map) {
		super();
		this.context = context;
		this.mlist = mlist;
		this.top_map = top_map;
		flater = LayoutInflater.from(context);
	}
	public boolean isHeader(int position) {
		return position == 0;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder views;
		if (viewType == ITEM_VIEW_TYPE_HEADER) {
			views = new HeaderViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_mx_item_header,parent,false));
		} else {
			views = new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_mx_item_body,parent,false));
		}
		return  views;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (isHeader(position)) {
			HeaderViewHolder head_holder = (HeaderViewHolder) holder;
			// Values go straight into the HTML, so a missing key shows as the text "null".
			head_holder.tv_pdf_mx_jjcje.setText(Html.fromHtml("奖金池金额："+"<font color='#ff6600'>￥"+top_map.get("cur_amounts")+"</font>"));
			head_holder.tv_pdf_mx_flcj.setText(Html.fromHtml("还差<font color='#ff6600'>"+top_map.get("leave_amounts")+"</font>元即可返"));
			head_holder.tv_pdf_mx_yg.setText(Html.fromHtml(
					  "返利预告："
					+ "<font color='#ff6600'>"
					+ top_map.get("user_name")
					+ "</font>"
					+ "即将收到返款"
					+ "<font color='#ff6600'>￥"
					+ top_map.get("amounts")
					+ "</font>"));
			// An empty string or a missing value skips the progress update. Any other value must
			// parse as a whole number, or Integer.valueOf throws.
			String amounts_percent = top_map.get("amounts_percent") + "";
			// The null check uses the raw value because concatenation has already turned null into
			// "null", which the empty-string test alone would not catch.
			if(top_map.get("amounts_percent") != null && !"".equals(amounts_percent)){
				head_holder.pro_pdf_mx_jd.setProgress(Integer.valueOf(amounts_percent));
			}
		}else{
			BodyViewHolder body_holder = (BodyViewHolder) holder;
			// Position 1 reads mlist index 0, since the header takes position 0.
			Map map = mlist.get(position-1);
			String index = map.get("index")+"";
			String user_name = map.get("user_name")+"";
			String ret_time = map.get("ret_time")+"";
			String amounts = map.get("amounts")+"";
			body_holder.tv_pdf_mx_flje.setText(amounts+"元");
			body_holder.tv_pdf_mx_bh.setText(index);
			body_holder.tv_pdf_mx_yhm.setText(user_name);
			// Only the exact text "0" counts as pending; a missing ret_time becomes "null" and
			// goes to the paid branch, where it is passed to getStrTime_mdhms.
			if("0".equals(ret_time)){
				// Pending rows show "--" for the time and use the all_3 color on all five fields.
				body_holder.tv_pdf_mx_zt.setText("待返利");
				body_holder.tv_pdf_mx_flsj.setText("--");
				body_holder.tv_pdf_mx_zt.setTextColor(context.getResources().getColor(R.color.all_3));
				body_holder.tv_pdf_mx_flsj.setTextColor(context.getResources().getColor(R.color.all_3));
				body_holder.tv_pdf_mx_flje.setTextColor(context.getResources().getColor(R.color.all_3));
				body_holder.tv_pdf_mx_bh.setTextColor(context.getResources().getColor(R.color.all_3));
				body_holder.tv_pdf_mx_yhm.setTextColor(context.getResources().getColor(R.color.all_3));
			}else{
				// Paid rows format ret_time with CkxTrans.getStrTime_mdhms and use the c_61B043
				// color.
				body_holder.tv_pdf_mx_zt.setText("已返利");
				body_holder.tv_pdf_mx_flsj.setText(CkxTrans.getStrTime_mdhms(ret_time));
				body_holder.tv_pdf_mx_zt.setTextColor(context.getResources().getColor(R.color.c_61B043));
				body_holder.tv_pdf_mx_flsj.setTextColor(context.getResources().getColor(R.color.c_61B043));
				body_holder.tv_pdf_mx_flje.setTextColor(context.getResources().getColor(R.color.c_61B043));
				body_holder.tv_pdf_mx_bh.setTextColor(context.getResources().getColor(R.color.c_61B043));
				body_holder.tv_pdf_mx_yhm.setTextColor(context.getResources().getColor(R.color.c_61B043));
			}
		}
	}
	@Override
	public long getItemId(int position) {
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

	public class HeaderViewHolder extends RecyclerView.ViewHolder{
		private TextView tv_pdf_mx_jjcje;
		private TextView tv_pdf_mx_flcj;
		private ProgressBar pro_pdf_mx_jd;
		private TextView tv_pdf_mx_yg;
		public HeaderViewHolder(View itemView) {
			super(itemView);
			tv_pdf_mx_jjcje  = (TextView) itemView.findViewById(R.id.tv_pdf_mx_jjcje);
			tv_pdf_mx_flcj  = (TextView) itemView.findViewById(R.id.tv_pdf_mx_flcj);
			pro_pdf_mx_jd = (ProgressBar) itemView.findViewById(R.id.pro_pdf_mx_jd);
			tv_pdf_mx_yg = (TextView) itemView.findViewById(R.id.tv_pdf_mx_yg);
		}
	}
	public class BodyViewHolder extends RecyclerView.ViewHolder{
		private TextView tv_pdf_mx_bh;
		private TextView tv_pdf_mx_yhm;
		private TextView tv_pdf_mx_zt;
		private TextView tv_pdf_mx_flje;
		private TextView tv_pdf_mx_flsj;
		public BodyViewHolder(View convertView) {
			super(convertView);
			tv_pdf_mx_bh = (TextView) convertView.findViewById(R.id.tv_pdf_mx_bh);
			tv_pdf_mx_yhm = (TextView) convertView.findViewById(R.id.tv_pdf_mx_yhm);
			tv_pdf_mx_zt = (TextView) convertView.findViewById(R.id.tv_pdf_mx_zt);
			tv_pdf_mx_flje = (TextView) convertView.findViewById(R.id.tv_pdf_mx_flje);
			tv_pdf_mx_flsj = (TextView) convertView.findViewById(R.id.tv_pdf_mx_flsj);
		}
	}
}
