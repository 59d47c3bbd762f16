/*
 * Screen listing every category as a tag. On creation it binds the tag view, sets up a top bar
 * whose left icon closes the screen, and requests the category list. When the response has status
 * 200, it builds one unchecked Tag per entry and installs a click listener that opens
 * YJTagListActivity with that tag's id and name. Any other status shows the response's error
 * field. An empty response shows a network-error toast, and any exception while handling the data
 * shows a data-error toast.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.yuejian.tag.widget.Tag;
import com.valnofen.alliance.yuejian.tag.widget.TagListView;
import com.valnofen.alliance.yuejian.tag.widget.TagView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ALLCatActivity extends Activity implements View.OnClickListener{

	Activity mActivity;
	private TagListView mTagListView;
	private final List<Tag> mTags = new ArrayList<>();

	private TopBarManager mTopBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_allcat);
		mActivity = this;
		// initUI must run before the request, because the response handler writes into
		// mTagListView.
		initUI();
		initTopBar();
		dating_tag_index();
	}

	private void initTopBar(){
		View view = findViewById(R.id.topbar_allcat);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("全部分类");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.finish();
			}
		});
	}

	private void initUI(){
		mTagListView = (TagListView)findViewById(R.id.tagview);
	}
	
	private void dating_tag_index(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				String result = AigoAllicanceAllService.getInstance().dating_tag_index();
				return result;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String obj, Exception e) {
				try {
					if (!CkxTrans.isNull(obj)) {
						Map result_map = CkxTrans.getMap(obj);
						// Converting to a string lets both a numeric 200 and the text "200" match.
						// A missing status becomes "null" and takes the error branch.
						if("200".equals(""+result_map.get("status"))){
							// Clearing first stops a repeated load from appending duplicate tags.
							mTags.clear();
							List<Map> data_list = CkxTrans.getList(""+result_map.get("data"));
							for (int i = 0; i < data_list.size(); i++) {
								Tag tag = new Tag();
								// A missing or non-numeric type_id, such as the string "null",
								// makes Integer.valueOf throw. The catch below then shows the
								// data-error toast without calling setTags, and the tags built so
								// far stay in mTags.
								tag.setId(Integer.valueOf(""+data_list.get(i).get("type_id")));
								tag.setChecked(false);
								tag.setTitle(""+data_list.get(i).get("type_name"));
								mTags.add(tag);
							}
							mTagListView.setTags(mTags);
							mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
								@Override
								public void onTagClick(TagView view, Tag tag) {
									Intent intent = new Intent(mActivity, YJTagListActivity.class);
									// The id travels as a string extra, so the receiving screen
									// reads it with a string key.
									intent.putExtra("type_id", ""+tag.getId());
									intent.putExtra("type_name", tag.getTitle());
									startActivity(intent);
								}
							});
						} else {
							Toast.makeText(mActivity, ""+result_map.get("error"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		}
	}
}
