/*
 * Shows a personal center screen for an integrity coin balance with order-count badges, and lets
 * the user gift coins to another user. onCreate binds the views, then check_session asks the
 * server whether the session is valid; only an "ok" answer leads to new_cxh_my_cxh, which fills
 * the balance, profile and five badges. Clicks open order lists at a chosen tab, the coupon list
 * or the coin detail screen, or open the gift dialog. In the gift dialog a lookup through
 * new_dealer_send_points_search sets the shared status field, and commit uses it to pick
 * new_cxh_send or new_cxh_send_tmp. my_cx_money, saved by the center load, is read by the dialog's
 * title and its balance check.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.yhq.MyCouponListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

/**
 * @ClassName: NewCXHCenterActivity
 * @Description: 个人中心---诚信互助
 */
public class NewCXHCenterActivity extends BaseActivity implements OnClickListener{

	/**
	 * Set to this activity in onCreate and passed as the Context to every network task, toast,
	 * dialog and intent.
	 */
	Activity mActivity;
	/**
	 * Shown in place of cxh_linear_all whenever a response is empty or the center load returns
	 * "fail". The two views are always toggled together.
	 */
	private View null_layout;
	private RelativeLayout cxh_linear_all;
	private CircleImageView person_img_touxiang;
	private TextView tv_person_phone;
	private TextView tv_zscxb;
	private ImageView img_phone;
	private TextView tv_cxh_name;
	private LinearLayout header_title_left_linear_goback;
	private TextView tv_cxh_money;
	private RelativeLayout linear_cxh_cxbdetail;
	private TextView tv_cxh_center_go;
	private RelativeLayout rl_cxh_allorder;
	private LinearLayout ll_cxh_dfk;
	private RelativeLayout rl_cxh_dfk;
	/**
	 * The five badges overlay the order shortcut tiles and are created in initUI. new_cxh_my_cxh
	 * shows or hides them, and onDestroy clears them.
	 */
	private BadgeView radar_badge_ppgdfk;
	private LinearLayout ll_cxh_dfh;
	private RelativeLayout rl_cxh_dfh;
	private BadgeView radar_badge_ppgdfh;
	private LinearLayout ll_cxh_dsh;
	private RelativeLayout rl_cxh_dsh;
	private BadgeView radar_badge_ppgdsh;
	private LinearLayout ll_cxh_dpj;
	private RelativeLayout rl_cxh_dpj;
	private BadgeView radar_badge_ppgdpj;
	private LinearLayout ll_cxh_tksh;
	private RelativeLayout rl_cxh_tksh;
	private RelativeLayout rl_cxh_yhq;
	private BadgeView radar_badge_ppgtksh;
	private ImageLoaderManager manger;
	/**
	 * Kind of recipient found by the last lookup: 0 is a registered user, 1 is an unregistered
	 * mobile, 2 is input that matched neither. It starts at 0, so a commit before any lookup takes
	 * the registered path.
	 */
	private int status = 0;
	/**
	 * Balance text from the last successful center load. It stays null until new_cxh_my_cxh
	 * succeeds, and becomes "null" if the response lacks the key.
	 */
	protected String my_cx_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_new_ntegrity_exchange);
		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		// Views must be bound before check_session, because its callbacks write to them.
		initUI();
		check_session();
	}
	
	private void initUI() {
		null_layout = findViewById(R.id.null_layout);
		cxh_linear_all = (RelativeLayout) findViewById(R.id.cxh_linear_all);
		person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
		tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
		tv_zscxb = (TextView) findViewById(R.id.tv_zscxb);
		tv_zscxb.setOnClickListener(this);
		// The gift button starts hidden, so the gift dialog opens only if something makes this
		// view visible.
		tv_zscxb.setVisibility(View.INVISIBLE);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		tv_cxh_name = (TextView) findViewById(R.id.tv_cxh_name);
		header_title_left_linear_goback = (LinearLayout) findViewById(R.id.header_title_left_linear);
		header_title_left_linear_goback.setOnClickListener(this);
		tv_cxh_money = (TextView) findViewById(R.id.tv_cxh_money);
		linear_cxh_cxbdetail = (RelativeLayout) findViewById(R.id.linear_cxh_cxbdetail);
		linear_cxh_cxbdetail.setOnClickListener(this);
		tv_cxh_center_go = (TextView) findViewById(R.id.tv_cxh_center_go);
		tv_cxh_center_go.setOnClickListener(this);
		rl_cxh_allorder = (RelativeLayout) findViewById(R.id.rl_cxh_allorder);
		rl_cxh_allorder.setOnClickListener(this);
		ll_cxh_dfk = (LinearLayout) findViewById(R.id.ll_cxh_dfk);
		ll_cxh_dfk.setOnClickListener(this);
		ll_cxh_dfh = (LinearLayout) findViewById(R.id.ll_cxh_dfh);
		ll_cxh_dfh.setOnClickListener(this);
		ll_cxh_dsh = (LinearLayout) findViewById(R.id.ll_cxh_dsh);
		ll_cxh_dsh.setOnClickListener(this);
		ll_cxh_dpj = (LinearLayout) findViewById(R.id.ll_cxh_dpj);
		ll_cxh_dpj.setOnClickListener(this);
		ll_cxh_tksh = (LinearLayout) findViewById(R.id.ll_cxh_tksh);
		ll_cxh_tksh.setOnClickListener(this);
		rl_cxh_dfk = (RelativeLayout) findViewById(R.id.rl_cxh_dfk);
		rl_cxh_dfh = (RelativeLayout) findViewById(R.id.rl_cxh_dfh);
		rl_cxh_dsh = (RelativeLayout) findViewById(R.id.rl_cxh_dsh);
		rl_cxh_dpj = (RelativeLayout) findViewById(R.id.rl_cxh_dpj);
		rl_cxh_tksh = (RelativeLayout) findViewById(R.id.rl_cxh_tksh);
		rl_cxh_yhq = (RelativeLayout) findViewById(R.id.rl_cxh_yhq);
		rl_cxh_yhq.setOnClickListener(this);
		// Each badge is attached to its tile's RelativeLayout once. Later loads only change its
		// text, colors and visibility.
		radar_badge_ppgdfk = new BadgeView(mActivity, rl_cxh_dfk);
		radar_badge_ppgdfh = new BadgeView(mActivity, rl_cxh_dfh);
		radar_badge_ppgdsh = new BadgeView(mActivity, rl_cxh_dsh);
		radar_badge_ppgdpj = new BadgeView(mActivity, rl_cxh_dpj);
		radar_badge_ppgtksh = new BadgeView(mActivity, rl_cxh_tksh);
	}
	
	private void check_session() {
		// HttpUtil.postTask runs the NetTask's execute for the request, then hands its result or
		// exception to the UiTask's execute.
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_user_check_session(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result shows the placeholder layout. A code other than "fail" or
					// "ok" leaves the screen unchanged.
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						if("fail".equals(map.get("code")+"")){
							// A "fail" code treats the session as invalid and hands off to
							// CkxTrans.disConnet instead of loading data.
							CkxTrans.disConnet(mActivity);
						} else if("ok".equals(map.get("code").toString())) {
							//code = ok
							new_cxh_my_cxh();
						}
					}else{
						//null
						null_layout.setVisibility(View.VISIBLE);
						cxh_linear_all.setVisibility(View.GONE);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	private void new_cxh_my_cxh() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_my_cxh(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// The whole success path hinges on this code. Neither "ok" nor "fail"
						// leaves both layouts as they were.
						if("ok".equals(result_map.get("code")+"")){
							//code = ok
							null_layout.setVisibility(View.GONE);
							cxh_linear_all.setVisibility(View.VISIBLE);
							// "data" arrives as a nested value, so it is turned back into a string
							// and parsed again into its own map.
							Map data_map = CkxTrans.getMap(result_map.get("data")+"");
							my_cx_money = data_map.get("my_cx_money")+"";
							tv_cxh_money.setText("我的诚信币："+my_cx_money);
							tv_cxh_name.setText(UserInfoContext.GetUser_NAME(mActivity));
							tv_person_phone.setText(UserInfoContext.getMobile(mActivity));
							manger.setViewImage(person_img_touxiang, UserInfoContext.GetIcon(mActivity), R.drawable.img_small_default);
							// The phone icon goes through the image loader with a drawable URI,
							// and ngrzx_85 is the fallback.
							manger.setViewImage(img_phone, "drawable://2130838438", R.drawable.ngrzx_85);
							{
								// Each badge block follows one rule: the exact string "0" hides
								// the badge, and any other value is shown as its text. For
								// example, "3" shows an orange "3", and a missing key shows
								// "null".
								String order_brand_unpay = data_map.get("order_brand_unpay")+"";
								if(!"0".equals(order_brand_unpay)){
									radar_badge_ppgdfk.setText(order_brand_unpay);
									radar_badge_ppgdfk.setTextSize(10);
									radar_badge_ppgdfk.setTextColor(Color.WHITE);
									radar_badge_ppgdfk.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									radar_badge_ppgdfk.show();
								}else{
									radar_badge_ppgdfk.hide();
								}
							}
							{
								String order_brand_unexpress = data_map.get("order_brand_unexpress")+"";
								if(!"0".equals(order_brand_unexpress)){
									radar_badge_ppgdfh.setText(order_brand_unexpress);
									radar_badge_ppgdfh.setTextSize(10);
									radar_badge_ppgdfh.setTextColor(Color.WHITE);
									radar_badge_ppgdfh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									radar_badge_ppgdfh.show();
								}else{
									radar_badge_ppgdfh.hide();
								}
							}
							{
								String order_brand_unrecv = data_map.get("order_brand_unrecv")+"";
								if(!"0".equals(order_brand_unrecv)){
									radar_badge_ppgdsh.setText(order_brand_unrecv);
									radar_badge_ppgdsh.setTextSize(10);
									radar_badge_ppgdsh.setTextColor(Color.WHITE);
									radar_badge_ppgdsh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									radar_badge_ppgdsh.show();
								}else{
									radar_badge_ppgdsh.hide();
								}
							}
							{
								String order_brand_uncomment = data_map.get("order_brand_uncomment")+"";
								if(!"0".equals(order_brand_uncomment)){
									radar_badge_ppgdpj.setText(order_brand_uncomment);
									radar_badge_ppgdpj.setTextSize(10);
									radar_badge_ppgdpj.setTextColor(Color.WHITE);
									radar_badge_ppgdpj.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									radar_badge_ppgdpj.show();
								}else{
									radar_badge_ppgdpj.hide();
								}
							}
							{
								String order_brand_back = data_map.get("order_brand_back")+"";
								if(!"0".equals(order_brand_back)){
									radar_badge_ppgtksh.setText(order_brand_back);
									radar_badge_ppgtksh.setTextSize(10);
									radar_badge_ppgtksh.setTextColor(Color.WHITE);
									radar_badge_ppgtksh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									radar_badge_ppgtksh.show();
								}else{
									radar_badge_ppgtksh.hide();
								}
							}
						} else if("fail".equals(result_map.get("code")+"")){
							//code = fail
							null_layout.setVisibility(View.VISIBLE);
							cxh_linear_all.setVisibility(View.GONE);
							// "errmsg" is checked before "msg". Whichever is present goes to
							// CkxTrans.is_nouser, which decides between disconnecting and a plain
							// toast. With neither key present, only the placeholder layout is
							// shown.
							if(result_map.containsKey("errmsg")){
								if(CkxTrans.is_nouser(result_map.get("errmsg")+"")){
									CkxTrans.disConnet(mActivity);
								}else{
									Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
									}
							}else if(result_map.containsKey("msg")){
								if(CkxTrans.is_nouser(result_map.get("msg")+"")){
									CkxTrans.disConnet(mActivity);
								}else{
									Toast.makeText(mActivity,result_map.get("msg")+"", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}else{
						//null
						null_layout.setVisibility(View.VISIBLE);
						cxh_linear_all.setVisibility(View.GONE);
					}
				} catch (Exception e2) {
					// Any exception while parsing or updating the views ends in this generic
					// request-failed toast. Views already updated before the exception keep their
					// new state.
					e2.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			};
		}, true);
	}
	@Override
	public void onClick(View v) {
		// The order list tab indexes do not follow tile order: all is 0, unpaid 1, to receive 2,
		// to comment 3, unshipped 4, refund 5. CXHOrderListActivity reads these, so they must stay
		// in step with it.
		switch (v.getId()) {
		case R.id.header_title_left_linear://返回
			NewCXHCenterActivity.this.finish();
			break;
		case R.id.tv_zscxb://赠送诚信币
			show_dialog();
			break;
		case R.id.linear_cxh_cxbdetail://诚信币明细
			Intent cxb_detail_intent = new Intent(mActivity,IEMDetailActivity.class);
			startActivity(cxb_detail_intent);
			break;
		case R.id.rl_cxh_allorder://查看全部订单
			Intent intent8 = new Intent(mActivity,CXHOrderListActivity.class);
			intent8.putExtra("sel_tab", 0);
			startActivity(intent8);
			break;
		case R.id.ll_cxh_dfk://待付款
			Intent intent9 = new Intent(mActivity,CXHOrderListActivity.class);
			intent9.putExtra("sel_tab", 1);
			startActivity(intent9);
			break;
		case R.id.ll_cxh_dfh:
			Intent intent10 = new Intent(mActivity,CXHOrderListActivity.class);
			intent10.putExtra("sel_tab", 4);
			startActivity(intent10);
			break;
		case R.id.ll_cxh_dsh://待提货（未收货）
			Intent intent11 = new Intent(mActivity,CXHOrderListActivity.class);
			intent11.putExtra("sel_tab", 2);
			startActivity(intent11);
			break;
		case R.id.ll_cxh_dpj://待评价
			Intent intent12 = new Intent(mActivity,CXHOrderListActivity.class);
			intent12.putExtra("sel_tab", 3);
			startActivity(intent12);
			break;
		case R.id.ll_cxh_tksh://退款售后
			Intent intent13 = new Intent(mActivity,CXHOrderListActivity.class);
			intent13.putExtra("sel_tab", 5);
			startActivity(intent13);
			break;
		case R.id.rl_cxh_yhq://优惠券
			Intent intent_yhq = new Intent(mActivity,MyCouponListActivity.class);
			intent_yhq.putExtra("coupon_type", 0);
			startActivity(intent_yhq);
			break;
		// This link closes the screen just like the back header.
		case R.id.tv_cxh_center_go:
			NewCXHCenterActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new dialog on each call, so the entered recipient, amount and note live only in
	 * this dialog's views. The status field is shared across dialogs, though.
	 */
	private void show_dialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_gch_rymanger_foot_layout, null);
		final EditText edit_center_user = (EditText) layout.findViewById(R.id.edit_center_user);
		Button btn_center_select = (Button) layout.findViewById(R.id.btn_center_select);
		TextView tv_title_cxbmsg = (TextView) layout.findViewById(R.id.tv_title_cxbmsg);
		// The title shows my_cx_money as text, so before any successful load it reads "null".
		tv_title_cxbmsg.setText("当前可赠送诚信币："+my_cx_money);
		final TextView edit_center_username = (TextView) layout.findViewById(R.id.edit_center_username);
		final TextView edit_center_phonenum = (TextView) layout.findViewById(R.id.edit_center_phonenum);
		final EditText edit_center_cxbnum = (EditText) layout.findViewById(R.id.edit_center_cxbnum);
		edit_center_cxbnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable edt) {
				// This keeps at most two digits after the decimal point. For "12.345", posDot is 2
				// and 6-2-1=3 is more than 2, so index 5 is deleted, giving "12.34". The delete
				// fires this watcher again, so a longer pasted tail is cut back one character per
				// pass.
				String temp = edt.toString();
				  int posDot = temp.indexOf(".");
				  // Input with no dot, or with a dot in first place such as ".555", is left
				  // untouched.
				  if (posDot <= 0) return;
				  if (temp.length() - posDot - 1 > 2)
				  {
					  edt.delete(posDot + 3, posDot + 4);
				  }
			}
		});
		final LinearLayout linear_bz = (LinearLayout) layout.findViewById(R.id.linear_bz);
		final EditText edit_center_beizhu = (EditText) layout.findViewById(R.id.edit_center_beizhu);
		btn_center_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select button looks up the raw typed text. The lookup fills the name and
				// phone fields below and sets status.
				String phone_num = edit_center_user.getText().toString();
				if(CkxTrans.isNull(phone_num)){
					tips_dialog("用户名或手机号不能为空");
				}else{
					new_dealer_send_points_search(phone_num,edit_center_username,edit_center_phonenum,linear_bz);
				}
			}
		});
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The phone comes from the lookup's result field, not from the typed input. So a
				// successful lookup must run first, and a "mobileerror" lookup clears it and fails
				// this check.
				String phone_num = edit_center_phonenum.getText().toString();
				String points_num = edit_center_cxbnum.getText().toString();
				String content_num = edit_center_beizhu.getText().toString();
				// The checks run in order: empty recipient, empty amount, a lone ".", then the
				// balance. That order keeps Float.valueOf from seeing the lone dot.
				if(CkxTrans.isNull(phone_num)){
					tips_dialog("用户名或手机号不能为空");
				}else if(CkxTrans.isNull(points_num)){
					tips_dialog("赠送金额不能为空");
				}else if(".".equals(points_num)){
					tips_dialog("赠送金额不正确");
				}else if(Float.valueOf(my_cx_money)<Float.valueOf(points_num)){
					// 可用积分是否够
					Toast.makeText(mActivity, "您的诚信币余额不足", Toast.LENGTH_SHORT).show();
				}else{
					// status comes from the last lookup. Only the registered path sends the note
					// text, because new_cxh_send_tmp takes no content.
					if(status == 0){
						//正常
						new_cxh_send(phone_num, points_num, content_num);
					}else if (status == 1) {
						//未注册
						new_cxh_send_tmp(phone_num, points_num);
					}else{
						//输入错误
						tips_dialog("用户名或手机号输入错误");
					}
					// The gift dialog closes after any dispatch, including status 2, where only a
					// tip dialog is shown.
					dialog.dismiss();
				}
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		// The dialog's style comes from myYYDialogTheme. Its content is the inflated layout, so
		// all the views above belong to this dialog alone.
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * 通过用户名或手机号查询用户姓名或手机号
	 */
	private void new_dealer_send_points_search(final String txts, final TextView edit_center_username,final TextView edit_center_phonenum,final LinearLayout linear_bz) {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_dealer_send_points_search(UserInfoContext.getSession_ID(mActivity),txts);
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// This checks for null and the literal "null" string itself, rather than using
					// CkxTrans.isNull like the other callbacks.
					if(result!=null && !"null".equals(result)){
						Map map = CkxTrans.getMap(result);
						if("ok".equals(map.get("code")+"")){
							//正确
							Map data_map = CkxTrans.getMap(map.get("data").toString());
							// A registered match resets status to 0 and shows the note row, since
							// the registered send accepts a note.
							status = 0;
							edit_center_username.setText(""+data_map.get("user_name"));
							edit_center_phonenum.setText(""+data_map.get("mobile_phone"));
							linear_bz.setVisibility(View.VISIBLE);
						}
						if("fail".equals(map.get("code")+"")){
							// "mobileright" means the mobile is valid but unregistered. status 1
							// routes commit to the SMS-style temporary send, and the note row is
							// hidden because that send takes no note.
							if("mobileright".equals(map.get("msg")+"")){//手机号未注册
								status = 1;
								tips_dialog_left("您输入的 "+txts+" 尚未注册，本次赠送将以短信的形式发送到该用户手机上，用户点击其中的链接进行注册领取诚信币，同时成为您的粉丝。");
								edit_center_username.setText("未注册用户");
								edit_center_phonenum.setText(txts);
								linear_bz.setVisibility(View.GONE);
							}else if("mobileerror".equals(map.get("msg")+"")){
								// "mobileerror" clears both result fields, so commit's
								// empty-recipient check stops the send. Any other fail message
								// leaves status and the fields as they were.
								status = 2;
								edit_center_username.setText("");
								edit_center_phonenum.setText("");
								tips_dialog("用户名或手机号输入错误");
								linear_bz.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	
	}
	
	/**
	 * 赠送诚信币: 账户存在
	 */
	private void new_cxh_send(final String txts, final String points, final String content) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_send(UserInfoContext.getSession_ID(mActivity),txts,points,content);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						// A "fail" with "systemError" goes to CkxTrans.systemErr. Other fail
						// messages give no feedback.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())) {
							// 系统异常
							CkxTrans.systemErr(mActivity);
						} else if("ok".equals(map.get("code").toString())) {
							// 正常状态码
							Toast.makeText(mActivity, "赠送成功", Toast.LENGTH_SHORT).show();
							//重新刷新个人中心页面（调用一次new_cxh_my_cxh接口，刷新诚信币余额）
							new_cxh_my_cxh();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}, true);
	}
	
	/**
	 * 通过手机号赠送诚信币: 账户不存在
	 */
	private void new_cxh_send_tmp(final String mobile, final String points) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cxh_send_tmp(UserInfoContext.getSession_ID(mActivity),mobile,points);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if(!CkxTrans.isNull(result)){
						Map map = CkxTrans.getMap(result);
						// The same response handling as new_cxh_send, except that success shows a
						// tip dialog and does not reload the center.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(map.get("msg").toString())) {
							// 系统异常
							CkxTrans.systemErr(mActivity);
						} else if("ok".equals(map.get("code").toString())) {
							// 正常状态码
							tips_dialog("发送成功，如果该用户不注册领取，诚信币将不会被扣除。");
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
	
			}
		}, true);
	}
	
	/**
	 * A one-button message dialog. Its commit button only dismisses it, and each call creates a
	 * separate dialog.
	 */
	private void tips_dialog(String txt) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(txt);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * The same as tips_dialog but uses the left-aligned layout, which suits the long
	 * unregistered-recipient message.
	 */
	private void tips_dialog_left(String txt) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey_left, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(txt);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the badge references are dropped.
		radar_badge_ppgdfk = null;
		radar_badge_ppgdfh = null;
		radar_badge_ppgdsh = null;
		radar_badge_ppgdpj = null;
		radar_badge_ppgtksh = null;
	}

	@Override
	protected void handler(Message msg) {
		// BaseActivity delivers messages here. what == 1 reruns the session check, which reloads
		// the center when the session is valid.
		switch (msg.what) {
		case 1:
			check_session();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty override of a BaseActivity connectivity hook. Regaining a connection triggers
	 * nothing on this screen.
	 */
	@Override
	protected void isConnected() {
		
	}

	/**
	 * An empty override, so losing the connection triggers nothing here either.
	 */
	@Override
	protected void isNotConnected() {
		
	}
	
}
