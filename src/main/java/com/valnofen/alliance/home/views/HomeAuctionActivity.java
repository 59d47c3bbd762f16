/*
 * Lets the user place a bid in an auction. The launching intent supplies the auction id, current
 * price, bid count, auction type, display type and bid step. A popup lists ten candidate bids
 * built from the price and the step, and the confirm button opens HomeHintDialog for a result. A
 * result code of 1 sends the bid through comitMyPrice. getUserInfo runs once the views are bound
 * and fills in the balance and hint labels. Auction type "1" also shows the delivery fields and
 * sends them; display type "3" relabels the screen for the coin balance.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter;
import com.valnofen.alliance.my.adapter.AigoMoneyTopAdapter.ItemElementListener;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeAuctionActivity extends Activity implements OnClickListener{

	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private TextView now_value,counts_value,jf_value,my_edit,now_name,user_now,my_tv_tips;
	private TextView btn_cancel,btn_sure,hint_value;
	private RelativeLayout aigo_adress;
	private EditText adress_name,adress_tel,adress_con;
	private PopupWindow popupwindow;
	ListView s_lv;
	private AigoMoneyTopAdapter aigobzc;

	/**
	 * Raw intent extras. auc_type picks the confirmation text and decides whether the address is
	 * sent; type "3" switches which balance field is shown.
	 */
	private String auc_id,now_price,counts,auc_type,type;
	private String add_fd;
	
	/**
	 * Parsed copies of now_price and add_fd. They stay null when parsing fails, which turns off
	 * both the default bid and the bid popup.
	 */
	private Integer i_now_price,i_add_fd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_auction);
		mActivity = this;
		Intent mintent=getIntent();
		auc_id=mintent.getStringExtra("auc_id");
		now_price=mintent.getStringExtra("now_price");
		counts=mintent.getStringExtra("counts");
		auc_type=mintent.getStringExtra("auc_type");
		type=mintent.getStringExtra("type");
		add_fd=mintent.getStringExtra("add_fd");
		// Integer.valueOf throws on a null or non-numeric string. If now_price fails, add_fd is
		// never parsed; if only add_fd fails, i_now_price is set but i_add_fd stays null. In both
		// cases the null checks below skip the arithmetic.
		try {
			i_now_price=Integer.valueOf(now_price);
			i_add_fd=Integer.valueOf(add_fd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initTopBar();
		initUI();
	}

	private void initUI() {
		now_value=(TextView)findViewById(R.id.now_value);
		now_value.setText(now_price);
		
		counts_value=(TextView)findViewById(R.id.counts_value);
		counts_value.setText(counts);
		
		jf_value=(TextView)findViewById(R.id.jf_value);
		my_tv_tips=(TextView)findViewById(R.id.my_tv_tips);

		btn_sure=(TextView)findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_cancel=(TextView)findViewById(R.id.btn_cancel);
		
		hint_value=(TextView)findViewById(R.id.hint_value);
		
		my_edit=(TextView)findViewById(R.id.my_edit);
		// The default bid is one step above the current price, for example price 100 and step 10
		// gives "110".
		if(i_now_price!=null&&i_add_fd!=null){
			my_edit.setText(""+(i_now_price+i_add_fd));
		}
		my_edit.setOnClickListener(this);
		
		now_name=(TextView)findViewById(R.id.now_name);
		user_now=(TextView)findViewById(R.id.user_now);
		
		my_edit.setOnClickListener(this);
		now_name=(TextView)findViewById(R.id.now_name);
		user_now=(TextView)findViewById(R.id.user_now);
		aigo_adress=(RelativeLayout)findViewById(R.id.aigo_adress);
		adress_name=(EditText)findViewById(R.id.adress_name);
		adress_tel=(EditText)findViewById(R.id.adress_tel);
		adress_con=(EditText)findViewById(R.id.adress_con);
		
		// Only auction type "1" shows the address block; any other value leaves it as the layout
		// defines it.
		if("1".equals(auc_type)){
			aigo_adress.setVisibility(View.VISIBLE);
		}
		
		// The "type" extra must be present, because equals is called on it directly.
		if(type.equals("3")){
			now_name.setText("当前竞拍价：");
			user_now.setText("我的爱国币余额：");
			my_tv_tips.setText("爱国币");
		}
		// The balance is fetched last because its callback writes into jf_value and hint_value,
		// which must already be bound.
		getUserInfo();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_home);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvText("");
		mTopBarManager.setRightTvTextColor("#FFFFFF");
		mTopBarManager.setChannelText(R.string.woyaojingpai);
		// 点击左侧图标返回
		mTopBarManager.setLeftImgOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mintent;
		 switch (v.getId()) {
	        case R.id.header_title_left_img:
	        	this.finish();
	            break;
	        case R.id.my_edit:
	        	// Each tap on the bid field toggles the popup, and the popup is rebuilt every time
	        	// it is opened.
	        	if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else if (i_now_price != null && i_add_fd != null) {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
				}
	            break;
	        case R.id.btn_sure:
	        	// The bid must be non-blank. Auction types other than "0" and "1" open no dialog,
	        	// so nothing is submitted for them.
	        	if(my_edit.getText().toString().trim().equals("")){
					Toast.makeText(mActivity, "请先填写价格", Toast.LENGTH_SHORT).show();
				}else{
					if("0".equals(auc_type)){
						mintent=new Intent(this, HomeHintDialog.class);
						mintent.putExtra("hintCon", "参与竞拍将会扣除相应的爱国积分，如未竞拍成功会自动返还，确定要参加吗？");
						mintent.putExtra("btn1", "确定");
						mintent.putExtra("btn2", "取消");
						startActivityForResult(mintent, 11);
					}else if("1".equals(auc_type)){
						mintent=new Intent(this, HomeHintDialog.class);
						mintent.putExtra("hintCon", "参与竞拍将会扣除相应的爱国币，如未竞拍成功会自动返还，确定要参加吗？");
						mintent.putExtra("btn1", "确定");
						mintent.putExtra("btn2", "取消");
						startActivityForResult(mintent, 11);
					}
				}
				break;
	        default:
	            break;
	        }
	}
	/**
	 * 
	 * 提交我的出价
	 */
	private void comitMyPrice(final String try_price,final String consignee,final String tel,final String address) {
		// NetTask runs the request and UiTask receives its result string. The parameters captured
		// here are the only values sent besides the stored user, auction id and auction type.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// 开始请求网络
				return HomeRequstService.getInstance().submitGoodsListDetail(
						UserInfoContext.getAigo_ID(mActivity), auc_id, auc_type, try_price, consignee, tel, address);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// A null or empty result is reported as a timeout. A "fail" whose msg matches
					// none of the listed values shows no toast, and a missing "code" key throws
					// inside this try and is only printed.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if(map.get("code").equals("ok")){
							Toast.makeText(mActivity, "提交成功，感谢参与", Toast.LENGTH_SHORT).show();
							// The screen closes only on success, so after any failure the user
							// stays here and can bid again.
							finish();
						}else if(map.get("code").equals("fail")){
							if(map.get("msg").equals("nopoints")){
								Toast.makeText(mActivity, "余额不足，请先充值", Toast.LENGTH_SHORT).show();
							}else if(map.get("msg").equals("nomax")){
								Toast.makeText(mActivity, "抱歉，您出的不是当前最高价", Toast.LENGTH_SHORT).show();
							}else if(map.get("msg").equals("noaigomoney")){
								Toast.makeText(mActivity, "抱歉，您的爱国币不足，请先充值", Toast.LENGTH_SHORT).show();
							}else if(map.get("msg").equals("norecvinfo")){
								Toast.makeText(mActivity, "抱歉，收货信息不全", Toast.LENGTH_SHORT).show();
							}else if(map.get("msg").equals("notime")){
								Toast.makeText(mActivity, "抱歉，该商品不在有效期内", Toast.LENGTH_SHORT).show();
							}else if(map.get("msg").equals("noauction")){
								Toast.makeText(mActivity, "抱歉，该商品不存在", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(mActivity, "服务器连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 
	 * 获取个人财产信息
	 */
	private void getUserInfo() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// 开始请求网络
				return HomeRequstService.getInstance().getUserInfo(
						UserInfoContext.getAigo_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapjson = CkxTrans.getMap(result);
						if(mapjson.get("code").equals("ok")){
							// "data" holds nested JSON, so it is turned back into a string and
							// parsed a second time.
							Map mapData = CkxTrans.getMap(mapjson.get("data")+"");
							// This mirrors the label change in initUI: type "3" shows aigo_money
							// and every other type shows points.
							if(type.equals("3")){
								jf_value.setText(mapData.get("aigo_money")+"");
							}else{
								jf_value.setText(mapData.get("points")+"");
							}
						
							// The hint ends with the mobile number returned by the server.
							hint_value.setText(mActivity.getResources().getString(R.string.hint)+mapData.get("mobile")+",请注意查收");
						}
					} else {
						Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	/**
	 * 加载自定义的popupwindow
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局文件aigomoneytop_popview_item.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.aigomoneytop_popview_item, null, false);
		// 创建PopupWindow实例，宽度为屏幕宽度的四分之一，高度自适应
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 4, LayoutParams.WRAP_CONTENT);
		// The popup is a quarter of the screen width wide and drops down from the bid field with a
		// 20px horizontal offset.
		popupwindow.showAsDropDown(my_edit, 20, 0);
		// Touching the popup content dismisses it and clears the field, so the next tap on the bid
		// field builds a fresh popup.
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸时销毁弹出框
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView) customView.findViewById(R.id.s_lv);
		initNameData();
		
	}

	/**
	 * Builds ten rows, where row i stores now + step*(i+1) under the key String.valueOf(i); price
	 * 100 and step 10 gives 110, 120 and so on up to 200. Both integers must be non-null, because
	 * unboxing them would throw, and onClick only calls this after checking that.
	 */
	private void initNameData() {
		final ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		int x;
		// Multiplication binds first, so this is i_now_price + (i_add_fd * 1).
		x = i_now_price+i_add_fd * 1;

		map1.put("0", x);
		publiczoneItem.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 2;
		map2.put("1", x);
		publiczoneItem.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 3;
		map3.put("2", x);
		publiczoneItem.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 4;
		map4.put("3", x);
		publiczoneItem.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 5;
		map5.put("4", x);
		publiczoneItem.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 6;
		map6.put("5", x);
		publiczoneItem.add(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 7;
		map7.put("6", x);
		publiczoneItem.add(map7);

		Map<String, Object> map8 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 8;
		map8.put("7", x);
		publiczoneItem.add(map8);

		Map<String, Object> map9 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 9;
		map9.put("8", x);
		publiczoneItem.add(map9);

		Map<String, Object> map0 = new HashMap<String, Object>();
		x = i_now_price+i_add_fd * 10;
		map0.put("9", x);
		publiczoneItem.add(map0);

		// The adapter shows each row's "bank_name".
		for (int i = 0; i < publiczoneItem.size(); i++) {
			// The key "" + i matches the key each row was stored under above, because rows were
			// added in index order.
			publiczoneItem.get(i).put("bank_name", publiczoneItem.get(i).get("" + i));
		}
		aigobzc = new AigoMoneyTopAdapter(mActivity, publiczoneItem);
		s_lv.setAdapter(aigobzc);
		aigobzc.setListener(new ItemElementListener() {

			@Override
			public void delOnClick(int index) {
				// Reads the tapped row back with the same index key, puts the chosen amount into
				// the bid field and closes the popup.
				my_edit.setText(publiczoneItem.get(index).get("" + index) + "");
				popupwindow.dismiss();
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// HomeHintDialog returns 1 from its confirm button. A 2 from its other button, or the
		// default cancel result from Back, submits nothing; the request code is not checked.
		if(resultCode==1){
			if("1".equals(auc_type)){
				// The delivery fields are sent only for auction type "1"; every other type sends
				// empty strings.
				comitMyPrice(my_edit.getText()+"",adress_name.getText().toString(), adress_tel.getText().toString(), adress_con.getText().toString());
			}else{
				comitMyPrice(my_edit.getText()+"","", "", "");
			}
		}
	}
}
