/*
 * Feeds a RecyclerView in which position 0 is a single header row and each later position is one
 * person row taken from list. The header holds a category grid built from pic_middle through
 * YJHomeCatAdapter. Tapping a grid cell opens YJCatListActivity with that category's id and name.
 * The header also holds an auto-rolling banner built from pic_scroll. Body rows read string fields
 * out of each map, fill the card views, and pass taps to the item and button listeners with the
 * row's index into list. The header is filled only on its first bind, guarded by isFirst, so
 * pic_scroll and pic_middle must already hold their data when the adapter is constructed.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.yuejian.YJCatListActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YJHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Both listeners are read when a body row is bound, so a setter called later only affects rows
	 * bound after that call.
	 */
	private OnItemClickLitener mOnItemClickLitener;
	private OnBtnClickLitener mOnBtnClickLitener;
	
	/**
	 * The ordinals of these constants are the view-type ints returned by getItemViewType and
	 * tested in onCreateViewHolder.
	 */
	public enum ITEM_TYPE {
	    HEADER,
	    BODYER
	}
	 
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}
	public interface OnBtnClickLitener
	{
		void onBtnClick(View view, int position);
	}
	 
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	public void setOnBtnClickLitener(OnBtnClickLitener mOnBtnClickLitener)
	{
		this.mOnBtnClickLitener = mOnBtnClickLitener;
	}
	
	/**
	 * list supplies body rows, pic_scroll supplies banner pages (read by "ad_code") and pic_middle
	 * supplies grid categories. pic_scroll and pic_middle are dereferenced without null checks
	 * when the header binds, so they must not be null.
	 */
	private List<Map> list,pic_scroll,pic_middle;
	
	private Context context;
	private LayoutInflater mInflater;
	
	/**
	 * Set to false after the first header bind, so any later bind of the header holder skips
	 * rebuilding the grid and the banner.
	 */
	private boolean isFirst = true;
	private ImageLoaderManager manager;
	private List<ImageView> views  = new ArrayList<ImageView>();
	
	public YJHomeAdapter(Context context,List<Map> pic_scroll,List<Map> pic_middle,List<Map> mlist)
	{
		this.pic_scroll = pic_scroll;
		this.pic_middle=pic_middle;
		this.list=mlist;
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
		// A single loader instance is shared by every banner page.
		this.manager =new ImageLoaderManager(context);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
		if (i == ITEM_TYPE.HEADER.ordinal()){
			View view_header = mInflater.inflate(R.layout.aaigo_activity_yuejian_home_item_header, viewGroup, false);
			viewHolder = new ViewHolder_Header(view_header);
			((ViewHolder_Header) viewHolder).rollPagerView = (RollPagerView) view_header.findViewById(R.id.roll_view_pager);
			((ViewHolder_Header) viewHolder).gift_pointchange_grid_gv = (NoScrollGridView) view_header.findViewById(R.id.gift_pointchange_grid_gv);
			((ViewHolder_Header) viewHolder).gift_pointchange_grid_gv.setFocusable(false);
		}else{
			View view = mInflater.inflate(R.layout.aaigo_activity_yuejian_home_item,viewGroup,false);
			viewHolder = new ViewHolder_Bodyer(view);
			((ViewHolder_Bodyer) viewHolder).linear_yuejian=(LinearLayout)view.findViewById(R.id.linear_yuejian);
			((ViewHolder_Bodyer) viewHolder).fram_icon = (FrameLayout)view.findViewById(R.id.fram_icon);
			((ViewHolder_Bodyer) viewHolder).linear_cxh_home_tj = (LinearLayout)view.findViewById(R.id.linear_cxh_home_tj);
			((ViewHolder_Bodyer) viewHolder).yuejian_ivimg = (SimpleDraweeView)view.findViewById(R.id.yuejian_ivimg);
			((ViewHolder_Bodyer) viewHolder).img_vip = (ImageView)view.findViewById(R.id.img_vip);
			((ViewHolder_Bodyer) viewHolder).ratingBar_grade = (RatingBar)view.findViewById(R.id.ratingBar_grade);
			((ViewHolder_Bodyer) viewHolder).tv_yuejian_name = (TextView)view.findViewById(R.id.tv_yuejian_name);
			((ViewHolder_Bodyer) viewHolder).tv_yuejian_pos = (TextView)view.findViewById(R.id.tv_yuejian_pos);
			((ViewHolder_Bodyer) viewHolder).tv_yuejian_cs = (TextView)view.findViewById(R.id.tv_yuejian_cs);
			((ViewHolder_Bodyer) viewHolder).tv_yuejian_go = (TextView)view.findViewById(R.id.tv_yuejian_go);
			((ViewHolder_Bodyer) viewHolder).tv_yuejian_time = (TextView)view.findViewById(R.id.tv_yuejian_time);
		}
        return viewHolder;
    }

	@Override
	public int getItemCount() {
		// Adds one slot for the header, and a null list still shows the header alone. For example,
		// 3 rows give 4 items, and positions 1 to 3 map to list indices 0 to 2.
		return list==null?1:list.size()+1;
	}
	
	@Override
    public int getItemViewType(int position){
        return position == 0 ? ITEM_TYPE.HEADER.ordinal() : ITEM_TYPE.BODYER.ordinal();
    }
	
	@Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof ViewHolder_Header){
			ViewHolder_Header header = (ViewHolder_Header) holder;
			if(isFirst){
				// The grid only gets an adapter when pic_middle has entries; an empty list leaves
				// the grid with no adapter.
				if(!pic_middle.isEmpty()){//商品分类
					YJHomeCatAdapter mChinaShopAdapter = new YJHomeCatAdapter(context,pic_middle);
					header.gift_pointchange_grid_gv.setAdapter(mChinaShopAdapter);
					mChinaShopAdapter.setItemOnclick(new YJHomeCatAdapter.ItemOnClickChinaListener() {
						@Override
						public void ItemOnClick(int position) {
							Intent intent = new Intent(context,YJCatListActivity.class);
							// This position is the grid cell index, not the RecyclerView position.
							// Prefixing with "" turns a missing key into the text "null" rather
							// than a null extra.
							intent.putExtra("cat_id",""+pic_middle.get(position).get("cat_id"));
							intent.putExtra("cat_name",""+pic_middle.get(position).get("cat_name"));
							context.startActivity(intent);
						}
					});
				}
				// The banner is only configured when there is at least one picture.
				if(!pic_scroll.isEmpty()){
					rollPagerViewSet(header);
				}
				isFirst = false;
			}
        }else {
			final ViewHolder_Bodyer bodyer = (ViewHolder_Bodyer) holder;
				// Subtracts 1 to step past the header slot. Each field becomes the text "null"
				// when its key is absent, because of the "" prefix.
				Map map = list.get(position-1);
				final String realname = ""+map.get("realname");
				String state = ""+map.get("state");
				final String amounts = ""+map.get("amounts");
				String dates_number = ""+map.get("dates_number");
				String icon = ""+map.get("icon");
				String pos = ""+map.get("pos");
				String company = ""+map.get("company");
				String grade = ""+map.get("grade");

			Uri uri;
			if(!CkxTrans.isNull(icon))
				uri = Uri.parse(icon);
			else
				uri= Uri.parse("res://" + context.getPackageName() + "/2130838390");

			// The position/company label joins both values with "|" when both are present, as in
			// "Manager|Tech". It shows whichever one exists when only one is present, and it is
			// cleared otherwise so a recycled row never keeps an earlier label.
			bodyer.yuejian_ivimg.setImageURI(uri);

			//姓名
			bodyer.tv_yuejian_name.setText(realname);

			//职位公司
			if(!CkxTrans.isNull(pos)&&CkxTrans.isNull(company))
				bodyer.tv_yuejian_pos.setText(pos);
			else if(CkxTrans.isNull(pos)&&!CkxTrans.isNull(company))
					bodyer.tv_yuejian_pos.setText(company);
			else if(!CkxTrans.isNull(pos)&&!CkxTrans.isNull(company))
				bodyer.tv_yuejian_pos.setText(pos+"|"+company);
			    else
				bodyer.tv_yuejian_pos.setText("");

			//邀请次数
			bodyer.tv_yuejian_cs.setText("已被邀请"+dates_number+"次");
				//费用
			bodyer.tv_yuejian_time.setText(amounts+"元/3分钟");

			//设置vip图片
			if("1".equals(state)) bodyer.img_vip.setVisibility(View.VISIBLE);
			else bodyer.img_vip.setVisibility(View.INVISIBLE);
			//设置评分
			try
			{
				// If grade doesn't parse, the exception is logged and the rating bar is cleared
				// for this row.
				float i_grade = Float.valueOf(grade);
				// The rating bar always shows five stars; for example, a grade of "4.5" fills four
				// and a half of them.
				bodyer.ratingBar_grade.setNumStars(5);
				bodyer.ratingBar_grade.setRating(i_grade);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				// A missing grade arrives as the text "null", which also lands here.
				bodyer.ratingBar_grade.setRating(0);
			}

				// Listeners receive position-1, the index into list, so callers can look up the
				// row's map directly.
				if (mOnItemClickLitener != null)
				{
					bodyer.linear_yuejian.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mOnItemClickLitener.onItemClick(bodyer.linear_yuejian, position-1);
						}
					});
				}
			if (mOnBtnClickLitener != null)
			{
					bodyer.tv_yuejian_go.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mOnBtnClickLitener.onBtnClick(bodyer.tv_yuejian_go, position-1);
						}
					});
				}
			}
		}
		
		/**
		 * Pages advance every 3000 ms with a 500 ms transition. Page indicator icons are set only
		 * when there are two or more pictures; a single picture gets no hint view.
		 */
		private void rollPagerViewSet(ViewHolder_Header header){
			header.rollPagerView.setPlayDelay(3000);
			header.rollPagerView.setAnimationDurtion(500);
			if(pic_scroll.size()>1){
				header.rollPagerView.setHintView(new IconHintView(context, R.drawable.njpxq_258, R.drawable.njpxq_257));
			}else{
				header.rollPagerView.setHintView(null);
			}
			header.rollPagerView.setAdapter(new rollViewpagerAdapter());
		}
		
		/**
		 * Builds a new ImageView for every page; the page count is the size of pic_scroll.
		 */
		private class rollViewpagerAdapter extends StaticPagerAdapter {

			@Override
			public View getView(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				// A null ad_code becomes "", which skips the loader and shows the default banner
				// drawable directly. Otherwise the loader is given the URL along with the same
				// default drawable.
				String ad_code = pic_scroll.get(position).get("ad_code") == null ? "" : "" + pic_scroll.get(position).get("ad_code");
				if(!"".equals(ad_code)){
					manager.setViewImage(imageView,ad_code,R.drawable.img_default_banner_ing);
				}else{
					imageView.setImageResource(R.drawable.img_default_banner_ing);
				}
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				return imageView;
			}

			@Override
			public int getCount() {
				return pic_scroll.size();
			}

		}
		
	 /**
	  * Static, so it holds only the two header views wired in onCreateViewHolder and no reference
	  * to the adapter.
	  */
	 public static class ViewHolder_Header extends RecyclerView.ViewHolder{

		private RollPagerView rollPagerView;
		private NoScrollGridView gift_pointchange_grid_gv;


		public ViewHolder_Header(View itemView) {
			super(itemView);
		}
	}
	
	 /**
	  * Holds the card views wired in onCreateViewHolder; onBindViewHolder fills them again on
	  * every bind.
	  */
	 public class ViewHolder_Bodyer extends RecyclerView.ViewHolder
		{
			LinearLayout linear_yuejian;
			FrameLayout fram_icon;
			LinearLayout linear_cxh_home_tj;
			SimpleDraweeView yuejian_ivimg;
			ImageView img_vip;
			RatingBar ratingBar_grade;
			TextView tv_yuejian_name;
			TextView tv_yuejian_pos;//　 　董事长｜科技
			TextView tv_yuejian_cs;//    已被邀请22次
			TextView tv_yuejian_go;//     马上邀请
			TextView tv_yuejian_time;//   100元/3分钟

			public ViewHolder_Bodyer(View itemView) {
				super(itemView);
			}
		}
}
