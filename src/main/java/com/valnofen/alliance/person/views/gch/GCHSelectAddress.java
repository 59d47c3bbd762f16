/*
 * Lets the user pick one item from a list and returns it to the calling screen; the "type" intent
 * extra sets the kind of list. Type 1 lists provinces, 2 lists hotels in the province given as an
 * extra, and 3 and 4 list members of the hotel given as "hotel_id", with a search box shown.
 * onCreate loads the matching list, and the retry view reloads it the same way; for members, the
 * keyboard search action reloads it as well. Tapping a row puts that row's fields into an Intent,
 * sets it as the result with the type as result code, and finishes.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnofen.alliance.pagehome.adapter.SelectCollAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GCHSelectAddress extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Chooses the title, data source, row fields and result code. It stays 0 when the extra is
	 * missing, in which case no list is loaded and no title is set.
	 */
	private int type=0;
	private ListView select_lv;
	private SelectCollAddressAdapter cityAdapter;
	/**
	 * Rows for both member modes, 3 and 4; the row click reads user_id and user_name from them.
	 */
	protected List<Map> dbr_data_list;
	/**
	 * Province rows; a tap returns their province, first_char and region_name fields.
	 */
	private List<Map> pro_data_list;
	private View loadnull_layout;
	private String province="";
	/**
	 * Starts as "0" and is replaced by the extra only in modes 3 and 4, the only modes whose
	 * queries send it.
	 */
	private String hotel_id="0";
	private EditText ed_sel_gch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_set_select_colladdress);
		mActivity=this;
		//1：显示省份列表  2：显示当前省份的所有酒店  3：担保人  4：诚信助理
		Intent intent=getIntent();
		type=intent.getIntExtra("type", 0);
		initUI();
		initTopBar();

		if(type==1){
			new_gch_sel_hotel_province();
		}else if(type==2){
			province=intent.getStringExtra("province");
			new_gch_show_region_hotel();
		}else if(type==3){
			ed_sel_gch.setVisibility(View.VISIBLE);
			hotel_id=intent.getStringExtra("hotel_id");
			// The first member query sends an empty keyword; later queries send whatever the
			// search box holds.
			new_gch_parent_query("");
		}else if(type==4){
			ed_sel_gch.setVisibility(View.VISIBLE);
			hotel_id=intent.getStringExtra("hotel_id");
			new_gch_parent_query("");
		}
	
	}
	
	private void initUI(){
		ed_sel_gch=(EditText) findViewById(R.id.ed_sel_gch);
		ed_sel_gch.setOnEditorActionListener(new TextView.OnEditorActionListener(){

	    	@Override
	    	public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {

	    		// Only the keyboard's search action triggers a query, and it uses the box's
	    		// current text.
	    		if(actionId==EditorInfo.IME_ACTION_SEARCH){

	    			String account=ed_sel_gch.getText().toString();
	    			new_gch_parent_query(account);
	        	}
	    		// Returning false leaves the action to its default handling after the query has
	    		// been started.
	    		return false;
	    	}

	    });
		select_lv=(ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//1：省份  2：酒店  3：担保人  4：诚信助理
				Intent intent=new Intent();
				// The result code equals type, so a caller that handles several pickers in one
				// onActivityResult can tell which list the choice came from.
				if(type==1){
					intent.putExtra("province", pro_data_list.get(position).get("province").toString());
					intent.putExtra("first_char", pro_data_list.get(position).get("first_char").toString());
					intent.putExtra("region_name", pro_data_list.get(position).get("region_name").toString());
					mActivity.setResult(1,intent);
				}else if(type==2){
					// data_list holds the hotel rows loaded by new_gch_show_region_hotel.
					intent.putExtra("hotel_id", data_list.get(position).get("hotel_id").toString());
					intent.putExtra("hotel_name", data_list.get(position).get("hotel_name").toString());
					mActivity.setResult(2,intent);
				}else if(type==3){
					intent.putExtra("user_id", dbr_data_list.get(position).get("user_id").toString());
					intent.putExtra("user_name", dbr_data_list.get(position).get("user_name").toString());
					mActivity.setResult(3,intent);
				}else if(type==4){
					intent.putExtra("user_id", dbr_data_list.get(position).get("user_id").toString());
					intent.putExtra("user_name", dbr_data_list.get(position).get("user_name").toString());
					mActivity.setResult(4,intent);
				}
				// Finishes after every tap, so the screen returns at most one choice.
				GCHSelectAddress.this.finish();
			}
		});
		
		loadnull_layout= findViewById(R.id.loadnull_layout);
		loadnull_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry reruns the current mode's load; for members it sends an empty keyword,
				// dropping any typed search.
				if(type==1){
					new_gch_sel_hotel_province();
				}else if(type==2){
					new_gch_show_region_hotel();
				}else if(type==3){
					new_gch_parent_query("");
				}else if(type==4){
					new_gch_parent_query("");
				}
			}
		});
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_selectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(type==1){
			mTopBarManager.setChannelText("选择地区");
		}else if(type==2){
			mTopBarManager.setChannelText("选择共创汇");
		}else if(type==3){
			mTopBarManager.setChannelText("选择担保人");
		}else if(type==4){
			mTopBarManager.setChannelText("选择诚信助理");
		}
		
	}
	/**
	 * 共创省份列表
	 */
	private void new_gch_sel_hotel_province(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_sel_hotel_province(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						// A reply without a code or msg field throws here, and the catch below
						// shows the retry view.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							// The retry view is hidden and the list shown before the rows are
							// bound, so a retry that succeeds swaps the views back.
							loadnull_layout.setVisibility(View.GONE);
							select_lv.setVisibility(View.VISIBLE);
							
							// Here the data field itself is the row list, unlike the nested list
							// in the honorary-advisor screen.
							pro_data_list=CkxTrans.getList(""+map.get("data"));
							GCHProPopoupAdapter popupwindowAdapter=new GCHProPopoupAdapter(mActivity, pro_data_list);
							select_lv.setAdapter(popupwindowAdapter);
						}
					}else{
						// The province and hotel lists show the retry view on an empty reply; the
						// member queries leave the list as it was.
						loadnull_layout.setVisibility(View.VISIBLE);
						select_lv.setVisibility(View.GONE);
					}
				}catch(Exception e1){
					e1.printStackTrace();
					loadnull_layout.setVisibility(View.VISIBLE);
					select_lv.setVisibility(View.GONE);
				}
			}
		}, true);
	}
	/**
	 * Hotel rows for mode 2, replaced on each successful load.
	 */
	private List<Map> data_list;
	private void new_gch_show_region_hotel(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_show_region_hotel(UserInfoContext.getSession_ID(mActivity), province);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						// A system-error reply is handed to CkxTrans.systemErr and leaves the
						// views as they were.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							loadnull_layout.setVisibility(View.GONE);
							select_lv.setVisibility(View.VISIBLE);
							data_list=CkxTrans.getList(""+map.get("data"));
							GCHPopoupAdapter popupwindowAdapter=new GCHPopoupAdapter(mActivity, data_list);
							select_lv.setAdapter(popupwindowAdapter);
						}
					}else{
						loadnull_layout.setVisibility(View.VISIBLE);
						select_lv.setVisibility(View.GONE);
					}
				}catch(Exception e1){
					e1.printStackTrace();
					loadnull_layout.setVisibility(View.VISIBLE);
					select_lv.setVisibility(View.GONE);
				}
			}
		}, true);
	}
	//获取会员列表（担保人 ，诚信助理）
	private void new_gch_parent_query(final String keys){
		// Serves modes 3 and 4 alike; the request differs only by its keyword.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_parent_query(UserInfoContext.getSession_ID(mActivity), hotel_id,keys);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(!CkxTrans.isNull(result)){
						Map map=CkxTrans.getMap(result);
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							// Each ok reply replaces dbr_data_list and the adapter together,
							// keeping tapped positions matched to the rows shown.
							dbr_data_list=CkxTrans.getList(""+map.get("data"));
							GCHDialogAdapter popupwindowAdapter=new GCHDialogAdapter(mActivity, dbr_data_list);
							select_lv.setAdapter(popupwindowAdapter);
						}
					}
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
