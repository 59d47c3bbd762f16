/*
 * Decides, each time the screen resumes, whether the user owns a shop by asking the shop center
 * endpoint, then fills the matching layout. On "ok" it builds the owner top bar and fetches the
 * same endpoint again to fill income, avatars and the share fields that the grid taps later read.
 * On any other code except a system error, it builds the invite top bar, fetches the user's parent
 * id and then that parent's name and icon to fill the invite layout. Grid taps, the champion
 * banner and the open-shop button start other screens, share calls or further requests.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.cxd.CXDFXTDListActivity;
import com.valnofen.alliance.person.views.cxd.CXDGoodsListActivity;
import com.valnofen.alliance.person.views.cxd.CXDHBActivity;
import com.valnofen.alliance.person.views.cxd.CXDHomeAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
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
 * This screen shows one of two layouts. openshop_layout is for a user without a shop and
 * cxdhome_layout is for a shop owner, and the shop center reply decides which. null_layout appears
 * on an empty reply, and tapping it repeats the request; it is hidden again when a layout shows.
 * Showing one of the two layouts hides the other.
 */
public class NewCXDActivity extends Activity implements View.OnClickListener{

	/**
	 * Rebuilt on each pass through the no-shop branch, so a new manager wraps the same top bar
	 * view every time.
	 */
	private TopBarManager mTopBarManager;
	private Activity mActivity;
	/**
	 * Shared by both layouts to set avatar images from the icon strings in the server data.
	 */
	private ImageLoaderManager manger;
	
	private RelativeLayout rl_information_img;
	private RoundedImageView person_img_touxiang;//头像
	private TextView cxd_username;//用户名称
	private TextView tv_cxd_todaysr;//今日收入
	private TextView tv_cxd_allsr;//总收入
	
	/**
	 * Filled only by the owner fetch and read by grid items 1 and 2. They stay null until the
	 * first owner reply arrives.
	 */
	private String share_title;
	private String share_desc;
	private String share_url;
	private String share_img;
	
	/**
	 * Set only by the owner fetch and passed on to the shop show screen. The invite fetch declares
	 * a local variable of the same name, so it never changes this field.
	 */
	protected String user_name;
	
	private NoScrollGridView gv_cxd_show;
	private CXDHomeAdapter cxd_adapter;
	
	/**
	 * Names and icons are paired by index, with 13 entries each. The building loop walks the name
	 * array and indexes the icon array with the same counter, so the icon array must be at least
	 * as long. The click switch handles tags 0 to 12.
	 */
	private String[] cxd_name_attr = {"诚信店后台","分享赚钱","我的诚信店","查看我的奖金","店主奖金排行","邀请朋友开店","邀请开店海报","店面宣传海报","钻石用户充值","李华的一封信","店主学习培训","邀请预备店主","我的店主团队"};
	private int[] cxd_img_attr = {R.drawable.fenx_icon1,R.drawable.fenx_icon4,R.drawable.fenx_icon2,R.drawable.fenx_icon3,R.drawable.fenx_icon5,R.drawable.fenx_icon6,R.drawable.fenx_icon7,
								  R.drawable.fenx_icon8,R.drawable.fenx_icon9,R.drawable.fenx_icon10,R.drawable.fenx_icon11,R.drawable.fenx_icon12,R.drawable.fenx_icon13};
	
	/**
	 * Each map holds a "name" string and an "img" drawable id. It is built once in onCreate and
	 * handed to the grid adapter.
	 */
	private List<Map> cxd_list = new ArrayList<Map>();
	
	//第一次进来布局
	private View openshop_layout;
	private CircleImageView open_shop_tx;//头像
	private TextView open_shop_name;//店名
	private TextView tv_open_shop_pay;//开店
	
	//有店铺布局
	private View cxdhome_layout;
	
	private View null_layout;

	private LinearRadioGroup lrg;//控件开关
	
	private CircleImageView cxd_yes_icon;//昨天头像
	private TextView tv_cxd_yes_username;//昨天信息
	
	/**
	 * Invite-to-open share data used by grid item 5. The "free" set below is used by item 11; both
	 * are filled only by the owner fetch.
	 */
	private String open_share_desc;
	private String open_share_url;
	private String open_share_title;
	private String open_share_img;
	
	private String open_share_free_title;
	private String open_share_free_desc;
	private String open_share_free_url;
	private String open_share_free_img;

	/**
	 * Created by have_initTopBar, which must run before have_new_gch_shop_center because that
	 * reply handler uses this manager for the "补领" button.
	 */
	private TopBarManager haveTopBarManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById below, or those lookups return
		// null.
		setContentView(R.layout.aaigo_activity_cxd);
		mActivity = this;
		
		manger = new ImageLoaderManager(mActivity);
		
		// Each child is looked up inside its own container layout rather than on the whole window.
		openshop_layout = findViewById(R.id.openshop_layout);
		open_shop_tx = (CircleImageView) openshop_layout.findViewById(R.id.open_shop_tx);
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
		
		cxd_yes_icon = (CircleImageView) cxdhome_layout.findViewById(R.id.cxd_yes_icon);
		tv_cxd_yes_username = (TextView) cxdhome_layout.findViewById(R.id.tv_cxd_yes_username);
		
		gv_cxd_show = (NoScrollGridView) cxdhome_layout.findViewById(R.id.gv_cxd_show);
		gv_cxd_show.setFocusable(false);
		// Builds one map per entry. For example, at i = 0 the map gets the first name and
		// fenx_icon1.
		for (int i = 0; i < cxd_name_attr.length; i++) {
			Map map = new HashMap();
			map.put("name", cxd_name_attr[i]);
			map.put("img", cxd_img_attr[i]);
			cxd_list.add(map);
		}
		
		cxd_adapter = new CXDHomeAdapter(mActivity, cxd_list);
		gv_cxd_show.setAdapter(cxd_adapter);
		cxd_adapter.setItemOnclick(new CXDHomeAdapter.ItemOnClickChinaListener() {
			@Override
			public void ItemOnClick(int view_tag) {
				// Each tag starts a screen, makes a share call or sends a request. Tags outside 0
				// to 12 do nothing.
				switch (view_tag) {
				// Goods list screen with sort "0".
				case 0:
					Intent intent_g = new Intent(mActivity, CXDGoodsListActivity.class);
					intent_g.putExtra("sort", "0");
					startActivity(intent_g);

					break;
				case 1://分享
					// Share failures are caught and printed so a tap cannot crash the screen.
					try {
						ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, share_title, share_url, share_desc, share_url, share_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2://share_s
					// Hands the owner name and the four share fields to the shop show screen.
					// These are null if the owner reply has not arrived yet.
					Intent intent_s = new Intent(mActivity, CXDShopShowActivity.class);
					intent_s.putExtra("user_name", user_name);
					intent_s.putExtra("share_title", share_title);
					intent_s.putExtra("share_desc", share_desc);
					intent_s.putExtra("share_url", share_url);
					intent_s.putExtra("share_img", share_img);
					intent_s.putExtra("sort", "1");
					startActivity(intent_s);
					break;
				case 3://fx_sr
					Intent intent2 = new Intent(mActivity, MoneyDetailActivity.class);
					startActivity(intent2);
					break;
				case 4://fx
					Intent intent = new Intent(mActivity, FXPHActivity.class);
					// Ranking for today with type 1. The banner click in onClick opens the same
					// screen for yesterday with type 2.
					intent.putExtra("thedate", CkxTrans.getDateOfToday());
					intent.putExtra("sort", "0");
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				case 5://share_open
					try {
						ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, open_share_title, open_share_url, open_share_desc, open_share_url, open_share_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6://hb
					// Items 6, 7 and 9 open the same poster screen and differ only in hb_type: 0,
					// 1 and 2.
					Intent intent_hb1 = new Intent(mActivity, CXDHBActivity.class);
					intent_hb1.putExtra("hb_type", 0);
					startActivity(intent_hb1);
					break;
				case 7://hb
					Intent intent_hb2 = new Intent(mActivity, CXDHBActivity.class);
					intent_hb2.putExtra("hb_type", 1);
					startActivity(intent_hb2);
					break;
				case 8://zs_z
					Intent intent_zs = new Intent(mActivity, AigoZSTopActivity.class);
					startActivity(intent_zs);
					break;
				case 9://hb
					Intent intent_hb3 = new Intent(mActivity, CXDHBActivity.class);
					intent_hb3.putExtra("hb_type", 2);
					startActivity(intent_hb3);
					break;
				case 10:
					//fd_new
					new_shop_shop_readme();
					break;
				case 11:
					try {
						// Shares the "free" invite set, which the owner fetch fills.
						ShareToSNSUtil.getInstance().shareTextAndPhoto(mActivity, open_share_free_title, open_share_free_url, open_share_free_desc, open_share_free_url, open_share_free_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 12:
					//fxtd
					Intent intent_f = new Intent(mActivity, CXDFXTDListActivity.class);
					intent_f.putExtra("sort", "0");
					startActivity(intent_f);
					break;
				default:
					break;
				}
				
			}
		});
		
		null_layout = findViewById(R.id.null_layout);
		// Tapping the empty-state view repeats the full shop check. Ownership is therefore
		// re-decided, and both the owner and invite paths can follow.
		null_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new_gch_shop_center();
			}
		});
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate on the first show and again whenever the user comes back, for
		// example from the payment screen. Each run rebuilds the top bar manager and refetches all
		// data.
		new_gch_shop_center();
	}
	
	/**
	 * 无店铺头部
	 */
	private void initTopBar() {
		// Top bar of the invite layout: both images hidden and the title set to the invite text.
		View view = openshop_layout.findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);// 设置不可见
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);// 设置不可见
		mTopBarManager.setChannelText("邀请您开店");
	}
	
	
	/**
	 * 有店铺头部
	 */
	private void have_initTopBar() {
		// Top bar of the owner layout. The owner reply may later add a right-hand text button to
		// it.
		View view = cxdhome_layout.findViewById(R.id.topbar_cxd);
		haveTopBarManager = new TopBarManager(view, mActivity);
		haveTopBarManager.setLeftImgVisibile(View.INVISIBLE);// 设置不可见
		haveTopBarManager.setRightImgVisibile(View.INVISIBLE);// 设置不可见
		haveTopBarManager.setChannelText("诚信店");
	}


	/**
	 * 获取诚信店中心
	 */
	private void new_gch_shop_center(){
		// The network call runs in NetTask and its string result is handled in UiTask. The reply
		// code picks the branch.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					// Outcomes: an empty reply shows the empty state; "fail" with "systemError"
					// goes to the system error handler; "ok" takes the owner path; any other code,
					// including "fail" with another msg, takes the invite path.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// The msg is read through string concatenation, so a missing msg becomes
						// "null" instead of throwing. A missing code still throws, and the catch
						// only prints it, leaving every layout as it was.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code").toString())) {
							// The top bar is built first because the owner fetch uses
							// haveTopBarManager. The owner path sends this same request a second
							// time to read its data.
							have_initTopBar();//有店铺
							have_new_gch_shop_center();//有店铺
						}else {
							initTopBar();//没有店铺
							new_my_show();
						}
					}else {
						// Only shows the empty state. It does not hide whichever layout is already
						// visible.
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		}, true);
	}
	
	
	
	
	
	
	
	@Override
	public void onClick(View v) {
		// Views are told apart by id. Only the open-shop button and the champion banner register
		// this listener.
		switch (v.getId()) {
		case R.id.tv_open_shop_pay://开店
			new_shop_shop_open();
			break;
		case R.id.rl_information_img://昨日分销冠军
			Intent intent1 = new Intent(mActivity, FXPHActivity.class);
			// Yesterday's date with type 2 opens the ranking for the previous day's champion.
			intent1.putExtra("thedate", CkxTrans.getDateOfYesterday());
			intent1.putExtra("sort", "0");
			intent1.putExtra("type", 2);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	
	
	
	
	
	
	/**
	 * 获取预备店主 
	 */
	private void new_my_show(){
		// First step of the invite path: gets the current user's parent id and passes it to
		// new_my_show_aigo_id.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// Here msg is read with toString, so a missing msg throws, and the catch
						// shows the server failure toast.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code"))) {
							// The data is re-parsed from its string form. A missing parent_id
							// becomes the text "null" and is still sent to the next request.
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							String parent_id = data_map.get("parent_id")+"";
							new_my_show_aigo_id(parent_id);
						}else if ("fail".equals(map.get("code"))) {
							
						}
					}else {
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		}, true);
	}
	
	
	
	
	/**
	 * 预备店主
	 * @param parent_id
	 */
	private void new_my_show_aigo_id(final String parent_id){
		// Second step of the invite path: looks up the inviting parent by id, without the session
		// id.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_my_show_aigo_id(parent_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code"))) {
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							// Shows the invite layout and hides the other two. The invite layout
							// appears only after both requests succeed.
							openshop_layout.setVisibility(View.VISIBLE);
							null_layout.setVisibility(View.GONE);
							cxdhome_layout.setVisibility(View.GONE);
							// This local shadows the user_name field, so the field kept for the
							// shop show screen is not touched.
							String user_name = data_map.get("user_name")+"";
							String icon = data_map.get("icon")+"";
							// The parent's name is placed before the fixed invite text. A name "A"
							// gives "A" followed directly by that text.
							open_shop_name.setText(user_name + "邀请您开自己的爱国者诚信店");
							manger.setViewImage(open_shop_tx, icon, R.drawable.img_default);
						}else if ("fail".equals(map.get("code"))) {
							
						}
					}else {
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		}, false);
	}
	
	
	/**
	 * Asks the server to create an open-shop order and, on "ok", opens the payment screen with
	 * that order. Every failure ends in the same toast.
	 */
	private void new_shop_shop_open(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_open(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Any code other than "ok" shows the failure toast. An empty reply, or an
						// "ok" reply missing one of the four data keys, shows it as well.
						if ("ok".equals(result_map.get("code").toString())) {
							// Each key is read with toString, so a missing data block or key
							// throws, and the catch shows the failure toast.
							Map data_map = CkxTrans.getMap(result_map.get("data").toString());
							String order_id = data_map.get("order_id").toString();
							String order_no = data_map.get("order_no").toString();
							String subject = data_map.get("subject").toString();
							String order_amount = data_map.get("order_amount").toString();
							
							// Payment takes the order number under "order_sn", an empty
							// "integral", and sel 4.
							Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
							intent.putExtra("order_amount", order_amount);
							intent.putExtra("integral", "");
							intent.putExtra("order_sn", order_no);
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 4);
							startActivity(intent);
						}else {
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e2) {
					e2.printStackTrace();
					Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
				}
			}
		}, true);
	}
	
	
	
	
	
	/**
	 * 有店铺
	 */
	private void have_new_gch_shop_center(){
		// Second request of the owner path, made after have_initTopBar. It fills the owner layout
		// and stores every share field the grid taps use.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code").toString())) {
							// Values are read through string concatenation, so missing keys show
							// as the text "null" instead of throwing.
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							// Shows the owner layout and hides the empty state and invite layouts.
							cxdhome_layout.setVisibility(View.VISIBLE);
							null_layout.setVisibility(View.GONE);
							openshop_layout.setVisibility(View.GONE);
							user_name = ""+data_map.get("user_name");
							String income_total = ""+data_map.get("income_total");
							String income_today = ""+data_map.get("income_today");
							String yestoday_user_name = "" + data_map.get("yestoday_user_name");
							String yestoday_the_icon = "" + data_map.get("yestoday_the_icon");
							share_title = ""+data_map.get("share_title");
							share_desc= ""+data_map.get("share_desc");
							share_url= ""+data_map.get("share_url");
							share_img= ""+data_map.get("share_img");
							String get_free_goods = "" + data_map.get("get_free_goods");
							// "0" and "1" both show the "补领" button and pass that value to
							// tips_dialog as the type. Any value other than "0", "1" or "2" leaves
							// the top bar as built.
							if ("0".equals(get_free_goods)) {
								haveTopBarManager.setRightTvText("补领");
								haveTopBarManager.setRightTvTextColor("#333333");
								haveTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										tips_dialog(0);
									}
								});
							}else if ("1".equals(get_free_goods)) {
								haveTopBarManager.setRightTvText("补领");
								haveTopBarManager.setRightTvTextColor("#333333");
								haveTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										tips_dialog(1);
									}
								});
							}else if ("2".equals(get_free_goods)) {
								// The right image was already hidden by have_initTopBar. This
								// branch adds no right-hand text.
								haveTopBarManager.setRightImgVisibile(View.INVISIBLE);
							}
							open_share_title = "" + data_map.get("open_share_title");
							open_share_desc = "" + data_map.get("open_share_desc");
							open_share_url = "" +  data_map.get("open_share_url");
							open_share_img = "" + data_map.get("open_share_img");
							
							open_share_free_title = "" + data_map.get("open_share_free_title");
							open_share_free_desc = "" + data_map.get("open_share_free_desc");
							open_share_free_url = "" + data_map.get("open_share_free_url");
							open_share_free_img = "" + data_map.get("open_share_free_img");
							String icon = ""+data_map.get("icon");
							manger.setViewImage(person_img_touxiang, icon, R.drawable.img_default);
							cxd_username.setText(user_name);
							tv_cxd_todaysr.setText(income_today);
							tv_cxd_allsr.setText(income_total);

							manger.setViewImage(cxd_yes_icon, yestoday_the_icon, R.drawable.img_default);
							// The yesterday-champion name is placed before the fixed suffix in the
							// banner that opens yesterday's ranking.
							tv_cxd_yes_username.setText(yestoday_user_name+"获得昨日分销冠军");
						}else {
							// Any non-"ok" code on this second request, including a system error,
							// shows only the empty state.
							null_layout.setVisibility(View.VISIBLE);
						}
					}else {
						null_layout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			
		}, false);
	}
	
	
	/**
	 * Confirm dialog for the "补领" button. The type from the owner reply is forwarded unchanged to
	 * the next screen.
	 */
	private void tips_dialog(final int type) {
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		// Inflated without a parent and then set as the dialog's whole content.
		final View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		((TextView) layout.findViewById(R.id.tv_content_msg)).setText("是否立即领取产品？");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("立即领取");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the new screen starts, so it is not left open
				// behind it.
				dialog.dismiss();
				Intent intent5 = new Intent(mActivity, CXDBLActivity.class);
				intent5.putExtra("type", type);
				startActivity(intent5);
			}
		});
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("以后再说");
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}
	
	
	
	
	/**
	 * 玩转诚信店
	 */
	private void new_shop_shop_readme(){
		// Fetches a page address with no session id. On "ok" it opens the web screen with that
		// data as "kindUrl".
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_readme();
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result,Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// An empty reply or any other code does nothing: no toast and no empty
						// state.
						if ("fail".equals(map.get("code").toString()) && "systemError".equals(""+map.get("msg"))) {
							CkxTrans.systemErr(mActivity);
						}else if ("ok".equals(map.get("code").toString())) {
							Intent wjlh_intent = new Intent(mActivity, TurnCXDActivity.class);
							wjlh_intent.putExtra("kindUrl", ""+map.get("data"));
							wjlh_intent.putExtra("topbar_name", "玩转诚信店");
							startActivity(wjlh_intent);
							
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}


			
		}, true);
	}
}
