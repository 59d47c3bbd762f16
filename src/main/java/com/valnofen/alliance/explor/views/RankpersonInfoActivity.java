/*
 * Shows an image and a block of text for a ranked person, taken from the "allText" and "imageUrl"
 * extras. initUI chooses the source: when imageUrl is the string "0" it asks the service for the
 * record with id "342" through new_goods_artist_view and fills the views from the reply's data
 * map, otherwise it shows the extras directly. Both paths use ImageLoaderManager with img_default
 * as the fallback picture and add two line breaks after the text.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class RankpersonInfoActivity extends Activity {

	Activity mActivity;
	private Intent intent;
	private ImageLoaderManager manager;
	private ImageView img_rankperoninfo;
	private String allText;
	private String imageUrl;
	private TextView tv_rankperoninfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_rankpersoninfo);
		mActivity = this;
		// The manager must exist before initUI runs, because the direct path in initUI and the
		// reply handler both load images through it.
		manager=new ImageLoaderManager(mActivity);
		intent = getIntent();
		allText = intent.getStringExtra("allText");
		imageUrl = intent.getStringExtra("imageUrl");
		
		initUI();
	}
	private void new_goods_artist_view() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_goods_artist_view(
						UserInfoContext.getSession_ID(mActivity),"342");
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					Map map=CkxTrans.getMap(result);				
					Map data_map=CkxTrans.getMap(map.get("data")+"");
					// get(...).toString() throws when com_brief or img is missing; the catch below
					// only logs it, so the views keep whatever the layout gave them.
					String com_brief = data_map.get("com_brief").toString();				
					String img = data_map.get("img").toString();
					if(!"".equals(imageUrl)){
						manager.setViewImage(img_rankperoninfo, img, R.drawable.img_default);
					}else{
						img_rankperoninfo.setImageResource(R.drawable.img_default);
					}
					tv_rankperoninfo.setText(com_brief+"\n\n");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	

	private void initUI() {
		img_rankperoninfo=(ImageView)findViewById(R.id.img_rankperoninfo);
		tv_rankperoninfo=(TextView)findViewById(R.id.tv_rankperoninfo);
		// The string "0" in imageUrl means the details must be loaded from the service; a null
		// imageUrl is not "0" and takes the direct path.
		if("0".equals(imageUrl)){
			new_goods_artist_view();
		}else{
			if(!"".equals(imageUrl)){
				manager.setViewImage(img_rankperoninfo, imageUrl, R.drawable.img_default);
			}else{
				img_rankperoninfo.setImageResource(R.drawable.img_default);
			}
			tv_rankperoninfo.setText(allText+"\n\n");
		}
	}

}
