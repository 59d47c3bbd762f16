/*
 * Shows the signed-in user's own profile card page. Each time the page comes to the front it
 * fetches the card from the service and either fills the page with the card's fields, counters,
 * goods strip and latest two posts, or, when the reply is code fail with msg no_create, shows a
 * name and phone form whose submit saves a new card and fetches again. Every request goes through
 * HttpUtil.postTask: a NetTask makes the service call and a UiTask gets the reply string, which
 * CkxTrans turns into maps and lists. onCreate must look up views and build both top bars before
 * onResume starts the fetch, because the fetch callback writes into them. Fields filled by the
 * fetch, such as data_map, theImgUrl, have_oked and the sales and buys strings, are read later by
 * the click handlers, the popup menu and getData.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.adapter.HPGalleryAdapter;
import com.valnofen.alliance.media.adapter.MediaFBAdapter;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.person.adapter.GchListAdapter;
import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.valnofen.alliance.person.views.MyCircleActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.share.ShareToSNSUtil;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.adapter.ALLCatAdapter;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also its own click listener: every view registered with setOnClickListener(this) is routed
 * through the id switch in onClick.
 */
public class NoVPMediaActivity extends Activity implements View.OnClickListener{
	/**
	 * Set to this in onCreate and used as the Context for intents, toasts, the image loader and
	 * every HTTP task.
	 */
	Activity mActivity;
	private DisplayMetrics dm = new DisplayMetrics();
	//头部标题
	private TopBarManager mTopBarManager;
	/**
	 * Top bar of the create form; mTopBarManager is the bar of the card view, and the fetch sets
	 * up whichever one matches the reply.
	 */
	private TopBarManager noMTopBarManager;
	/**
	 * Holds all card content; the fetch shows it on code ok and hides it on no_create, and its
	 * scroll listener closes the popup menu.
	 */
	private RefreshScrollView media_scrollView;
	//新建微自媒体
	private LinearLayout linear_nocreate;
	private EditText edit_name;
	private TextView btn_finish;  
	private EditText edit_phone;
	
	private TextView tv_ewm;
	private TextView tv_fb;
	private TextView tv_gx;
	private TextView tv_more;
	private TextView tv_perbq;
	
	//微自媒体主体内容
	private TextView tv_media_name,tv_meida_name,tv_meida_mobile,tv_meida_pos,tv_meida_company,tv_meida_address,
	                 tv_meida_fans,tv_meida_collects,tv_meida_hits,tv_meida_orderby,
	                 tv_media_gong,tv_media_xu,tv_media_tips,tv_media_tg,tv_media_signwrite,tv_media_aboutme,
	                 tv_media_qq,tv_media_intrest,tv_media_email,tv_media_tradename;
	//发布
	private NoScrollListView media_fb_noScrollLv; 
	//人脉
	private LinearLayout activity_tabbar_media_novp_ewm,activity_tabbar_media_novp_gx,activity_tabbar_media_novp_fb,activity_tabbar_media_novp_more,activity_tabbar_media_novp_perbq;
	/**
	 * Sales entries first, then buys, from the last fetch; it is cleared and refilled in place, so
	 * the item click handler always indexes the current contents.
	 */
	private List<Map> all_list=new ArrayList<Map>();
	private HPGalleryAdapter gAdapter;
	private RecyclerView gv_china_goods;
	private RelativeLayout rela_turn;
	private ImageView cimg_media_ewm;
	private CircleImageView cimg_media_tx;
	private TextView tv_media_ok,tv_media_collects2;
	/**
	 * "yes" when the current user has already liked the card; tv_media_ok sends a cancel for "yes"
	 * and a like for anything else.
	 */
	protected String have_oked;
	/**
	 * Avatar URL from the last fetch, reused for the share image, the rows built by getData and
	 * the MyFBActivity extra.
	 */
	protected String theImgUrl;
	private ImageLoaderManager mImageLoader;
	/**
	 * The "data" object of the last successful fetch; it is null until then, and getData, requesOk
	 * and the btn_all_fb handler read from it.
	 */
	private Map data_map;
	
	/**
	 * Raw my_sales and my_buys strings from the fetch, passed unchanged to MediaGoodsListActivity
	 * when rela_turn is tapped.
	 */
	protected String str_my_sales;
	protected String str_my_buys;
	private List<Map> my_sales;
	private List<Map> my_buys;
	private LinearLayout linear_null;
	private Button btn_all_fb;
	private String cat_id="";
	private FaqTypeAdapter faqTypeAdapter;
	protected String company;
	protected String vname;

	private ImageView img_pdf,img_cxd;
	protected String pos;
	private View boder_3,boder_4;
	private String gong,xu;
	private String trade_name,tuiguang;
	private String signwrite,aboutme,qq,intrest,email;
	private NoScrollGridView city_hot_gv;
	/**
	 * Whole raw reply of the last successful fetch, handed as the "data" extra to MediaBJActivity
	 * when the avatar is tapped.
	 */
	private String intent_result;
	private LinearLayout linear_gch_status;
	private TextView tv_meida_gch_name,tv_meida_gch_status;
	private NoScrollListView lv_meida_gch_list;
	private ImageView img_meida_gch_zk;
	/** pop */
	private PopupWindow popupwindow;
	private PopupWindow sp_popupwindow;
	private ListView baidumap_lv;
	private PersonPopoupAdapter popupwindowAdapter;
	
	/**
	 * True while the gch list is expanded; it starts false to match the GONE state set in initUI.
	 */
	private boolean isZk=false;
	List<Map>tlist_map;

	protected MediaFBAdapter mAdapter;
	protected String status;
	/**
	 * Replaced by a new list on every getData call.
	 */
	private List<Map> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_novp_media);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// Views and both top bars must exist before onResume runs the fetch, since its callback
		// writes into them.
		initUI();
		initTopBar();
		initViewPage();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the card every time the page returns to the front, so the shown state follows
		// the server; a successful create also calls this fetch.
		new_vcard_vshows();
	}
	
	/**
	 * Builds a new popup each time the right top-bar image is tapped while none is showing. Its
	 * width is a third of the display width, for example 1080 px gives 360, and its height wraps
	 * the list.
	 */
	public void initmPopupWindowView() {
    	// 获取自定义布局文件的视图
    	View customView = LayoutInflater.from(mActivity).inflate(R.layout.activity_my_com_popuwindow, null, false);
    	// 创建PopupWindow实例,宽度和高度
	    sp_popupwindow = new PopupWindow(customView,getWindowManager().getDefaultDisplay().getWidth()/3 , ViewGroup.LayoutParams.WRAP_CONTENT);
	    //自定义view添加触摸事件
	    customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch anywhere on the popup content closes it and drops the reference;
				// returning false leaves the touch unconsumed.
				if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
					sp_popupwindow.dismiss();
					sp_popupwindow = null;
				}
				return false;
			}
		});
        baidumap_lv = (ListView) customView.findViewById(R.id.lv_pop_left);
        //ListView 适配器
        popupwindowAdapter = new PersonPopoupAdapter(mActivity,set_data());
	    baidumap_lv.setAdapter(popupwindowAdapter);
	    
	    popupwindowAdapter.setListener(new PersonPopoupAdapter.ItemElement3Listener() {
			// num is the row index in the order set_data builds: 0 opens SpendResourceActivity, 1
			// shares the card, 2 opens MyCircleActivity with what=1.
			public void delOnClick(int num) {
				if(num==0){
					Intent fb_intent=new Intent(mActivity,SpendResourceActivity.class);
					startActivity(fb_intent);
				}else if(num==1){//分享
					 try {
						    String share_url="http://mp.vcard-host.example/csj/vcard/vshows.php?id="+UserInfoContext.getUser_ID(mActivity);
							String img_url =theImgUrl;
							// Concatenation turns a null field into the text "null", so before any
							// fetch the description reads "null null null".
							String description=company+" "+pos+" "+status;
							String title= vname+"的自媒体" ;
							ShareToSNSUtil.getInstance().share(mActivity,title,description,share_url,img_url,"all");
						} catch (Exception e) {
							e.printStackTrace();
						}
				}else if(num==2){
					Intent ly_intent=new Intent(mActivity,MyCircleActivity.class);
					ly_intent.putExtra("what", 1);
					startActivity(ly_intent);
				}
				// Reached after each of the three branches, so picking any row closes the popup.
				sp_popupwindow.dismiss();
			}
		});
    }
	private List<Map> list_agree=new ArrayList<Map>();
    /**
     * Rebuilds list_agree in place with three rows, each under key "area_name". Clearing it first
     * stops repeated popup builds from adding duplicate rows, and the row order fixes the indices
     * that delOnClick handles.
     */
    private List<Map> set_data() {
    	if(list_agree!=null){
			list_agree.clear();
		}
    	Map<String, Object> ziyuan_joint = new HashMap<String, Object>();
    	ziyuan_joint.put("area_name", "资源对接");
		list_agree.add(ziyuan_joint);
		Map<String, Object> my_twoyard = new HashMap<String, Object>();
    	my_twoyard.put("area_name", "分享");
		list_agree.add(my_twoyard);
		Map<String, Object> aigo_set = new HashMap<String, Object>();
    	aigo_set.put("area_name", "留言");
		list_agree.add(aigo_set);
		return list_agree;
	}
	private void initUI() {
		linear_nocreate=(LinearLayout) findViewById(R.id. linear_nocreate);
		btn_finish=(TextView) findViewById(R.id.btn_finish);
		edit_name=(EditText) findViewById(R.id.edit_name);
		// Returning false leaves the IME action to its default handling, so the name field's
		// action key behaves as usual.
		edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		edit_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    // The GO key on the phone field runs the same checks as btn_finish: an empty name
			    // or empty phone shows a toast and returns true, and both filled start the save.
			    if (actionId == EditorInfo.IME_ACTION_GO) {
			    	String vname=edit_name.getText().toString();
			    	String mobile=edit_phone.getText().toString();
			    	if(vname.equals("")){
				    	Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT).show();
			    		return true;
			    	}
			    	if(mobile.equals("")){
				    	Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
			    		return true;
			    	}
			    	newVcardSave(vname,mobile);
			    }
			    return false;
			  }
		 });
		
		// Focusing the phone field changes the finish button's background; nothing here changes it
		// back when focus leaves.
		edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			btn_finish.setBackgroundResource(R.drawable.ndlzc_07);
		}
			}
		});
		btn_finish.setOnClickListener(this);
		
		linear_gch_status=(LinearLayout) findViewById(R.id.linear_gch_status);
		lv_meida_gch_list=(NoScrollListView) findViewById(R.id.lv_meida_gch_list);
		tv_meida_gch_name=(TextView) findViewById(R.id.tv_meida_gch_name);
		tv_meida_gch_status=(TextView) findViewById(R.id.tv_meida_gch_status);
		img_meida_gch_zk=(ImageView) findViewById(R.id.img_meida_gch_zk);
		// The gch list starts collapsed to match isZk=false; the icon below flips both the list
		// and the flag on each tap.
		lv_meida_gch_list.setVisibility(View.GONE); 
		//展开或收起列表
		img_meida_gch_zk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isZk){
					lv_meida_gch_list.setVisibility(View.GONE);
					isZk=false;
				}else{
					lv_meida_gch_list.setVisibility(View.VISIBLE);
					isZk=true;
				}
			}
		});
		
		//跳转至首页
		findViewById(R.id.ll_integrity_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored aigo id the home link opens the login page; otherwise it opens
				// MainActivity with status 1, the same extra the img_cxd tap sends.
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					Intent intent=new Intent(mActivity,NewLoginActivity.class);
					startActivity(intent);
				}else{
					Intent cxh_activity=new Intent(mActivity,MainActivity.class);
					cxh_activity.putExtra("status", 1);
					startActivity(cxh_activity);
				}
			} 
		});
		
		boder_3=findViewById(R.id.boder_3);
		boder_4=findViewById(R.id.boder_4);
		img_pdf=(ImageView) findViewById(R.id.img_pdf);
		img_pdf.setOnClickListener(this);
		img_cxd=(ImageView) findViewById(R.id.img_cxd);
		img_cxd.setOnClickListener(this);
		rela_turn=(RelativeLayout) findViewById(R.id.rela_turn);
		rela_turn.setOnClickListener(this);
		gv_china_goods=(RecyclerView) findViewById(R.id.gv_china_goods);
		// Horizontal layout so the goods strip scrolls sideways.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_china_goods.setLayoutManager(linearLayoutManager);
		cimg_media_tx=(CircleImageView) findViewById(R.id.cimg_media_tx);
		cimg_media_tx.setOnClickListener(this);
		tv_meida_name=(TextView) findViewById(R.id.tv_meida_name);
		tv_meida_mobile=(TextView) findViewById(R.id.tv_meida_mobile);
		
		tv_meida_fans=(TextView) findViewById(R.id.tv_meida_fans);
		tv_meida_collects=(TextView) findViewById(R.id.tv_meida_collects);
		tv_meida_hits=(TextView) findViewById(R.id.tv_meida_hits);
		tv_meida_orderby=(TextView) findViewById(R.id.tv_meida_orderby);
		
		tv_media_ok=(TextView) findViewById(R.id.tv_media_ok);
		tv_media_ok.setOnClickListener(this);
		tv_media_collects2=(TextView) findViewById(R.id.tv_media_collects2);
		tv_media_collects2.setOnClickListener(this);
		tv_media_tips=(TextView) findViewById(R.id.tv_media_tips);
		
		tv_ewm=(TextView) findViewById(R.id.tv_ewm);
		tv_ewm.setOnClickListener(this);
		tv_fb=(TextView) findViewById(R.id.tv_fb);
		tv_fb.setOnClickListener(this);
		tv_gx=(TextView) findViewById(R.id.tv_gx);
		tv_gx.setOnClickListener(this);
		tv_more=(TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		tv_perbq=(TextView) findViewById(R.id.tv_perbq);
		tv_perbq.setOnClickListener(this);
		
		// Starting tab state: tv_ewm is selected and the other four labels get the unselected
		// background, the same state the tv_ewm branch of onClick sets.
		tv_ewm.setSelected(true);
		tv_ewm.setBackgroundResource(R.drawable.zmtzl);
		tv_fb.setSelected(false);
		tv_fb.setBackgroundResource(R.drawable.zmtzl2);
		tv_gx.setSelected(false);
		tv_gx.setBackgroundResource(R.drawable.zmtzl2);
		tv_more.setSelected(false);
		tv_more.setBackgroundResource(R.drawable.zmtzl2);
		tv_perbq.setSelected(false);
		tv_perbq.setBackgroundResource(R.drawable.zmtzl2);
		media_scrollView=(RefreshScrollView) findViewById(R.id.media_scrollView);
		media_scrollView.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(RefreshScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				try {
					// Scrolling only dismisses the popup and keeps the reference, so the next
					// right-image tap sees it is not showing and builds a new one.
					if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
						sp_popupwindow.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Sends the entered name and phone, an empty string for every other card field, and
	 * mobile_ishide "0". A reply with code ok shows a success toast and fetches the card again,
	 * which switches the page to the card view; any other code shows a failure toast.
	 */
	private void newVcardSave(final String vname,final String mobile) {
		  final Map<String,Object> postValue=new HashMap<String,Object>();
		  postValue.put("vname",vname);
		  postValue.put("mobile",mobile);
		  postValue.put("pos","");
		  postValue.put("company","");
		  postValue.put("aboutme","");
		  postValue.put("provide","");
		  postValue.put("requests","");
		  postValue.put("weixin","");
		  postValue.put("weibo","");
		  postValue.put("qq","");
		  postValue.put("urlname","");
		  postValue.put("signwrite","");
		  postValue.put("intrest","");
		  postValue.put("email","");
		  postValue.put("trade","");
		  postValue.put("bgstyle","");
		  postValue.put("mobile_ishide","0");
		  postValue.put("address","");
		  HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			  @Override
			  public String execute() throws Exception {
				  return AigoAllicanceAllService.getInstance().new_vcard_save(UserInfoContext.getSession_ID(mActivity),postValue);
			  }
			}, new HttpUtil.UiTask<String>() {
			  @Override
			  public void execute(String result, Exception e) {
				  try {
					  // A null or empty reply shows nothing; a reply that fails to parse lands in
					  // the catch and shows a request-failed toast.
					  if(!CkxTrans.isNull(result)){
						  Map result_map=CkxTrans.getMap(result);
						  if ("ok".equals(result_map.get("code").toString())) {
							  Toast.makeText(mActivity, "创建成功!", Toast.LENGTH_SHORT).show();
							  new_vcard_vshows();
						  }else{
						  Toast.makeText(mActivity, "创建失败", Toast.LENGTH_SHORT).show();
					  }
				  }
			  } catch (Exception e1) {
				  e1.printStackTrace();
				  Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			  }
		   },false);
	}
	
	/**
	 * Loads the current user's card with the session id and user id. The reply takes one of four
	 * paths: fail with systemError goes to CkxTrans.systemErr; ok fills the card view; fail with
	 * no_create shows the create form; any other fail shows a toast. Any exception while parsing
	 * or filling goes to the catch, which blanks the fields.
	 */
	private void new_vcard_vshows() {
		 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			  @Override
			  public String execute() throws Exception {
				  return AigoAllicanceAllService.getInstance().new_vcard_vshows(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getUser_ID(mActivity));
			  }
			}, new HttpUtil.UiTask<String>() {
			  @Override
			  public void execute(String result, Exception e) {
				  try {
					  if(!CkxTrans.isNull(result)){
						  Map reuslt_map=CkxTrans.getMap(result);
						  // systemError is checked before anything else, and that path also skips
						  // the refresh_meida update at the end.
						  if("fail".equals(reuslt_map.get("code").toString())&&"systemError".equals(reuslt_map.get("msg").toString())){
							  CkxTrans.systemErr(mActivity); 
						  }else {
							  if ("ok".equals(reuslt_map.get("code"))) {
								  media_scrollView.setVisibility(View.VISIBLE);
								  linear_nocreate.setVisibility(View.GONE);
								  // On the card view the left image closes the page and the right
								  // image toggles the popup menu.
								  mTopBarManager.setLeftImgBg(R.drawable.nfhj_02);
								  mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
									 @Override
									 public void onClick(View v) {
										finish();
									 }
								});
							  mTopBarManager.setRightImgBg(R.drawable.wxn_01);
							  mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
								@Override
								 public void onClick(View v) {
									if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
										sp_popupwindow.dismiss();
									} else {
										//设置PopupWindow布局文件
										initmPopupWindowView();
										sp_popupwindow.showAsDropDown(v, 0, 5);
									}
								}
							});
							  
							  // The "data" value is turned into a string and parsed again into its
							  // own map.
							  data_map=CkxTrans.getMap(reuslt_map.get("data")+"");
							  intent_result=result;
							  tv_meida_name.setText(data_map.get("vname")+"");
							  pos=data_map.get("pos")+"";
							  status=data_map.get("status")+"";
							  tv_media_tips.setText(status);
							  tv_meida_pos.setText(pos);
							  // The phone always gets a "TEL:" prefix; whether it shows is decided
							  // just below.
							  tv_meida_mobile.setText("TEL:"+data_map.get("mobile")+"");
							  
							  company=data_map.get("company")+"";
							  tv_meida_company.setText(company);
							  tv_meida_address.setText(data_map.get("address")+"");
							  // Each card load also fetches the gch status list for the stored
							  // aigo id.
							  new_gch_index_aigo_id(UserInfoContext.getAigo_ID(mActivity));
							  // Only the six listed mobile_ishide strings show the phone; any
							  // other value, for example "0", makes it INVISIBLE, which keeps its
							  // layout space. "0,2,4" matches the second branch and shows it.
							  if("0,1".equals(data_map.get("mobile_ishide")+"")||"0,1,4".equals(data_map.get("mobile_ishide")+"")){
								  tv_meida_mobile.setVisibility(View.VISIBLE);
							  }else if("0,2".equals(data_map.get("mobile_ishide")+"")||"0,2,4".equals(data_map.get("mobile_ishide")+"")){
								  tv_meida_mobile.setVisibility(View.VISIBLE);
							  }else if("0,1,2".equals(data_map.get("mobile_ishide")+"")||"0,1,2,4".equals(data_map.get("mobile_ishide")+"")){
								  tv_meida_mobile.setVisibility(View.VISIBLE);
							  }else{
								  tv_meida_mobile.setVisibility(View.INVISIBLE);
							  }
							  
							  // Any "4" in mobile_ishide shows the goods strip, its rela_turn
							  // header and both borders. For example, "0,1,4" shows them and "0,1"
							  // hides them.
							  if (true == (data_map.get("mobile_ishide")+"").contains("4")){  //加了4就显示主卖、主买
								 gv_china_goods.setVisibility(View.VISIBLE);
								 rela_turn.setVisibility(View.VISIBLE);
								 boder_3.setVisibility(View.VISIBLE);
								 boder_4.setVisibility(View.VISIBLE);
							  }else{
								 gv_china_goods.setVisibility(View.GONE);	
								 rela_turn.setVisibility(View.GONE);
								 boder_3.setVisibility(View.GONE);
								 boder_4.setVisibility(View.GONE);
							  }
							  // toString throws if vname is missing, which sends control to the
							  // catch that blanks the page.
							  vname=data_map.get("vname").toString();
							  tv_media_name.setText(vname+"的二维码");
							  tuiguang=data_map.get("tuiguang")+"";
							  have_oked=data_map.get("have_oked")+"";
							  if("yes".equals(have_oked)){
								 tv_media_ok.setBackgroundResource(R.drawable.yidainzan);  
							  }else{
								 tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2); 
							  }
							  theImgUrl=data_map.get("theImgUrl")+"";
							  mImageLoader.setViewImage(cimg_media_tx, theImgUrl, R.drawable.ndlzc_10);//头像
							  mImageLoader.setViewImage(cimg_media_ewm, data_map.get("barcode")+"", R.drawable.img_default);//二维码
							  // Stores the card's userId into the user info store under key
							  // "userId".
							  UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId")+"");
							  // Html makes the count large with its label on the next line; a fans
							  // value of 12 shows a big 12 above the label.
							  tv_meida_fans.setText(Html.fromHtml("<big>"+data_map.get("fans")+"</big><br/>粉丝数"));
							  tv_meida_collects.setText(Html.fromHtml("<big>"+data_map.get("collects")+"</big><br/>被收藏"));
							  tv_meida_hits.setText(Html.fromHtml("<big>"+data_map.get("hits")+"</big><br/>浏览量"));
							  tv_meida_orderby.setText(Html.fromHtml("<big>"+data_map.get("orderby")+"</big><br/>全球排名"));
							  
							  //微自媒体
							  gong=data_map.get("provide")+"";
							  xu=data_map.get("requests")+"";
							  tv_media_gong.setText(gong);
							  tv_media_xu.setText(xu);
							  //个人标签
							  trade_name=data_map.get("trade_name")+"";
							  signwrite=data_map.get("signwrite")+"";
							  aboutme=data_map.get("aboutme")+"";
							  qq=data_map.get("qq")+"";
							  intrest=data_map.get("intrest")+"";
							  email=data_map.get("email")+"";
							  
							  tv_media_tradename.setText(trade_name);
							  tv_media_signwrite.setText(signwrite);
							  tv_media_aboutme.setText(aboutme);
							  tv_media_qq.setText(qq);
							  tv_media_intrest.setText(intrest);
							  tv_media_email.setText(email);
							  //主买 主卖
							  str_my_sales="";
							  str_my_buys="";
							  str_my_sales=data_map.get("my_sales")+"";
							  str_my_buys=data_map.get("my_buys")+"";
							  // Sales are added before buys, so 2 sales and 3 buys put sales at
							  // positions 0 to 1 and buys at 2 to 4.
							  if(all_list!=null){
								  all_list.clear();
							  }
							  my_sales=CkxTrans.getList(str_my_sales);
							  all_list.addAll(my_sales);
							  my_buys=CkxTrans.getList(str_my_buys);
							  all_list.addAll(my_buys);
							  // A new adapter and its click handler are created only when there is
							  // at least one goods entry.
							  if(all_list.size()!=0){
								  gAdapter=new HPGalleryAdapter(mActivity, all_list);
								  gv_china_goods.setAdapter(gAdapter);
								  gAdapter.setOnItemClickLitener(new HPGalleryAdapter.OnItemClickLitener() {
									  @Override
									  public void onItemClick(View view, int position) {
										Intent intent=new Intent(mActivity,HPExchangePointDetailActivity.class);
										// position indexes all_list, the same list the adapter was
										// given, so the click opens that entry's goods_id.
										intent.putExtra("goods_id", all_list.get(position).get("goods_id").toString());
										startActivity(intent);
									  }
								});
								  
							  }
							  List<Map> list_map=CkxTrans.getList(data_map.get("publish_list")+"");
							  // getData keeps at most two posts. When none remain, linear_null
							  // shows in place of btn_all_fb, and tapping it runs the resource
							  // check.
							  if(getData(list_map).size()>0){
								  linear_null.setVisibility(View.GONE);
								  btn_all_fb.setVisibility(View.VISIBLE);
							  }else{
								  linear_null.setVisibility(View.VISIBLE);
								  btn_all_fb.setVisibility(View.GONE);
							  }
							  // getData is called a second time here, building a fresh list of up
							  // to two rows for the adapter.
							  mAdapter = new MediaFBAdapter(mActivity,getData(list_map),1,0);
								media_fb_noScrollLv.setAdapter(mAdapter);
						  }else if("fail".equals(reuslt_map.get("code"))){
							  // Only the no_create message switches to the create form and its top
							  // bar, with both side buttons hidden.
							  if("no_create".equals(reuslt_map.get("msg"))){
								  media_scrollView.setVisibility(View.GONE);
								  linear_nocreate.setVisibility(View.VISIBLE);
								  noMTopBarManager.setChannelText("创建微自媒体");
								  noMTopBarManager.setLeftBtnVisibile(View.GONE);
								  noMTopBarManager.setRightBtnVisibile(View.GONE);
							  }else{
								  Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
							  }
						  }
						  // Clears the refresh_meida flag after every parsed reply that did not go
						  // down the systemError path.
						  UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", false);
						  }
				  }
				  
			  } catch (Exception e1) {
				  e1.printStackTrace();
				  // Without Html parsing, the counter labels use a plain newline so the empty
				  // count sits above each label.
				  tv_meida_name.setText("");
				  tv_media_name.setText("的二维码");
				  tv_meida_fans.setText("\n粉丝数");
				  tv_meida_collects.setText("\n被收藏");
				  tv_meida_hits.setText("\n浏览量");
				  tv_meida_orderby.setText("\n全球排名");
				  tv_media_gong.setText("");
				  tv_media_xu.setText("");
				  
				  tv_media_tradename.setText("");
				  tv_media_signwrite.setText("");
				  tv_media_aboutme.setText("");
				  tv_media_qq.setText("");
				  tv_media_intrest.setText("");
				  tv_media_email.setText("");
				  cimg_media_ewm.setBackgroundResource(R.drawable.img_default);//二维码
				  cimg_media_tx.setBackgroundResource(R.drawable.img_default);//头像
				  Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
			}
		  }
		},true);
	}

	/**
	 * Shows the gch entries for the given aigo id. The first entry fills the header row. With more
	 * than one entry the rest go into the collapsible list and the expand icon appears, so 3
	 * entries show entry 0 in the header and 2 in the list. An empty list hides the whole section.
	 * The local data_map here is separate from the field of the same name.
	 */
	private void new_gch_index_aigo_id(final String aigo_id) {
		 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			  @Override
			  public String execute() throws Exception {
				  return AigoAllicanceAllService.getInstance().new_gch_index_aigo_id(aigo_id);
			  }
			}, new HttpUtil.UiTask<String>() {
			  @Override
			  public void execute(String result, Exception e) {
				  try {
					  if(!CkxTrans.isNull(result)){
						  Map map=CkxTrans.getMap(result);
						  if("ok".equals(map.get("code").toString())){
							Map data_map=CkxTrans.getMap(map.get("data")+"");
							List<Map> list=CkxTrans.getList(data_map.get("list")+"");
							if(list.size()!=0){
								linear_gch_status.setVisibility(View.VISIBLE);
								if(list.size()>1){
									img_meida_gch_zk.setVisibility(View.VISIBLE);
									tv_meida_gch_name.setText(list.get(0).get("gch_name")+"");
									tv_meida_gch_status.setText(list.get(0).get("status")+"");
									// Entry 0 is removed after it fills the header, so the list
									// adapter gets only the remaining entries.
									list.remove(0);
									GchListAdapter gadapter=new GchListAdapter(mActivity,list);
									lv_meida_gch_list.setAdapter(gadapter);
								}else{
									img_meida_gch_zk.setVisibility(View.GONE);
									tv_meida_gch_name.setText(list.get(0).get("gch_name")+"");
									tv_meida_gch_status.setText(list.get(0).get("status")+"");
								}
							}else{
								linear_gch_status.setVisibility(View.GONE);
							}
						 }
					  }
				  } catch (Exception e1) {
					  e1.printStackTrace();
					}
			  }
			},true);
		}
	
	/**
	 * Two bars are used, one for the create form and one for the card view; the fetch decides
	 * which one is configured.
	 */
	private void initTopBar() {
		View no_view = findViewById(R.id.topbar_media_nocreate);
		noMTopBarManager = new TopBarManager(no_view, mActivity);
		View view = findViewById(R.id.topbar_media);
		mTopBarManager = new TopBarManager(view, this);
	}
	
	/**
	 * Looks up the five tab panels, the card detail text views, the publish list and the tag grid;
	 * onClick toggles the panels and the fetch fills the rest.
	 */
	private void initViewPage() {
		activity_tabbar_media_novp_ewm=(LinearLayout) findViewById(R.id.activity_tabbar_media_novp_ewm);
		activity_tabbar_media_novp_fb=(LinearLayout) findViewById(R.id.activity_tabbar_media_novp_fb);
		activity_tabbar_media_novp_gx=(LinearLayout) findViewById(R.id.activity_tabbar_media_novp_gx);
		activity_tabbar_media_novp_more=(LinearLayout) findViewById(R.id.activity_tabbar_media_novp_more);
		activity_tabbar_media_novp_perbq=(LinearLayout) findViewById(R.id.activity_tabbar_media_novp_perbq);
		cimg_media_ewm=(ImageView) findViewById(R.id.cimg_media_ewm);
		tv_media_name=(TextView) findViewById(R.id.tv_media_name);
		tv_media_tg=(TextView) findViewById(R.id.tv_media_tg);
		tv_media_tg.setOnClickListener(this);
		tv_media_gong=(TextView) findViewById(R.id.tv_media_gong);
		tv_media_xu=(TextView) findViewById(R.id.tv_media_xu);
		linear_null=(LinearLayout) findViewById(R.id.linear_null);
		linear_null.setOnClickListener(this);
		btn_all_fb=(Button) findViewById(R.id.btn_all_fb);
		btn_all_fb.setOnClickListener(this);
		media_fb_noScrollLv=(NoScrollListView) findViewById(R.id.media_fb_noScrollLv);
		
		tv_meida_pos=(TextView) findViewById(R.id.tv_meida_pos);
		tv_meida_company=(TextView) findViewById(R.id.tv_meida_company);
		tv_meida_address=(TextView) findViewById(R.id.tv_meida_address);
		tv_media_email=(TextView) findViewById(R.id.tv_media_email);
		tv_media_intrest=(TextView) findViewById(R.id.tv_media_intrest);
		tv_media_signwrite=(TextView) findViewById(R.id.tv_media_signwrite);
		tv_media_qq=(TextView) findViewById(R.id.tv_media_qq);
		tv_media_aboutme=(TextView) findViewById(R.id.tv_media_aboutme);
		tv_media_tradename=(TextView) findViewById(R.id.tv_media_tradename);
		
		city_hot_gv=(NoScrollGridView) findViewById(R.id.city_hot_gv);
	}
	
	/**
	 * Loads the user's tags into city_hot_gv each time the tv_perbq tab is chosen. A status of
	 * "200" fills the grid, any other status shows the reply's error field, and a null reply shows
	 * a network toast.
	 */
	private void dating_tag_selftag() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			  @Override
			  public String execute() throws Exception {
				  return AigoAllicanceAllService.getInstance().dating_tag_selftag(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getAigo_ID(mActivity));
			  }
			}, new HttpUtil.UiTask<String>() {
			  @Override
			  public void execute(String result, Exception e) {
				  try {
					  if(!CkxTrans.isNull(result)){
						  Map map=CkxTrans.getMap(result);
						  if("200".equals(map.get("status")+"")){
							  List<Map> data_list=CkxTrans.getList(map.get("data")+"");
							  ALLCatAdapter allCatAdapter=new ALLCatAdapter(mActivity, data_list);
							  city_hot_gv.setAdapter(allCatAdapter);
						  }else{
							  Toast.makeText(mActivity, map.get("error")+"", Toast.LENGTH_SHORT).show();
						  }
						  
					  }else{
						  Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					  }
				  } catch (Exception e1) {
					  e1.printStackTrace();
					}
			  }
			},true);
	}
	/**
	 * Copies at most the first two publish entries into new maps. A list of 5 gives 2 rows and a
	 * list of 1 gives 1 row. Each row also takes the name from data_map and the avatar from
	 * theImgUrl, so a fetch must have set both first.
	 */
	private List<Map> getData(List<Map> list_map) {
		data = new ArrayList<Map>();
		int list_size;
		if(list_map.size()>2){
			list_size=2;
		}else{
			list_size=list_map.size();
		}
		for (int i = 0; i < list_size; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("name",data_map.get("vname")+"");
			map.put("theImgUrl",theImgUrl);
			map.put("infoId",list_map.get(i).get("infoId")+"");
			map.put("infotype_name",list_map.get(i).get("infotype_name")+"");
			map.put("infotype",list_map.get(i).get("infotype")+"");
			map.put("add_time",list_map.get(i).get("add_time")+"");
			map.put("content",list_map.get(i).get("content")+"");
			data.add(map);
		}
		return data;
	}
	/**
	 * Likes the card whose userId came from the last fetch. On code ok it sets have_oked to "yes"
	 * and shows the liked background; any other reply changes nothing.
	 */
	public void requesOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_vcard_ok(UserInfoContext.getSession_ID(mActivity), data_map.get("userId")+"");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						have_oked="yes";
						tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
						Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Cancels the like using the stored user id. On code ok it sets have_oked to "no" with the
	 * unliked background; otherwise it shows a failure toast and keeps the liked background.
	 */
	private void requesCancelOk() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_vcard_ok_cancel(UserInfoContext.getSession_ID(mActivity), UserInfoContext.getUser_ID(mActivity));

			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					if ("ok".equals(map.get("code") + "")) {
						have_oked="no";
						tv_media_ok.setBackgroundResource(R.drawable.weizimeiti2);
						Toast.makeText(mActivity, "点赞取消成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "点赞取消失败", Toast.LENGTH_SHORT).show();
						tv_media_ok.setBackgroundResource(R.drawable.yidainzan);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
		
	}
	
	@Override
	public void onClick(View v) {
		// Each tab branch below selects one of the five labels, gives only that label the selected
		// background, and shows only its matching panel.
		switch (v.getId()) {
		case R.id.linear_gch:
			Intent intent5=new Intent(mActivity,MainActivity.class);
			intent5.putExtra("status", 3);
			startActivity(intent5);
			break;
		case R.id.linear_cxh:
			Intent intent20=new Intent(mActivity,MainActivity.class);
			intent20.putExtra("status", 4);
			startActivity(intent20);
			break;
		case R.id.tv_ewm:
			tv_ewm.setSelected(true);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);
			tv_perbq.setSelected(false);
			tv_perbq.setBackgroundResource(R.drawable.zmtzl2);
			
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
			activity_tabbar_media_novp_ewm.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_fb:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(true);
			tv_fb.setBackgroundResource(R.drawable.zmtzl);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);
			tv_perbq.setSelected(false);
			tv_perbq.setBackgroundResource(R.drawable.zmtzl2);
			
			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_gx:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(true);
			tv_gx.setBackgroundResource(R.drawable.zmtzl);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);
			tv_perbq.setSelected(false);
			tv_perbq.setBackgroundResource(R.drawable.zmtzl2);
			
			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_more:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(true);
			tv_more.setBackgroundResource(R.drawable.zmtzl);
			tv_perbq.setSelected(false);
			tv_perbq.setBackgroundResource(R.drawable.zmtzl2);
			
			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_perbq.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_perbq:
			tv_ewm.setSelected(false);
			tv_ewm.setBackgroundResource(R.drawable.zmtzl2);
			tv_fb.setSelected(false);
			tv_fb.setBackgroundResource(R.drawable.zmtzl2);
			tv_gx.setSelected(false);
			tv_gx.setBackgroundResource(R.drawable.zmtzl2);
			tv_more.setSelected(false);
			tv_more.setBackgroundResource(R.drawable.zmtzl2);
			tv_perbq.setSelected(true);
			tv_perbq.setBackgroundResource(R.drawable.zmtzl);
			
			activity_tabbar_media_novp_ewm.setVisibility(View.GONE);
			activity_tabbar_media_novp_gx.setVisibility(View.GONE);
			activity_tabbar_media_novp_fb.setVisibility(View.GONE);
			activity_tabbar_media_novp_more.setVisibility(View.GONE);
			activity_tabbar_media_novp_perbq.setVisibility(View.VISIBLE);
			
			// The tv_perbq tab is the only tab that also loads data, fetching the tags each time
			// it is chosen.
			dating_tag_selftag();
			break;
		case R.id.img_pdf:
			Intent intent_pdf=new Intent(mActivity,PPLActivity.class);
			startActivity(intent_pdf);
			break;
		case R.id.img_cxd:
			Intent intent_cxd=new Intent(mActivity,MainActivity.class);
			intent_cxd.putExtra("status", 1);
			startActivity(intent_cxd);
			break;
		case R.id.btn_finish:
	    	// Same checks as the phone field's GO action: name first, then phone, and each empty
	    	// field stops with a toast.
	    	String vname=edit_name.getText().toString();
	    	String mobile=edit_phone.getText().toString();

	    	if(vname.equals("")){
		    	Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	if(mobile.equals("")){
		    	Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	newVcardSave(vname,mobile);
			break;
		case R.id.tv_media_tg:
			showDialog();
			break;
		case R.id.linear_null:
			new_resources_check();
			break;
		case R.id.btn_all_fb:
			// Opens the full publish list with the avatar, the name from data_map, sel=1 and
			// aigo_id "0".
			Intent fb_intent=new Intent(mActivity,MyFBActivity.class);
			fb_intent.putExtra("theImgUrl", theImgUrl);
			fb_intent.putExtra("vname", data_map.get("vname")+"");
			fb_intent.putExtra("sel", 1);
			fb_intent.putExtra("aigo_id", 0+"");
			startActivity(fb_intent);
			break;
		case R.id.cimg_media_tx:
			Intent intent=new Intent(mActivity,MediaBJActivity.class);
			intent.putExtra("data", intent_result);
			startActivity(intent);
			break;
		case R.id.tv_media_ok://点赞
			// Toggles on the stored have_oked flag; the flag only changes when the server replies
			// ok.
			if ("yes".equals(have_oked)) {
				requesCancelOk();
			} else {
				requesOk();
			}
			break;
		case R.id.tv_media_collects2://跳转联盟圈
				Intent collect_intent=new Intent(mActivity,MyCircleActivity.class);
				collect_intent.putExtra("col","1");
				// Started for a result; onActivityResult acts on resultCode 1 from this screen.
				startActivityForResult(collect_intent, 1);
			break;
		case R.id.rela_turn:
			Intent list_intent=new Intent(mActivity,MediaGoodsListActivity.class);
			list_intent.putExtra("str_my_sales", str_my_sales);
			list_intent.putExtra("str_my_buys", str_my_buys);
			startActivity(list_intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks whether the user may publish. A msg of "novip" shows a toast; any other msg is passed
	 * as the "permission" extra to FBSpendResourceActivity and this page finishes. A null or
	 * unparsable reply is caught and only logged.
	 */
	public void new_resources_check() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_resources_check(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					Map map = CkxTrans.getMap(result);
					String msg=map.get("msg").toString();
					if("novip".equals(msg)){
						Toast.makeText(mActivity, "抱歉，您不是会员，暂不能发布！", Toast.LENGTH_SHORT).show();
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
	 * Shows the tuiguang text from the last fetch in an editable field; the commit button only
	 * closes the dialog.
	 */
	private void showDialog(){
		  final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		  View layout = getLayoutInflater().inflate(R.layout.activity_bj_tuiguang, null);
		  EditText tuiguang_et=(EditText) layout.findViewById(R.id.tuiguang_et);
		  tuiguang_et.setText(tuiguang);
		  TextView commit=(TextView) layout.findViewById(R.id.commit);
		  commit.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v) {
				 dialog.dismiss();
			   }
		  });
		  dialog.setContentView(layout);
		  dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 switches the host to its first tab and first page; this needs the parent
		// activity to be a MainActivity.
		switch (resultCode) {
		case 1:
			MainActivity activity = (MainActivity) getParent();
			//选中tabbar的0号位
			activity.mBottomBarManager.selectMenu(0);
			//选中0号位后，定位到0号页
			activity.turnTargetView(0);
			break;
		default:
			break;
		}
	}
}
