/*
 * Shows the red packets the user has sent or received. The choice is held in mType: 0 means sent
 * and 1 means received. mType comes from the launching Intent and changes when the user taps one
 * of two radio buttons. onCreate prepares the views, then requests the list through
 * HttpUtil.postTask. The UI callback turns the response's "data" into redPacket_list and shows it
 * through MypushRedAdapter. The item listener reads the tapped row from that same list to open
 * RedPacketDetilInfoActivity.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.MypushRedAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 我的摇钱树红包明细
 */
public class RedPacketDetailActivity extends Activity implements
		View.OnClickListener {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView gold_details_list;
	protected int mType = 0;// 0=我发放的,1=我收到的

	private RadioButton radio2;// 我发放的
	private RadioButton radio3;// 我收到的

	protected List<Map> redPacket_list;
	protected MypushRedAdapter mpushAdapter;
	protected String redPacketId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_details);
		mActivity = this;
		// With no "mType" extra this falls back to 0, so the sent tab is the default.
		mType = getIntent().getIntExtra("mType", 0);
		// initUI has to run before the request, because the callback writes to gold_details_list
		// and mType decides which radio starts checked.
		initUI();
		initTopBar();
		new_moneytree_hongbao_mine();
	}

	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_mydetails);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("我的摇钱树明细");

	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		if (mType == 0) {
			radio2.setChecked(true);
		} else {
			radio3.setChecked(true);
		}
		gold_details_list = (ListView) findViewById(R.id.gold_details_list);
	}
		/**
		 * 获取我的红包列表
		 */
		public void new_moneytree_hongbao_mine() {
				
		        	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
	
						@Override
						public String execute()  throws Exception{
							// mType is read when the network task runs, so it uses whichever tab
							// was selected most recently.
							return  AigoAllicanceAllService.getInstance().new_moneytree_hongbao_mine(UserInfoContext.getSession_ID(mActivity),mType);
	

						}					
		        		
		        	},new HttpUtil.UiTask<String>() {
	
						@Override
						public void execute(String h_obj, Exception e) {
						Map result_map;
						try {
							if (!CkxTrans.isNull(h_obj)) {
								result_map = CkxTrans.getMap(h_obj);
								// The "data" value is turned into a string with ""+ before
								// parsing, so a missing key reaches CkxTrans.getList as the text
								// "null".
								redPacket_list =  CkxTrans.getList(""+result_map.get("data")); 
								mpushAdapter = new MypushRedAdapter(mActivity,redPacket_list,mType);			
								gold_details_list.setAdapter(mpushAdapter);	
								// The item listener is attached only after redPacket_list is
								// filled, so each row index has a matching entry.
								gold_details_list.setOnItemClickListener(listener);
							}else{
								// A response that CkxTrans.isNull accepts as empty shows a
								// network-error toast, and the list stays empty.
								Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						} 
		        		}
		        		},true);
			
			
		}
		

	@Override
	public void onClick(View v) {
		// Clears the old rows and adapter before the new request, so the previous tab's data is
		// not shown while the reload runs.
		mpushAdapter = null;
		redPacket_list = null;
		gold_details_list.setAdapter(null);
		switch (v.getId()) {
		case R.id.radio2:// 我发放的
			mType = 0;
			new_moneytree_hongbao_mine();
			break;
		case R.id.radio3:// 我收到的
			mType = 1;
			new_moneytree_hongbao_mine();
			break;
		default:
			break;
		}
	}

	/**
	 * 红包详情
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes redPacket_list directly. Each row map must hold hongbao_id,
			// order_no, points and hongbao_number, because toString is called on every one of
			// them.
			redPacketId = redPacket_list.get(position).get("hongbao_id")
					.toString();
			Intent mintent = new Intent(mActivity,
					RedPacketDetilInfoActivity.class);
			mintent.putExtra("redPacketId", redPacketId);
			mintent.putExtra("order_no", redPacket_list.get(position).get("order_no").toString());
			mintent.putExtra("points", redPacket_list.get(position).get("points").toString());
			mintent.putExtra("hongbao_number", redPacket_list.get(position).get("hongbao_number").toString());
			startActivity(mintent);
		}
	};

	

}
