/*
 * Shows the comments of one news item, picked by the news_id intent extra, as a paged list and
 * lets the user post a new comment. onCreate sets up the views before the first news_show call,
 * because that call's result callback writes to the top bar, the count label, the paging helper
 * and the list. news_show appends each fetched page to temp_list and advances page, and the footer
 * scroll listener calls it again for the next page. A successful post clears temp_list, mAdapter
 * and page, so the following news_show rebuilds the list from page one. A long press on a row
 * offers to copy that comment's content to the clipboard.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.adapter.SiftNewsCommentlistAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.ListViewUtility.PaddingListener;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCommentListActivity extends Activity implements
		OnClickListener {
	/**
	 * Footer-based paging helper created in paddingData; news_show passes each page's size to it.
	 */
	private ListViewUtility hxUtility;
	/**
	 * Next page to request: starts at 1, moves on only after a non-empty page, and returns to 1
	 * after a successful post.
	 */
	private int page = 1;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView gold_details_list;
	private TextView tv_comment_pl;
	private EditText edit_comment_content;
	private String news_id;
	private TextView tv_comment_counts;
	/**
	 * Text read from the input box when the submit view is tapped; news_comment_submit sends it
	 * and clears it on success.
	 */
	private String content;
	/**
	 * Shown while the input is empty and hidden while the submit view is shown; textWatcher
	 * switches between the two.
	 */
	private LinearLayout linear_isgo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_comment_list);
		mActivity = this;
		// Kept in a field so the copy dialog can write to it later.
		myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		news_id = this.getIntent().getStringExtra("news_id");
		// initTopBar and initUI must run before news_show, whose callback writes to the top bar,
		// the count label and the list; paddingData also needs the list view that initUI finds.
		initTopBar();
		initUI();
		paddingData();
		news_show();
	}

	/**
	 * 初始化顶部
	 */
	private void initTopBar() {
		View view = this.findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}
	/**
	 * Shows the submit view only while CkxTrans.isNull does not treat the typed text as empty.
	 * Clearing the box after a post brings back the empty state.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if (CkxTrans.isNull(s.toString())) {
					linear_isgo.setVisibility(View.VISIBLE);
					tv_comment_pl.setVisibility(View.GONE);
				}else{
					tv_comment_pl.setVisibility(View.VISIBLE);
					linear_isgo.setVisibility(View.GONE);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private void initUI() {
		 tv_comment_pl = (TextView) findViewById(R.id.tv_comment_pl);
		 tv_comment_pl.setOnClickListener(this);
		 tv_comment_counts = (TextView) findViewById(R.id.tv_comment_counts);
		 gold_details_list = (ListView) findViewById(R.id.gold_details_list);
		 gold_details_list.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// temp_list is null until the first page arrives and again just after a
					// successful post, so long presses are ignored at those times.
					if (temp_list == null) {
						return false;
					}
					// arg2 is the row position and is used directly as an index into temp_list;
					// the string concatenation turns a missing content value into the text null.
					String content = temp_list.get(arg2).get("content")+"";
					showDialogup(content);
					return false;
				}
			});
		 linear_isgo = (LinearLayout) findViewById(R.id.linear_isgo);
		 edit_comment_content = (EditText) findViewById(R.id.edit_comment_content);
		 edit_comment_content.addTextChangedListener(textWatcher);
	}
	 private ClipData myClip;  
	    private ClipboardManager myClipboard; 
    private void showDialogup(final String text) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View disableView = this.getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_doublekey, null);
		TextView edit_msg = (TextView) disableView.findViewById(R.id.edit_msg);
		edit_msg.setText("是否复制该条评论？");
		TextView commit = (TextView) disableView.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the comment as plain text under the label text, replacing the current
				// primary clip, then closes the dialog.
				myClip = ClipData.newPlainText("text", text);
				myClipboard.setPrimaryClip(myClip);
		        dialog.dismiss();
			}
		});
		TextView dismiss = (TextView) disableView.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(disableView);
		dialog.show();
	}


	/**
	 * 评论提交
	 */
	private void news_comment_submit() {

		// content must already hold the typed text; onClick sets it before calling this.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("news_id", news_id);
		params.put("content", content);
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.news_comment_submit(params);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					// Any code other than ok, or a result that cannot be parsed, is reported as a
					// failed post.
					if ("ok".equals(map.get("code") + "")) {
						Toast.makeText(mActivity, "评论成功", Toast.LENGTH_LONG).show();
						// Resetting the text, page, temp_list and mAdapter before news_show makes
						// the reload start from page one with a new list and adapter, instead of
						// adding to the old rows.
						edit_comment_content.setText("");
						content="";
						page = 1;
						temp_list=null;
						mAdapter=null;
						news_show();
					} else {
						Toast.makeText(mActivity, "评论失败", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "评论失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}

	/**
	 * 上拉加载
	 * */
	public void paddingData() {
		// scrollDown asks for whatever page currently holds, so after an empty page the same page
		// number is requested again.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity,
				gold_details_list, 30);
		hxUtility.setListener(new PaddingListener() {
			@Override
			public void scrollDown() {
				news_show();
			}
		});
	}
     private SiftNewsCommentlistAdapter mAdapter;
     private List<Map> temp_list;
	/**
	 * 资讯评论展示(new_lib_common_news_show)
	 */
	private void news_show() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("news_id", news_id);
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("page", page);
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_news_show(params);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Created lazily because a successful post sets it to null before reloading.
					if(temp_list==null){
						temp_list = new ArrayList<Map>();
					}
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// A missing code or msg value makes toString throw; the catch then shows
						// the failure toast.
						if ("fail".equals(result_map.get("code").toString())
								&& "systemError".equals(result_map.get("msg")
										.toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(result_map.get("code")
								.toString())) {
							Map data_map = CkxTrans.getMap(result_map.get("data")+"");
							List<Map> data_list = CkxTrans.getList(data_map.get("comment_data").toString());
							// Only the first news_data entry is read; its comments value is the
							// total shown both in the title and in the count label.
							Map data_detail = CkxTrans.getList(data_map.get("news_data").toString()).get(0);
							
							mTopBarManager.setChannelText("评论（"+data_detail.get("comments")+"）");
							tv_comment_counts.setText(data_detail.get("comments")+"");
							
							temp_list.addAll(data_list);
							// Example: a first page of 10 comments leaves temp_list with 10 rows
							// and page at 2; a later empty page adds nothing, and page stays at 2.
							if (data_list.size() > 0) {
								page++;// 页码
							}
							hxUtility.padingListViewData(data_list.size());
							// The adapter keeps the temp_list reference, so after the first page
							// it is enough to append to the list and notify.
							if (mAdapter == null) {
								mAdapter = new SiftNewsCommentlistAdapter(mActivity,
										temp_list);
								gold_details_list.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// On an empty response the adapter is rebuilt over whatever rows temp_list
						// already holds, possibly none.
						mAdapter = new SiftNewsCommentlistAdapter(mActivity,
								temp_list);
						gold_details_list.setAdapter(mAdapter);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败",	Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_pl:
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before the check, so it goes away whether or not the post is
			// sent.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			content = edit_comment_content.getText().toString();
			// Only an exactly empty string is rejected here; text made only of spaces is sent.
			if ("".equals(content)) {
				Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_SHORT).show();
			} else {
				news_comment_submit();
			}
			break;
		default:
			break;
		}
	}
}
