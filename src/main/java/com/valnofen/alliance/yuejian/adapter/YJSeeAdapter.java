/*
 * Fills RecyclerView rows from a list of meeting records, each a Map of server fields, showing an
 * avatar, a name, a VIP mark, a time text and one action label. The status passed to the
 * constructor picks one of three label schemes in onBindViewHolder. Under status 1, a row that was
 * agreed less than a day ago gets a CountDownTimer counting down the rest of a 24-hour window.
 * Each timer is stored on its holder and in countDownMap, so rebinding or cancelAllTimers can stop
 * it. Label clicks go to three listener interfaces along with the row position.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.yuejian.util.TimeTools;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class YJSeeAdapter extends RecyclerView.Adapter<YJSeeAdapter.ViewHolder> {
    
	private LayoutInflater mInflater;
    /**
     * Read by position in onBindViewHolder; a null list counts as zero rows in getItemCount.
     */
    List<Map> list;
    /**
     * Row scheme 0, 1 or 2, as described in the comments near the end of onBindViewHolder.
     */
    int status;
    Context context;
    private OnRevClickLitener mOnItemClickLitener_rev;
    private OnVedioClickLitener mOnItemClickLitener_vedio;
    private OnPJClickLitener mOnItemClickLitener_pj;
    /**
     * Keyed by the hash code of a row's time TextView, so rebinding the same holder replaces its
     * entry instead of adding a second one.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Each callback receives the label view and the adapter position captured when the row was
     * bound. The matching listener must be set before a row offering that action is clicked,
     * because the click handlers call it directly.
     */
    public interface OnRevClickLitener {
        void onRevClick(View view, int position);
    }
    public interface OnVedioClickLitener{
    	void onVedioClick(View view, int position);
    }
    public interface OnPJClickLitener{
    	void onPJClick(View view, int position);
    }

    public void setOnRevClickLitener(OnRevClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener_rev = mOnItemClickLitener;
    }
    
    public void setOnVedioClickLitener(OnVedioClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener_vedio = mOnItemClickLitener;
    }
    
    public void setOnPJClickLitener(OnPJClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener_pj = mOnItemClickLitener;
    }

	public YJSeeAdapter(Context mcontext,List<Map> mlist,int mstatus) {
		mInflater = LayoutInflater.from(mcontext);
		list = mlist;
		status = mstatus;
		context = mcontext;
        countDownMap = new SparseArray<>();
	}

    /**
     * 取消所有正在倒计时的timer
     */
    public void cancelAllTimers() {
        // Cancels each tracked timer but leaves the entries in the map. Timers run apart from the
        // views, so without this call they keep ticking and writing to rows after the list is
        // gone.
        if (countDownMap == null) {
            return;
        }
        int len = countDownMap.size();
        for (int i = 0 ; i < len ; i ++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.aaigo_activity_yuejian_see_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

	@Override
	public int getItemCount() {
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

    public class ViewHolder extends RecyclerView.ViewHolder {
    	public LinearLayout linear_cxh_home_tj;
    	public SimpleDraweeView yuejian_ivimg;
    	public ImageView img_vip;
    	public TextView tv_yuejian_name;
    	public TextView tv_yuejian_time;
    	public TextView tv_yuejian_go;
        /**
         * Kept on the holder so the next bind can cancel the countdown left over from the row it
         * showed before.
         */
        public CountDownTimer countDownTimer;
    	
        public ViewHolder(View view) {
            super(view);
            linear_cxh_home_tj = (LinearLayout) view.findViewById(R.id.linear_cxh_home_tj);
            yuejian_ivimg = (SimpleDraweeView) view.findViewById(R.id.yuejian_ivimg);
            img_vip = (ImageView) view.findViewById(R.id.img_vip);
            tv_yuejian_name = (TextView) view.findViewById(R.id.tv_yuejian_name);
            tv_yuejian_go = (TextView) view.findViewById(R.id.tv_yuejian_go);
            tv_yuejian_time = (TextView) view.findViewById(R.id.tv_yuejian_time);
        }
    }

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Each field is read as map.get(...)+"", so a missing key becomes the text "null", which
		// counts as non-zero in the "0" checks below.
		Map map = list.get(position);
		//约见日志ID
		String logId = map.get("log_id")+"";
		//约见时间
		String meet_time = map.get("meet_time")+"";
		//申请人id
		String userId = map.get("user_id")+"";
		//是否评价
		String is_eva = map.get("is_eva")+"";
		//用户真实姓名
		String realname = map.get("realname")+"";
		//用户身份（1为VIP）
		String state = map.get("state")+"";
		//用户头像
		String icon = map.get("icon")+"";
		//申请约见时间
		String add_time = "";
		//对方同意时间
		String rev_time = "";
		
		// add_time and rev_time stay "" under status 0, whose branch does not use them.
		if(status !=0 ){
			add_time = map.get("add_time")+"";
			rev_time = map.get("rev_time")+"";
		}
		
	    //解决滑动重用问题
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Clears the listener from the previous row; only branches that offer an action set a new
        // one.
        holder.tv_yuejian_go.setOnClickListener(null);
		
		if(status == 0){
			holder.tv_yuejian_go.setText("已完成");
			holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
			holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
			holder.tv_yuejian_time.setText(CkxTrans.getStrTime_all(meet_time));
		}else if(status == 1) {
			// Under status 1, rev_time and meet_time both "0" means not yet agreed, so the label
			// offers "agree". Both non-zero means finished. rev_time set with meet_time "0" means
			// agreed but not yet called.
			if("0".equals(rev_time) && "0".equals(meet_time)){
				holder.tv_yuejian_go.setText("同意");
				holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
				holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal);
				
                holder.tv_yuejian_go.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         mOnItemClickLitener_rev.onRevClick(holder.tv_yuejian_go,position);
                     }
                });
				
				holder.tv_yuejian_time.setText(add_time);
			}else if(!"0".equals(rev_time) && !"0".equals(meet_time)){
				holder.tv_yuejian_go.setText("已完成");
				holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
				holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
				holder.tv_yuejian_time.setText(add_time);
			}else if(!"0".equals(rev_time) && "0".equals(meet_time)){
				//两种情况 超时未呼叫 和 等待视频
				double chaday = CkxTrans.getDatechaday(CkxTrans.getSysTime(), CkxTrans.getStrTime_all(rev_time));
				// A day count of 1 or more between now and the agree time means the call window
				// has closed.
				if(chaday >= 1){
					//超时未呼叫
					holder.tv_yuejian_go.setText("超时未呼叫");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#666666"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
					holder.tv_yuejian_time.setText(add_time);
				}else{
					//等待呼叫

                    long time = (24 * 60 * 60 * 1000)
                            - (long) CkxTrans.getDatechasec(CkxTrans.getSysTime(), CkxTrans.getStrTime_all(rev_time));
                    // Copied into a final local because add_time is reassigned above and the
                    // anonymous timer class can only capture a final or effectively final
                    // variable.
                    final String finalAdd_time = add_time;
                    // time is 86,400,000 ms minus the elapsed value. For example, if getDatechasec
                    // returns 3,600,000, time is 82,800,000 and the timer runs for 23 hours in
                    // 1000 ms ticks. A value of zero or less goes straight to the timed-out look.
                    if(time>0) {
                        // onTick formats the remaining milliseconds into the time text. onFinish
                        // switches the row to the same timed-out look as the chaday >= 1 branch.
                        holder.countDownTimer = new CountDownTimer(time, 1000) {
                            @Override
                            public void onTick(long l) {
                                holder.tv_yuejian_time.setText(TimeTools.getCountTimeByLong(l));
                            }

                            @Override
                            public void onFinish() {
                                holder.tv_yuejian_go.setText("超时未呼叫");
                                holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#666666"));
                                holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
                                holder.tv_yuejian_time.setText(finalAdd_time);
                            }
                        }.start();
                        // Registered so cancelAllTimers can reach it; since the TextView belongs
                        // to the holder, each holder has one entry.
                        countDownMap.put(holder.tv_yuejian_time.hashCode(), holder.countDownTimer);
                    }else {
                        //超时未呼叫
                        holder.tv_yuejian_go.setText("超时未呼叫");
                        holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#666666"));
                        holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
                        holder.tv_yuejian_time.setText(add_time);
                    }

                    // The "call" label and the video listener are set only when a countdown was
                    // started.
                    if(time>0) {
                    holder.tv_yuejian_go.setText("呼叫");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ffffff"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_ff9621);
					
					holder.tv_yuejian_go.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View view) {
							 mOnItemClickLitener_vedio.onVedioClick(holder.tv_yuejian_go,position);
						 }
					});
                    }
				}
			}
		}else if(status == 2){
			// Under status 2, both fields "0" shows the request as booked. Both non-zero offers
			// rating when is_eva is "0", otherwise finished. rev_time set with meet_time "0" shows
			// waiting or timed out by the same day check, but with no countdown.
			if("0".equals(rev_time) && "0".equals(meet_time)){
				holder.tv_yuejian_go.setText("已预约");
				holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
				holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
			}else if(!"0".equals(rev_time) && !"0".equals(meet_time)){
				//是否评价
				if("0".equals(is_eva)){
					holder.tv_yuejian_go.setText("评价");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ffffff"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_ff9621);
					
					holder.tv_yuejian_go.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View view) {
							 mOnItemClickLitener_pj.onPJClick(holder.tv_yuejian_go,position);
						 }
					});
				}else{
					holder.tv_yuejian_go.setText("已完成");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
				}
			}else if(!"0".equals(rev_time) && "0".equals(meet_time)){
				//两种情况 超时未呼叫 和 等待视频
				double chaday = CkxTrans.getDatechaday(CkxTrans.getSysTime(), CkxTrans.getStrTime_all(rev_time));
				if(chaday >= 1){
					//超时未呼叫
					holder.tv_yuejian_go.setText("等待呼叫超时");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#666666"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
				}else{
					holder.tv_yuejian_go.setText("已预约等待呼叫");
					holder.tv_yuejian_go.setTextColor(CkxTrans.parseToColor("#ff9621"));
					holder.tv_yuejian_go.setBackgroundResource(R.drawable.tag_normal_noborder);
				}
			}
			// The time text is always the application time under status 2.
			holder.tv_yuejian_time.setText(add_time);
		}
		
		//三个状态
		//status = 0; 已完成 约见日志
		//status = 1; 对你的申请 同意、呼叫
		//status = 2; 你的申请列表 已预约，完成，评价
		
		//头像，无头像时使用默认图片
		Uri uri ;
    	if (!CkxTrans.isNull(icon)) {
    		uri = Uri.parse(icon) ;
    	} else {
    		String uriStr = "res://"+context.getPackageName()+"/"+R.drawable.aigo_jzw_07 ;
    		uri = Uri.parse(uriStr) ;
    	}
    	holder.yuejian_ivimg.setImageURI(uri) ;
		
		holder.tv_yuejian_name.setText(realname);
		
		// INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift between
		// VIP and other rows.
		if("1".equals(state)){
			holder.img_vip.setVisibility(View.VISIBLE);
		}else{
			holder.img_vip.setVisibility(View.INVISIBLE);
		}
		
	}

}
