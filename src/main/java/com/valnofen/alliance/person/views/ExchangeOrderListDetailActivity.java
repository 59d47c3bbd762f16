/*
 * Shows one exchange order, passed in as a serialized OrderDetailEntity under the "data" extra,
 * and fills the views from its first goods item and its dealer address map. onCreate reads the
 * entity before initUi runs, because initUi and every click handler read orderInfo. The pay status
 * of that first item decides which bottom buttons appear. Status "0" leads to the payment screen,
 * and "2" leads to the review screen and, while the item state is "0", to a refund dialog. The
 * dialog passes a reason and an account choice to new_order_order_return_apply, which posts them
 * and closes the screen when the reply's code is "ok".
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class ExchangeOrderListDetailActivity  extends Activity implements OnClickListener{
	
	/**
	 * Kept so the anonymous listeners can use the activity as a Context without qualifying this.
	 */
	private ExchangeOrderListDetailActivity  mActivity;
	private TopBarManager mTopBarManager;
	private TextView order_con,order_points,order_shu,order_fk;
	private TextView order_time_value,order_recv_name,order_recv_tel,exc_order_sn,exc_tv_dealer_name,exc_tv_address,exc_tv_mobile ;
	private OrderDetailEntity orderInfo;
	private LinearLayout liear_exc_point_phone;
	private RoundedImageView goods_icon;
	private RelativeLayout rela_daipay;
	/**
	 * Refund target sent as to_account. It starts at "0" and only the dialog's radio buttons
	 * overwrite it, so if neither is checked it keeps the value from the previous submit.
	 */
	String to_account="0";
	private TextView btn_left,btn_middle,btn_right,code_value;
	private LinearLayout exchange_obligatione_cntent;
	/**
	 * Dealer details copied from the address map. A missing key becomes the text "null" through
	 * the ""+ concatenation, which is why the dial handler checks for that text.
	 */
	private String mobile,dealer_name,Maddress,lng,lat;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.aaigo_activity_exchange_detail);
	        mActivity = this;
	        Intent mintent=getIntent();
	        // The caller must supply the order under "data"; getExtras() returns null when the
	        // intent carries no extras.
	        orderInfo=(OrderDetailEntity)mintent.getExtras().getSerializable("data");
	        // Must run after orderInfo is set, since initUi reads the entity immediately.
	        initUi();
	        initTopBar();
	    }
	 private void initUi(){
		exc_order_sn=(TextView)findViewById(R.id.exc_order_sn);
		order_fk=(TextView)findViewById(R.id.order_fk);
	    order_points = (TextView)findViewById(R.id.order_points);
		order_shu = (TextView)findViewById(R.id.order_shu);
		order_con=(TextView)findViewById(R.id.order_con);
		goods_icon=(RoundedImageView)findViewById(R.id.goods_icon);
		order_recv_name = (TextView)findViewById(R.id.order_recv_name);
		order_recv_tel = (TextView)findViewById(R.id.order_recv_tel);
		order_time_value=(TextView)findViewById(R.id.order_time_value);
		exc_tv_dealer_name=(TextView)findViewById(R.id.exc_tv_dealer_name);
		exc_tv_address=(TextView)findViewById(R.id.exc_tv_address);
		exc_tv_mobile=(TextView)findViewById(R.id.exc_tv_mobile);
		liear_exc_point_phone=(LinearLayout)findViewById(R.id.liear_exc_point_phone);
		liear_exc_point_phone.setOnClickListener(this);
		exchange_obligatione_cntent=(LinearLayout)findViewById(R.id.exchange_obligatione_cntent);
		// Tapping the goods area opens the exchange item's detail page for the first goods id.
		exchange_obligatione_cntent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mActivity,HPExchangePointDetailActivity.class);
				intent.putExtra("goods_id", orderInfo.getGoodsList().get(0).getGoodsId());
				startActivity(intent);
			}
		});
		code_value=(TextView)findViewById(R.id.code_value);
		rela_daipay=(RelativeLayout)findViewById(R.id.rela_daipay);
		// Every get(0) in this class requires the goods list to hold at least one entry; only that
		// first entry is displayed.
		String imgeUrl =orderInfo.getGoodsList().get(0).getGoodsImg();
		// An empty URL skips the image loader and shows the placeholder directly.
		if(!"".equals(imgeUrl)){
			ImageLoaderManager manager=new ImageLoaderManager(mActivity);
		    manager.setViewImage(goods_icon, imgeUrl, R.drawable.img_default);
		}else{
			goods_icon.setImageResource(R.drawable.img_default);
		}
		order_recv_name.setText(orderInfo.getRecvName());
		order_recv_tel.setText(orderInfo.getRecvTel());
		// When allow_pay is "yes" the rela_daipay block is hidden; any other value, including
		// null, leaves it as the layout sets it.
		if("yes".equals(orderInfo.getAllow_pay())){
			rela_daipay.setVisibility(View.GONE);
		}
		order_con.setText(orderInfo.getGoodsList().get(0).getGoodsName());
		Float integral=0f ;
		Float goods_amount=0f;
		// Both parses share one try block, so a non-numeric integral stops the amount from being
		// parsed. Both then stay 0, which falls through to the combined display below.
		try {
			integral=Float.valueOf(orderInfo.getGoodsList().get(0).getIntegral());
			goods_amount=Float.valueOf(orderInfo.getGoodsAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		 // Chooses points only, money only, or both. Integral "50" with amount "0" shows "50.0 积分"
		 // (Float prints a decimal), and "0" with "12.5" shows "￥12.5". "50" with "12.5" shows
		 // "50.0 积分+￥12.5", and when both are 0 the last branch shows "0.0 积分+￥0.0".
		 if(integral != 0 && goods_amount == 0){
			 order_points.setText(Html.fromHtml("<font color='#ff6600'><big>"+integral+"</big></font>"+"<font color='#888888'><small>"+" 积分"+"</small></font>"));
		 }else if(integral == 0 && goods_amount != 0){
			 order_points.setText(Html.fromHtml("<font color='#ff6600'><small>"+"￥"+"</small>"+"<big>"+goods_amount+"</big></font>"));
		 }else{
			 order_points.setText(Html.fromHtml("<font color='#ff6600'><big>"+integral+"</big></font>"+"<font color='#888888'><small>"+" 积分"+"</small></font>"+"<font color='#ff6600'><small>"+"+"+"</small>"+"￥"+"<big>"+goods_amount+"</big></font>"));
		 }
		    code_value.setText(orderInfo.getGoodsList().get(0).getCode());
		  String status=orderInfo.getGoodsList().get(0).getState();
		  exc_order_sn.setText("订单号："+orderInfo.getOrderNum());
		order_time_value.setText(orderInfo.getOrderTime());
		// Raw Map from the entity; each value is read by key and turned into a string with ""+.
		Map adD_map=orderInfo.getAddressInfo();
		 exc_tv_dealer_name.setText(""+adD_map.get("dealer_name"));
		  exc_tv_address.setText(""+adD_map.get("dealer_address"));
		  exc_tv_mobile.setText(""+adD_map.get("dealer_tel"));
		  mobile=""+adD_map.get("dealer_tel");
		  dealer_name=""+adD_map.get("dealer_name");
		  Maddress=""+adD_map.get("dealer_address");
		  lng=""+adD_map.get("dealer_lng");
		  lat=""+adD_map.get("dealer_lat");
		  
		   btn_left = (TextView)findViewById(R.id.btn_left);
			btn_middle = (TextView)findViewById(R.id.btn_middle);
		    btn_right = (TextView)findViewById(R.id.btn_right);
		    // For any pay status other than "0" or "2", all three buttons keep their layout
		    // visibility and get no listener here.
		    String payStatus=orderInfo.getGoodsList().get(0).getPayStatus();
		    if("0".equals(payStatus)){
		    	 btn_middle.setVisibility(View.GONE);
		    	 btn_left.setVisibility(View.GONE);
		    	 // Hands the order amount, points, order number and id to the payment screen with
		    	 // sel 0, then finishes so this detail is not left on the back stack.
		    	 btn_right.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,AigoPayUtilActivity.class);
							intent.putExtra("order_amount", orderInfo.getOrder_amount());
							intent.putExtra("integral", orderInfo.getIntegral());
							intent.putExtra("order_sn", orderInfo.getOrderNum());
							intent.putExtra("order_id", orderInfo.getOrderId());
							intent.putExtra("sel",0);
							startActivity(intent);
							finish();
						}
					});
		    	    
		      }else if("2".equals(payStatus)){
		      	 btn_right.setVisibility(View.GONE);
		      	 btn_middle.setVisibility(View.VISIBLE);
		      	 // Opens the review page for the first goods item with goods_type "0", then
		      	 // finishes.
		      	 btn_middle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent =new Intent(mActivity,MyOrderPLNewActivity.class);
							intent.putExtra("goods_id", orderInfo.getGoodsList().get(0).getGoodsId());
							intent.putExtra("goods_img", orderInfo.getGoodsList().get(0).getGoodsImg());
							intent.putExtra("goods_name", orderInfo.getGoodsList().get(0).getGoodsName());
							intent.putExtra("goods_type", "0");
							intent.putExtra("order_id", orderInfo.getGoodsList().get(0).getOrder_id());
							startActivity(intent);
							finish();
						}
					});
		      	 // The refund button is offered only while the first item's state is "0".
		      	 if("0".equals(status)){
		      		   btn_left.setVisibility(View.VISIBLE);
				      	 btn_left.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The order's pay_id and amount decide inside the dialog
									// whether the refund account inputs are shown.
									RadarFriendsDialog(orderInfo.getOrderId(),orderInfo.getPay_id(),orderInfo.getOrder_amount());
								}
							});
		      	 }else {
		      		btn_left.setVisibility(View.GONE);
		      	 }

		      }
		  
	 }
	
	   /**
	    * The left image finishes this screen and the right image is hidden.
	    */
	   private void initTopBar() {
		        View view = findViewById(R.id.topbar_my);
		        mTopBarManager = new TopBarManager(view, this);
		        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ExchangeOrderListDetailActivity.this.finish();
					}
				});
		        mTopBarManager.setChannelText(R.string.order_info);
		        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		    }

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.liear_exc_point_phone:
				// Dials only when the number is non-empty and not the "null" text that a missing
				// dealer_tel produces. ACTION_DIAL opens the dialer without placing the call.
				if(!"".equals(mobile)&&!"null".equals(mobile)){
					Intent phone_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
					startActivity(phone_intent);
				}
				
				break;
			case R.id.liear_exc_point_address:
				// Passes the dealer coordinates, name and address to the map screen as strings.
				Intent add_intent = new Intent(mActivity, ShopMapActivity.class);
				add_intent.putExtra("lng", lng);
				add_intent.putExtra("lat", lat);
				add_intent.putExtra("name", dealer_name);
				add_intent.putExtra("address", Maddress);
				startActivity(add_intent);
				
				break;
			default:
				break;
			}
		}
		/**
		 * Held in a field so the commit and cancel listeners can dismiss it.
		 */
		private Dialog dialog;
		/**
		 * Builds and shows the refund dialog. A non-numeric order_amount counts as 0.
		 */
		private void RadarFriendsDialog(final String orderId,String pay_id,String order_amount) {
			
			   dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
			   LayoutInflater inflater = getLayoutInflater();
			   View layout = inflater.inflate(R.layout.activity_my_order_tk_dialog, null); 

		        final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
		        TextView tv_tips=(TextView)layout.findViewById(R.id.tv_tips);
		        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
		         final RadioButton radioFemale = (RadioButton) layout.findViewById(R.id.radioFemale);
		         final RadioButton radioMale = (RadioButton) layout.findViewById(R.id.radioMale);
		         final EditText edit_msg_acount=(EditText) layout.findViewById(R.id.edit_msg_acount);
		         double d_order_amount=0;
		         if(!CkxTrans.isNull(order_amount)){
		        	   try {
		        		   d_order_amount=Double.valueOf(order_amount); 
		        	   } catch (NumberFormatException e) {
		        		   e.printStackTrace();
		        	   }
		         }
		         // refund account inputs are only shown when pay_id isn't "100" and there is an amount
		         if("100".equals(pay_id)||d_order_amount==0){
		        	    radioGroup.setVisibility(View.GONE);
		        	    tv_tips.setVisibility(View.GONE);
		        	    edit_msg_acount.setVisibility(View.GONE);
		        	   
		         }else{
		        	    radioGroup.setVisibility(View.VISIBLE);
		        	    tv_tips.setVisibility(View.VISIBLE);
		        	    edit_msg_acount.setVisibility(View.VISIBLE);
		         }

		        edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));

		        TextView commit=(TextView)layout.findViewById(R.id.commit);
		        commit.setText("提交");
		        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		        dismiss.setText("取消");
		        commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An empty reason keeps the dialog open and shows a prompt. Otherwise the
						// dialog closes before the request is sent.
						if("".equals(edit_msg_al.getText().toString())){
							Toast.makeText(mActivity, "请您填写退货原因或者要求",Toast.LENGTH_SHORT).show();
						}else{
							dialog.dismiss();
							// radioMale sets "0" and radioFemale sets "1". These checks run even
							// when the radio group is hidden, and the account text is sent as
							// typed, possibly empty.
							if(radioMale.isChecked()){
								to_account="0";
							}
							if(radioFemale.isChecked()){
								to_account="1";
							}
							new_order_order_return_apply(orderId, edit_msg_al.getText().toString(), to_account, edit_msg_acount.getText().toString());
						}
		             
					}
				});
		        dismiss.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						  dialog.dismiss();
					}
				});
		        
		        dialog.setContentView(layout);		
				dialog.show();
		   
		}
		/**
		 * 退货申请
		 * @param orderId
		 * @param reason
		 */
	  private void new_order_order_return_apply(final String orderId,final String reason,final String to_account,final String return_info){
				
			// Request body: the reason goes under how_surplus and the account text under
			// return_info, together with the session id from UserInfoContext.
			final Map<String,Object> params= new HashMap<String,Object>();
			
			params.put("session_id",UserInfoContext.getSession_ID(mActivity));
		    params.put("order_id",orderId);
			params.put("how_surplus",reason);
			params.put("to_account",to_account);
			params.put("return_info",return_info);
			// The NetTask calls the service, and the UiTask receives its string reply t together
			// with an exception e.
			HttpUtil.postTask(mActivity, new NetTask<String>() {
				
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance().new_order_order_return_apply(params);
				}
			},new UiTask<String>() {
				
				@Override
				public void execute(String t, Exception e) {
					try{
						// When CkxTrans.isNull reports the reply as empty, nothing is shown. An
						// "ok" code closes the screen, any other code only shows a failure toast,
						// and a parse exception is just printed.
						if(!CkxTrans.isNull(t)){
							Map map_1=CkxTrans.getMap(t);
							 String code=""+map_1.get("code");
							 if("ok".equals(code)){
								 Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_LONG).show(); 
								 finish();
							 }else{
								 Toast.makeText(getApplicationContext(), "您的退单申请提交失败", Toast.LENGTH_LONG).show(); 
							 }
						}
					}catch(Exception e2){
						e2.printStackTrace();
					}
					
				}
			},false);
		}
}
