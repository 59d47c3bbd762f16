/*
 * Runs the money-tree screen. It shows the user's cash balance and opens the screens for sending a
 * red packet, viewing rules and withdrawing. Each onResume calls new_my_show, which fetches the
 * balance into hongbao_amount and shows it in tv_money. button1 and button2 pass that field to
 * RedpacketTXActivity with status 0 or 1. The top-right image toggles a PopupWindow with three
 * choices: a rules dialog, or RedPacketDetailActivity opened with mType 0 (sent) or 1 (received).
 * btn_red_open shows a dialog that starts RedpacketFillActivity with type 1 or type 0.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.my.adapter.MypushRedAdapter;
import com.valnofen.alliance.person.adapter.AigoRedPackTipsAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摇钱树
 */
public class RedpacketActivity extends Activity implements View.OnClickListener{
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	private PopupWindow popupwindow;
	private Button btn_red_open;
	private RelativeLayout linear_my_integered_null;/** 头部布局*/
	private TextView tv_my_integered_go;/** 换算成现金红包*/
	private TextView tv_my_integered_tips,tv_money;/** 提示语*/
	private NoScrollListView lv_integralred;/**金币兑换商品列表*/
	private ListView s_lv;
	private Button button1,button2;/** 入账规则与提现*/
	private ImageView img_bg;
	protected String hongbao_amount;//余额
	private int mType;
	private Map map;
	private LinearLayout linear_red;/**红包显示*/
	/**右侧直角布局*/
	private View header_title_right_img;
	private AigoRedPackTipsAdapter aigobzc;/** 选择风格popview 适配*/
	private List<Map> redPacket_list;
	protected MypushRedAdapter mpushAdapter;
	/**
	 * RESULT is not read anywhere in this class.
	 */
	public static final int RESULT = 1;
	private String redPacketId;
	private int status;
	private String aigocoin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket);
		mActivity = this;
		initUI();
		initTopBar();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		// The balance is fetched on every resume, not in onCreate, so returning from the withdraw
		// or send screens shows a fresh amount.
		new_my_show();  
	}

	
   /**
 * 获取红包信息
 */
private void new_my_show() {
		
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
						
							

				}	
		
		},new HttpUtil.UiTask<String>() {

				@Override
				public void execute(String h_obj, Exception e) {
					try{
						
						if (!CkxTrans.isNull(h_obj)) {
							Map result_map;
							result_map = CkxTrans.getMap(h_obj);
							// The code is turned into a string with ""+ before comparing. A
							// response without "code" becomes "null", matches neither branch, and
							// changes nothing on screen.
							if("ok".equals(""+result_map.get("code"))){
								Map data_map = CkxTrans.getMap(""+result_map.get("data"));
								
								
								// A missing hongbao_amount is stored as the text "null", and that
								// text is also passed to RedpacketTXActivity.
								hongbao_amount = ""+data_map.get("hongbao_amount");
								// For example, hongbao_amount "12.50" shows the grey label 现金余额,
								// then a line break, then a bold ￥12.50.
								tv_money.setText(Html.fromHtml("<font color='#333333'>现金余额</font><br/> <b>￥"+hongbao_amount+"</b>"));
								
							}else if("fail".equals(""+result_map.get("code"))){
								// errmsg is checked before msg. When CkxTrans.is_nouser accepts
								// the message, CkxTrans.disConnet runs instead of showing a toast.
								if(result_map.containsKey("errmsg")){
										if(CkxTrans.is_nouser(""+result_map.get("errmsg"))){
											CkxTrans.disConnet(mActivity);
										}else{
											Toast.makeText(mActivity, ""+result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
										}
								}else if(result_map.containsKey("msg")){
										if(CkxTrans.is_nouser(""+result_map.get("msg"))){
											CkxTrans.disConnet(mActivity);
										}else{
											Toast.makeText(mActivity, ""+result_map.get("msg"), Toast.LENGTH_SHORT).show();
										}
								}
							}
						}
					}catch(Exception es){
						// Only exceptions thrown while parsing reach this toast. An empty response
						// fails the isNull check and shows nothing.
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}
				}
		
		},true);
	}
   
	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_my_integralredpacket);
		header_title_right_img = view.findViewById(R.id.header_title_right_img);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgBg(R.drawable.nthxq_03);
		mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
			/** 右侧详情*/
			@Override
			public void onClick(View arg0) {
				// Tapping the icon a second time closes an open menu. Otherwise the menu is
				// rebuilt from scratch, so every opening starts with fresh list data.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(arg0, 0, 5);
				}
			}
		});
		mTopBarManager.setChannelText("摇钱树");

	}
	/**
	 * 初始化界面
	 */
	private void initUI() {
		linear_my_integered_null = (RelativeLayout) findViewById(R.id.linear_my_integered_null);
		tv_my_integered_go = (TextView) findViewById(R.id.tv_my_integered_go);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_my_integered_go.setOnClickListener(this);
		tv_my_integered_tips = (TextView) findViewById(R.id.tv_my_integered_tips);
		lv_integralred = (NoScrollListView) findViewById(R.id.lv_integralred);
		
		button1 = (Button) findViewById(R.id.button1);//入账规则
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,RedpacketTXActivity.class);
				intent.putExtra("status", 0);
				// hongbao_amount stays null until the first successful new_my_show, so the
				// withdraw screen can receive a null extra.
				intent.putExtra("un_balance_amount", hongbao_amount);
				startActivity(intent);
			}
		});
		button2 = (Button) findViewById(R.id.button2);//提现
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,RedpacketTXActivity.class);
				intent.putExtra("status", 1);
				intent.putExtra("un_balance_amount", hongbao_amount);
				startActivity(intent);
			}
		});
		linear_red = (LinearLayout)findViewById(R.id.linear_red);//红包
		btn_red_open = (Button)findViewById(R.id.btn_red_open);//打开红包
		btn_red_open.setOnClickListener(this);
		img_bg = (ImageView)findViewById(R.id.img_bg);//背景图
	}
	/**
	 * 初始化popview
	 */
	private void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(
				R.layout.aaigo_activity_redpack_popview_item, null, false);
		// The popup is a quarter of the display width, for example 270 px on a display 1080 px
		// wide, and as tall as its content.
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth() / 4,
				LayoutParams.WRAP_CONTENT);
		popupwindow.showAsDropDown(header_title_right_img, getWindowManager().getDefaultDisplay().getWidth(),29);
		// 相当于给最外层布局设置监听事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			// 只要触碰到按钮之外的区域就会被触发,关闭
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果popupwindow处于显示中,就关闭,再次点击时候则不会被触发
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		s_lv = (ListView)customView.findViewById(R.id.s_lv);
		initNameData();
	}
	/**
	 * lisview数据
	 */
	private void initNameData() {
	        // Each item is a one-entry map whose key is its own index as a string: "0" for rules,
	        // "1" for sent, "2" for received.
	        ArrayList<Map<String, Object>> publiczoneItem = new ArrayList<Map<String, Object>>();
	        
	        
	        Map<String, Object> map  = new HashMap<String, Object>();
	        map.put("0","规则说明");
	        publiczoneItem.add(map);
	        
	        Map<String, Object> map1  = new HashMap<String, Object>();
	        map1.put("1", "我发放的");
	        publiczoneItem.add(map1);
	        
	        Map<String, Object> map2  = new HashMap<String, Object>();
	        map2.put("2", "我收到的");
	        publiczoneItem.add(map2);

	        
	        aigobzc = new AigoRedPackTipsAdapter(mActivity,publiczoneItem);
	        s_lv.setAdapter(aigobzc);
	
	  
	        aigobzc.setListener(new AigoRedPackTipsAdapter.ItemElementListener() {
				
				@Override
				public void delOnClick(int position) {
					// Position 0 shows the rules dialog. Positions 1 and 2 open
					// RedPacketDetailActivity with mType 0 or 1, the same values that screen uses
					// for its sent and received tabs.
					if(position == 0){
						// The dialog is a local final variable, so the commit button's listener
						// can close the same instance it belongs to.
						final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
							// 为弹出框指定布局
							View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey_left,null);
							TextView tv_title_msg = (TextView) layout.findViewById(R.id.tv_title_msg);
							tv_title_msg.setText("规则说明");
							TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
							tv_content_msg.setText("1、发放红包可通过支付宝或红包内余额进行支付。\r\n2、收到的红包将存入红包余额中，此余额可用于提现到银行卡，也可用于再次发红包或者转入爱国币帐户，转入爱国币帐户的将不能再转出到红包余额中。\r\n3、未领取完的红包可以收回到红包余额中。\r\n");
							TextView commit = (TextView) layout.findViewById(R.id.commit);
							commit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setContentView(layout);
							dialog.show();
					}else if(position == 1){
						Intent group_intent = new Intent(mActivity,RedPacketDetailActivity.class);
						group_intent.putExtra("mType",0);
						startActivity(group_intent);
					}else if(position == 2){
						Intent group_intent = new Intent(mActivity,RedPacketDetailActivity.class);
						group_intent.putExtra("mType",1);
						startActivity(group_intent);
					}
					// The menu is closed after any of the three choices, once the dialog or new
					// screen has been started.
					popupwindow.dismiss();
				}
			});
	        
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case starts RedpacketFillActivity with a type extra: btn_red_group passes 1 and
		// btn_red_nomal passes 0.
		case R.id.btn_red_group:
			Intent group_intent = new Intent(mActivity, RedpacketFillActivity.class);
			group_intent.putExtra("type", 1);//普通红包或拼手气红包
			startActivity(group_intent);
			break;
		case R.id.btn_red_nomal:
			Intent nomal_intent = new Intent(mActivity, RedpacketFillActivity.class);
			nomal_intent.putExtra("type", 0);//普通红包或拼手气红包
			startActivity(nomal_intent);
			break;
		case R.id.btn_red_open:
			// A new dialog is built on every tap. Each of its two choices starts the fill screen
			// first and then dismisses this dialog.
			final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
			// 为弹出框指定布局
			View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_redpack,null);
			TextView btn_red_group = (TextView) layout.findViewById(R.id.btn_red_group);
			btn_red_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent group_intent = new Intent(mActivity, RedpacketFillActivity.class);
					group_intent.putExtra("type", 1);//普通红包或拼手气红包
					startActivity(group_intent);
					dialog.dismiss();
				}
			});
			TextView btn_red_nomal = (TextView) layout.findViewById(R.id.btn_red_nomal);
			btn_red_nomal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent nomal_intent = new Intent(mActivity, RedpacketFillActivity.class);
					nomal_intent.putExtra("type", 0);
					startActivity(nomal_intent);
					dialog.dismiss();
				}
			});
			dialog. setContentView(layout);
			dialog.show();
			break;		
		// Hides the header and the list and shows the red-packet area and its background.
		// radio_ready applies the same change.
		case R.id.tv_my_integered_go:/** 换算现金红包*/
			linear_my_integered_null.setVisibility(View.GONE);//隐藏头部
			linear_red.setVisibility(View.VISIBLE);//显示红包
			img_bg.setVisibility(View.VISIBLE);//显示背景图
			lv_integralred.setVisibility(View.GONE);//隐藏列表
			break;
		case R.id.radio_ready:
			linear_my_integered_null.setVisibility(View.GONE);//隐藏头部
			linear_red.setVisibility(View.VISIBLE);//显示红包
			img_bg.setVisibility(View.VISIBLE);//显示背景图
			lv_integralred.setVisibility(View.GONE);//隐藏列表
			break;
		}
	}
	
}
