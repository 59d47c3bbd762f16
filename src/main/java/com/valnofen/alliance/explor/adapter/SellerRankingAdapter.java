/*
 * Renders a ranked list of dealers, one map per row, and lets the user vote for a row. getView
 * inflates a fresh row on each call and fills the shared view fields from that row's map. The row
 * and the tv_wz label pass taps to the optional listeners, and tv_tp opens a confirm dialog.
 * Confirming posts the vote through HttpUtil. An accepted reply changes the row's map in place,
 * and notifyDataSetChanged redraws it. intickets holds the remaining vote count: the dialog shows
 * it, and each accepted vote lowers it by one.
 */
package com.valnofen.alliance.explor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.ToastUtil;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SellerRankingAdapter extends BaseAdapter     {
	Context context;
	List<Map> list ;
	
	private  ItemElement1Listener  mListener;
	private  ItemWZListener  wzListener;
	
	Map sys;
	private LayoutInflater flater;
	
	LinearLayout seller_rank_layout;
	TextView tv_pos;
	TextView tv_name;
	TextView tv_adress;
	TextView tv_distance;
	TextView tv_votes;
	TextView tv_tp;
	TextView tv_wz;
	/**
	 * Remaining votes from the caller: the dialog prints it, a value of 0 blocks submission, and
	 * each accepted vote lowers it by one.
	 */
	int intickets;
	/**
	 * Holds a row's new vote count, computed after an accepted vote just before it is stored back
	 * in the map.
	 */
	int votesed;
	
	private Dialog dialog;
	
	public SellerRankingAdapter(Context mcontext,List<Map> mlist,int intickets) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list=mlist;
		this.intickets=intickets;
	}

	@Override
	public int getCount() {
		return list.size();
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
		View view = flater.inflate(R.layout.activity_anew_seller_rank_item, null);
		
		seller_rank_layout = (LinearLayout) view.findViewById(R.id.seller_rank_layout);
		tv_pos = (TextView) view.findViewById(R.id.tv_pos);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_votes = (TextView) view.findViewById(R.id.tv_votes);
		tv_tp = (TextView) view.findViewById(R.id.tv_tp);
		tv_wz = (TextView) view.findViewById(R.id.tv_wz);
		
		// The row maps belong to the caller's list and are changed in place after a vote, so the
		// caller sees the new votes and voted values.
		sys = list.get(position);
		
		// Each value is built with "" +, so a missing key becomes the text "null" instead of
		// throwing; a missing voted key therefore counts as already voted.
		String dealer_name= "" + sys.get("dealer_name");
		String dealer_type = "" + sys.get("dealer_type");
		final String address= "" + sys.get("address");
		String distance= "" + sys.get("distance");
		String votes= "" + sys.get("votes");
		final String voted= "" + sys.get("voted");
		// "0" means not yet voted; any other value, including the 1 stored after a vote, shows the
		// voted icon.
		if ("0".equals(voted)) {
			tv_tp.setBackgroundResource(R.drawable.ph_icon5_n);
		} else {
			tv_tp.setBackgroundResource(R.drawable.ph_icon5_h);
		}
		
		// The first three ranks get a badge image with no text; from the fourth row on, the
		// 1-based rank is printed, e.g. position 3 shows "4".
		if (position ==0) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon1);
			tv_pos.setText("");
		}else if (position ==1) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon2);
			tv_pos.setText("");
		}else if (position ==2) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon3);
			tv_pos.setText("");
		}else {
			tv_pos.setText(""+(position+1));
			tv_pos.setBackgroundResource(R.drawable.ph_bg);
		}
		
		dealer_name=CkxTrans.replaceBlank(dealer_name);
		// After CkxTrans.replaceBlank, a name longer than 10 characters is cut to its first 10
		// plus "...", e.g. a 14-character name shows 10 characters and the ellipsis.
		if (dealer_name.length()>10) {
			tv_name.setText(dealer_name.substring(0, 10)+"...");
		}else {
			tv_name.setText(dealer_name);
		}
		
		// A distance that does not parse as a float shows nothing. Otherwise it is cut to one
		// decimal place, e.g. "2.567" shows "2.5km".
		String temp_str="";
		try {
			Float f = Float.valueOf(distance);  
			temp_str=String.format(Locale.US, "%.1f", Math.floor(f * 10) / 10)+"km";
		} catch (NumberFormatException nfe) {
			temp_str="";
		}
		tv_distance.setText(temp_str);
		// Addresses get the same cut at 15 characters.
		if (address.length()>15) {
			tv_adress.setText(address.substring(0, 15)+"...");
		}else {
			tv_adress.setText(address);
		}
		
		tv_votes.setText(votes+"票");
		
		// Click handlers are attached only while a row is drawn, so listeners must be set before
		// the list renders or be followed by notifyDataSetChanged.
		if (mListener != null) {
			seller_rank_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		
		
		tv_tp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// voted is captured when the row is drawn; after a vote the redraw captures "1",
				// so a second tap shows the already-voted toast instead of the dialog.
				if ("0".equals(voted)) {
					RadarFriendsDialog(position);
				}else {
					ToastUtil.showToast(context, "已经投过了");
				}
			}
		});
		if (wzListener != null) {
			tv_wz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					wzListener.wzOnClick(position);
				}
			});
		}
		
		return view;
	}
	
	/**
	 * 设置回调监听的方法
	 * @param listener
	 */
	public void setListener(ItemElement1Listener listener) {
		this.mListener = listener;
	}
	
	public void setWZListener(ItemWZListener listener) {
		this.wzListener = listener;
	}
	
	public interface ItemWZListener {	
		public void wzOnClick(int position);
	}

	public interface ItemElement1Listener {	
		public void delOnClick(int position);
	}
	
	/**弹出窗口*/
	private void RadarFriendsDialog(final int position) {
		// Kept in a field so the button handlers below can dismiss it; each tap builds a new
		// dialog.
		dialog = new Dialog(context,R.style.myDialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.activity_anew_seller_rank_dialog, null);
		TextView edit_msg=(TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("您本月还剩余"+intickets+"次投票机会");
		TextView commit=(TextView) layout.findViewById(R.id.commit);
		commit.setText("确定投票");
		TextView dismiss=(TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消投票");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user ID the login screen opens and the dialog stays up. With zero votes
				// left a toast appears and the dialog stays. Otherwise the vote is sent and the
				// dialog closes before the reply arrives.
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(context))) {
					Intent intent = new Intent();
					intent.setClass(context, NewLoginActivity.class);
					context.startActivity(intent);
				}else {
					if (intickets==0) {
						ToastUtil.showToast(context, "您本月剩余0次投票");
					}else {
						RequsetVoteSubmit(position);
						dialog.dismiss();
					}
				}
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**投票提交请求*/
	private void RequsetVoteSubmit(final int position) {
		HttpUtil.postTask(context, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// dealer_id and dealer_type are read from the row at send time, through the
				// position captured when the dialog opened.
				return AigoAllicanceAllService
						.getInstance()
						.RequsetVoteSubmit(UserInfoContext.getAigo_ID(context), ""+list.get(position).get("dealer_id"), ""+list.get(position).get("dealer_type"));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// When CkxTrans.isNull reports the result as null, the failure toast is shown;
					// a result value other than "success" or "voted" shows nothing.
					if (!CkxTrans.isNull(result)) {
						Map parser = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap(parser.get("data")
								.toString());
						// "success" and "voted" are handled the same way: votes rises by one,
						// voted is set to 1, one ticket is used, the refresh_my user-info flag is
						// set to true and the list is redrawn; e.g. a row with votes 41 shows 42.
						if ("success".equals(""+data_map.get("result"))) {
							// A votes value that is not an integer throws here and ends in the
							// failure toast from the catch, after the server has already replied.
							votesed = Integer.valueOf(""+list.get(position).get("votes")) + 1;
							list.get(position).put("votes", votesed);
							list.get(position).put("voted", 1);
							ToastUtil.showToast(context, "投票成功，奖励1个爱国积分！");
							intickets = intickets-1;
							UserInfoContext.setUserInfoForm(context, "refresh_my", true);
							notifyDataSetChanged();
						} else if ("voted".equals(""+data_map.get("result"))) {
							votesed = Integer.valueOf(""+list.get(position).get("votes")) + 1;
							list.get(position).put("votes", votesed);
							list.get(position).put("voted", 1);
							ToastUtil.showToast(context, "投票成功，奖励1个爱国积分！");
							intickets = intickets-1;
							UserInfoContext.setUserInfoForm(context, "refresh_my", true);
							notifyDataSetChanged();
						} 
					} else {
						ToastUtil.showToast(context, "投票失败，请稍后重试");
					}
				} catch (Exception e1) {
						e1.printStackTrace();
						ToastUtil.showToast(context, "投票失败，请稍后重试");
				}
			}
		}, true);
	}
	
	
}
