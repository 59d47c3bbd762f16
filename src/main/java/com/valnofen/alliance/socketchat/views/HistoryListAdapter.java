/*
 * Lists conversations for the history screen. Each row shows an avatar, a user name, a time, the
 * last content and an unread count. getView reuses a ViewHolder stored on the view's tag, picks
 * the avatar field from msg_status, and queries AigoDao for the unread count each time a row is
 * bound. The image loader is created lazily and shared by all rows.
 */
package com.valnofen.alliance.socketchat.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HistoryListAdapter extends BaseAdapter {
 
	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ImageLoaderManager manager;
	public HistoryListAdapter(Context context,List<Map> mlist){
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
		// Returns null and getItemId returns 0, so callers read rows from their own list by
		// position rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_socket_history_item, null);

			holder.img_touxiang = (CircleImageView) convertView.findViewById(R.id.img_touxiang);
			holder.tv_chat_username = (TextView) convertView.findViewById(R.id.tv_chat_username);
			holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.tv_chat_uncounts = (TextView) convertView.findViewById(R.id.tv_chat_uncounts);
			holder.linear_chat = (LinearLayout) convertView.findViewById(R.id.linear_chat);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fields are concatenated onto "", so a missing key shows as the text "null".
		Map map=mlist.get(position);
		String user_id=""+map.get("user_id");//整个用户中的唯一主键
		String to_user_id=""+map.get("to_user_id");//整个用户中的唯一主键
		String user_name=""+map.get("user_name");
		String msg_user_id_img=""+map.get("msg_user_id_img");
		String msg_to_user_id_img=""+map.get("msg_to_user_id_img");
		String msg_time=""+map.get("msg_time");
		String msg_status=""+map.get("msg_status");
		String content=""+map.get("msg_content");
	    if(manager==null){
	    	  manager = new ImageLoaderManager(context);
	    }
		// For a "send" conversation the avatar comes from the other party's msg_to_user_id_img.
		// Any other status uses msg_user_id_img.
		if("send".equals(msg_status)){
			 if (!"".equals(msg_to_user_id_img)) {
			      manager.setViewImage(holder.img_touxiang,msg_to_user_id_img,R.drawable.img_default);
			 } else {
				 holder.img_touxiang.setImageResource(R.drawable.img_default);
			}
		}else{
			 if (!"".equals(msg_user_id_img)) {
			      manager.setViewImage(holder.img_touxiang,msg_user_id_img,R.drawable.img_default);
			 } else {
				 holder.img_touxiang.setImageResource(R.drawable.img_default);
			}
		}
		holder.tv_chat_username.setText(user_name);
		holder.tv_chat_time.setText(msg_time);
		holder.tv_chat_content.setText(content);
		// One database query per row bind, with "0" as the first argument and both user IDs; the
		// result is shown as text.
		holder.tv_chat_uncounts.setText(""+AigoDao.getInstance(context).get_msg_list_unread_conuts("0", user_id, to_user_id));
		return convertView;
	}
	
	public class ViewHolder {
		public CircleImageView img_touxiang;
		public TextView tv_chat_username;
		public TextView tv_chat_time;
		public TextView tv_chat_content;
		public TextView tv_chat_uncounts;
		LinearLayout linear_chat;
	}

}
