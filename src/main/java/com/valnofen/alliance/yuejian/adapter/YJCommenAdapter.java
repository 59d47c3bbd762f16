/*
 * Fills a RecyclerView with one profile header row followed by one row per comment. The header is
 * rebuilt on every bind by parsing the data string given to the constructor and using its first
 * entry. Each body row reads one map from the comment list. The header shows an avatar (tapping it
 * opens an enlarged dialog), a VIP badge, a star rating, a price and four photo slots; tapping a
 * slot opens ImagePagerActivity with that slot's full-size URLs, which shared fields keep between
 * binds. The booking button only reports to OnYJClickLitener if that listener is set before the
 * header is bound.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.photoview.demo.ImagePagerActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 约见详情及评价列表 适配器
 */
public class YJCommenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private List<Map> list;
    private ImageLoaderManager manager;// 图片加载
    private boolean isFirst = true;
    private OnItemClickLitener mOnItemClickLitener;
    private OnIconClickLitener mOnIconClickLitener;
    /**
     * Read only while the header is bound, so setting it later leaves an already bound booking
     * button without a click handler until the next rebind.
     */
    private OnYJClickLitener mOnYJClickLitener;
    private List<ImageView> views = new ArrayList<>();
    /**
     * Parsed again on every header bind; the parsed list must hold at least one entry because the
     * first one is read unchecked.
     */
    private String data_str;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setOnIconClickLitener(OnIconClickLitener mOnIconClickLitener) {
        this.mOnIconClickLitener = mOnIconClickLitener;
    }

    public void setOnYJClickLitener(OnYJClickLitener mOnYJClickLitener) {
        this.mOnYJClickLitener = mOnYJClickLitener;
    }

    /**
     * The list may be null, which getItemCount turns into a header-only adapter; the data string
     * is kept raw and parsed later in onBindViewHolder.
     */
    public YJCommenAdapter(Context context, String data, List<Map> list) {
        this.data_str = data;
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        manager = new ImageLoaderManager(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == ITEM_TYPE.HEADER.ordinal()) {
            view = mInflater.inflate(R.layout.aaigo_activity_yuejian_commen_item_header, viewGroup, false);
            ViewHolder_Header header = new ViewHolder_Header(view);
            holder = header;
            header.yuejian_ivimg = (SimpleDraweeView) view.findViewById(R.id.yuejian_ivimg);
            header.img_vip = (ImageView) view.findViewById(R.id.img_vip);
            header.ratingBar_grade = (RatingBar) view.findViewById(R.id.ratingBar_grade);
            header.tv_yuejian_name = (TextView) view.findViewById(R.id.tv_yuejian_name);
            header.tv_yuejian_cs = (TextView) view.findViewById(R.id.tv_yuejian_cs);
            header.tv_yuejian_time = (TextView) view.findViewById(R.id.tv_yuejian_time);
            header.tv_yuejian_info = (TextView) view.findViewById(R.id.tv_yuejian_info);
            header.tv_yuejian_go = (TextView) view.findViewById(R.id.tv_yuejian_go);
            header.yuejian_set_img_01 = (ImageView) view.findViewById(R.id.yuejian_set_img_01);
            header.yuejian_set_img_02 = (ImageView) view.findViewById(R.id.yuejian_set_img_02);
            header.yuejian_set_img_03 = (ImageView) view.findViewById(R.id.yuejian_set_img_03);
            header.yuejian_set_img_04 = (ImageView) view.findViewById(R.id.yuejian_set_img_04);
        } else {
            view = mInflater.inflate(R.layout.aaigo_activity_yuejian_commen_item, viewGroup, false);
            ViewHolder_Bodyer holder_bodyer = new ViewHolder_Bodyer(view);
            holder_bodyer.fram_icon = (FrameLayout) view.findViewById(R.id.fram_icon);
            holder_bodyer.yuejian_ivimg = (SimpleDraweeView) view.findViewById(R.id.yuejian_ivimg);
            holder_bodyer.img_vip = (ImageView) view.findViewById(R.id.img_vip);
            holder_bodyer.tv_yuejian_name = (TextView) view.findViewById(R.id.tv_yuejian_name);
            holder_bodyer.tv_yuejian_date = (TextView) view.findViewById(R.id.tv_yuejian_date);
            holder_bodyer.ratingBar_grade = (RatingBar) view.findViewById(R.id.ratingBar_grade);
            holder_bodyer.tv_yuejian_content = (TextView) view.findViewById(R.id.tv_yuejian_content);
            holder = holder_bodyer;
        }
        return holder;
    }

    /**
     * Being nested, its private fields are still read and written directly by the adapter's create
     * and bind methods.
     */
    public static class ViewHolder_Header extends RecyclerView.ViewHolder {
        public ViewHolder_Header(View arg0) {
            super(arg0);
        }

        private SimpleDraweeView yuejian_ivimg;
        private ImageView img_vip;
        private RatingBar ratingBar_grade;
        private TextView tv_yuejian_name;
        private TextView tv_yuejian_info;
        private TextView tv_yuejian_time;
        private TextView tv_yuejian_go;
        private TextView tv_yuejian_cs;
        private ImageView yuejian_set_img_01;
        private ImageView yuejian_set_img_02;
        private ImageView yuejian_set_img_03;
        private ImageView yuejian_set_img_04;
    }

    public class ViewHolder_Bodyer extends RecyclerView.ViewHolder {
        public ViewHolder_Bodyer(View arg0) {
            super(arg0);
        }

        FrameLayout fram_icon;
        SimpleDraweeView yuejian_ivimg;
        ImageView img_vip;
        RatingBar ratingBar_grade;
        TextView tv_yuejian_name;
        TextView tv_yuejian_cs;
        TextView tv_yuejian_date;
        TextView tv_yuejian_time;
        TextView tv_yuejian_content;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header, e.g. 3 comments give 4 rows, and a null list
        // still gives the single header row.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // HEADER has ordinal 0 and BODYER ordinal 1; onCreateViewHolder compares against the same
        // ordinals.
        return (position == 0) ? ITEM_TYPE.HEADER.ordinal() : ITEM_TYPE.BODYER.ordinal();
    }

    public enum ITEM_TYPE {
        HEADER,
        BODYER
    }

    /**
     * Full-size image URLs for photo slots 1 to 4; they are refilled during a header bind and read
     * by the slot click listeners at click time, so a click always sees the most recent bind.
     */
    ArrayList<String> img1_list = new ArrayList<>();
    ArrayList<String> img2_list = new ArrayList<>();
    ArrayList<String> img3_list = new ArrayList<>();
    ArrayList<String> img4_list = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder_Header) {
            final ViewHolder_Header header = (ViewHolder_Header) holder;
            // Only the first parsed entry describes the profile; any further entries are ignored.
            List<Map> data_list = CkxTrans.getList(data_str);
            Map data_map = data_list.get(0);
            // Concatenating with an empty string turns a missing key into the text "null" rather
            // than a null reference, and every value below is handled as a String.
            String user_id = data_map.get("user_id") + "";// 被邀约的ID
            final String icon = data_map.get("icon") + "";// 头像
            String realname = data_map.get("realname") + "";// 真实姓名
            String state = data_map.get("state") + "";//vip
            String dates_number = data_map.get("dates_number") + "";// 被约的数量
            final String amounts = data_map.get("amounts") + "";// 约见价格
            String info = data_map.get("info") + "";// 介绍
            String grade = data_map.get("grade") + "";// 4.6，星级，转化为数字
            List<Map> photos_list = CkxTrans.getList(data_map.get("photos") + "");

            // Only a state of exactly "1" shows the badge; INVISIBLE rather than GONE keeps the
            // layout space so the name does not shift.
            if ("1".equals(state)) {
                header.img_vip.setVisibility(View.VISIBLE);
            } else {
                header.img_vip.setVisibility(View.INVISIBLE);
            }
            Uri uri;
            if (!CkxTrans.isNull(icon)) {
                uri = Uri.parse(icon);
            } else {
                String uri_str = "res://" + context.getPackageName() + "/2130838390";
                uri = Uri.parse(uri_str);
            }
            header.yuejian_ivimg.setImageURI(uri);
            header.tv_yuejian_name.setText(realname);
            if (!CkxTrans.isNull(info)) {
                header.tv_yuejian_info.setText(info);
            } else {
                header.tv_yuejian_info.setText("暂无简介");
            }
            // For example, dates_number "12" is shown as "已被邀请12次"; a missing value is shown as
            // "null".
            header.tv_yuejian_cs.setText("已被邀请" + dates_number + "次");
            // For example, amounts "30" is shown as "30元/3分钟".
            header.tv_yuejian_time.setText(amounts + "元/3分钟");
            try {
                // A grade such as "4.6" shows 4.6 of 5 stars; a missing grade becomes "null",
                // throws NumberFormatException, and the header's rating is left as it was.
                float i_grade = Float.valueOf(grade);
                header.ratingBar_grade.setNumStars(5);
                header.ratingBar_grade.setRating(i_grade);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The four URL lists are cleared only when photos has entries, so each header bind
            // rebuilds them from scratch.
            if (photos_list.size() > 0) {
                img1_list.clear();
                img2_list.clear();
                img3_list.clear();
                img4_list.clear();
                // Each photo group's img_type picks a slot from 1 to 4; for example, a group
                // {img_type: 2, img: [a, b]} loads a's thumb_url into slot 2 and adds a's and b's
                // img_url to img2_list. Other types are skipped.
                for (int photos_i = 0; photos_i < photos_list.size(); photos_i++) {
                    Map photo_map = photos_list.get(photos_i);
                    if ("1".equals(photo_map.get("img_type") + "")) {
                        // Entry 0 of a slot's img list supplies its thumbnail; an empty list
                        // leaves the slot without one. If the same type appears twice, the later
                        // thumbnail wins and its URLs are appended.
                        List<Map> imgs_list = CkxTrans.getList(photo_map.get("img") + "");
                        if (imgs_list.size() > 0) Glide.with(context).load(imgs_list.get(0).get("thumb_url") + "").asBitmap().into(header.yuejian_set_img_01);
                        for (int j = 0; j < imgs_list.size(); j++) {
                            img1_list.add(imgs_list.get(j).get("img_url") + "");
                        }
                    }
                    if ("2".equals(photo_map.get("img_type") + "")) {
                        List<Map> imgs_list = CkxTrans.getList(photo_map.get("img") + "");
                        if (imgs_list.size() > 0) Glide.with(context).load(imgs_list.get(0).get("thumb_url") + "").asBitmap().into(header.yuejian_set_img_02);
                        for (int j = 0; j < imgs_list.size(); j++) {
                            img2_list.add(imgs_list.get(j).get("img_url") + "");
                        }
                    }
                    if ("3".equals(photo_map.get("img_type") + "")) {
                        List<Map> imgs_list = CkxTrans.getList(photo_map.get("img") + "");
                        if (imgs_list.size() > 0) Glide.with(context).load(imgs_list.get(0).get("thumb_url") + "").asBitmap().into(header.yuejian_set_img_03);
                        for (int j = 0; j < imgs_list.size(); j++) {
                            img3_list.add(imgs_list.get(j).get("img_url") + "");
                        }
                    }
                    if ("4".equals(photo_map.get("img_type") + "")) {
                        List<Map> imgs_list = CkxTrans.getList(photo_map.get("img") + "");
                        if (imgs_list.size() > 0) Glide.with(context).load(imgs_list.get(0).get("thumb_url") + "").asBitmap().into(header.yuejian_set_img_04);
                        for (int j = 0; j < imgs_list.size(); j++) {
                            img4_list.add(imgs_list.get(j).get("img_url") + "");
                        }
                    }
                }
            }
            // Opens the pager with slot 1's full-size URLs; a slot whose list is empty does
            // nothing on tap.
            header.yuejian_set_img_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (img1_list.size() != 0) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", img1_list);
                        intent.putExtra("image_index", position);
                        context.startActivity(intent);
                    }
                }
            });
            // Same as slot 1, but reads img2_list.
            header.yuejian_set_img_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (img2_list.size() != 0) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", img2_list);
                        intent.putExtra("image_index", position);
                        context.startActivity(intent);
                    }
                }
            });
            // Same as slot 1, but reads img3_list.
            header.yuejian_set_img_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (img3_list.size() != 0) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", img3_list);
                        intent.putExtra("image_index", position);
                        context.startActivity(intent);
                    }
                }
            });
            // Same as slot 1, but reads img4_list.
            header.yuejian_set_img_04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (img4_list.size() != 0) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", img4_list);
                        intent.putExtra("image_index", position);
                        context.startActivity(intent);
                    }
                }
            });
            // Compares the logged-in user's id with the profile's user_id, so the booking button
            // is removed (GONE, taking no space) on the user's own profile.
            if (!UserInfoContext.getAigo_ID(context).equals(user_id)) {//不是自己
                header.tv_yuejian_go.setVisibility(View.VISIBLE);
            } else {
                header.tv_yuejian_go.setVisibility(View.GONE);
            }
            // Without a listener at bind time, no click handler is attached and taps on the button
            // do nothing.
            if (mOnYJClickLitener != null) {
                header.tv_yuejian_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the profile's user id and price as the strings read above, which
                        // can be "null" if the keys were missing.
                        mOnYJClickLitener.onYJClick(header.tv_yuejian_go, user_id, amounts);
                    }
                });
            }
            // The dialog receives the icon string as received, not the fallback resource URI used
            // for the small avatar.
            header.yuejian_ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBigImgDialog(icon);
                }
            });
        } else {
            final ViewHolder_Bodyer bodyer = (ViewHolder_Bodyer) holder;
            // Body rows are shifted by one for the header, so position 1 reads list entry 0.
            final Map map = list.get(position - 1);
            String icon = map.get("icon") + "";
            String realname = map.get("realname") + "";
            String state = map.get("state") + "";
            String isAnonymity = map.get("is_anonymity") + "";
            String e_time = map.get("e_time") + "";
            String content = map.get("content") + "";
            String grade = map.get("grade") + "";
            Uri uri;
            // An is_anonymity of "1" hides both the avatar (fallback resource instead) and the
            // name (shown as "匿名用户") regardless of what the map holds.
            boolean anonymous = "1".equals(isAnonymity);
            if (!anonymous && !CkxTrans.isNull(icon)) {
                uri = Uri.parse(icon);
            } else {
                uri = Uri.parse("res://" + context.getPackageName() + "/2130838390");
            }
            bodyer.yuejian_ivimg.setImageURI(uri);
            bodyer.tv_yuejian_name.setText(anonymous ? "匿名用户" : realname);
            // Same VIP rule as the header: only "1" shows the badge, and hiding keeps its space.
            if ("1".equals(state)) {
                bodyer.img_vip.setVisibility(View.VISIBLE);
            } else {
                bodyer.img_vip.setVisibility(View.INVISIBLE);
            }
            // An unparseable grade clears this recycled row's rating.
            try {
                float i_grade = Float.valueOf(grade);
                // Five stars with a fractional rating, e.g. "3.5" fills three and a half.
                bodyer.ratingBar_grade.setNumStars(5);
                bodyer.ratingBar_grade.setRating(i_grade);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bodyer.ratingBar_grade.setRating(0);
            }
            // The date and the comment text are shown exactly as received, with no formatting.
            bodyer.tv_yuejian_date.setText(e_time);
            bodyer.tv_yuejian_content.setText(content);
        }
    }

    /**
     * 点击头像放大
     *
     * @param icon
     */
    private void showBigImgDialog(final String icon) {
        // Builds a new dialog on every avatar tap using the custom dialog style; nothing is cached
        // between taps.
        final Dialog big_img_dialog = new Dialog(context, R.style.myYYDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the dialog's content view becomes its root.
        View layout = inflater.inflate(R.layout.activity_tabar_explor_fans_bigimg, null);
        ImageView btn_big_img = (ImageView) layout.findViewById(R.id.btn_big_img);
        // Glide loads the icon string directly into the enlarged image view.
        Glide.with(context).load(icon).into(btn_big_img);
        // Tapping the enlarged image is the dismissal path this method adds to the dialog.
        btn_big_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                big_img_dialog.dismiss();
            }
        });
        big_img_dialog.setContentView(layout);
        big_img_dialog.show();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnIconClickLitener {
        void onIconClick(View view, int position);
    }

    /**
     * Called from the header's booking button with the profile's user id and price, both as
     * strings.
     */
    public interface OnYJClickLitener {
        void onYJClick(View view, String toUserId, String amount);
    }
}
