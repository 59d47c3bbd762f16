/*
 * Shows a paged list of resource posts loaded from the alliance service and lets the user narrow
 * it by location, info type, trade or search keywords. onCreate binds the views and top bar, sets
 * up the footer paging helper, then requests the first page. Each request reads the shared filter
 * fields, page and keywords, appends the returned rows to data_temp and creates or refreshes
 * mAdapter. Every filter or search change sets page back to 1 and nulls data_temp and mAdapter
 * before reloading, so the next response starts a fresh list and a fresh adapter. The three radio
 * buttons each toggle their own popup and close the other two.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;
import com.valnofen.alliance.media.adapter.MediaSpdResAddressAdapter;
import com.valnofen.alliance.media.adapter.SpendResourceAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the three radio buttons and the search text, and all
 * of them are dispatched in onClick by view id.
 */
public class SpendResourceActivity extends Activity implements View.OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private ListView lv_media_spdres;
	private SpendResourceAdapter mAdapter;
	/**
	 * Footer paging helper for the list; its scrollDown callback loads the next page, and it is
	 * told each page's row count.
	 */
	private ListViewUtility hxUtility;
	
	private EditText edit_search_spdres;
	private TextView tv_search;
	private RadioButton radio1,radio2,radio3;
	
	
	/**
	 * One popup per filter (address, info type, trade); each open builds a new instance, and a
	 * touch on its root view dismisses it and nulls the field.
	 */
	private PopupWindow a_popupwindow,z_popupwindow,h_popupwindow;
	private ListView lv_pop_left,lv_pop_center,lv_pop_right;
	
	private RelativeLayout rel_search_input_spdres;
	
	/**
	 * Filter values read inside each list request when it runs, so the request uses whatever they
	 * hold at that moment, not when it was queued.
	 */
	private String infotype="";
	private String tradeId="";
	private String location_id="";
	/**
	 * Next page to request; reset to 1 on every filter change and raised by one after each
	 * non-empty response is parsed.
	 */
	private int page=1;
	
	/**
	 * Sent as the parent id when loading trade categories; nothing in this class assigns it, so it
	 * stays empty.
	 */
	private String fatherId="";
	/**
	 * Rows gathered across all loaded pages and backing mAdapter; null means a new query, and the
	 * next response creates a new list.
	 */
	private List<Map> data_temp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabar_media_spd_res_activity);
		mActivity=this;
		initUI();
		initTopBar();
		// The paging helper is set up before the first request so it exists when the response
		// calls padingListViewData.
		paddingData();
		new_resources_list();
	}
	/**
	 * Hides the left text, turns the left image into a back button that finishes the activity, and
	 * makes the right "publish" text run the permission check.
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_spd_res);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftTvVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvText("我要发布");
		mTopBarManager.setRightTvTextColor("#000000");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new_resources_check();
			}
		});	
		mTopBarManager.setChannelText(R.string.spend_res);
	}
	/**
	 * Asks the service whether the session may publish; a msg of "novip" only shows a toast, while
	 * any other msg is passed on as the "permission" extra to FBSpendResourceActivity and this
	 * screen finishes.
	 */
	public void new_resources_check() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_check(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					// A null result or a missing "msg" key throws here, and the catch below only
					// prints it, so the tap has no visible effect.
					String msg =CkxTrans.getMap(result).get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "请先申请成为共创汇会员或者商家再发布信息！", Toast.LENGTH_LONG).show();

					}else{
						Intent intent=new Intent(mActivity,FBSpendResourceActivity.class);
						intent.putExtra("permission", msg);
						startActivity(intent);
						finish();
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, false);
	}
	/**
	 * Wires the search text and the three filter radio buttons to this activity's onClick.
	 */
	private void initUI() {
		lv_media_spdres=(ListView)findViewById(R.id.lv_media_spdres);
		edit_search_spdres=(EditText)findViewById(R.id.edit_search_spdres);
		tv_search=(TextView)findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		
		
		radio1=(RadioButton)findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2=(RadioButton)findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3=(RadioButton)findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		
		
	}
		public void paddingData(){
			// The helper wraps lv_media_spdres and is created with the value 20.
			hxUtility = ListViewUtility.createFootViewUtility(mActivity, lv_media_spdres, 20);
			hxUtility.setListener(new ListViewUtility.PaddingListener() {
				
				@Override
				public void scrollDown() {
					 new_resources_list();
				}
			});
			
		}
	/**
	 * Fetches one page with the current filters and page, then expects the rows at
	 * data[0].data_list in the response. Rows are copied into data_temp by getData, page goes up,
	 * and the adapter is built on the first response after a reset or only refreshed afterwards.
	 */
	private void new_resources_list() {
	HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_list(UserInfoContext.getSession_ID(mActivity), infotype, tradeId, location_id, page, keywords);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					
					// Rebuilds the row list after a reset, which set data_temp to null.
					if(data_temp==null){
						data_temp=new ArrayList<Map>();
					}
						// An empty result leaves the list, page and adapter unchanged.
						if(!CkxTrans.isNull(result)){
							Map result_map =CkxTrans.getMap(result);
							List<Map> map_list = CkxTrans.getList(""+result_map.get("data"));
							// An empty data array makes get(0) throw; the catch swallows it, so
							// page is not advanced and no rows are added.
							List<Map> data_list = CkxTrans.getList(""+map_list.get(0).get("data_list"));
							getData(data_list);
							// Raised only after rows are appended; for example the first load asks
							// for page 1 and leaves page at 2 for the next scrollDown.
							page++;
						hxUtility.padingListViewData(data_list.size());
								// mAdapter is null on the very first load and after any reset, so
								// the three row listeners are attached once per adapter instance.
								if(mAdapter == null){
									mAdapter = new SpendResourceAdapter(mActivity, data_temp,true);
									lv_media_spdres.setAdapter(mAdapter);
									mAdapter.setQwListener(new SpendResourceAdapter.setOnQwClickListener() {
										
										@Override
										public void onQwclick(int position) {
											// Flips the row's isqw flag between the strings "true"
											// and "false" and redraws; getData sets its starting
											// value from the content length.
											String isqw=""+data_temp.get(position).get("isqw");
											if("true".equals(isqw)){
												data_temp.get(position).put("isqw", "false");
											}else{
												data_temp.get(position).put("isqw", "true");
											}
											System.out.println(isqw);
											mAdapter.notifyDataSetChanged();
										}
									});
									mAdapter.setTsListener(new SpendResourceAdapter.setOnTsClickListener() {
										
										@Override
										public void onTsclick(int position) {
											// Opens SpendResourceTSActivity for the tapped row,
											// passing its infoId as a string.
											Intent intent=new Intent(mActivity,SpendResourceTSActivity.class);
											intent.putExtra("infoId", ""+data_temp.get(position).get("infoId"));
											startActivity(intent);
										}
									});
									mAdapter.setQbListener(new SpendResourceAdapter.setOnQbClickListener() {
										
										@Override
										public void onQbclick(int position) {
											// Opens SpendResourceAllActivity with the tapped row's
											// userId and author.
											Intent intent=new Intent(mActivity,SpendResourceAllActivity.class);
											intent.putExtra("userId", ""+data_temp.get(position).get("userId"));
											intent.putExtra("author", ""+data_temp.get(position).get("author"));
											startActivity(intent);
										}
									});
								}else{
									mAdapter.notifyDataSetChanged();
								}	
						
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		}, true);
	}
		/**
		 * Copies a fixed set of keys from each server row into a new map of strings and appends it
		 * to data_temp, which must not be null here. Because values are joined to "", a missing
		 * key becomes the text "null". isqw starts as "true" only when content is longer than 100
		 * characters: 101 characters gives "true", 100 gives "false", and a missing content
		 * ("null", 4 characters) gives "false". The returned list is data_temp itself and the
		 * caller ignores it.
		 */
		private List<Map> getData(List<Map> list_map) {
			int list_size=list_map.size();
			for(int i=0;i<list_size;i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("counts",""+list_map.get(i).get("counts"));
				if((""+list_map.get(i).get("content")).length()>100){
					map.put("isqw","true");
					}else{
						map.put("isqw","false");
				}
				map.put("content",""+list_map.get(i).get("content"));
				map.put("mobile",""+list_map.get(i).get("mobile"));
				map.put("author",""+list_map.get(i).get("author"));
				map.put("icon",""+list_map.get(i).get("icon"));
				map.put("infotype",""+list_map.get(i).get("infotype"));
				map.put("add_time",""+list_map.get(i).get("add_time"));
				map.put("infoId",""+list_map.get(i).get("infoId"));
				map.put("email",""+list_map.get(i).get("email"));
				map.put("weixin",""+list_map.get(i).get("weixin"));
				map.put("qq",""+list_map.get(i).get("qq"));
				map.put("mobile_ishide",""+list_map.get(i).get("mobile_ishide"));
				map.put("location_id",""+list_map.get(i).get("location_id"));
				map.put("location_name",""+list_map.get(i).get("location_name"));
				map.put("tradeId",""+list_map.get(i).get("tradeId"));
				map.put("trade_name",""+list_map.get(i).get("trade_name"));
				map.put("userId",""+list_map.get(i).get("userId"));
				map.put("aigo_id",""+list_map.get(i).get("aigo_id"));
				data_temp.add(map);
			}
			return data_temp;
		}
	//---------------------地址--------------------
	public void showaddressPopW() {
			// Builds the address popup only; the caller must show it with showAsDropDown right
			// afterwards.
			View customView = getLayoutInflater().inflate(
					R.layout.activity_tabar_media_popview_item, null, false);
			// Both -1 sizes are ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the
			// available width and height.
			a_popupwindow = new PopupWindow(customView, -1, -1);
			
			customView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (a_popupwindow != null && a_popupwindow.isShowing()) {
						a_popupwindow.dismiss();
						a_popupwindow = null;
					}
					// Returning false leaves the touch unconsumed, so it is still handled normally
					// after the popup is closed.
					return false;
				}
			});
			
			// Alpha 1.0 keeps the activity window fully opaque behind the popup.
			backgroundAlpha(1.0f);
			lv_pop_left=(ListView) customView.findViewById(R.id.lv_pop_left);
			lv_pop_center=(ListView) customView.findViewById(R.id.lv_pop_center);
			lv_pop_right=(ListView) customView.findViewById(R.id.lv_pop_right);
			
			// The address picker uses the left column for top-level locations and the right column
			// for their children; the center column is hidden.
			initAddressLeftData();
			lv_pop_center.setVisibility(View.GONE);
			lv_pop_right.setVisibility(View.VISIBLE);
			
		}
	/**
	 * Builds the info-type popup with only the left column, filled from the fixed local list; the
	 * caller shows it.
	 */
	public void showzyPopW() {
			View customView = getLayoutInflater().inflate(
					R.layout.activity_tabar_media_popview_item, null, false);
			z_popupwindow = new PopupWindow(customView, -1, -1);
			
			customView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (z_popupwindow != null && z_popupwindow.isShowing()) {
						z_popupwindow.dismiss();
						z_popupwindow = null;
					}
					return false;
				}
			});
			
			backgroundAlpha(1.0f);
			lv_pop_left=(ListView) customView.findViewById(R.id.lv_pop_left);
			lv_pop_center=(ListView) customView.findViewById(R.id.lv_pop_center);
			lv_pop_right=(ListView) customView.findViewById(R.id.lv_pop_right);
			
			lv_pop_center.setVisibility(View.GONE);
			lv_pop_right.setVisibility(View.GONE);
			
			initZYList();
			
		}
	/**
	 * Builds the trade popup with only the left column, filled from the network trade list; the
	 * caller shows it.
	 */
	public void showhyPopW() {
			View customView = getLayoutInflater().inflate(
					R.layout.activity_tabar_media_popview_item, null, false);
			h_popupwindow = new PopupWindow(customView, -1, -1);
			
			customView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (h_popupwindow != null && h_popupwindow.isShowing()) {
						h_popupwindow.dismiss();
						h_popupwindow = null;
					}
					return false;
				}
			});
			
			backgroundAlpha(1.0f);
			lv_pop_left=(ListView) customView.findViewById(R.id.lv_pop_left);
			lv_pop_center=(ListView) customView.findViewById(R.id.lv_pop_center);
			lv_pop_right=(ListView) customView.findViewById(R.id.lv_pop_right);
			
			lv_pop_center.setVisibility(View.GONE);
			lv_pop_right.setVisibility(View.GONE);
			initHangYeData();		
		}
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * Backing lists for the popup columns; the row listeners look up the picked item by position
	 * in them.
	 */
	private List<Map> location_left_list,location_right_list,gx_list,trade_list;
	/**
	 * Parent id for the right address column; it keeps its value across popup openings until a
	 * left row is picked.
	 */
	private String parent_id="110000";//地址
	/**
	 * Loads trade categories under fatherId into the left column. Picking one stores its tradeId,
	 * shows its tradeName on radio3, resets paging and reloads the list, then closes the trade
	 * popup.
	 */
	private void initHangYeData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_trade_list(UserInfoContext.getSession_ID(mActivity), fatherId);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map =CkxTrans.getMap(result);
					trade_list = CkxTrans.getList(""+reuslt_map.get("data"));
					MediaCompanyInfoTradeAdapter address_adapter = new MediaCompanyInfoTradeAdapter(mActivity, trade_list);
					lv_pop_left.setAdapter(address_adapter);
					address_adapter.setListener(new MediaCompanyInfoTradeAdapter.ItemElement3Listener() {
						
						@Override
						public void delOnClick(int position) {
							tradeId=""+trade_list.get(position).get("tradeId");
							radio3.setText(""+trade_list.get(position).get("tradeName"));
							page=1;
							data_temp=null;
							mAdapter=null;
							new_resources_list();
							h_popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	private void initZYList() {
		// Builds four fixed entries whose tradeId is the loop index 0 to 3; the picked tradeId
		// becomes infotype, so choosing "需" (index 2) sends infotype "2".
		gx_list=new ArrayList<Map>();
		for(int i=0;i<4;i++){
			Map myinfo=new HashMap();
			if(i==0){
				myinfo.put("fatherId","0");
				myinfo.put("tradeId", ""+i);
				myinfo.put("tradeName", "全部");
			}else if(i==1){
				myinfo.put("fatherId","0");
				myinfo.put("tradeId", ""+i);
				myinfo.put("tradeName", "供");
			}else if(i==2){
				myinfo.put("fatherId","0");
				myinfo.put("tradeId", ""+i);
				myinfo.put("tradeName", "需");
			}else{
				myinfo.put("fatherId","0");
				myinfo.put("tradeId", ""+i);
				myinfo.put("tradeName", "公告");
			}
			gx_list.add(myinfo);
		}
		MediaCompanyInfoTradeAdapter gxAdapter = new MediaCompanyInfoTradeAdapter(mActivity,gx_list);
		lv_pop_left.setAdapter(gxAdapter);
		 gxAdapter.setListener(new MediaCompanyInfoTradeAdapter.ItemElement3Listener() {
			 
				@Override
				public void delOnClick(int position) {
					infotype=""+gx_list.get(position).get("tradeId");
					radio2.setText(""+gx_list.get(position).get("tradeName"));
					page=1;
					data_temp=null;
					mAdapter=null;
					new_resources_list();
					z_popupwindow.dismiss();
				}
			});
	}
	/**
	 * Loads top-level locations by passing an empty parent id, fills the left column and checks
	 * row 0. It then loads the right column for the current parent_id. Picking a left row stores
	 * its id as parent_id and reloads the right column.
	 */
	private void initAddressLeftData() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_location_list(UserInfoContext.getSession_ID(mActivity), "");
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map =CkxTrans.getMap(result);
					location_left_list = CkxTrans.getList(""+reuslt_map.get("data"));
					MediaSpdResAddressAdapter address_adapter = new MediaSpdResAddressAdapter(mActivity, location_left_list,0);
					lv_pop_left.setAdapter(address_adapter);		
					lv_pop_left.setItemChecked(0, true);
					
					address_adapter.setListener(new MediaSpdResAddressAdapter.ItemElementListener() {
						
						@Override
						public void delOnClick(int position) {
							parent_id=""+location_left_list.get(position).get("id");
							lv_pop_left.setItemChecked(position, true);
							initAddressRightData(parent_id);
						}
					});
					initAddressRightData(parent_id);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * The parameter hides the parent_id field; picking a child row shows its location_name on
	 * radio1, stores its id as location_id, resets paging, reloads the list and closes the address
	 * popup.
	 */
	private void initAddressRightData(final String parent_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_lib_common_location_list(UserInfoContext.getSession_ID(mActivity), parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			public void execute(String result, Exception e) {
				try {
					Map reuslt_map =CkxTrans.getMap(result);
					location_right_list = CkxTrans.getList(""+reuslt_map.get("data"));
					
					MediaSpdResAddressAdapter address_adapter = new MediaSpdResAddressAdapter(mActivity, location_right_list,1);
					lv_pop_right.setAdapter(address_adapter);
					address_adapter.setListener(new MediaSpdResAddressAdapter.ItemElementListener() {
						
						@Override
						public void delOnClick(int position) {
							radio1.setText(""+location_right_list.get(position).get("location_name"));
							location_id=""+location_right_list.get(position).get("id");
							page=1;
							data_temp=null;
							mAdapter=null;
							new_resources_list();
							a_popupwindow.dismiss();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}
	/**
	 * Search text sent with each list request; only the search action changes it.
	 */
	private String keywords="";
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		
		case R.id.radio1:
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}else{
			showaddressPopW();
			a_popupwindow.showAsDropDown(v,0,5);
			}
			break;
		case R.id.radio2:
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			}
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}else{
				showzyPopW();
				z_popupwindow.showAsDropDown(v,0,5);
			}
			break;
		case R.id.radio3:
		
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			}else{
			showhyPopW();
			h_popupwindow.showAsDropDown(v,0,5);
			}
			break;
		case R.id.tv_search:
			// Search resets paging and the list like the filters, and keeps any location, type or
			// trade filter already chosen.
			page=1;
			data_temp=null;
			mAdapter=null;
			keywords=edit_search_spdres.getText().toString();
			// The typed text goes through CkxTrans.replaceBlank before it is stored as the
			// keywords.
			keywords=CkxTrans.replaceBlank(keywords);
			new_resources_list();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (a_popupwindow != null && a_popupwindow.isShowing()) {
				a_popupwindow.dismiss();
			}
			if (z_popupwindow != null && z_popupwindow.isShowing()) {
				z_popupwindow.dismiss();
			}
			if (h_popupwindow != null && h_popupwindow.isShowing()) {
				h_popupwindow.dismiss();
			}
			finish();
			
			break;
		}
		return super.onKeyDown(keyCode, event);
		
	}
}
