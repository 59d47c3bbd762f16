/*
 * onCreate reads the author's "userId" and "author" extras, titles the screen and starts
 * new_vcard_vshows. That call fetches the author's card, takes its publish list and stamps every
 * entry with the card's vname and theImgUrl. The list is then shown through MediaFBAdapter, or the
 * server's errmsg appears as a toast.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * All the resources that one author ("userId", named "author") has published: the publish list of
 * the author's card.
 */
public class SpendResourceAllActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView lv_media_myfb;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_myfb);
		mActivity = this;
		userId = getIntent().getStringExtra("userId");
		lv_media_myfb = (ListView) findViewById(R.id.lv_media_myfb);
		View view = findViewById(R.id.topbar_media_all);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title is the author extra followed by 的发布; a missing extra would show as "null的发布".
		mTopBarManager.setChannelText(getIntent().getStringExtra("author") + "的发布");
		new_vcard_vshows();
	}

	private void new_vcard_vshows() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The card is fetched by userId; its publish_list supplies the rows.
				return AigoAllicanceAllService.getInstance().new_vcard_vshows(UserInfoContext.getSession_ID(mActivity), userId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals(result_map.get("code") + "")) {
						Map data_map = CkxTrans.getMap(result_map.get("data") + "");
						// "publish_list" is itself a JSON list string inside the card's data.
						List<Map> list = CkxTrans.getList(data_map.get("publish_list") + "");
						// Every entry is given the card's name and image under "name" and
						// "theImgUrl", so each row carries the author's details alongside its own.
						for (Map map : list) {
							map.put("name", data_map.get("vname") + "");
							map.put("theImgUrl", data_map.get("theImgUrl") + "");
						}
						lv_media_myfb.setAdapter(new MediaFBAdapter(mActivity, list, 1, 0));
					} else {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
}
