/*
 * Lets the user choose tags. On creation it fetches the tag list from the server and shows it
 * unchecked in a TagListView, then rebuilds a comma-joined id string each time a tag is toggled.
 * The top bar's save action sends that string with the session and user ids; success closes the
 * screen. Both requests go through HttpUtil.postTask as a network step followed by a UI step. A
 * status other than "200" toasts the server's error text, and an empty reply toasts a network
 * error.
 */
package com.valnofen.alliance.yuejian.tag;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.tag.widget.Tag;
import com.valnofen.alliance.yuejian.tag.widget.TagListView;
import com.valnofen.alliance.yuejian.tag.widget.TagView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagActivity extends Activity {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private TagListView mTagListView;
	private final List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * Ids of checked tags as strings, in the order they were checked.
	 */
	List<String> mtag_list = new ArrayList<String>();
	/**
	 * Sent on save. For example, checking ids 3 then 7 gives "3,7," with a trailing comma; it
	 * stays "" if nothing is checked or save is pressed before the list loads.
	 */
	String tag_ids = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_select_activity);
		
		mActivity = this;
		mTagListView = (TagListView) findViewById(R.id.tagview);
		
		initTopBar();
		dating_tag_index();
	}

	private void initTopBar(){
        View view_dm = findViewById(R.id.topbar_perbq);
        mTopBarManager = new TopBarManager(view_dm, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText("选择标签");
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mActivity.finish();
            }
        });
        mTopBarManager.setRightTvText("保存");
        mTopBarManager.setRightTvTextColor("#FF8B09");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dating_tag_tagreset();
            }
        });
	}
	
	/**
	 * 获取推荐标签
	 */
	private void dating_tag_index() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.dating_tag_index();
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("200".equals(map.get("status") + "")) {
							// Cleared first so a reload replaces the tags instead of appending to
							// them.
							mTags.clear();
							List<Map> data_list = CkxTrans.getList(map.get("data") + "");
							for (int y = 0; y < data_list.size(); y++) {
								Tag tag = new Tag();
								// A non-numeric type_id throws NumberFormatException, which is
								// caught below and only printed, so setTags is never reached and
								// no tags appear.
								tag.setId(Integer.valueOf(data_list.get(y).get("type_id") + ""));
								tag.setChecked(false);
								tag.setTitle(data_list.get(y).get("type_name") + "");
								mTags.add(tag);
							}
							mTagListView.setTags(mTags,true);
							mTagListView.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener(){
								@Override
								public void onTagCheckedChanged(TagView tagView, Tag tag) {
									if(tag.isChecked()){
										mtag_list.add(tag.getId()+"");
									}else{
										// remove(Object) drops only the first match;
										// removeDuplicate then rewrites mtag_list in place, so it
										// holds each id at most once after every change.
										mtag_list.remove(tag.getId()+"");
									}
									// Rebuilt from scratch on every toggle so it always mirrors
									// the current checked set.
									tag_ids = "";
									List<String> new_list = removeDuplicate(mtag_list);
									for(int i=0;i<new_list.size();i++){
										tag_ids = tag_ids + new_list.get(i) + ",";
									}
									Log.i("TagDebug", "ytag="+tag_ids);
								}
							});
						}else{
							Toast.makeText(mActivity, map.get("error")+"", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 提交标签
	 */
	private void dating_tag_tagreset() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.dating_tag_tagreset(
								UserInfoContext.getSession_ID(mActivity),
								UserInfoContext.getAigo_ID(mActivity),
								tag_ids);
			}
		}, new HttpUtil.UiTask<String>() {
			
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("200".equals(map.get("status") + "")) {
							Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show();
							// The screen closes only on status "200"; on failure it stays open so
							// the user can retry.
							finish();
						}else{
							Toast.makeText(mActivity, map.get("error")+"", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 去除重复，保持原有顺序
	 */
	public static List<String> removeDuplicate(List<String> lsit) {
		// LinkedHashSet keeps the order of first appearance; for example, [3, 7, 3] becomes [3,
		// 7]. The passed list is cleared and refilled, and that same list is returned, so the
		// caller's reference sees the change.
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(lsit);
		lsit.clear();
		lsit.addAll(set);
		return lsit;
	}
	
}
