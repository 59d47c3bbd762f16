/*
 * Lists the top-level categories. Each row shows the category name, an area that opens goods for
 * the whole category, and an inner list of its children. The children come from the row's cat_son
 * value, which is re-parsed on every bind and handed to a new CXHNewCatCenterAdapter along with
 * the row's cat_id. Taps from either level open CXHGoodsListActivity.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHNewCatTopAdapter extends BaseAdapter {


    Context context;
    /**
     * Rows come from the response list built in CXHNewCatDetailActivity. A null list gives zero
     * rows, but getItem and getView expect it to be present.
     */
    private List<Map> list_map;

    private LayoutInflater flater;


    public CXHNewCatTopAdapter(Context context,List<Map> list_map ) {

        this.context = context;
        this.list_map = list_map;

        flater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return list_map == null ? 0 : list_map.size();
    }

    @Override
    public Object getItem(int position) {
        return list_map.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A holder is built on first inflation and reused from the tag when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_top_lv_item, null);


            holder.tv_cxh_cat_temp_all = (RelativeLayout)convertView.findViewById(R.id.tv_cxh_cat_temp_all);

            holder.tv_cxh_cat_temp_name = (TextView) convertView.findViewById(R.id.tv_cxh_cat_temp_name);

            holder.tv_cxh_cat_temp_go = (LinearLayout)convertView.findViewById(R.id.tv_cxh_cat_temp_go);

            holder.cat_lv_center = (NoScrollListView) convertView.findViewById(R.id.cat_lv_center);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map = list_map.get(position);

        // Held as final locals so the click listener below can capture this row's values.
        final String cat_id = ""+map.get("cat_id");
        final String cat_name = ""+map.get("cat_name");


        holder.tv_cxh_cat_temp_name.setText(cat_name);



        // cat_son is converted from its text form into a list of maps each time the row binds.
        final List<Map> cat_list = CkxTrans.getList(""+map.get("cat_son"));

       // The inner adapter is rebuilt on each bind, with this row's cat_id passed as the parent
       // id, so the children forward it as cat_type.
       final CXHNewCatCenterAdapter mAdapter = new CXHNewCatCenterAdapter(context,cat_list,cat_id);
        holder.cat_lv_center.setAdapter(mAdapter);

        holder.tv_cxh_cat_temp_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mintent = new Intent(context,CXHGoodsListActivity.class);
                // The whole-category tap sends an empty cat_id with the parent id in cat_type. For
                // example, parent X sends cat_id "" and cat_type X, while its child Y sends cat_id
                // Y and cat_type X.
                mintent.putExtra("cat_id","");
                mintent.putExtra("cat_name",cat_name);
                mintent.putExtra("type","1");
                mintent.putExtra("cat_type",cat_id);
                mintent.putExtra("sort","4");

                context.startActivity(mintent);
            }
        });



        return convertView;
    }


    public class ViewHolder {

        public RelativeLayout tv_cxh_cat_temp_all;

        public TextView tv_cxh_cat_temp_name;

        public LinearLayout tv_cxh_cat_temp_go;

        public NoScrollListView cat_lv_center;
    }

}
