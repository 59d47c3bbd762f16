/*
 * Binds chat messages, each a Map of string-like fields, to recycled rows that contain both an
 * incoming layout and an outgoing layout. getView reads the row's map, shows one layout and hides
 * the other, then fills the avatar, the text or voice duration, and the send-state indicators.
 * Which layout is shown depends on msg_status together with a comparison of the row's user IDs
 * against the current user's ID from UserInfoContext. The image loader is created lazily on the
 * first getView call and then shared by every row.
 */
package com.valnofen.alliance.socketchat.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the caller. Changes to it appear only after the caller notifies the adapter,
	 * because getCount and getView read it directly.
	 */
	private List<Map> mlist;
	private LayoutInflater minflater;
	/**
	 * Created on the first getView rather than in the constructor, then reused for every later
	 * row.
	 */
	private ImageLoaderManager manager;
	public ChatListAdapter(Context context,List<Map> mlist){
		this.context=context;
		this.mlist=mlist;
		minflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID, so IDs are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_socket_chat_item, null);

			holder.linear_rec_chat = (LinearLayout) convertView.findViewById(R.id.linear_rec_chat);
			holder.linear_rec_content_length=(RelativeLayout) convertView.findViewById(R.id.linear_rec_content_length);
			holder.rec_img_touxiang = (CircleImageView) convertView.findViewById(R.id.rec_img_touxiang);
			holder.rec_tv_chat_content = (TextView) convertView.findViewById(R.id.rec_tv_chat_content);
			holder.rec_tv_chat_voice = convertView.findViewById(R.id.rec_tv_chat_voice);

			holder.linear_send_chat = (RelativeLayout) convertView.findViewById(R.id.linear_send_chat);
			holder.linear_send_content_length=(RelativeLayout) convertView.findViewById(R.id.linear_send_content_length);
			holder.send_img_touxiang = (CircleImageView) convertView.findViewById(R.id.send_img_touxiang);
			holder.send_tv_chat_content = (TextView) convertView.findViewById(R.id.send_tv_chat_content);
			holder.send_pb_chat_content=(ProgressBar) convertView.findViewById(R.id.send_pb_chat_content);
			holder.send_img_chat_content=(ImageView) convertView.findViewById(R.id.send_img_chat_content);
			holder.send_tv_chat_voice=convertView.findViewById(R.id.send_tv_chat_voice);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is concatenated onto "", so a missing key becomes the text "null" rather than
		// an empty string.
		Map map=mlist.get(position);
		String msg_user_id_img=""+map.get("msg_user_id_img");
		String msg_to_user_id_img=""+map.get("msg_to_user_id_img");
		String content=""+map.get("msg_content");
		String is_send_success=""+map.get("is_send_success");//是否发送到服务器
		String to_user_id=""+map.get("to_user_id");
		String user_id=""+map.get("user_id");
		String type=""+map.get("type");
		String voice_msg_time=""+map.get("voice_msg_time");
		String voice_msg_path=""+map.get("voice_msg_file_path");
	    if(manager==null){
	    	  manager = new ImageLoaderManager(context);
	    }
		
		// Four cases pick the layout. With "send", if to_user_id is the current user, the incoming
		// layout is shown with msg_user_id_img; otherwise the outgoing layout is shown with
		// send-state indicators. With "rec", if user_id is the current user, the outgoing layout
		// is shown with msg_to_user_id_img; otherwise the incoming layout is shown. Any other
		// status leaves the recycled row unchanged.
		if("send".equals(map.get("msg_status"))){//自己发送
			if(to_user_id.equals(UserInfoContext.getAigo_ID(context))){//自己收到
				holder.linear_rec_chat.setVisibility(View.VISIBLE);
				holder.linear_send_chat.setVisibility(View.GONE);
				
				// An empty image field falls back to the default drawable instead of asking the
				// loader.
				if (!"".equals(msg_user_id_img)) {
				      manager.setViewImage(holder.rec_img_touxiang,msg_user_id_img,R.drawable.img_small_default);
				 } else {
					 holder.rec_img_touxiang.setImageResource(R.drawable.img_small_default);
				}
				// Only "text" and "voice" update the content. Any other type keeps whatever the
				// recycled row last showed.
				if("text".equals(type)){
					holder.rec_tv_chat_voice.setVisibility(View.GONE);
					holder.rec_tv_chat_content.setText(content);
				}else if("voice".equals(type)){
					holder.rec_tv_chat_voice.setVisibility(View.VISIBLE);
					// The duration is parsed as a double and rounded to whole seconds, so "2.6"
					// shows as 3". A value CkxTrans treats as null shows 1".
					if(!CkxTrans.isNull(voice_msg_time)){
						holder.rec_tv_chat_content.setText(Math.round(Double.valueOf(voice_msg_time))+"\"");
					}else{
						holder.rec_tv_chat_content.setText(Math.round(1)+"\"");
					}
				}
	
			}else{//对方收到
				holder.linear_rec_chat.setVisibility(View.GONE);
				holder.linear_send_chat.setVisibility(View.VISIBLE);

				if (!"".equals(msg_user_id_img)) {
				      manager.setViewImage(holder.send_img_touxiang,msg_user_id_img,R.drawable.img_small_default);
				 } else {
					 holder.send_img_touxiang.setImageResource(R.drawable.img_small_default);
				}
				
				if("text".equals(type)){
					holder.send_tv_chat_voice.setVisibility(View.GONE);
					holder.send_tv_chat_content.setText(content);
				}else if("voice".equals(type)){
					holder.send_tv_chat_voice.setVisibility(View.VISIBLE);
					if(!CkxTrans.isNull(voice_msg_time)){
						holder.send_tv_chat_content.setText(Math.round(Double.valueOf(voice_msg_time))+"\"");
					}else{
						holder.send_tv_chat_content.setText(Math.round(1)+"\"");
					}
				}
				
				// is_send_success has three states: "true" hides both indicators, "false" shows
				// the progress bar, and "fail" shows the failure image. Any other value leaves the
				// recycled visibilities as they were.
				if("true".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.GONE);
					holder.send_img_chat_content.setVisibility(View.GONE);
				}else if("false".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.VISIBLE);
					holder.send_img_chat_content.setVisibility(View.GONE);
				}else if("fail".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.GONE);
					holder.send_img_chat_content.setVisibility(View.VISIBLE);
				}
			}
		}else if("rec".equals(map.get("msg_status"))){//对面发送
			// Mirror of the "send" branch, but this branch uses msg_to_user_id_img for the avatar.
			if(user_id.equals(UserInfoContext.getAigo_ID(context))){//自己发送
				holder.linear_rec_chat.setVisibility(View.GONE);
				holder.linear_send_chat.setVisibility(View.VISIBLE);
				
				if (!"".equals(msg_to_user_id_img)) {
				      manager.setViewImage(holder.send_img_touxiang,msg_to_user_id_img,R.drawable.img_small_default);
				 } else {
					 holder.send_img_touxiang.setImageResource(R.drawable.img_small_default);
				}
				if("text".equals(type)){
					holder.send_tv_chat_voice.setVisibility(View.GONE);
					holder.send_tv_chat_content.setText(content);
				}else if("voice".equals(type)){
					holder.send_tv_chat_voice.setVisibility(View.VISIBLE);
					if(!CkxTrans.isNull(voice_msg_time)){
						holder.send_tv_chat_content.setText(Math.round(Double.valueOf(voice_msg_time))+"\"");
					}else{
						holder.send_tv_chat_content.setText(Math.round(1)+"\"");
					}
				}
				
				if("true".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.GONE);
					holder.send_img_chat_content.setVisibility(View.GONE);
				}else if("false".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.VISIBLE);
					holder.send_img_chat_content.setVisibility(View.GONE);
				}else if("fail".equals(is_send_success)){
					holder.send_pb_chat_content.setVisibility(View.GONE);
					holder.send_img_chat_content.setVisibility(View.VISIBLE);
				}
				
			}else{//对面收到
				holder.linear_rec_chat.setVisibility(View.VISIBLE);
				holder.linear_send_chat.setVisibility(View.GONE);
				if (!"".equals(msg_to_user_id_img)) {
				      manager.setViewImage(holder.rec_img_touxiang,msg_to_user_id_img,R.drawable.img_small_default);
				 } else {
					 holder.rec_img_touxiang.setImageResource(R.drawable.img_small_default);
				}
				if("text".equals(type)){
					holder.rec_tv_chat_voice.setVisibility(View.GONE);
					holder.rec_tv_chat_content.setText(content);
				}else if("voice".equals(type)){
					holder.rec_tv_chat_voice.setVisibility(View.VISIBLE);
					if(!CkxTrans.isNull(voice_msg_time)){
						holder.rec_tv_chat_content.setText(Math.round(Double.valueOf(voice_msg_time))+"\"");
					}else{
						holder.rec_tv_chat_content.setText(Math.round(1)+"\"");
					}
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row. The rec_ fields belong to the incoming layout
	 * and the send_ fields to the outgoing layout; both sets are filled for every row.
	 */
	public class ViewHolder {
		public LinearLayout linear_rec_chat;
		public RelativeLayout linear_rec_content_length;
		public CircleImageView rec_img_touxiang;
		public TextView rec_tv_chat_content;
		public View rec_tv_chat_voice;

		public RelativeLayout linear_send_chat;
		public RelativeLayout linear_send_content_length;
		public CircleImageView send_img_touxiang;
		public TextView send_tv_chat_content;
		public ProgressBar send_pb_chat_content;
		public ImageView send_img_chat_content;
		public View send_tv_chat_voice;

	}

}
