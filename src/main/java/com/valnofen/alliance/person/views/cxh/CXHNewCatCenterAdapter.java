/*
 * Lists the child categories of one parent category, with each row showing an image and a name
 * loaded from a map. A tap opens CXHGoodsListActivity for that child category. The parent category
 * id given at construction goes along with each tap as the cat_type extra. CXHNewCatTopAdapter
 * builds one of these adapters for each top-level row it binds.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.content.Intent;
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

public class CXHNewCatCenterAdapter  extends BaseAdapter {

    Context context;
    /**
     * May be null, and getCount then reports zero rows. getItem and getView index it directly, so
     * it must be non-null and the position must be in range.
     */
    private List<Map> list_map;

    private LayoutInflater flater;

  /**
   * Id of the parent category. It is not used to build the rows. It is only forwarded as cat_type
   * when a row is tapped.
   */
  private String cat_id;

    /**
     * Created once per adapter in the constructor. Since the top adapter builds a new center
     * adapter on every bind, a new loader is made each time.
     */
    ImageLoaderManager manager = null;

    public CXHNewCatCenterAdapter(Context context, List<Map> list_map,String cat_id) {

        this.context = context;
        this.list_map = list_map;
        this.cat_id = cat_id;

        flater = LayoutInflater.from(context);
        manager = new ImageLoaderManager(context);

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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Views are inflated and looked up once, then cached in the tag. A recycled row gets its
        // holder back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_center_lv_item, null);
            holder.cat_lv_item_layout = (LinearLayout) convertView.findViewById(R.id.cat_lv_item_layout);

            holder.img_cxh_cat_center_show = (ImageView) convertView.findViewById(R.id.img_cxh_cat_center_show);

            holder.img_cxh_cat_center_name = (TextView) convertView.findViewById(R.id.img_cxh_cat_center_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Map map = list_map.get(position);

        // Concatenating with "" turns any value type, such as a number, into text.
        String img = ""+map.get("img");

        // Only an empty string falls back to the default drawable as a background. Any other value
        // goes to the loader, with the same drawable passed as its default.
        if(!"".equals(img)){
            manager.setViewImage(holder.img_cxh_cat_center_show, img, R.drawable.img_small_default);
        }else{
            holder.img_cxh_cat_center_show.setBackgroundResource(R.drawable.img_small_default);
        }

        holder.img_cxh_cat_center_name.setText(""+map.get("cat_name"));

        // The listener is replaced on every bind, so a recycled row captures the map of its
        // current position, not the one it first showed.
        holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mintent = new Intent(context,CXHGoodsListActivity.class);
                mintent.putExtra("cat_id",""+map.get("cat_id"));
                mintent.putExtra("cat_name",""+map.get("cat_name"));
                mintent.putExtra("type","1");
                // cat_id carries this child's own id and cat_type carries the parent id. For
                // example, child Y under parent X sends cat_id Y and cat_type X.
                mintent.putExtra("cat_type",cat_id);
                mintent.putExtra("sort","4");
                context.startActivity(mintent);
            }
        });



        return convertView;
    }

    public class ViewHolder {
        public LinearLayout cat_lv_item_layout;
        public ImageView img_cxh_cat_center_show;
        public TextView img_cxh_cat_center_name;
    }

}
