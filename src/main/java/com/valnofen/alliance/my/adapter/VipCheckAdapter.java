/*
 * Lists VIP applications for review and lets a reviewer approve or refuse pending ones. The state
 * passed at construction applies to every row. State 0 turns the status label into a toggle for a
 * popup built by initmPopupWindowView, while 1 and 2 show fixed labels and backgrounds. The popup
 * lists the two choices from getData: the first approves at once, and the second opens a dialog
 * that asks for a refusal reason. Both paths end in new_dealer_vip_check, which posts the decision
 * through HttpUtil.postTask and, on an "ok" reply, removes the row from mlist and refreshes the
 * list.
 */
package com.valnofen.alliance.my.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP申请审核adapter
 *
 */
public class VipCheckAdapter extends BaseAdapter {
	/**
	 * Overwritten on every bind, so it holds the logId of whichever row was bound last.
	 */
	String LogId;
	ViewHolder holder = null;
	private List<Map> mlist;
	private int state;//0待审核  1已拒绝 2已通过
	private Context con;
	private LayoutInflater flater;
	private Map map;
	private EditText redfuseEdit;
	/**
	 * Shared by all rows, so only one popup is tracked at a time; the same holds for dialog and
	 * its views below.
	 */
	private PopupWindow popupwindow;
	private ListView baidumap_lv;
	private FaqTypeAdapter faqTypeAdapter;
	/**
	 * Reused by getData, which clears and refills it each time a popup is built.
	 */
	private List<Map> list_agree = new ArrayList<Map>();
	private Dialog dialog;
	private TextView cancel;
	private TextView sure;
	private String editext;
	private boolean iscomit;
	private String memo;

	public VipCheckAdapter(Context con, List<Map> mlist,int state){
		this.con=con;
		this.mlist=mlist;
		flater = LayoutInflater.from(con);
		this.state=state;
	}

	private class ViewHolder{
		private TextView user_name;
		private TextView sex;
		private TextView phone;
		private TextView hangye;
		private TextView shuoming;
		private TextView state;
		private TextView applytime;
		private TextView cltime;
		private TextView textView7;
		private TextView textView8;
		private EditText refusetxt;
	}
	@Override
	public int getCount() {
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

		// Lookups by the layout's generic textView ids happen only for new rows; reused rows read
		// the holder from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_vip_check_item, null);
			holder.user_name=(TextView) convertView.findViewById(R.id.textView2);
			holder.sex=(TextView) convertView.findViewById(R.id.textView4);
			holder.phone=(TextView) convertView.findViewById(R.id.textView6);
			holder.hangye=(TextView) convertView.findViewById(R.id.textView10);
			holder.shuoming=(TextView) convertView.findViewById(R.id.textView12);
			holder.state=(TextView) convertView.findViewById(R.id.textView17);
			holder.applytime=(TextView) convertView.findViewById(R.id.textView14);
			holder.cltime=(TextView)convertView.findViewById(R.id.textView16);

			holder.textView7=(TextView) convertView.findViewById(R.id.textView7);
			holder.textView8=(TextView)convertView.findViewById(R.id.textView8);

			holder.refusetxt = (EditText) convertView.findViewById(R.id.refuse_edit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}



		// Each map needs non-null realname, sex, mobile, trade, apply_content, state, add_time,
		// deal_time, company, pos, logId and memo values, because toString is called on each.
		holder.user_name.setText(mlist.get(position).get("realname").toString());
		holder.sex.setText(mlist.get(position).get("sex").toString());
		holder.phone.setText(mlist.get(position).get("mobile").toString());
		holder.hangye.setText(mlist.get(position).get("trade").toString());
		holder.shuoming.setText(mlist.get(position).get("apply_content").toString());
		holder.state.setText(mlist.get(position).get("state").toString());
		holder.applytime.setText(mlist.get(position).get("add_time").toString());
		String deal_time=mlist.get(position).get("deal_time").toString();
		// Both an empty value and the literal text "null" show an empty processing time.
		if (deal_time== null || "".equals(deal_time)||"null".equals(deal_time)) {
			holder.cltime.setText("");
		}else {
			holder.cltime.setText(deal_time);
		}
		holder.textView7.setText(mlist.get(position).get("company").toString());
		holder.textView8.setText(mlist.get(position).get("pos").toString());
		LogId=mlist.get(position).get("logId").toString();
		memo=mlist.get(position).get("memo").toString();
		if(state==0){
			holder.state.setText("待审核");
			// position is captured when the row is bound. After a row is removed,
			// notifyDataSetChanged rebinds the rows, so the captured positions follow the new
			// indices.
			holder.state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap while the popup is showing closes it; otherwise a new popup is
					// built for this row and shown 5 pixels below the label.
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
					} else {
						initmPopupWindowView(position);
						popupwindow.showAsDropDown(v, 0, 5);
					}
				}
			});
		}else if(state==1){
			holder.state.setText("已拒绝");
			holder.state.setBackgroundResource(R.drawable.shzx02);
		}else if(state==2){
			holder.state.setText("已通过");
			holder.state.setBackgroundResource(R.drawable.shzx01);
		}

		return convertView;
	}

	public void initmPopupWindowView(final int pos) {
		// 获取自定义布局文件的视图
		View customView = LayoutInflater.from(con).inflate(R.layout.popview_item, null, false);
		// Fixed width of 100 pixels, with the height fitted to the two choices.
		popupwindow = new PopupWindow(customView, 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 添加触摸事件监听
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
		faqTypeAdapter = new FaqTypeAdapter(con, getData());
		baidumap_lv.setAdapter(faqTypeAdapter);
		faqTypeAdapter.setListener(new FaqTypeAdapter.ItemTypeListener() {
			@Override
			public void delOnClick(final int position) {
				// The action is picked by index in getData's list: 0 approves with an empty
				// reason, and any other index asks for a refusal reason first. Example: tapping
				// the second entry for row 3 opens the dialog, and the reason "incomplete" ends in
				// new_dealer_vip_check(1, "incomplete", 3).
				if(position==0){
					new_dealer_vip_check(2,"",pos);
				}else{
					dialog = new Dialog(con, R.style.myYYDialogTheme);
					View layout = LayoutInflater.from(con).inflate(R.layout.activity_tabar_my_vipcheck_dialog, null);
					TextView tv = (TextView) layout.findViewById(R.id.edit_msg);
					tv.setText("请输入拒绝理由");

					sure = (TextView) layout.findViewById(R.id.commit);
					redfuseEdit = (EditText) layout.findViewById(R.id.edit_msg_al);

					sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							editext = redfuseEdit.getText().toString();
							CkxTrans.replaceBlank(editext);
							// An empty reason keeps the dialog open and shows a prompt; the dialog
							// closes only after the request has been started.
							if (CkxTrans.isNull(editext)) {
								Toast.makeText(con, "请输入拒绝理由", Toast.LENGTH_SHORT).show();
							} else {
								new_dealer_vip_check(1, editext,pos);
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}
					});
					dialog.setContentView(layout);
					dialog.show();
				}
				// The popup closes after either choice, before the request's reply arrives.
				popupwindow.dismiss();
			}
		});
	}

	private List<Map> getData() {
		if (list_agree != null) {
			list_agree.clear();
		}
		// Order matters: the first map is the approve entry and the second the refuse entry,
		// matching the index test in the popup handler. Both share cat_id "01", so only their
		// position tells them apart.
		Map<String, Object> man_map = new HashMap<String, Object>();
		man_map.put("cat_id", "01");
		man_map.put("cat_name", "通过");
		list_agree.add(man_map);

		Map<String, Object> women_map = new HashMap<String, Object>();
		women_map.put("cat_id", "01");
		women_map.put("cat_name", "拒绝");
		list_agree.add(women_map);

		return list_agree;
	}


	/**
	 * state 1 refuses and state 2 approves, and this parameter shadows the adapter's list-wide
	 * state field. postion selects the application in mlist at the moment of the call.
	 */
	public void new_dealer_vip_check(final int state, final String refuseReason,final int postion) {
		// 使用被点击条目的logId，而不是最后绑定的条目
		final String logId = mlist.get(postion).get("logId").toString();
		HttpUtil.postTask(con, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Runs in the task passed to postTask; the string it returns reaches the UiTask
				// below as in.
				return AigoAllicanceAllService.getInstance().new_dealer_vip_check(UserInfoContext.getSession_ID(con), logId,state,refuseReason);//审核
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String in, Exception e) {
				try {
					// Only a reply that CkxTrans.isNull does not treat as empty is parsed;
					// otherwise nothing is shown.
					if (!CkxTrans.isNull(in)) {
						map = CkxTrans.getMap(in);
						// A reply without a code entry throws inside the try, and the exception is
						// only printed. On "ok" the row at postion is removed and the list
						// redrawn; on any other code a failure toast for the attempted action is
						// shown and the list is kept.
						if ("ok".equals(map.get("code").toString()) ) {
							if(state==1){
								Toast.makeText(con, "您已拒绝该申请", Toast.LENGTH_SHORT).show();
								mlist.remove(postion);
								VipCheckAdapter.this.notifyDataSetChanged();
							}else if(state==2){
								Toast.makeText(con, "您已通过该用户的申请", Toast.LENGTH_SHORT).show();
								mlist.remove(postion);
								VipCheckAdapter.this.notifyDataSetChanged();
							}
						}else {
							if(state==1){
								Toast.makeText(con, "拒绝失败", Toast.LENGTH_SHORT).show();
							}else if(state==2){
								Toast.makeText(con, "通过失败", Toast.LENGTH_SHORT).show();
							}

						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

}
