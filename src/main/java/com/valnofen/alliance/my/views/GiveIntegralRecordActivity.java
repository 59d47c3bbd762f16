/*
 * Shows the user's point-gift summary and a list of gift records. onCreate builds the top bar and
 * the views, then makes one request whose reply fills both the summary labels and the list rows.
 * The summary row opens GiveIntegralRecordInfoActivity with the reply's own sender_id. A tapped
 * list row opens the same screen with the sender_id from that row's map.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.my.adapter.ShareJFRecourdInfoAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GiveIntegralRecordActivity extends Activity implements OnClickListener{

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private LinearLayout linear_rec_all;
	private TextView gold_detail_num;
	private TextView gold_detail_snum;
	private TextView gold_detail_time;
	ListView give_integral_record_list;
	private ShareJFRecourdInfoAdapter mAdapter;
	/**
	 * Rows from the latest reply; item clicks index into it by position.
	 */
	private List<Map> data_list;
	/**
	 * Stays null until a reply has been parsed, so the summary row's click would pass a null extra
	 * before then.
	 */
	private String sender_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_integral_record);
		mActivity = this;
		// 初始化topbar
		initTopBar();
		initUI();
		// 初始化数据
		points_do_send_points_count();
	}
	
	/**获取积分统计*/
	private void points_do_send_points_count() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.points_do_send_points_count(
								mActivity,UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						// Concatenating with "" hands getMap the text "null" when the reply has no
						// data key.
						Map data_map = CkxTrans.getMap(""+map.get("data"));
						data_list = CkxTrans.getList(""+data_map.get("list"));
						if(data_map.get("my_name") != null){
							// The summary row appears only when the response
							// carries my_name.
							linear_rec_all.setVisibility(View.VISIBLE);
						}
						// The labels below are filled whether or not my_name was present; only the
						// row's visibility depends on it.
						sender_id = data_map.get("sender_id").toString();
						gold_detail_num.setTextColor(getResources().getColor(R.color.gold_1));
						gold_detail_num.setText("" + data_map.get("my_name"));
						gold_detail_snum.setText("共赠送" + data_map.get("my_send_points") + "个积分");
						gold_detail_time.setText("剩余" + data_map.get("my_remain_points") + "个");
						
						// The adapter is created once, over the data_list parsed from the first
						// reply; later replies only trigger notifyDataSetChanged.
						if(mAdapter == null){
							mAdapter = new ShareJFRecourdInfoAdapter(mActivity, data_list);
							give_integral_record_list.setAdapter(mAdapter);
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
		
	}

	/**初始化*/
	private void initUI() {
		give_integral_record_list = (ListView) findViewById(R.id.give_integral_record_list);
		gold_detail_num = (TextView) findViewById(R.id.gold_detail_num);
		gold_detail_snum = (TextView) findViewById(R.id.gold_detail_snum);
		gold_detail_time = (TextView) findViewById(R.id.gold_detail_time);
		linear_rec_all = (LinearLayout) findViewById(R.id.linear_rec_all);
		linear_rec_all.setOnClickListener(this);

		give_integral_record_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mActivity, GiveIntegralRecordInfoActivity.class);
				// The row position arg2 selects the map in data_list, and that map's sender_id is
				// passed to the detail screen.
				intent.putExtra("sender_id", data_list.get(arg2).get("sender_id").toString());
				startActivity(intent);
			}
		});
		
	}

	/** 初始化TopBar */
	private void initTopBar() {
		View topBar = this.findViewById(R.id.topbar_give_integral_record);
		mTopBarManager = new TopBarManager(topBar, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);

		// 设置leftImg点击事件
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GiveIntegralRecordActivity.this.finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.integralrecord);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.linear_rec_all:
				Intent intent = new Intent(mActivity, GiveIntegralRecordInfoActivity.class);
				intent.putExtra("sender_id", sender_id);
				startActivity(intent);
				break;
		}
	}
	
}
