/*
 * Drives a shop dashboard screen that picks one of three layouts from a chain of server replies.
 * Each resume posts a session check (request 1). On success the shop-center request (2) fills the
 * dashboard. If that request fails without a no-user message, an identity request (6) fetches the
 * parent id, and request 5 then shows that parent's invitation to open a shop. Every reply reaches
 * the main-thread handler, which switches on the request code; the dashboard grid, the pay button
 * (3) and the readme entry (4) start further requests or activities.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.Base2Activity;
import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.home.pdf.views.TZBActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.cxy.CXYActivity;
import com.valnofen.alliance.person.views.jgc.JGCActivity;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.URLS;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新诚信店
 *
 */
public class NewCXDActivity extends Base2Activity implements OnClickListener {

	/**
	 * Set to this activity in onCreate and used as the Context for intents, dialogs, toasts and
	 * every httpPost call.
	 */
	private Activity mActivity;
	private NoScrollGridView gv_cxd_show;
	private CXDHomeAdapter cxd_adapter;
	private LinearRadioGroup lrg;
	private RoundedImageView person_img_touxiang;
	private RelativeLayout rl_information_img;
	private TextView cxd_username;
	private TextView tv_cxd_todaysr;
	private TextView tv_cxd_allsr;
	private SimpleDraweeView cxd_yes_icon;
	private TextView tv_cxd_yes_username;
	/**
	 * Preview-share values filled by a successful request-2 reply and forwarded to the preview
	 * screen by grid item 2; they stay null until that reply arrives.
	 */
	private String share_title;
	private String share_desc;
	private String share_url;
	private String share_img;
	private View cxdhome_layout;
	private View openshop_layout;
	private SimpleDraweeView open_shop_tx;
	private TextView open_shop_name;
	private TextView tv_open_shop_pay;
	/**
	 * Invitation-share values filled by request 2 and read by grid item 5 when sharing.
	 */
	private String open_share_title;
	private String open_share_desc;
	private String open_share_url;
	private String open_share_img;
	private View null_layout;
	
	private TopBarManager mTopBarManager;
	private TopBarManager haveTopBarManager;
	/**
	 * Also filled from the request-2 reply, but no code on this screen reads them afterwards.
	 */
	private String open_share_free_title;
	private String open_share_free_desc;
	private String open_share_free_url;
	private String open_share_free_img;
	
	
	/**
	 * Grid labels; the position of each label is the position ItemOnClick receives, so the switch
	 * cases below depend on this order.
	 */
	private String[] cxd_name_attr = new String[] { "上爱国者诚信店", "排排乐",
			"诚信店预览", "查看我的奖金", "英雄排队明细", "邀请朋友开店", "邀请开店海报",
			"店面宣传海报", "李明的一封信", "店主学习培训", "我的店主团队", "民族英雄排行榜",
			"我的专属链接文章", "慈心园", "诚信特种兵&代理人", "亲友会员&九国春" };
	/**
	 * Image strings paired with cxd_name_attr by index; the build loop reads one entry per label,
	 * so this array must hold at least as many entries as the label array (16 each here).
	 */
	private String[] cxd_img_attr = new String[] {"drawable://2130838049", "drawable://2130838067",
			"drawable://2130838064", "drawable://2130838066",
			"drawable://2130838068", "drawable://2130838069",
			"drawable://2130838070", "drawable://2130838071",
			"drawable://2130838052", "drawable://2130838053",
			"drawable://2130838055", "drawable://2130838056",
			"drawable://2130838061", "drawable://2130838063",
			"drawable://2130838065", "drawable://2130838050" };
	/**
	 * One map per grid cell with keys "name" and "img", built once in onCreate and handed to
	 * CXDHomeAdapter.
	 */
	private List<Map> cxd_list = new ArrayList<Map>();
	/**
	 * Set from the request-2 reply; until then it is null, and grid item 2 would forward null.
	 */
	protected String user_name;

	/**
	 * Binds the views of all three layouts, builds the grid, and maps each grid position to its
	 * screen; no request is sent here, because onResume runs right after and starts the session
	 * check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_cxd);
		mActivity = this;
		
		openshop_layout = findViewById(R.id.openshop_layout);
		open_shop_tx = (SimpleDraweeView) openshop_layout.findViewById(R.id.open_shop_tx);
	
		
		//普通付费
		open_shop_name = (TextView) openshop_layout.findViewById(R.id.open_shop_name);
		tv_open_shop_pay = (TextView) openshop_layout.findViewById(R.id.tv_open_shop_pay);
		tv_open_shop_pay.setOnClickListener(this);
		
		cxdhome_layout = findViewById(R.id.cxdhome_layout);
		rl_information_img = (RelativeLayout) cxdhome_layout.findViewById(R.id.rl_information_img);
		rl_information_img.setOnClickListener(this);
		person_img_touxiang = (RoundedImageView) cxdhome_layout.findViewById(R.id.person_img_touxiang);
		cxd_username = (TextView) cxdhome_layout.findViewById(R.id.cxd_username);
		tv_cxd_todaysr = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_todaysr);
		tv_cxd_allsr = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_allsr);
		cxd_yes_icon = (SimpleDraweeView) cxdhome_layout.findViewById(R.id.cxd_yes_icon);
		tv_cxd_yes_username = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_yes_username);
		gv_cxd_show = (NoScrollGridView) cxdhome_layout.findViewById(R.id.gv_cxd_show);
		// Keeps the non-scrolling grid from taking focus away from the rest of the layout.
		gv_cxd_show.setFocusable(false);
		
		null_layout = findViewById(R.id.null_layout);
		// The empty layout works as a retry button: tapping it runs the whole chain again,
		// starting from the session check.
		null_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new_user_check_session();
			}
		});
		
		// Example: i = 1 yields {"name": "排排乐", "img": cxd_img_attr[1]}, which the adapter shows
		// as the second cell.
		for (int i = 0; i < cxd_name_attr.length; i++) {
			Map cxdmap = new HashMap();
			cxdmap.put("name", cxd_name_attr[i]);
			cxdmap.put("img", cxd_img_attr[i]);
			cxd_list.add(cxdmap);
		}
		cxd_adapter = new CXDHomeAdapter(mActivity, cxd_list);
		gv_cxd_show.setAdapter(cxd_adapter);
		cxd_adapter.setItemOnclick(new CXDHomeAdapter.ItemOnClickChinaListener() {
			
			@Override
			public void ItemOnClick(int position) {
				// Positions 0 to 15 follow the label array; a position outside that range matches
				// no case and does nothing.
				switch (position) {
				case 0://上爱国者诚信店
					Intent intent_g = new Intent(mActivity,CXDGoodsListActivity.class);
					intent_g.putExtra("sort", "0");
					startActivity(intent_g);
					break;
				case 1://排排乐
					Intent intent_pdf = new Intent(mActivity,PPLActivity.class);
					startActivity(intent_pdf);
					break;
				case 2://诚信店预览
					Intent intent_s = new Intent(mActivity,CXDShopShowActivity.class);
					// The share fields come from the last request-2 reply, so opening the preview
					// before that reply sends nulls.
					intent_s.putExtra("user_name", user_name);
					intent_s.putExtra("share_title", share_title);
					intent_s.putExtra("share_desc", share_desc);
					intent_s.putExtra("share_url", share_url);
					intent_s.putExtra("share_img", share_img);
					intent_s.putExtra("sort", "1");
					startActivity(intent_s);
					break;
				case 3://查看我的奖金
					Intent intent2 = new Intent(mActivity, MoneyDetailActivity.class);
					startActivity(intent2);
					break;
				case 4://英雄排队明细
					Intent intent_pplmx = new Intent(mActivity,PPLActivity.class);
					// Same target as position 1, with sel_num 1 passed so the queue detail is
					// shown instead of the default view.
					intent_pplmx.putExtra("sel_num", 1);
					startActivity(intent_pplmx);
					break;
				case 5://邀请朋友开店
					try {
						// Shares with the invitation fields from request 2; any exception from the
						// share utility is only logged.
						ShareToSNSUtil.getInstance().share(mActivity, open_share_title, open_share_desc, open_share_url, open_share_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					//邀请开店海报
					Intent intent_hb1 = new Intent(mActivity,CXDHBActivity.class);
					// All three poster entries open CXDHBActivity, and hb_type 0, 1 or 2 selects
					// the poster.
					intent_hb1.putExtra("hb_type", 0);
					startActivity(intent_hb1);
					break;
				case 7:
					//店面宣传海报
					Intent intent_hb2 = new Intent(mActivity,CXDHBActivity.class);
					intent_hb2.putExtra("hb_type", 1);
					startActivity(intent_hb2);
					break;
				case 8:
					//一封信
					Intent intent_hb3 = new Intent(mActivity,CXDHBActivity.class);
					intent_hb3.putExtra("hb_type", 2);
					startActivity(intent_hb3);
					break;
				case 9://店主培训章程
					// Does not open a screen directly; the readme request must first come back
					// with code "ok" (see case 4).
					new_shop_shop_readme();
					break;
				case 10://我的店主团队
					Intent intent_f = new Intent(mActivity,CXDFXTDListActivity.class);
					intent_f.putExtra("sort", "0");
					startActivity(intent_f);
					break;
					//民族英雄排行榜
				case 11:
					Intent intent_r = new Intent(mActivity,RankActivity.class);
					startActivity(intent_r);
					break;
					//我的专属链接文章
				case 12:
					Intent intent_z = new Intent(mActivity,ZSWZList.class);
					startActivity(intent_z);
					break;
					//慈心园
				case 13:
					Intent intent_cxy = new Intent(mActivity,CXYActivity.class);
					startActivity(intent_cxy);
					break;
					//诚信特种兵&代理人
				case 14:
					Intent intent_t = new Intent(mActivity,TZBActivity.class);
					startActivity(intent_t);
					break;
					//亲友会员&九国春
				case 15:
					Intent intent_jgc = new Intent(mActivity,JGCActivity.class);
					startActivity(intent_jgc);
					break;
				}
			}
		});
	}
	
	/**
	 * Runs the session check on every return to this screen, so the layout shown always reflects
	 * the latest server state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		new_user_check_session();
	}
	
	/**
	 * Sets up the top bar of the invitation layout; it is called only when request 2 fails and
	 * before request 6 is sent.
	 */
	private void nohaveTopBar() {
		View view = openshop_layout.findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("邀请您开店");
	}
	
	/**
	 * Builds a new manager for the dashboard top bar on each successful request-2 reply; the
	 * free-goods button set later in case 2 depends on this having run first.
	 */
	private void haveTopBar() {
		View view = cxdhome_layout.findViewById(R.id.topbar_cxd);
		haveTopBarManager = new TopBarManager(view, mActivity);
		haveTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		haveTopBarManager.setRightImgVisibile(View.INVISIBLE);
		haveTopBarManager.setChannelText("诚信店");
	}
	/**
	 * Request code 1; the reply arrives in case 1 of mHandler.
	 */
	private void new_user_check_session() {
		String params = "session_id=" + UserInfoContext.getSession_ID(mActivity);
		httpPost(mActivity, true, false, 1, URLS.URL_NEW_USER_CHECK_SESSION, params);
	}
	/**
	 * Handles the two views registered with this listener in onCreate: the income info area and
	 * the pay button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_information_img:
			Intent intent1 = new Intent(mActivity, ZCGHActivity.class);
			// Passes yesterday's date together with sort "0" and type 2 to the detail screen.
			intent1.putExtra("thedate", CkxTrans.getDateOfYesterday());
			intent1.putExtra("sort", "0");
			intent1.putExtra("type", 2);
			startActivity(intent1);
			break;

		case R.id.tv_open_shop_pay:
			//普通开店
			new_shop_shop_open();
			break;
		}
	}
	/**
	 * Request code 6, sent after request 2 fails, to learn the current user's parent id.
	 */
	private void new_my_show() {
		String params = "session_id=" + UserInfoContext.getSession_ID(mActivity);
		httpPost(mActivity, true, false, 6, URLS.URL_NEW_MY_SHOW, params);
	}
	/**
	 * Request code 3; a reply with code "ok" leads to the payment screen.
	 */
	private void new_shop_shop_open() {
		String params = "session_id=" + UserInfoContext.getSession_ID(mActivity);
		httpPost(mActivity, true, false, 3, URLS.URL_NEW_SHOP_SHOP_OPEN, params);
	}
	
	/**
	 * Confirmation dialog for claiming a product; type is the get_free_goods value (0 or 1) that
	 * chose this dialog and is passed unchanged to CXDBLActivity.
	 */
	private void tips_dialog(final int type) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		
		TextView msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		msg.setText("是否立即领取产品？");
		
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("立即领取");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent5 = new Intent(mActivity, CXDBLActivity.class);
				// The final parameter captures the type, so each button listener keeps the value
				// it was created with.
				intent5.putExtra("type", type);
				startActivity(intent5);
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("以后再说");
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
	 * Request code 4; case 4 opens the readme page only when the reply code is "ok".
	 */
	private void new_shop_shop_readme() {
		String params = "session_id=" + UserInfoContext.getSession_ID(mActivity);
		httpPost(mActivity, true, false, 4, URLS.URL_NEW_SHOP_SHOP_README, params);
	}
	
	
	/**
	 * Every reply that reaches this method goes through mHandler, so UI updates happen on the
	 * thread that created mHandler.
	 */
	@Override
	protected void handler(Message msg) {
		mHandler.sendMessage(msg);
	}
	/**
	 * Created with the no-argument constructor while the activity is built, so it uses the main
	 * thread's looper and all layout changes below run on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every case works on the reply as a string; empty checks go through CkxTrans.isNull.
			String result = msg.obj.toString();
			switch (msg.what) {
			case 1:
				try {
					// An empty session reply hides both content layouts and shows only the retry
					// layout.
					if (CkxTrans.isNull(result)) {
						cxdhome_layout.setVisibility(View.GONE);
						openshop_layout.setVisibility(View.GONE);
						null_layout.setVisibility(View.VISIBLE);
						break;
					}
					
					Map map = CkxTrans.getMap(result);
					
					// Prefixing with "" turns a missing code into the text "null", which matches
					// neither branch, so nothing more happens.
					String code = "" + map.get("code");
					if ("fail".equals(code)) {
						CkxTrans.disConnet(mActivity);
					} else if ("ok".equals(code)) {
						
						// The session is valid, so the second step of the chain is requested; its
						// reply is handled in case 2.
						httpPost(mActivity, true, false, 2, URLS.URL_NEW_GCH_SHOP_CENTER, 
								"session_id=" + UserInfoContext.getSession_ID(mActivity));
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 2://查看开店记录返回
				try {
					if (CkxTrans.isNull(result)) {
						null_layout.setVisibility(View.VISIBLE);
						break;
					}
					Map result_map = CkxTrans.getMap(result);
					if ("ok".equals(result_map.get("code")+"")) {
						// Must run before the get_free_goods branch below, which calls
						// haveTopBarManager.
						haveTopBar();
						
						Map data_map = CkxTrans.getMap(result_map.get("data")+"");
						
						cxdhome_layout.setVisibility(View.VISIBLE);
						null_layout.setVisibility(View.GONE);
						openshop_layout.setVisibility(View.GONE);
						
						// Each value uses +"", so a missing key shows as the text "null" instead
						// of throwing.
						user_name = data_map.get("user_name")+"";
						String income_total = data_map.get("income_total")+"";
						String income_today = data_map.get("income_today")+"";
						String yestoday_user_name = data_map.get("yestoday_user_name")+"";
						String yestoday_the_icon = data_map.get("yestoday_the_icon")+"";
						
						share_title = data_map.get("share_title")+"";//我的店面预览分享
						// 我的店面预览分享说明
						share_desc = data_map.get("share_desc")+"";
						share_url = data_map.get("share_url")+"";
						share_img = data_map.get("share_img")+"";
						//判断领取产品
						String get_free_goods = data_map.get("get_free_goods")+"";
						if ("0".equals(get_free_goods)) {
							haveTopBarManager.setRightTvText("补领");
							haveTopBarManager.setRightTvTextColor("#333333");
							haveTopBarManager.setRightTvOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									tips_dialog(0);
								}
							});
						} else if ("1".equals(get_free_goods)) {
							haveTopBarManager.setRightTvText("补领");
							haveTopBarManager.setRightTvTextColor("#333333");
							haveTopBarManager.setRightTvOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									tips_dialog(1);
								}
							});
						} else if ("2".equals(get_free_goods)) {
							haveTopBarManager.setRightImgVisibile(View.INVISIBLE);
						}
						
						open_share_title = data_map.get("open_share_title")+""; //邀请朋友开店分享标题
						open_share_desc = data_map.get("open_share_desc")+""; //邀请朋友开店分享说明
						open_share_url = data_map.get("open_share_url")+""; //邀请朋友开店分享链接
						open_share_img = data_map.get("open_share_img")+""; //邀请朋友开店分享图标
						
						open_share_free_title = data_map.get("open_share_free_title")+""; //邀请朋友免费开店分享标题
						open_share_free_desc = data_map.get("open_share_free_desc")+""; //邀请朋友免费开店分享说明
						open_share_free_url = data_map.get("open_share_free_url")+""; //邀请朋友免费开店分享链接
						open_share_free_img = data_map.get("open_share_free_img")+""; //邀请朋友免费开店分享图标
						
						// Glide loads the avatar into the rounded view, while the SimpleDraweeView
						// fields take a Uri instead.
						String icon = data_map.get("icon")+"";
						Glide.with(mActivity).load(icon).into(person_img_touxiang);
						cxd_username.setText(user_name);
						tv_cxd_todaysr.setText(income_today);
						tv_cxd_allsr.setText(income_total);
						cxd_yes_icon.setImageURI(Uri.parse(yestoday_the_icon));
						// The champion line joins yesterday's name with a fixed suffix, for
						// example "A获得昨日分销冠军".
						tv_cxd_yes_username.setText(yestoday_user_name + "获得昨日分销冠军");
						
					} else if ("fail".equals(result_map.get("code")+"")) {
						// An error reply is read from errmsg first, then from msg; if it has
						// neither key, nothing happens and the current layout stays.
						String msg_err = "";
						if (result_map.containsKey("errmsg")) {
							msg_err = result_map.get("errmsg")+"";
							// A no-user error ends the session through disConnet and stops the
							// chain; any other error moves on to the invitation path.
							if (CkxTrans.is_nouser(msg_err)) {
								CkxTrans.disConnet(mActivity);
								break;
							}
							// Prepares the invitation top bar before request 6 is sent, so it is
							// ready when case 5 shows that layout.
							nohaveTopBar();
							//跳去查看开店链接
							new_my_show();
						} else if (result_map.containsKey("msg")){
							msg_err = result_map.get("msg")+"";
							if (CkxTrans.is_nouser(msg_err)) {
								CkxTrans.disConnet(mActivity);
								break;
							}
							nohaveTopBar();
							new_my_show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3://点击普通开店返回
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
						break;
					}
					Map result_map = CkxTrans.getMap(result);
					// Unlike the other cases, these lookups call toString directly. A missing
					// code, data or order field throws, and the catch below shows the failure
					// toast.
					String code = result_map.get("code").toString();
					// A fail reply with an empty errmsg falls through to the else branch and shows
					// the generic failure toast.
					if ("fail".equals(code) && !CkxTrans.isNull(result_map.get("errmsg") + "")) {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					} else if ("ok".equals(code)) {
						Map data = CkxTrans.getMap(result_map.get("data").toString());
						String order_id = data.get("order_id").toString();
						String order_no = data.get("order_no").toString();// 订单号
						data.get("subject").toString();
						String order_amount = data.get("order_amount").toString();// 实际付款金额
						// Hands the new order to the payment screen; integral is sent empty and
						// order_no is passed under the key order_sn.
						Intent itent = new Intent(mActivity, AigoPayUtilActivity.class);
						itent.putExtra("order_amount", order_amount);
						itent.putExtra("integral", "");
						itent.putExtra("order_sn", order_no);
						itent.putExtra("order_id", order_id);
						//诚信店开店
						itent.putExtra("sel", 4);
						NewCXDActivity.this.startActivity(itent);
					} else {
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4://点击店主培训章程返回
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// toString throws when code is missing; the catch only logs it, so the
						// user sees nothing.
						if ("ok".equals(map.get("code").toString())) {
							Intent wjlh_intent = new Intent(mActivity, TurnCXDActivity.class);
							wjlh_intent.putExtra("kindUrl", "http://mp.weixin.qq.com/s/oy81zoqfkQPnFqlwDhnkNw");
							wjlh_intent.putExtra("topbar_name", "玩转诚信店");
							startActivity(wjlh_intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5://查看开店链接返回
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						
						Object code = map.get("code");
						// code stays an Object, so only the String "ok" passes this check.
						if ("ok".equals(code)) {
							Map data_map = CkxTrans.getMap(map.get("data")+"");
							
							cxdhome_layout.setVisibility(View.GONE);
							openshop_layout.setVisibility(View.VISIBLE);
							null_layout.setVisibility(View.GONE);
							
							// This local shadows the user_name field, so the inviter's name never
							// replaces the current user's name.
							String user_name = data_map.get("user_name")+"";
							String icon = data_map.get("icon")+"";
							
							open_shop_name.setText(user_name + "邀请您开自己的爱国者诚信店");
							// The inviter's icon is loaded from a Uri into the invitation layout.
							open_shop_tx.setImageURI(Uri.parse(icon));
						} else if ("fail".equals(code)) {
								
							null_layout.setVisibility(View.VISIBLE);	
						}
					} else {
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6://检测展示邀请开店链接的身份
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						
						Object code = map.get("code");
						if ("ok".equals(code)) {
							Map data_map = CkxTrans.getMap(map.get("data")+"");
							
							//该用户的上级（用于获取上级名称与其头像）
							String parent_id = data_map.get("parent_id")+"";
							
							// Looks up the parent by aigo_id instead of session, so case 5 fills
							// the invitation with the parent's name and icon.
							httpPost(mActivity, false, false, 5, URLS.URL_NEW_MY_SHOW, "aigo_id=" + parent_id);
						} else if ("fail".equals(code)) {
							null_layout.setVisibility(View.VISIBLE);
						}
					} else {
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Connectivity callback from the base class; this screen takes no action on it.
	 */
	@Override
	protected void isConnected() {
		
	}

	/**
	 * Connectivity-lost callback from the base class; this screen leaves its current layout in
	 * place.
	 */
	@Override
	protected void isNotConnected() {
		
	}

}
