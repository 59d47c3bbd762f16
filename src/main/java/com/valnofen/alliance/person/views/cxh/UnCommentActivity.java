/*
 * Shows one ordered item (image, name and time passed in as intent extras) with a text box and
 * rating bar, and posts the typed review and rating for that item. onCreate reads the extras into
 * fields before initUI runs, because initUI and the submit call both read those fields. The button
 * handler copies the text and rating into content and numstars. new_lib_common_un_eva_submit then
 * sends them with the ids through HttpUtil.postTask. An "ok" reply sets the refresh_my flag and
 * closes the screen.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.adapter.UnCommentListAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnCommentActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private String goods_id, goods_img, goods_name, goods_type, order_id,
			add_time, dealer_id;
	private List<Map> list_map;
	private UnCommentListAdapter mAdapter;
	private Button btn_un_commlist_item;
	private EditText et_un_commlist_item;
	private RatingBar ratingbar_un_commlist_item;
	private String content, numstars;
	private ListView lv_un_commlist;
	private ImageView img_order_item_in_img;
	private TextView tv_order_item_in_name, tv_order_time;
	private ImageLoaderManager manager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_un_comment);
		mActivity = this;
		manager = new ImageLoaderManager(mActivity);
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		goods_img = intent.getStringExtra("goods_img");
		goods_name = intent.getStringExtra("goods_name");
		goods_type = intent.getStringExtra("goods_type");
		order_id = intent.getStringExtra("order_id");
		add_time = intent.getStringExtra("add_time");
		dealer_id = intent.getStringExtra("dealer_id");
		initTopBar();
		initUI();
	}

	private void initTopBar() {
		View vv = this.findViewById(R.id.topbar_uncomment);
		mTopBarManager = new TopBarManager(vv, mActivity);
		mTopBarManager.setChannelText("请您为下列商品打分");
	}

	private void initUI() {
		btn_un_commlist_item = (Button) findViewById(R.id.btn_un_commlist_item);
		et_un_commlist_item = (EditText) findViewById(R.id.et_un_commlist_item);
		ratingbar_un_commlist_item = (RatingBar) findViewById(R.id.ratingbar_un_commlist_item);
		img_order_item_in_img = (ImageView) findViewById(R.id.img_order_item_in_img);
		tv_order_item_in_name = (TextView) findViewById(R.id.tv_order_item_in_name);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);

		// An empty image string skips the image loader and shows the default drawable directly;
		// otherwise the loader gets that same drawable as its placeholder.
		if (!"".equals(goods_img)) {
			manager.setViewImage(img_order_item_in_img, goods_img,
					R.drawable.img_default);
		} else {
			img_order_item_in_img.setImageResource(R.drawable.img_default);
		}
		tv_order_time.setText(add_time);
		tv_order_item_in_name.setText(goods_name);
		btn_un_commlist_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				content = et_un_commlist_item.getText().toString();
				// The rating is read from the bar's secondary progress and turned into a String by
				// concatenating an empty string; it is posted as eva_grade.
				numstars = ratingbar_un_commlist_item.getSecondaryProgress()
						+ "";
				new_lib_common_un_eva_submit();
			}
		});

	}

	private void new_lib_common_un_eva_submit() {
		// Every value comes from a field: the ids from the intent extras, and content and numstars
		// from the click that calls this method, so it must run after those are set.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id",
				UserInfoContext.getSession_ID(mActivity));
		postValue.put("goods_id", goods_id);
		postValue.put("goods_type", goods_type);
		postValue.put("content", content);
		postValue.put("eva_grade", numstars);
		postValue.put("order_id", order_id);
		postValue.put("dealer_id", dealer_id);
		// postTask is given one task that performs the service call and returns its reply text,
		// and a second task that receives that text or the exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.new_lib_common_un_eva_submit(postValue);
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					// Only a reply whose code is "ok" marks refresh_my true and finishes. Any
					// other code or an empty reply leaves the screen as it is, and a missing code
					// or an unparsable reply ends in the catch, which only prints the trace.
					if (!CkxTrans.isNull(result)) {
						Map<String, Object> map = CkxTrans.getMap(result);
						String code = map.get("code").toString();
						if ("ok".equals(code)) {
							UserInfoContext.setUserInfoForm(mActivity,
									"refresh_my", true);
							finish();
						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}

}
