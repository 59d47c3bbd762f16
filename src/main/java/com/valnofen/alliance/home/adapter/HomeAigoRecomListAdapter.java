/*
 * Fills a list of recommended goods rows from maps, showing a name, a point cost, a price and a
 * network icon for each row. getView recycles row views through ViewHolder. When type is "1" it
 * formats the point and price text with enlarged numbers, and otherwise it puts the "shows" value
 * in the price field. Icons go through a Volley ImageLoader backed by a per-adapter BitmapCache
 * over one static RequestQueue. A listener registered with setItemOnclick receives the tapped row
 * position, but it is attached only to rows bound after it is set.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HomeAigoRecomListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map is read by key: goods_name, goods_price, exchange_integral, shows and img.
     */
    private List<Map> mlist;
    private LayoutInflater minflater;
    private ItemOnClickAigoRecomListener mlistener;
    //网络加载
    private ImageLoader mImageLoader;
    /**
     * Static, so it is created by the first adapter and then reused by every later instance in the
     * process.
     */
    private static RequestQueue sQueue;
    /**
     * Only "1" selects the points-and-price layout; any other value, including null, takes the
     * "shows" branch.
     */
    private String type;

    public HomeAigoRecomListAdapter(Context context, List<Map> mlist, String type) {
        this.context = context;
        this.mlist = mlist;
        this.type = type;
        minflater = LayoutInflater.from(context);
        /*
         * 用volley实现的图片缓存的方法
         */
        if (sQueue == null) {
            // Built from the application context, so the static queue keeps no reference to the
            // Context handed to this constructor.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue mQueue = sQueue;
        // All adapters share one request queue, but each builds its own bitmap cache, so cached
        // icons are never shared between adapter instances.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        // mlist must be non-null here.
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
        ViewHolder myView;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a ViewHolder stored as the tag; later calls get them back
        // through getTag.
        if(convertView==null){
            myView=new ViewHolder();
            convertView=minflater.inflate(R.layout.activity_home_recom_list_item, null);
            myView.goodsIcon = (NetworkImageView) convertView.findViewById(R.id.recom_item_icon);
            myView.goodsName=(TextView) convertView.findViewById(R.id.goods_name);
            myView.goodsPrice=(TextView) convertView.findViewById(R.id.goods_point_num);
            myView.goods_price=(TextView) convertView.findViewById(R.id.goods_price);
            myView.recom_item_info_layout= (RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
            convertView.setTag(myView);
        }else{
            myView=(ViewHolder) convertView.getTag();
        }
        Map map = mlist.get(position);
        // String concatenation turns a missing name into the text "null" rather than throwing.
        myView.goodsName.setText(""+map.get("goods_name"));
        String goods_price = "+￥"+map.get("goods_price");
        String exchange_integral = ""+map.get("exchange_integral")+"积分";
        if ("1".equals(type)) {
            SpannableString i_msp = new SpannableString(exchange_integral);
            // The span covers everything but the last two characters, so only the number grows to
            // 1.5x and the two-character suffix keeps its normal size; for "120积分" (length 5) it
            // spans indices 0 to 3, that is "120".
            i_msp.setSpan(new RelativeSizeSpan(1.5f), 0, exchange_integral.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myView.goodsPrice.setText(i_msp);

            SpannableString p_msp = new SpannableString(goods_price);
            // Starting at index 2 skips the "+￥" prefix, so for "+￥12.50" only "12.50" is
            // enlarged.
            p_msp.setSpan(new RelativeSizeSpan(1.5F), 2, goods_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myView.goods_price.setText(p_msp);
            // Hides the price only when the map value renders exactly as "0.00"; a value such as
            // "0" still shows "+￥0".
            if ("+￥0.00".equals(goods_price)) {
                myView.goods_price.setVisibility(View.GONE);
            } else {
                myView.goods_price.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside type "1" the point line is hidden and the price field is reused for the
            // "shows" text.
            myView.goodsPrice.setVisibility(View.GONE);
            myView.goods_price.setText("" + mlist.get(position).get("shows"));
        }

        String imageUrl=""+mlist.get(position).get("img");

        /**
         * 从网络加载图片并采用集合缓存某画面所需的本地缓存
         */
        myView.goodsIcon.setDefaultImageResId(R.drawable.img_default);//未缓存图片前默认显示的图片
        myView.goodsIcon.setErrorImageResId(R.drawable.img_default);//图片加载失败时显示的图片
        // 从网络接口读取图片内容，并显示在NetworkImageView
        myView.goodsIcon.setImageUrl(imageUrl, mImageLoader);


        if(mlistener!=null){

            // The final position parameter is captured, so a rebound row's new listener reports
            // that row's current position.
            myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.ItemOnClick(position);
                }
            });
        }

        return convertView;
    }

    public class ViewHolder{
        private TextView goodsName;
        private TextView goodsPrice,goods_price;
        private NetworkImageView goodsIcon;
        RelativeLayout recom_item_info_layout;
    }

    public void setItemOnclick(ItemOnClickAigoRecomListener itemListener){
        this.mlistener=itemListener;
    }
    public interface ItemOnClickAigoRecomListener{
        void ItemOnClick(int postion);
    }



    /**
     * 构造一个图片的LruCache缓存，配合NetworkImageView使用
     */
    public class BitmapCache implements ImageLoader.ImageCache{

        /**
         * Sized in bytes rather than entries, because sizeOf is overridden below.
         */
        private LruCache<String, Bitmap> mCache;

        public BitmapCache(){
            // 10 * 1024 * 1024 = 10,485,760 bytes of decoded bitmap data per adapter.
            int maxSize = 10*1024*1024;
            mCache = new LruCache<String, Bitmap>(maxSize){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counts a bitmap as bytes per row times rows; a 200x200 ARGB_8888 bitmap
                    // takes 800 * 200 = 160,000 bytes, so about 65 such icons fit before the least
                    // recently used one is evicted.
                    return value.getRowBytes()*value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Returns null on a miss, which makes ImageLoader fetch the image over the network.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url,bitmap);
        }
    }
}
