/*
 * Shows a paged list of the posts published by a user and lets the owner publish, edit or delete
 * them. The "aigo_id" extra picks whose posts load, with "0" replaced by the signed-in user's
 * session id. When sel is 1 the publish button is shown, and sel is also passed to MediaFBAdapter.
 * newResourcesMine fetches one page at a time and appends it to temp_list, which backs the
 * adapter; the footer utility calls it again whenever the list is scrolled down. Publishing and
 * editing both open FBSpendResourceActivity and close this screen, while deleting asks for
 * confirmation first.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.media.adapter.MediaFBAdapter.ItemDelListener;
import com.valnofen.alliance.media.adapter.MediaFBAdapter.ItemEditListener;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFBActivity extends Activity{
	Activity mActivity;
	private ListViewUtility hxUtility;
	private TopBarManager mTopBarManager;
	private ListView lv_media_myfb;
	protected MediaFBAdapter mAdapter;
	/**
	 * temp_list accumulates every loaded row and is the adapter's data; data_list holds only the
	 * latest page.
	 */
	protected List<Map> data_list,temp_list;
	/**
	 * Next page to request; starts at 1 and advances only after a response parses.
	 */
	private int page = 1;
	private String session_id="";
	private Dialog dialog;
	private TextView msg;
	private String vname,theImgUrl;
	private int sel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_myfb);
		mActivity = this;
		vname = getIntent().getStringExtra("vname");
		theImgUrl = getIntent().getStringExtra("theImgUrl");
		sel = getIntent().getIntExtra("sel", 0);
		session_id = getIntent().getStringExtra("aigo_id");
		if ("0".equals(session_id)) {
			session_id = UserInfoContext.getSession_ID(mActivity);
		}
		// Order matters: the list view must exist before paddingData attaches the footer utility,
		// and hxUtility must exist before the first response calls padingListViewData.
		initUI();
		initTopbar();
		paddingData();
		newResourcesMine();
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_media_all);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightTvVisibile(sel == 1 ? View.VISIBLE : View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvText("我要发布");
		mTopBarManager.setRightTvTextColor("#000000");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newResourcesCheck();
			}
		});
		mTopBarManager.setChannelText("我的发布");
	}

	public void newResourcesCheck(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_check(session_id);
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					Map result_map = CkxTrans.getMap(result);
					String msg = result_map.get("msg").toString();
					// The reply's msg is either "novip", which blocks publishing, or is forwarded
					// as the permission extra with isFB 0 for a new post.
					if ("novip".equals(msg)) {
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！", Toast.LENGTH_LONG).show();
					}else {
						Intent intent = new Intent(mActivity,FBSpendResourceActivity.class); 
						intent.putExtra("permission", msg);
						intent.putExtra("isFB", 0);
						startActivity(intent);
						finish();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}, false);
	}

	private void initUI() {
		lv_media_myfb = (ListView) findViewById(R.id.lv_media_myfb);
	}
	public void paddingData() {
		// 上拉加载
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				lv_media_myfb, 15);
		hxUtility.setListener(new PaddingListener() {
			@Override
			public void scrollDown() {
				newResourcesMine();
			}
		});
	}

	/**
	 * Builds display rows from server rows and adds the page owner's name and image to each.
	 * Values go through string concatenation, so a missing field becomes the text "null".
	 */
	private List<Map> getData(List<Map> list_map){
		List<Map> t_map = new ArrayList<Map>();
		for (int i = 0; i < list_map.size(); i++) {
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("name", vname);
			map.put("theImgUrl", theImgUrl);
			map.put("infoId", list_map.get(i).get("infoId")+"");
			map.put("infotype_name", list_map.get(i).get("infotype_name")+"");
			map.put("infotype", list_map.get(i).get("infotype")+"");
			map.put("add_time", list_map.get(i).get("add_time")+"");
			map.put("content", list_map.get(i).get("content")+"");
			t_map.add(map);
		}
		return t_map;
	}

	public void newResourcesMine(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>(){
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_mine(session_id,page);
			}
		}, new HttpUtil.UiTask<String>(){
			@Override
			public void execute(String result, Exception e) {
				try {
					// Created once and kept across pages so each response adds to what is already
					// shown.
					if (temp_list == null) {
						temp_list = new ArrayList<Map>();
					}
					Map result_map = CkxTrans.getMap(result);
					List<Map> result_list = CkxTrans.getList(result_map.get("data")+"");
					data_list = getData(result_list);
					temp_list.addAll(data_list);
					// If parsing throws earlier, page stays unchanged and the next scroll asks for
					// the same page again.
					page++;
					// Reports this page's row count to the footer utility.
					hxUtility.padingListViewData(data_list.size());
					// The adapter and its listeners are made on the first response only; later
					// pages just refresh it, since it shares temp_list.
					if (mAdapter == null) {
						mAdapter = new MediaFBAdapter(mActivity, temp_list, 0, sel);
						lv_media_myfb.setAdapter(mAdapter);
						mAdapter.editListener(new ItemEditListener() {
							@Override
							public void editOnClick(int position) {
								Intent intent = new Intent(mActivity,FBSpendResourceActivity.class); 
								intent.putExtra("isFB", 1);
								// Edit opens the same form with isFB 1 and the tapped row's
								// infoId.
								intent.putExtra("infoId", temp_list.get(position).get("infoId").toString());
								startActivity(intent);
								finish();
							}
						});
						mAdapter.delListener(new ItemDelListener() {
							@Override
							public void dOnClick(int position) {
								DelDialog(position);
							}
						});
					}else {
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

	private void DelDialog(final int position){
		// Reuses a friends-dialog layout with its close control hidden; commit starts the delete,
		// and dismiss only closes the dialog.
		dialog = new Dialog(mActivity,R.style.myDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_radar_friends_redialog, null);
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		TextView r_close = (TextView)layout.findViewById(R.id.r_close);
		r_close.setVisibility(View.GONE);
		TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
		msg = (TextView)layout.findViewById(R.id.edit_msg);
		msg.setText(Html.fromHtml("确实删除该条发布吗？"));
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestScData(position); 
				dialog.dismiss();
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

	private void RequestScData(final int position) {
		// position was fixed when the dialog opened and picks the row from temp_list when the
		// request starts. The row is removed locally only after the server replies "ok".
		final Map item = temp_list.get(position);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_del(
						session_id, item.get("infoId").toString());
			} 
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				Map map = CkxTrans.getMap(result);
				// A reply without an "ok" code leaves the row in place and shows nothing.
				if ("ok".equals(map.get("code")+"")) {
					temp_list.remove(item);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, false);
	}
}
