/*
 * Shows the signed-in user's cart grouped by dealer. The user can tick goods, change counts and
 * delete lines, and the counts go back to the server when leaving or ordering. The cart JSON is
 * parsed into s_list, one map per dealer. Two static lists on the application hold the per-dealer
 * state: counts keyed by an Integer row index, and check flags keyed by that row index as a String
 * and then by goods id. A dealer-row adapter builds one goods-row adapter per dealer; both edit
 * those static lists and recompute the grand total from them, and deleting a dealer's last line
 * posts message 0 to myHandler so the activity refreshes.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is the click listener for the empty-state button and the commit button; the inner
 * adapters read s_list, myHandler and mActivity directly.
 */
public class CXHShopCarListActivity extends Activity implements OnClickListener{
	
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	private TextView money;
	private NoScrollListView mlistView;
	private RelativeLayout rela_null;
	private TextView myshoppingcartgo;
	private LinearLayout bottom_layout;
	private TextView commit_order;
	private View v_tips;
	/**
	 * Index of the address chosen in the address picker, stored by loadAddrssInfo.
	 */
	private int mposition = 0;
	private HPShopCarAdapter shopAdapter;//购物车适配器
	/**
	 * One map per dealer, parsed from data.dealer_list.list. Index i here must match index i in
	 * both static state lists, which is why deleteShopCar removes an emptied dealer from all three
	 * at once.
	 */
	public List<Map> s_list;//购物车列表
	/**
	 * Grand total of checked lines: summed after a cart load, and replaced by the server's total
	 * after a count update in updateData.
	 */
	private double total;
	/**
	 * The data object of the most recent cart response.
	 */
	Map mapDate;
	private List<Map> data_list;
	public static Double total_price = 0.0;
	/**
	 * Number of goods lines over all dealers, added up only while the static lists are being
	 * built; passed into both adapters.
	 */
	int t_num = 0;
	/**
	 * Created on the main thread. Only deleteShopCar sends to it, with what 0, after a dealer's
	 * last row is removed; other codes are ignored.
	 */
	public Handler myHandler = new Handler() {  
	    // 覆写这个方法，处理消息。  
	    public void handleMessage(Message msg) {  
	    	super.handleMessage(msg);
	        switch (msg.what) {  
	        case 0:  
	        	notifyData();
	            break;  
	        }  
	    }  
	};  

	
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_cxh_car_list);
		// Clearing the static state forces the first cart load to rebuild it from the server's
		// counts, with every line checked.
		AigoApplication.cxh_numList = null;
		AigoApplication.cxh_isCheckedList = null;
		mActivity = this;
		initTopBar();
		
		initUi();
		
		new_cxh_cart_list();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void initUi()
	{

		v_tips = findViewById(R.id.v_tips);
		bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
		commit_order = (TextView)findViewById(R.id.commit_order);
		commit_order = (TextView)findViewById(R.id.commit_order);
		commit_order.setOnClickListener(this);
		mlistView = (NoScrollListView)findViewById(R.id.mlistview_reddetil);
		money = (TextView)findViewById(R.id.money);
		rela_null = (RelativeLayout)findViewById(R.id.rela_null);
		
		myshoppingcartgo = (TextView) findViewById(R.id.myshoppingcartgo);
		myshoppingcartgo.setOnClickListener(this);
	}
	/**
	 * Fetches the cart on a background task. The UI task parses the dealers, builds the static
	 * state if it is absent, binds a new dealer adapter, sums the checked total, and switches
	 * between the cart layout and the empty layout. A null result shows a toast, and a code other
	 * than ok changes nothing.
	 */
	private void new_cxh_cart_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_cart_list(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {			
			@Override
			public void execute(String result, Exception e1) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							mapDate = CkxTrans.getMap("" + mapJson.get("data"));
							Map dealer_map = CkxTrans.getMap(""+mapDate.get("dealer_list"));
							s_list = CkxTrans.getList(""+dealer_map.get("list"));
							// Built only when null, so a later reload keeps the user's ticks and
							// edited counts. Example: a dealer with goods ids 31 and 40 gets
							// counts {0:{rec_id,number,goods_id}, 1:{...}} and flags
							// {"0":{"31":true}, "1":{"40":true}}.
							if(AigoApplication.cxh_numList == null){
								AigoApplication.cxh_numList = new ArrayList<Map>();
								AigoApplication.cxh_isCheckedList = new ArrayList<Map>();
								for(int i=0;i<s_list.size();i++){
									Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
									List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
									t_num += mlist.size();
									Map tmap = new HashMap();
									Map allCheckedMap = new HashMap<String,Map>();
									for(int j=0;j<mlist.size();j++){
										Map smap = new HashMap();
										smap.put("rec_id", ""+mlist.get(j).get("rec_id"));
										smap.put("number", ""+mlist.get(j).get("goods_number"));
										smap.put("goods_id", ""+mlist.get(j).get("goods_id"));
										tmap.put(j, smap);
										
										Map isCheckedMap = new HashMap();
										isCheckedMap.put(""+mlist.get(j).get("goods_id"), true);
										allCheckedMap.put(""+j, isCheckedMap);
									}
									AigoApplication.cxh_isCheckedList.add(i,allCheckedMap);
									AigoApplication.cxh_numList.add(i,tmap);
								}
							}
							// Clearing the field first means the branch below always builds a
							// fresh adapter, so the notify branch is not reached from this method.
							shopAdapter = null;
							if(shopAdapter==null){
								shopAdapter = new HPShopCarAdapter(mActivity,money,total,t_num);
								mlistView.setAdapter(shopAdapter);
							} else {
								shopAdapter.notifyDataSetChanged();
							}
							// Sums price times count over every checked flag. Prices come from the
							// response and counts from the static list. Example: a checked line at
							// 12.5×2 and an unchecked line at 3.0×1 give 25.0.
							for(int i=0;i<s_list.size();i++){
								Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
								List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
								Map mmap = AigoApplication.cxh_isCheckedList.get(i);
								Map nmap = AigoApplication.cxh_numList.get(i);
								for(int j=0;j<mlist.size();j++){
									double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
									Map xxmap = (Map) nmap.get(j);
									int number = Integer.valueOf(""+xxmap.get("number"));
									Map xmap = (Map) mmap.get(""+j);
									Set keys = xmap.keySet();
									Iterator it = keys.iterator();
									while(it.hasNext()){
										String keyId = (String) it.next();
										if((Boolean)xmap.get(keyId)){
											total += number*total_price;
										}
									}
								} 
							}
							// A zero total leaves the previous money text in place.
							if(total!=0){
								money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(total)+"</big>"));
							}
							// An empty dealer list hides the bottom bar and tips and shows the
							// empty layout in their place.
							if(s_list.size()!=0){
								bottom_layout.setVisibility(View.VISIBLE);	
								v_tips.setVisibility(View.VISIBLE);	
								rela_null.setVisibility(View.GONE);
							} else{
								bottom_layout.setVisibility(View.GONE);	
								v_tips.setVisibility(View.GONE);
								rela_null.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}	
	
	/**
	 * Reached through the handler after a deletion. It redraws the dealer list and, once no dealer
	 * remains, asks the server for the cart again.
	 */
	public void notifyData(){
		shopAdapter.notifyDataSetChanged();
		if(s_list.size() == 0){
			new_cxh_cart_list();
		}
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.gouwuche);
		// The left image acts like back. It sets result 2 and requests finish, then still builds
		// the count string and posts the update. finish only schedules the close, so the code
		// after it runs.
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();  
		        mActivity.setResult(2, intent);
		        mActivity.finish();
		        String newNum = "";
		        if(AigoApplication.cxh_numList!=null){
			        List<Map> t_list = new ArrayList<Map>();
					for(int i=0;i<AigoApplication.cxh_numList.size();i++){
						Map map = AigoApplication.cxh_numList.get(i);
						if(map!=null){
							for(int j=0;j<map.size();j++){
								t_list.add((Map) map.get(j));
							}
						}
					}
					// The comparator compares arg1 with arg0, so rows end up in descending string
					// order of rec_id: ids 9, 10 and 12 come out as 9, 12, 10.
					final String str = "rec_id";  
		            Collections.sort(t_list, new Comparator<Map>()  
		            {  
		                @Override  
		                public int compare(final Map arg0, final Map arg1)  
		                {  
		                    String a0Name = arg1.get(str).toString();  
		                    String a1Name = arg0.get(str).toString();  
		                    return a0Name.compareTo(a1Name);  
		                }  
		            });
					// Each count is followed by a comma, so counts 2 and 1 give "2,1,", and an
					// empty cart gives an empty string.
					for(int j=0;j<t_list.size();j++){
						Map map = t_list.get(j);
						newNum += map.get("number");
						newNum += ",";
					}
					new_cxh_cart_update(newNum);
		        }
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshoppingcartgo:
			Intent intent1 = new Intent(mActivity,CXHHomeActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.commit_order:
			String newNum = "";
			String goods_ids = "";
			if(AigoApplication.cxh_numList!=null){
		        List<Map> t_list = new ArrayList<Map>();
				for(int i=0;i<AigoApplication.cxh_numList.size();i++){
					Map map = AigoApplication.cxh_numList.get(i);
					if(map!=null){
						for(int j=0;j<map.size();j++){
							t_list.add((Map) map.get(j));
						}
					}
				}
				final String str = "rec_id";  
	            Collections.sort(t_list, new Comparator<Map>()  
	            {  
	                @Override  
	                public int compare(final Map arg0, final Map arg1)  
	                {  
	                    String a0Name = arg1.get(str).toString();  
	                    String a1Name = arg0.get(str).toString();  
	                    return a0Name.compareTo(a1Name);  
	                }  
	            });
				for(int j=0;j<t_list.size();j++){
					Map map = t_list.get(j);
					newNum += map.get("number");
					newNum += ",";
				}
				// Goods ids are collected in dealer and row order, not sorted, and only where the
				// flag stored under that same goods id is true. Like the counts, each id ends with
				// a comma.
				for(int z=0;z<AigoApplication.cxh_numList.size();z++){
					Map map1 = AigoApplication.cxh_isCheckedList.get(z);
					Map map111 = AigoApplication.cxh_numList.get(z);
					for(int y=0;y<map111.size();y++){
						Map mapy = (Map) map111.get(y);
						String goods_id = ""+mapy.get("goods_id");
						Map map1y = (Map) map1.get(""+y);
						for (Object key : map1y.keySet()) {
							if(goods_id.equals(key)){
								if((Boolean)map1y.get(goods_id)){
									goods_ids += goods_id;
									goods_ids += ",";
								}
							}
						}
					}
				}
				updataShopCarList(newNum,goods_ids);
	        }
			break;
		default:

	           break;
		}
	}
	
	/**
	 * Posts the count string and ignores the reply; both back paths call it after finish has
	 * already been requested.
	 */
	private void new_cxh_cart_update(final String newNum) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_cart_update(
						UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new HttpUtil.UiTask<String>() {			
			@Override
			public void execute(String result, Exception e1) {
			}
		}, true);
	}
	
	/**
	 * Saves the counts first, so the order screen sees the edited numbers. On code ok it opens the
	 * order screen with goods_nums and goods_ids, or shows the empty-cart toast and closes when no
	 * cart was ever loaded. A null reply shows the failure toast.
	 */
	public void updataShopCarList(final String newNum,final String goods_ids){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_cart_update(
						UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new HttpUtil.UiTask<String>() {			
			@Override
			public void execute(String result, Exception e1) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							if(s_list==null){
					        	Toast.makeText(mActivity, "购物车空空如也，先去逛逛吧", Toast.LENGTH_LONG).show();
					        	finish();
							} else {
								Intent mintent = new Intent(mActivity,MyOrderSureActivity.class);    
								mintent.putExtra("goods_nums", newNum);	
								mintent.putExtra("goods_ids", goods_ids);
								startActivity(mintent);				
								finish();
							}
						} 
					} else {
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * Sends the count string and, on code ok, reloads through updateData, which writes num into
	 * the given count view.
	 */
	public void updataShopCar(final TextView subtra, final int num,final String newNum){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_cart_update(
						UserInfoContext.getSession_ID(mActivity),newNum);
			}
		}, new HttpUtil.UiTask<String>() {			
			@Override
			public void execute(String result, Exception e1) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							updateData(subtra,num);
						} 
					} else {
						Toast.makeText(mActivity, "更新失败", Toast.LENGTH_SHORT).show();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	

	/**
	 * Refetches the cart only to show num in subtra and to take the server's total. s_list and the
	 * static lists are left as they are.
	 */
	private void updateData(final TextView subtra, final int num) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_cart_list(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {			
			@Override
			public void execute(String result, Exception e1) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							mapDate = CkxTrans.getMap("" + mapJson.get("data"));
							subtra.setText(""+num);
							try {
								// Parsed as a float and widened to double, so a missing or
								// malformed total keeps the old value once the exception is
								// caught.
								total = Float.parseFloat(""+mapDate.get("total"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(total!=0){
								// Unlike the other total displays, this one prints the raw double,
								// without dtostr.
								money.setText(Html.fromHtml("总金额 <small>￥</small><big>"+total+"</big>"));
							}
						}
					} else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}
	 
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 if(resultCode == 1){
		 int  bb = data.getIntExtra("return",0);//bb就是返回数据
		 loadAddrssInfo(bb);
	 }
	 }
	
	 
	/**
	 * Fetches the address list and picks the entry at position. It wraps that entry in MyMap and
	 * passes it as data_list, with an empty orderRemark, to the order screen, then closes the
	 * cart. A position outside the list throws inside the try and is only printed.
	 */
	private void loadAddrssInfo(final int position) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e1) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						mposition = position;
						data_list = CkxTrans.getList(""+result_map.get("data"));
						MyMap myMap = new MyMap();
						myMap.setMap(data_list.get(position));
						
						Bundle bundle  = new Bundle();  
				         Intent intent = new Intent(mActivity,MyOrderSureActivity.class);  
				         intent.putExtra("orderRemark", "");
				         bundle.putSerializable("data_list", myMap);  
				         intent.putExtras(bundle); 
					 startActivity(intent);				
					 finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
	
	  
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
		    if (keyCode == KeyEvent.KEYCODE_BACK) {  
		    	Intent intent = new Intent();  
		        mActivity.setResult(2, intent);
		        mActivity.finish();
		        String newNum = "";
		        if(AigoApplication.cxh_numList!=null){
			        List<Map> t_list = new ArrayList<Map>();
					for(int i=0;i<AigoApplication.cxh_numList.size();i++){
						Map map = AigoApplication.cxh_numList.get(i);
						if(map!=null){
							for(int j=0;j<map.size();j++){
								t_list.add((Map) map.get(j));
							}
						}
					}
					final String str = "rec_id";  
		            Collections.sort(t_list, new Comparator<Map>()  
		            {  
		                @Override  
		                public int compare(final Map arg0, final Map arg1)  
		                {  
		                    String a0Name = arg1.get(str).toString();  
		                    String a1Name = arg0.get(str).toString();  
		                    return a0Name.compareTo(a1Name);  
		                }  
		            });
					for(int j=0;j<t_list.size();j++){
						Map map = t_list.get(j);
						newNum += map.get("number");
						newNum += ",";
					}
					new_cxh_cart_update(newNum);
			    	return true;
		        }
		    }  
		    return false;  
	    }
	
    // 适配器
    private class HPShopCarAdapter extends BaseAdapter {

        private int Num = 0;
        private LayoutInflater flater;
        private Context context;
        private TextView totalMoney;
        private double total;
		private int t_num;
        /**
         * Child adapter for the row being bound. getView sets it to null at the end of each call,
         * so every bind builds a new goods adapter.
         */
        private HPChinaGoodsShopCarAdapter shopAdapter;

        public HPShopCarAdapter(Context mcontext,TextView totalMoney,double total,int t_num) {
            this.context = mcontext;
            flater = LayoutInflater.from(context);
            this.totalMoney = totalMoney; 
            this.total = total;
            this.t_num = t_num;
        }

        @Override
        public int getCount() {
            // One row per dealer, read from s_list at call time, so removals made in deleteShopCar
            // appear after a notify.
            return s_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the dealer map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = flater.inflate(R.layout.hp_activity_home_car_item, null);
            	holder.linear_shopcar_layout = (LinearLayout) convertView.findViewById(R.id.linear_shopcar_layout);
                holder.check_all_car = (CheckBox) convertView.findViewById(R.id.check_all_car);
                holder.tv_dealer_name = (TextView) convertView.findViewById(R.id.tv_dealer_name);
                holder.dealer_layout = (RelativeLayout) convertView.findViewById(R.id.dealer_layout);
                holder.shopcar_nolv = (NoScrollListView) convertView.findViewById(R.id.shopcar_nolv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Map map = s_list.get(position);
            String dealer_name = ""+ map.get("dealer_name");
            holder.tv_dealer_name.setText(dealer_name);
            final NoScrollListView shopcar_nolv = holder.shopcar_nolv;
            holder.linear_shopcar_layout.setOnClickListener(new OnClickListener() {
				
              @Override
              public void onClick(View view) {
                  String dealer_id = String.valueOf(map.get("dealer_id"));
                  Intent intent = new Intent(context, CXHShopDetailActivity.class);
                  intent.putExtra("dealer_id", dealer_id);
                  context.startActivity(intent);
              }
          });
            // isPressed filters out the setChecked calls made while binding and by the goods
            // adapter, so only a user tap rewrites the flags.
            holder.check_all_car.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(buttonView.isPressed()){
						// Every flag of this dealer is set to the new state, whatever its goods
						// id.
						Map isCheckedMap = AigoApplication.cxh_isCheckedList.get(position);
						if(isChecked){
							for(int i=0;i<isCheckedMap.size();i++){
								Map map = (Map) isCheckedMap.get(""+i);
								Set keys = map.keySet();
								Iterator it = keys.iterator();
								while(it.hasNext()){
									String keyId = (String) it.next();
									map.put(keyId, true);
								}
							}
						} else{
							for(int i=0;i<isCheckedMap.size();i++){
								Map map = (Map) isCheckedMap.get(""+i);
								Set keys = map.keySet();
								Iterator it = keys.iterator();
								while(it.hasNext()){
									String keyId = (String) it.next();
									map.put(keyId, false);
								}
							}
						}
						// The child's d_price is zeroed because setContent adds onto it. The total
						// is then recomputed over all dealers, not just this one.
						HPChinaGoodsShopCarAdapter goodsAdapter = (HPChinaGoodsShopCarAdapter) shopcar_nolv.getAdapter();
						goodsAdapter.d_price = 0.00;
						goodsAdapter.setContent();
						notifyDataSetChanged();
					}
				}
			});
            if(shopAdapter==null){
            	Map isCheckedMap = AigoApplication.cxh_isCheckedList.get(position);
				// The dealer box is checked only when all of its goods are selected.
				holder.check_all_car.setChecked(isSelect(isCheckedMap));
                Map map1 = s_list.get(position);
                Map goods_list_map = CkxTrans.getMap(""+map1.get("goods_list"));
                List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
                // putNumbers receives the freshly parsed goods list and this dealer's count map
                // before the child adapter is built from that list.
                AigoApplication.putNumbers(mlist, AigoApplication.cxh_numList.get(position));
                shopAdapter = new HPChinaGoodsShopCarAdapter(context,mlist,totalMoney,total,position,t_num,
                		holder.check_all_car);
                holder.shopcar_nolv.setAdapter(shopAdapter);
            } else{
            	shopAdapter.notifyDataSetChanged();
            }
            // Cleared so the next getView also takes the create branch.
            shopAdapter = null;
            return convertView;
        }

        // 选中项全部选中时返回true
        private boolean isSelect(Map map){
			// Counts the true flags and returns false at the first flag whose text is not true, a
			// missing value included. Because of the num > 0 test, a dealer with no rows counts as
			// not selected. Example: {"0":{"31":true}, "1":{"40":false}} returns false on row 1.
			int num = 0;
			for(int i=0;i<map.size();i++){
				Map isCheckedMap = (Map) map.get(i+"");
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
	                if ("true".equals(""+isCheckedMap.get(s[j]))) {
	                	num ++;
	                } else{
	                	return false;
	                }
	            }
			}
			if(num>0)
				return true;
			else
				return false;
		}
        
        private class ViewHolder {
        	public LinearLayout linear_shopcar_layout;
        	public CheckBox check_all_car;
        	public TextView tv_dealer_name;
        	public RelativeLayout dealer_layout;
        	public NoScrollListView shopcar_nolv;
        }

    }
 // 适配器
    private class HPChinaGoodsShopCarAdapter extends BaseAdapter {

        private int Num = 0;
        /**
         * Index of the owning dealer in s_list and in both static lists.
         */
        private int sel_pos = 0;
        /**
         * Price of the row being bound. Because it is a field, a failed parse keeps the value left
         * by the previous bind.
         */
        private double d_goods_price = 0;
        private LayoutInflater flater;
        private Context context;
        /**
         * This dealer's goods maps. Counts are held here as goods_number text and mirrored into
         * the static counts on each plus or minus tap.
         */
        private List<Map> list;
        private TextView totalMoney;
        private double total;
		private int t_num;
		/**
		 * Running total written by setContent and deleteShopCar. Callers reset it to zero before
		 * setContent adds onto it.
		 */
		private double d_price = 0;
		/**
		 * The dealer's select-all box, recomputed whenever a single row is ticked or unticked.
		 */
		private CheckBox check_all_car;

        private HPChinaGoodsShopCarAdapter(Context mcontext,List<Map> mlist,TextView totalMoney,
        			double total,int position,int t_num,CheckBox check_all_car) {
            this.context = mcontext;
            flater = LayoutInflater.from(context);
            this.list = mlist;
            this.totalMoney = totalMoney;
            this.total = total;
            this.sel_pos = position;
            this.t_num = t_num;
            this.check_all_car = check_all_car;
        }
        

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
        	final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = flater.inflate(R.layout.activity_home_car_item, null);                
                holder.rl_shopcar_item= (RelativeLayout) convertView.findViewById(R.id.rl_shopcar_item);
                holder.check = (CheckBox) convertView.findViewById(R.id.check_car);
                holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
                holder.atrrValue = (TextView) convertView.findViewById(R.id.goods_color);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
                holder.left_subtra = (LinearLayout) convertView.findViewById(R.id.left_subtra);
                holder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
                holder.right_add = (LinearLayout) convertView.findViewById(R.id.right_add);
                holder.brand_img = (ImageView) convertView.findViewById(R.id.recom_item_icon);
                holder.update_shop_car= (TextView) convertView.findViewById(R.id.update_shop_car);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
         // 获取数据
            final Map map = list.get(position);
            final String goods_id = ""+map.get("goods_id");
            
            // Flags are looked up first by row index as a String, then by goods id.
            Map isCheckedMap = AigoApplication.cxh_isCheckedList.get(sel_pos);
            Map tmap = (Map) isCheckedMap.get(position+"");
           // If no flag is stored under this goods id, unboxing null throws. The exception is
           // printed and the box keeps its recycled state.
           try {
        	   holder.check.setChecked((Boolean) tmap.get(goods_id));
           } catch (Exception e) {
               e.printStackTrace();
           }
            String goods_price = ""+map.get("goods_price");
        try {
            d_goods_price = Double.valueOf(goods_price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
            holder.rl_shopcar_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mintent = new Intent(mActivity,CXHGoodsDetailActivity.class);   
					mintent.putExtra("goods_id", goods_id);
	        		startActivity(mintent);
				}
			});
            // A zero price leaves the price text as it was.
            if(d_goods_price!=0){
                holder.goodsPrice.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"+d_goods_price+"</big></font>"));

            }
            // The position and the count view go into tags, so the listeners read them from the
            // clicked view rather than from captured variables.
            holder.check.setTag(R.string.text_key, holder.check);
            holder.check.setTag(R.string.position_key, position);
            holder.right_add.setTag(R.string.text_key, holder.goods_num);
            holder.left_subtra.setTag(R.string.text_key, holder.goods_num);
            holder.right_add.setTag(R.string.position_key, position);
            holder.left_subtra.setTag(R.string.position_key, position);
            
            holder.goodsName.setText(""+ map.get("goods_name"));
            holder.atrrValue.setText(""+ map.get("goods_attr"));
            holder.goods_num.setText(""+ map.get("goods_number"));
            holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener(){

				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					// The loop changes only the flag map at the tapped row. The dealer box is then
					// recomputed, and the grand total is rebuilt from zero.
					if(arg0.isPressed()){
						Map isCheckedMap = AigoApplication.cxh_isCheckedList.get(sel_pos);
						int position = (Integer) arg0.getTag(R.string.position_key);
						if(isChecked){
							for(int i=0;i<isCheckedMap.size();i++){
								final Map map = (Map) isCheckedMap.get(i+"");
								Set keys = map.keySet();
								Iterator it = keys.iterator();
								while(it.hasNext()){
									String keyId = (String) it.next();
									if(i == position){
										map.put(keyId, true);
									}
								}
							}
						} else {
							for(int i=0;i<isCheckedMap.size();i++){
								final Map map = (Map) isCheckedMap.get(i+"");
								Set keys = map.keySet();
								Iterator it = keys.iterator();
								while(it.hasNext()){
									String keyId = (String) it.next();
									if(i == position){
										map.put(keyId, false);
									}
								}
							}
						}
						check_all_car.setChecked(isSelect(isCheckedMap));
			            d_price = 0.00;
			            setContent();
					}
				}
            });
            
            holder.right_add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView goods_num = (TextView) v.getTag(R.string.text_key);
                    int position2 = (Integer) v.getTag(R.string.position_key);
                    Log.i("CartLog","position2="+position2);
                    Log.i("CartLog","position="+position);
                    Log.i("CartLog","sel_pos="+sel_pos);
                    // goods_number is cast to String, so it has to hold text, as the parsed JSON
                    // and the writes below provide.
                    int add_int = Integer.valueOf((String) list.get(position2).get("goods_number"));
                    add_int ++;
                    goods_num.setText(""+add_int);
                    Map map = list.get(position2);
                    map.put("goods_number", ""+add_int);
                    list.set(position2, map);
                    Map tmap = AigoApplication.cxh_numList.get(sel_pos);
			        Map smap = (Map) tmap.get(position2);
			        smap.put("number", ""+list.get(position2).get("goods_number"));
			        // A local total that shadows the field. Prices come from s_list, and counts
			        // come from the static list this tap just updated. Example: a checked 10.0
			        // line going from 2 to 3 contributes 30.0 instead of 20.0.
			        double d_price = 0.00;
			        for(int i=0;i<s_list.size();i++){
						Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
						List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
						Map mmap = AigoApplication.cxh_isCheckedList.get(i);
						Map nmap = AigoApplication.cxh_numList.get(i);
						for(int j=0;j<mlist.size();j++){
							double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
							Map xxmap = (Map) nmap.get(j);
							int number = Integer.valueOf(""+xxmap.get("number"));
							Map xmap = (Map) mmap.get(""+j);
							Set keys = xmap.keySet();
							Iterator it = keys.iterator();
							while(it.hasNext()){
								String keyId = (String) it.next();
								if((Boolean)xmap.get(keyId)){
									d_price += number*total_price;
								}
							}
						} 
					}
			        // A zero sum, such as when nothing is checked, leaves the old text in place.
			        if(d_price!=0){
				        totalMoney.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
			        }
                }
            });

            holder.left_subtra.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView goods_num = (TextView) v.getTag(R.string.text_key);
                    int position2 = (Integer) v.getTag(R.string.position_key);
                    Log.i("CartLog","position2="+position2);
                    Log.i("CartLog","position="+position);
                    Log.i("CartLog","sel_pos="+sel_pos);
                    int add_int = Integer.valueOf((String) list.get(position2).get("goods_number"));
                    // Counts never drop below 1: a tap at 1 changes nothing.
                    if (add_int >1) {
                        add_int--;
                        goods_num.setText(""+add_int);
                        Map map = list.get(position2);
                        map.put("goods_number", ""+add_int);
                        list.set(position2, map);
                        Map tmap = AigoApplication.cxh_numList.get(sel_pos);
    			        Map smap = (Map) tmap.get(position2);
    			        smap.put("number", ""+list.get(position2).get("goods_number"));
    			        double d_price = 0.00;
    			        for(int i=0;i<s_list.size();i++){
    						Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
    						List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
    						Map mmap = AigoApplication.cxh_isCheckedList.get(i);
    						Map nmap = AigoApplication.cxh_numList.get(i);
    						for(int j=0;j<mlist.size();j++){
    							double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
    							Map xxmap = (Map) nmap.get(j);
    							int number = Integer.valueOf(""+xxmap.get("number"));
    							Map xmap = (Map) mmap.get(""+j);
    							Set keys = xmap.keySet();
    							Iterator it = keys.iterator();
    							while(it.hasNext()){
    								String keyId = (String) it.next();
    								if((Boolean)xmap.get(keyId)){
    									d_price += number*total_price;
    								}
    							}
    						} 
    					}
    			        if(d_price!=0){
    				        totalMoney.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
    			        }
                    }  
                }
            });
            holder.update_shop_car.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 final Dialog dialog = new Dialog(context,R.style.myYYDialogTheme);//创建自定义样式dialog  
					 dialog.setContentView(R.layout.activity_home_dialog);//自定以Diog中显示的内容
					 TextView tv_dialog = (TextView)dialog.findViewById(R.id.dialog_title);
					 tv_dialog.setText("确定要删除这个商品吗");//设置Dialog标题
					 TextView canle_txt = (TextView)dialog.findViewById(R.id.btn_left);
					 canle_txt.setText("确定");
					 TextView clean_txt = (TextView)dialog.findViewById(R.id.btn_right);
					 clean_txt.setText("取消");
					 canle_txt.setOnClickListener(new OnClickListener() {

					 @Override

					 public void onClick(View v) {
						 deleteShopCar(position,dialog);
					 }
					 });
					 clean_txt.setOnClickListener(new OnClickListener() {

					 @Override
					 public void onClick(View v) {
						 dialog.dismiss();
					 }
					 });
					 dialog.show();//显示Dialog
				}
			});
            
         // 图片加载
            String imageUrl = ""+map.get("img");
            // A non-empty img goes to the loader with img_default as its placeholder; an empty
            // string shows the launcher icon instead.
            if(!"".equals(imageUrl)){
            	ImageLoaderManager manager = new ImageLoaderManager(context);
                manager.setViewImage(holder.brand_img, imageUrl,R.drawable.img_default);
            }else{
            	holder.brand_img.setImageResource(R.drawable.ic_launcher);
            }

            return convertView;
        }

        private class ViewHolder {
        	public RelativeLayout rl_shopcar_item;
        	private CheckBox check;
            private TextView goodsName;
            private TextView atrrValue;
            private TextView goodsPrice;
            private LinearLayout left_subtra;
            private TextView goods_num;
            private LinearLayout right_add;
            public ImageView brand_img;
            TextView update_shop_car;
        }
        /**
         * True when every flag is selected. Example: 2 selected and 1 not gives false.
         */
        private boolean isSelect(Map map){
			int num = 0;
			for(int i=0;i<map.size();i++){
				Map isCheckedMap = (Map) map.get(i+"");
				Object[] s = isCheckedMap.keySet().toArray();
				for (int j = 0; j < isCheckedMap.size(); j++) {
	                if ("true".equals(""+isCheckedMap.get(s[j]))) {
	                	num ++;
	                } else{
	                	return false;
	                }
	            }
			}
			if(num>0)
				return true;
			else
				return false;
		}
        
        /**
         * Adds price times count for every checked line across all dealers onto d_price, then
         * always writes the text, zero included. Example: with d_price reset, checked lines at
         * 10.0×2 and 5.5×1 show 25.5.
         */
        private void setContent(){
        	for(int i=0;i<s_list.size();i++){
				Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
				List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
				Map mmap = AigoApplication.cxh_isCheckedList.get(i);
				Map nmap = AigoApplication.cxh_numList.get(i);
				for(int j=0;j<mlist.size();j++){
					double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
					Map xxmap = (Map) nmap.get(j);
					int number = Integer.valueOf(""+xxmap.get("number"));
					Map map = (Map) mmap.get(""+j);
					Set keys = map.keySet();
					Iterator it = keys.iterator();
					while(it.hasNext()){
						String keyId = (String) it.next();
						if((Boolean)map.get(keyId)){
							d_price += number*total_price;
						}
					}
				} 
        	}
			totalMoney.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
        }
        
        /**
         * Deletes the line at position on the server. It then recomputes the total without that
         * rec_id, drops the row from this list and from the static state, and writes the shortened
         * list back into the dealer's goods_list text so later parses of s_list match.
         */
        private void deleteShopCar(final int position,final Dialog dialog){
        	HttpUtil.postTask(context, new HttpUtil.NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return HomeRequstService.getInstance().new_cxh_cart_del(
							UserInfoContext.getSession_ID(context),
							""+list.get(position).get("rec_id"),
							UserInfoContext.getAigo_ID(context));
				}
			}, new HttpUtil.UiTask<String>() {	
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans.getMap(result);
							// A missing code makes equals throw; the catch prints the exception
							// and the notify below is skipped.
							if(result_map.get("code").equals("ok")){
								dialog.dismiss();
								d_price = 0.00;
								for(int i=0;i<s_list.size();i++){
									Map goods_list_map = CkxTrans.getMap(""+s_list.get(i).get("goods_list"));
									List<Map> mlist = CkxTrans.getList(""+goods_list_map.get("list"));
									Map mmap = AigoApplication.cxh_isCheckedList.get(i);
									for(int j=0;j<mlist.size();j++){
										// This sum uses the counts in cxh_numList.
										int num = Integer.valueOf(""+((Map) AigoApplication.cxh_numList.get(i).get(j)).get("number"));
										double total_price = Double.valueOf(""+mlist.get(j).get("goods_price"));
										String rec_id = ""+mlist.get(j).get("rec_id");
										Map map = (Map) mmap.get(""+j);
										Set keys = map.keySet();
										Iterator it = keys.iterator();
										while(it.hasNext()){
											String keyId = (String) it.next();
											// Checked lines that carry the deleted rec_id are left
											// out. Example: with checked rec 5 at 2×10.0 and rec 7
											// at 1×4.0, deleting rec 7 shows 20.0.
											if((Boolean)map.get(keyId)
													){//去掉要删除的元素
												if(!rec_id.equals(""+list.get(position).get("rec_id"))){
													d_price += num*total_price;
												}
											}
										}
									} 
								}
								// When nothing else is checked the sum is zero and the old text
								// stays.
								if(d_price!=0){
									totalMoney.setText(Html.fromHtml("总金额 <small>￥</small><big>"+CkxTrans.dtostr(d_price)+"</big>"));
								}
								// The row is removed only after the sum, which still reads the
								// counts at their old indexes.
								list.remove(position);
								// removeRowMarks gets this dealer's count and flag maps, the
								// removed index, and the new list size.
								AigoApplication.removeRowMarks(AigoApplication.cxh_numList.get(sel_pos),
										AigoApplication.cxh_isCheckedList.get(sel_pos), position, list.size());
								// Stored back as a JSON string because every total loop parses
								// goods_list from s_list rather than reading this adapter's list.
								Map goods_list_map = CkxTrans.getMap(""+s_list.get(sel_pos).get("goods_list"));
								goods_list_map.put("list", list);
								s_list.get(sel_pos).put("goods_list", CkxTrans.MapToJsonStr(goods_list_map));
								// An emptied dealer is removed at the same index from s_list and
								// from both static lists, so those indexes stay aligned.
								if(list.size()==0){
									s_list.remove(sel_pos);
									AigoApplication.cxh_isCheckedList.remove(sel_pos);
									AigoApplication.cxh_numList.remove(sel_pos);
								}
							} else {
								dialog.dismiss();
								Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
							}
							// Runs after both an ok and a non-ok code.
							notifyDataSetChanged();
							// The empty list reaches the activity's notifyData through the
							// handler; from there the dealer list is redrawn, and the cart is
							// reloaded if no dealer is left.
							if(list.size() == 0){
								myHandler.sendEmptyMessage(0);	
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}, true);
        }
    }

}
