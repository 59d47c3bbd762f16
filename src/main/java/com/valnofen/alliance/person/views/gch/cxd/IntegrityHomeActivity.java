/*
 * Shows the integrity-store home screen: a grid of thirteen feature tiles, the owner's profile and
 * income, yesterday's top distributor, and a top-bar action to claim free goods. onCreate builds
 * the grid and top bar, then auto_login signs in again with the saved credentials. When the login
 * succeeds, it calls new_gch_shop_center, which fills the share fields and the views from the
 * server data. The grid's switch and the three share cases read those fields, so they hold null
 * until that chain finishes. If no password is remembered, the chain never runs.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.cxd.CXDFXTDListActivity;
import com.valnofen.alliance.person.views.cxd.CXDGoodsListActivity;
import com.valnofen.alliance.person.views.cxd.CXDHBActivity;
import com.valnofen.alliance.person.views.cxd.CXDHomeAdapter;
import com.valnofen.alliance.person.views.cxd.CXDHomeAdapter.ItemOnClickChinaListener;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诚信店首页
 */
public class IntegrityHomeActivity extends Activity implements OnClickListener {

	private TopBarManager mTopBarManager;       //标题栏
	private CircleImageView cxd_yes_icon;       //昨日分销商头像
	
	private RoundedImageView person_img_touxiang;  //个人头像
	private TextView cxd_username;                  //诚信店名
	private TextView tv_cxd_todaysr;               
	private TextView tv_cxd_allsr;
	private TextView tv_cxd_yes_username;
	
	private RelativeLayout rl_information_img;
	
	private ImageLoaderManager manger;
	
	Activity mActivity;
	
	private NoScrollGridView gv_cxd_show;
	/**
	 * Parallel to cxd_img_attr: index i gives tile i its label and icon, and the grid click switch
	 * uses the same index. The loop in initUI sizes itself from this array, so the icon array must
	 * be at least as long, and a new tile must be added at the same index in both arrays and in
	 * the switch.
	 */
	private String [] cxd_name_attr = new String []{"我的分销商品","分享赚钱","店铺预览","查看我的奖金","分销英雄排行","邀请朋友开店","邀请开店海报","店面宣传海报",
			"钻石用户充值","李华的一封信","玩转诚信店","邀请预备店主","我的分销团队"};
	private int [] cxd_img_attr = new int[]{R.drawable.fenx_icon1,R.drawable.fenx_icon4,R.drawable.fenx_icon2,
			R.drawable.fenx_icon3,R.drawable.fenx_icon5,R.drawable.fenx_icon6,R.drawable.fenx_icon7,R.drawable.fenx_icon8,
			R.drawable.fenx_icon9,R.drawable.fenx_icon10,R.drawable.fenx_icon11,R.drawable.fenx_icon12,R.drawable.fenx_icon13};
	/**
	 * One HashMap per tile, with keys "name" (String) and "img" (drawable id), in the order
	 * CXDHomeAdapter receives them.
	 */
	private List<Map> cxd_list = new ArrayList<Map>();
	
	
	
	protected String user_name;
	/**
	 * Three share payloads (store, open-shop invite, free invite), each of title, description, URL
	 * and image. Only new_gch_shop_center assigns them; grid cases 1, 2, 5 and 11 read them.
	 */
	String share_title,share_desc,share_url,share_img,
	open_share_title,open_share_desc,open_share_url,open_share_img,
	open_share_free_title,open_share_free_desc,open_share_free_url,open_share_free_img;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_home_new);
		mActivity = this;
		
		manger = new ImageLoaderManager(mActivity);
		
		// auto_login goes last because its async chain ends in new_gch_shop_center, which writes
		// to mTopBarManager and the views that initUI and initTopBar set up.
		initUI();
		initTopBar();
		auto_login();
	}
	
	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd);
		mTopBarManager = new TopBarManager(view,this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("诚信店");
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initUI(){
		// This back image and the top bar's left button both just finish the activity.
		findViewById(R.id.img_cxd_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_information_img = (RelativeLayout)findViewById(R.id.rl_information_img);
		rl_information_img.setOnClickListener(this);
		
		person_img_touxiang = (RoundedImageView)findViewById(R.id.person_img_touxiang);
		cxd_username = (TextView)findViewById(R.id.cxd_username);
		tv_cxd_todaysr = (TextView)findViewById(R.id.tv_cxd_todaysr);
		tv_cxd_allsr = (TextView)findViewById(R.id.tv_cxd_allsr);
		cxd_yes_icon = (CircleImageView)findViewById(R.id.cxd_yes_icon);
		tv_cxd_yes_username = (TextView)findViewById(R.id.tv_cxd_yes_username);
		
		
		gv_cxd_show = (NoScrollGridView)findViewById(R.id.gv_cxd_show);
		// Builds the tile maps. For 13 names, i runs 0 to 12 and reads cxd_img_attr[i] each time,
		// so a shorter icon array would throw here.
		for(int i=0;i<cxd_name_attr.length;i++){
			Map map = new HashMap();
			map.put("name", cxd_name_attr[i]);
			map.put("img", cxd_img_attr[i]);
			cxd_list.add(map);
		}
		cxd_adapter = new CXDHomeAdapter(mActivity,cxd_list);
		gv_cxd_show.setAdapter(cxd_adapter);
		
		//gv点击事件
		cxd_adapter.setItemOnclick(new ItemOnClickChinaListener() {
			@Override
			public void ItemOnClick(int position) {
				// position is the tile index in cxd_name_attr. For example, 3 is the fourth label
				// and opens MoneyDetailActivity. Indexes outside 0 to 12 fall to default and do
				// nothing.
				switch (position) {
				case 0:
					Intent intent_g = new Intent(mActivity,CXDGoodsListActivity.class);
					intent_g.putExtra("sort", "1");
					startActivity(intent_g);
					break;
				case 1:
					try {
						// The store link goes in as both the second and fourth arguments. Any
						// exception from the share call is printed and swallowed, so the tap
						// simply does nothing.
						ShareToSNSUtil.getInstance().shareTextAndPhoto(
								mActivity,
								share_title,
								share_url,
								share_desc,
								share_url,
								share_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// Passes the store name and share payload on to the preview. These fields are
					// null if new_gch_shop_center has not completed.
					Intent intent_s = new Intent(mActivity,CXDShopShowActivity.class);
					intent_s.putExtra("user_name", user_name);
					intent_s.putExtra("share_title", share_title);
					intent_s.putExtra("share_desc", share_desc);
					intent_s.putExtra("share_url", share_url);
					intent_s.putExtra("share_img", share_img);
					intent_s.putExtra("sort", "1");
					startActivity(intent_s);
					break;
				case 3:
					Intent intent2 = new Intent(mActivity,MoneyDetailActivity.class);
					startActivity(intent2);
					break;
				case 4:
					// The distributor ranking opens with today's date and type 1. The banner click
					// in onClick opens the same screen with yesterday's date and type 2.
					Intent intent = new Intent(mActivity,FXPHActivity.class);
					intent.putExtra("thedate", CkxTrans.getDateOfToday());
					intent.putExtra("sort", "0");
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				case 5:
					try {
						ShareToSNSUtil.getInstance().shareTextAndPhoto(
								mActivity,
								open_share_title,
								open_share_url,
								open_share_desc,
								open_share_url,
								open_share_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					// Cases 6, 7 and 9 all open CXDHBActivity; only hb_type differs (0, 1, 2).
					Intent intent_hb1 = new Intent(mActivity,CXDHBActivity.class);
					intent_hb1.putExtra("hb_type", 0);
					startActivity(intent_hb1);
					break;
				case 7:
					Intent intent_hb2 = new Intent(mActivity,CXDHBActivity.class);
					intent_hb2.putExtra("hb_type", 1);
					startActivity(intent_hb2);
					break;
				case 8:
					Intent intent_zs = new Intent(mActivity,AigoZSTopActivity.class);
					startActivity(intent_zs);
					break;
				case 9:
					Intent intent_hb3 = new Intent(mActivity,CXDHBActivity.class);
					intent_hb3.putExtra("hb_type", 2);
					startActivity(intent_hb3);
					break;
				case 10:
					// This tile's target URL comes from the server, so the request runs on each
					// tap.
					new_shop_shop_readme();
					break;
				case 11:
					try {
						ShareToSNSUtil.getInstance().shareTextAndPhoto(
								mActivity,
								open_share_free_title,
								open_share_free_url,
								open_share_free_desc,
								open_share_free_url,
								open_share_free_img, "weixin_c");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 12:
					Intent intent_f = new Intent(mActivity,CXDFXTDListActivity.class);
					intent_f.putExtra("sort", "0");
					startActivity(intent_f);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private CXDHomeAdapter cxd_adapter;
	
	
	//玩转诚信店
	private void new_shop_shop_readme(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_readme();
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty result is ignored here without a message, unlike
					// new_gch_shop_center. A missing "code" key throws on toString and lands in
					// the catch.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// Concatenating with "" turns a missing msg into the text "null", so the
						// comparison fails instead of throwing.
						if("fail".equals(map.get("code").toString())&&"systemError".equals(""+map.get("msg"))){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							Intent wjlh_intent = new Intent(mActivity, TurnCXDActivity.class);
							// The server's data value becomes the URL that TurnCXDActivity
							// receives as kindUrl.
							wjlh_intent.putExtra("kindUrl", ""+map.get("data"));
							wjlh_intent.putExtra("topbar_name", "玩转诚信店");
							startActivity(wjlh_intent);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	//店铺中心
	private void  new_gch_shop_center(){
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Reads the session id that auto_login stored just before calling this method.
				return AigoAllicanceAllService.getInstance().new_gch_shop_center(UserInfoContext.getSession_ID(mActivity));
			}
		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Empty results and any parse or missing-key exception both end in the
					// system-error handler, so the user always gets a response on failure.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if("fail".equals(map.get("code").toString())&&"systemError".equals(""+map.get("msg"))){
							// 系统异常
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(map.get("code").toString())){
							Map data_map = CkxTrans.getMap(""+map.get("data"));
							// Each value is built with ""+, so a missing key shows as the text
							// "null" in the views instead of failing.
							user_name = ""+data_map.get("user_name");
							String income_total = ""+data_map.get("income_total");
							String income_today = ""+data_map.get("income_today");
							String yestoday_user_name = ""+data_map.get("yestoday_user_name");
							String yestoday_the_icon = ""+data_map.get("yestoday_the_icon");
							share_title = ""+data_map.get("share_title");
							share_desc = ""+data_map.get("share_desc");
							share_url = ""+data_map.get("share_url");
							share_img = ""+data_map.get("share_img");
							String get_free_goods = ""+data_map.get("get_free_goods");
							// "0" and "1" both show a claim button that passes the same value on
							// to tips_dialog. "2" hides the right image. Any other value leaves
							// the top bar as it is.
							if("0".equals(get_free_goods)){
								mTopBarManager.setRightTvText("补领");
								mTopBarManager.setRightTvTextColor("#333333");
								mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										tips_dialog(0);
									}
								});
							}else if("1".equals(get_free_goods)){
								mTopBarManager.setRightTvText("补领");
								mTopBarManager.setRightTvTextColor("#333333");
								mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										tips_dialog(1);
									}
								});
							}else if("2".equals(get_free_goods)){
								mTopBarManager.setRightImgVisibile(View.INVISIBLE); 
							}
							open_share_title = ""+data_map.get("open_share_title");
							open_share_desc = ""+data_map.get("open_share_desc");
							open_share_url = ""+data_map.get("open_share_url");
							open_share_img = ""+data_map.get("open_share_img");
							open_share_free_title = ""+data_map.get("open_share_free_title");
							open_share_free_desc = ""+data_map.get("open_share_free_desc");
							open_share_free_url = ""+data_map.get("open_share_free_url");
							open_share_free_img = ""+data_map.get("open_share_free_img");
							
							String icon = ""+data_map.get("icon");
							// Both images fall back to img_default if the icon URL does not load.
							manger.setViewImage(person_img_touxiang, icon, R.drawable.img_default);
							cxd_username.setText(user_name);
							tv_cxd_todaysr.setText(income_today);
							tv_cxd_allsr.setText(income_total);
							manger.setViewImage(cxd_yes_icon,yestoday_the_icon, R.drawable.img_default);
							tv_cxd_yes_username.setText(yestoday_user_name+"获得昨日分销冠军");
						}
					} else {
						CkxTrans.systemErr(mActivity);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					CkxTrans.systemErr(mActivity);
				}
			}
		}, true);
	}
	//领取对话框
	private void tips_dialog(final int type){
		// Confirmation for claiming free goods. type is the get_free_goods flag from the server (0
		// or 1).
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		TextView tv_content_msg = (TextView)layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText("是否立即领取产品？");
		TextView commit = (TextView)layout.findViewById(R.id.commit);
		commit.setText("立即领取");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent5 = new Intent(mActivity, CXDBLActivity.class);
				intent5.putExtra("type", type);
				startActivity(intent5);
				// Finishing this screen means returning from CXDBLActivity does not show this
				// screen again; a later visit runs onCreate, which starts the login chain anew.
				finish();
			}
		});
		TextView dismiss = (TextView)layout.findViewById(R.id.dismiss);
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
	 * 自动登录
	 */
	public void auto_login() {
		// Runs only when a password has been remembered. Otherwise nothing loads, and the share
		// fields and header views stay at their initial state.
		if (UserInfoContext.GetIsRememberPsw(mActivity)) {
			Map<String, Object> postValue = new HashMap<String, Object>();
			postValue.put("account",
					UserInfoContext.getAccount(mActivity));
			postValue.put("password",
					UserInfoContext.getPassword(mActivity));

			// postValue is captured by the anonymous NetTask, so it must stay effectively final.
			HttpUtil.postTask(mActivity, new NetTask<String>() {
				@Override
				public String execute() throws Exception {
					return AigoAllicanceAllService.getInstance()
							.new_user_login(postValue);
				}
			}, new UiTask<String>() {
				@Override
				public void execute(String result, Exception e) {
					try {
						if (!CkxTrans.isNull(result)) {
							Map result_map = CkxTrans.getMap(result);
							if ("ok".equals(result_map
									.get("code").toString())) {
								Map data_map = CkxTrans.getMap(result_map
										.get("data").toString());
								// Stores the returned fields one after another. A missing key
								// throws on toString, which skips the remaining keys and the
								// shop-center load; the catch only prints the exception.
								UserInfoContext.setUserInfoForm(mActivity,
										"aigo_id",
										data_map.get("aigo_id").toString());
								UserInfoContext.setUserInfoForm(mActivity,
										"user_name",
										data_map.get("user_name").toString());
								UserInfoContext.setUserInfoForm(mActivity,
										"session_id",
										data_map.get("session_id").toString());
								
								UserInfoContext.setUserInfoForm(mActivity,
										"userId", data_map.get("userId")
												.toString());
								UserInfoContext.setUserInfoForm(mActivity,
										"icon", data_map.get("icon")
												.toString());
								
								// Must follow the session_id store above, because the shop-center
								// request reads the session from UserInfoContext.
								new_gch_shop_center();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_information_img:
			// The yesterday's-champion banner opens the ranking for yesterday with type 2.
			Intent intent1 = new Intent(mActivity,FXPHActivity.class);
			intent1.putExtra("thedate", CkxTrans.getDateOfYesterday());
			intent1.putExtra("sort", "0");
			intent1.putExtra("type", 2);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
}
