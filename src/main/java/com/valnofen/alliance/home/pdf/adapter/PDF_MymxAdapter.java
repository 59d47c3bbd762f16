/*
 * Shows entry rows beneath a single summary header in a RecyclerView. Position 0 is always the
 * header, which renders the two float totals given to the constructor as HTML text with each
 * amount in an orange font. Every later position p binds the map at mlist index p-1.
 * getItemViewType, onCreateViewHolder and getItemCount all rely on that one-row offset, so they
 * must change together. Each entry row is styled as pending or done according to its ret_time
 * value.
 */
package com.valnofen.alliance.home.pdf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class PDF_MymxAdapter extends RecyclerView.Adapter {
    private LayoutInflater flater;
    private List<Map>  mlist;
    private Context context;
    /**
     * The two totals shown in the header; nothing in this class changes them after construction,
     * so showing new totals takes a new adapter.
     */
    private float moneyed,moneying;
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    public PDF_MymxAdapter(Context context,List<Map> mlist,float moneyed,float moneying) {
        this.context = context;
        this.mlist = mlist;
        this.moneyed=moneyed;
        this.moneying=moneying;
        flater = LayoutInflater.from(context);

    }

    /**
     * Only position 0 is the header, and the adapter always keeps it, so even an empty list yields
     * one header row.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal 0 matches ITEM_VIEW_TYPE_HEADER as returned by getItemViewType; any other
        // type gets the body layout.
        return viewType == 0 ?
                new HeaderViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_jl_item_header, parent, false)) :
                new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_home_pdf_mx_item_body,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            HeaderViewHolder head_holder = (HeaderViewHolder)holder;
            // dtostr formats the float before it is wrapped in a font tag, and Html.fromHtml turns
            // the markup into styled text so only the amount is coloured.
            head_holder.tv_pdf_jl_yf.setText(Html.fromHtml("已返金额：<font color='#ff6600'>￥"+CkxTrans.dtostr(moneyed)+"</font>"));
            head_holder.tv_pdf_jl_df.setText(Html.fromHtml("待返金额：<font color='#ff6600'>￥"+CkxTrans.dtostr(moneying)+"</font>"));
        } else {
            BodyViewHolder body_holder = (BodyViewHolder)holder;
            // Subtract one to skip the header: for a list of three maps, positions 1 to 3 read
            // indexes 0 to 2.
            Map map=mlist.get(position-1);
            // Concatenating with an empty string turns a missing key into the text "null" rather
            // than throwing.
            String index=""+map.get("index");
            String user_name=""+map.get("user_name");
            String ret_time=""+map.get("ret_time");
            String amounts=""+map.get("amounts");

            body_holder.tv_pdf_mx_flje.setText(amounts+"元");
            body_holder.tv_pdf_mx_bh.setText(index);
            body_holder.tv_pdf_mx_yhm.setText(user_name);
            // A ret_time equal to "0" marks a pending entry: the time column shows "--" and all
            // five fields use all_3. Any other value, including "null" from a missing key, is
            // formatted by getStrTime_mdhms and coloured c_61B043.
            if("0".equals(ret_time)){
                body_holder.tv_pdf_mx_zt.setText("待返利");
                body_holder.tv_pdf_mx_flsj.setText("--");
                // Both branches set every field's colour because holders are recycled; skipping
                // one would leave the colour of the row the holder showed before.
                body_holder.tv_pdf_mx_zt.setTextColor(context.getResources().getColor(R.color.all_3));
                body_holder.tv_pdf_mx_flsj.setTextColor(context.getResources().getColor(R.color.all_3));
                body_holder.tv_pdf_mx_flje.setTextColor(context.getResources().getColor(R.color.all_3));
                body_holder.tv_pdf_mx_bh.setTextColor(context.getResources().getColor(R.color.all_3));
                body_holder.tv_pdf_mx_yhm.setTextColor(context.getResources().getColor(R.color.all_3));
            }else{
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
        // One extra slot for the header: three maps give four items.
        return mlist.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    public  class BodyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_pdf_mx_bh,tv_pdf_mx_yhm,tv_pdf_mx_zt,tv_pdf_mx_flje,tv_pdf_mx_flsj;

        public BodyViewHolder(View convertView) {
            super(convertView);
            tv_pdf_mx_bh=(TextView)convertView.findViewById(R.id.tv_pdf_mx_bh);
            tv_pdf_mx_yhm=(TextView)convertView.findViewById(R.id.tv_pdf_mx_yhm);
            tv_pdf_mx_zt=(TextView)convertView.findViewById(R.id.tv_pdf_mx_zt);
            tv_pdf_mx_flje=(TextView)convertView.findViewById(R.id.tv_pdf_mx_flje);
            tv_pdf_mx_flsj=(TextView)convertView.findViewById(R.id.tv_pdf_mx_flsj);
        }
    }
    public  class HeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_pdf_jl_yf,tv_pdf_jl_df;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_pdf_jl_yf=(TextView)itemView.findViewById(R.id.tv_pdf_jl_yf);
            tv_pdf_jl_df=(TextView)itemView.findViewById(R.id.tv_pdf_jl_df);
        }
    }

}
