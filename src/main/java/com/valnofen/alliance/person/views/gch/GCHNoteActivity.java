/*
 * Shows the notice list for the hotel_id passed in the starting Intent. onCreate binds the
 * ListView and top bar, then posts new_gch_note_list, whose result step parses the reply and, on
 * code "ok", fills a GCHNoteAdapter from data.data_list. Tapping a row opens GCHNoteDetailActivity
 * with that row's note_id. When data.permission is "yes", a footer row is added that opens
 * GCHSendNoteActivity with the same hotel_id. The row list, hotel_id and permission are fields
 * shared by the request callback and the click handlers.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知公告 Activity
 */
public class GCHNoteActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private GCHNoteAdapter madapter;
	private ListView note_lv;
	private List<Map> data_list;
	private String hotel_id;
	private String permission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_gch_inform);
		mActivity = this;
		// If the extra is absent this is null; it is sent as-is with the list request and
		// forwarded to the send page.
		hotel_id = getIntent().getStringExtra("hotel_id");
		// initUI must run before the request is posted so note_lv is bound when the result step
		// uses it.
		initUI();
		initTopBar();
		//获取 相关信息
		new_gch_note_list();
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * TopBar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_together_inform);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.togethercenterinform);
	}


	/**
	 * 初始化 控件
	 */
	private void initUI() {
		note_lv=(ListView)findViewById(R.id.note_lv);
	}


	/**
	 * 获取通知公告列表
	 */
	private void new_gch_note_list(){
		// The first task performs the request with the session id and hotel_id; the second
		// receives its string result, and the exception argument is not read here.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_note_list(UserInfoContext.getSession_ID(mActivity),hotel_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// When CkxTrans.isNull reports the result as empty, nothing is done and the
					// list stays unset.
					if(CkxTrans.isNull(result)){

					}else{
						Map result_map=CkxTrans.getMap(result);

						// A "fail" code reaches systemErr only with msg "systemError"; other code
						// and message pairs fall through with no visible change. If the code or
						// msg key is absent, toString throws and the catch below handles it.
						if("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(result_map.get("code").toString())){
							Map data_map=CkxTrans.getMap(""+result_map.get("data"));

							// A null list is replaced by an empty one so the adapter's getCount,
							// which calls size(), gets a list; the click listener below indexes
							// this same field.
							data_list=CkxTrans.getList(""+data_map.get("data_list"));
							if(data_list==null){
								data_list=new ArrayList<Map>();
							}
							// Built with ""+, so a missing key becomes the text "null", which does
							// not equal "yes" and leaves the footer out.
							permission=""+data_map.get("permission");//机构 是否有权限发布通知 yes:有权限 no:没有权限

							//通知公告List
							final GCHNoteAdapter mAdapter=new GCHNoteAdapter(mActivity, data_list);
							note_lv.setAdapter(mAdapter);
							mAdapter.setItemOnclick(new GCHNoteAdapter.ItemOnClickNoteListener() {
								@Override
								public void ItemOnClick(int position) {
									Intent intent=new Intent(mActivity,GCHNoteDetailActivity.class);
									// Concatenation with "" sends a numeric id as text, for
									// example 15 becomes "15", and a missing id as "null".
									intent.putExtra("note_id", data_list.get(position).get("note_id")+"");
									startActivity(intent);
								}
							});

							if("yes".equals(permission)) {
								//尾部发布按钮
								LayoutInflater inflater = getLayoutInflater();
								View footerView = inflater.inflate(
										R.layout.aaigo_activity_gch_note_foot_layout, null);
								footerView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										//发送公告页面
										Intent intent = new Intent(mActivity, GCHSendNoteActivity.class);
										intent.putExtra("hotel_id",hotel_id);
										startActivity(intent);

									}
								});
								note_lv.addFooterView(footerView);
							}

						}

					}

				} catch (Exception e) {
					// Parsing failures are only printed, leaving the screen as it was before the
					// reply.
					e.printStackTrace();
				}

			}



		}, true);
	}


}
