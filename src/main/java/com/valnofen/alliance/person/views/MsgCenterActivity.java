/*
 * Shows a two-row message center: a latest system notice from the server and a latest user message
 * from the local history database. A Handler on the main looper runs the refresh when it receives
 * MC_RECEVE_MSG_SUCCESS. onResume sends that message, and the static handler field lets other
 * classes post the same message to trigger a refresh. Each refresh rebuilds the list and adapter
 * through initGv. Row 0 opens MessageActivity and row 1 opens SocketHistoryListActivity.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.my.views.MessageActivity;
import com.valnofen.alliance.person.adapter.PersonMsgCenterAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.socketchat.views.SocketHistoryListActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;

	private Activity mActivity;

	private NoScrollListView lv_my_sys_msg;

	private PersonMsgCenterAdapter mAdapter;
	
	/**
	 * 消息中心列表数据
	 */
	private ArrayList<Map> list_map;
	/**
	 * 用户消息的历史记录
	 */
	private ArrayList<Map> user_msg_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_msg_center);
		mActivity = this;
		initTopBar();
		initUI();
		// Both fields point to the same Handler; the static one is what outside code can post to.
		handler = mHandler = new Handler(getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MC_RECEVE_MSG_SUCCESS:
					// Each refresh message starts a new network request, so several messages give
					// several requests and rebuilds.
					new_msg_msg_list();
					break;
				default:
					break;
				}
			};
		};
	}
	
	
	/**
	 * Shared by every instance; onResume points it at the visible instance, and onDestroy clears
	 * it only if no other instance has replaced it.
	 */
	public static Handler handler = null;
	private Handler mHandler;
	private static final int MC_RECEVE_MSG_SUCCESS = 2;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-publishes this instance's handler, in case another instance replaced it while this
		// one was paused.
		handler = mHandler;
		mHandler.sendEmptyMessage(MC_RECEVE_MSG_SUCCESS);
	}

	@Override
	protected void onDestroy() {
		// Drops queued refresh messages so none runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (handler == mHandler) {
			handler = null;
		}
		super.onDestroy();
	}
	private void initUI() {
		lv_my_sys_msg = (NoScrollListView) findViewById(R.id.lv_my_sys_msg);
	}
	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_hotsquare);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText("消息中心");
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * 初始化gv
	 */
	private void initGv(String sys_content,String sys_time,String user_content,String user_time) {
		list_map = new ArrayList<Map>();
		Map map = new HashMap();
		map.put("id", 1);
		map.put("name", "系统通知：");
		map.put("img", R.drawable.nxxzx_03);
		map.put("content", sys_content);
		map.put("time",sys_time);
		list_map.add(map);
		Map mapp = new HashMap();
		mapp.put("id", 2);
		mapp.put("name", "用户消息：");
		mapp.put("img", R.drawable.nxxzx_08);
		mapp.put("content", user_content);
		mapp.put("time",user_time);
		list_map.add(mapp);
		mAdapter = new PersonMsgCenterAdapter(mActivity, list_map);
		lv_my_sys_msg.setAdapter(mAdapter);
		lv_my_sys_msg.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				switch (position) {
				case 0:
					Intent mintent = new Intent(mActivity, MessageActivity.class);
					startActivity(mintent);
					break;
				case 1:
					Intent intent = new Intent(mActivity, SocketHistoryListActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 获取消息的列表、
	 */
	private void new_msg_msg_list() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Passes 1 and the session id; the latest system notice is read from the reply's
				// list.
				return AigoAllicanceAllService.getInstance().new_msg_msg_list(1,UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception excp) {
				try {
					
					if (CkxTrans.isNull(result)) {
					} else {
						Map result_map = CkxTrans.getMap(result);// 转成map
						// A code other than "ok" leaves the current rows as they are; a missing
						// code throws and is only logged.
						if ("ok".equals(result_map.get("code").toString())) {
							String data = "" + result_map.get("data");// 从返回结果中拉出data
							Map data_map = CkxTrans.getMap(data);// 转成map
							List<Map> data_list = CkxTrans.getList("" + data_map.get("list"));
							String sys_content = "";// 系统消息的内容
							String sys_add_time = "";// 系统消息的时间
							// An empty list leaves the system row's content and time as empty
							// strings.
							if (data_list.size() > 0) {
								Map map = data_list.get(0);
								sys_add_time = "" + map.get("add_time");
								sys_content = "" + map.get("content");
							}
							String user_msg_content = "";// 用户消息内容
							String user_msg_time = "";// 用户消息时间
							// Reads local "text-voice" history for the current user's Aigo id; its
							// first row is shown as the latest user message.
							user_msg_list = AigoDao.getInstance(mActivity).get_history_msg_list_rec(
									"" + "text-voice", UserInfoContext.getAigo_ID(mActivity));
							if (user_msg_list.size() > 0) {// 如果有历史记录的话，拿历史记录中第一条
								Map msg_map = user_msg_list.get(0);
								user_msg_content = msg_map.get("msg_content")+ "";
								user_msg_time = msg_map.get("msg_time") + "";
							} 
							// Runs on the UI callback, so the adapter is replaced on the main
							// thread.
							initGv(sys_content, sys_add_time, user_msg_content, user_msg_time);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
