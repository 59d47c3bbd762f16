/*
 * Lists promotions page by page and opens the target of a tapped entry. onCreate builds the top
 * bar and views, attaches a footer paging utility and requests page 1. Each successful reply
 * appends to temp_list, advances page, and either creates the SaleAdapter over temp_list or
 * notifies it. Scrolling to the end asks for the next page, tapping the empty view reloads from
 * page 1, and a button shown once the list scrolls past the first rows returns to the top through
 * a Handler. Taps on a row or its button both pass the entry's map to gogogo, which picks the
 * target screen by ad_type.
 */
package com.valnofen.alliance.sale.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.sale.adapter.SaleAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewSaleActivity extends BaseActivity implements View.OnClickListener {
	Activity mActivity;
	private ListView lv_sale;
	private SaleAdapter saleAdapter;
	private TopBarManager mTopBarManager;
	private List<Map> data_list;
	/**
	 * Holds the rows of all loaded pages, and the adapter holds this same list, so adding to it
	 * and notifying is enough to show new rows.
	 */
	protected ArrayList<Map> temp_list;

	private ImageLoaderManager manager;
	private View layout_null;
	private RelativeLayout load_success;
	private ImageButton img_btn_scroll;
	
	  private ListViewUtility mUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_sale_new);
		mActivity=this;
		manager = new ImageLoaderManager(mActivity);
		
		initTopBar();
		initUI();
		// The paging utility must exist before the first request, since the reply calls mUtility.
		paddingList();
		new_home_temai();

	}
	  /*上啦到底部添加数据*/
	  private void paddingList() {
	      
	      // The footer utility is built with a page size of 15, and its scrollDown callback
	      // fetches the next page using the current page counter.
	      mUtility = ListViewUtility.createFootViewUtility(mActivity, lv_sale, PAGESIZE);

	      mUtility.setListener(new ListViewUtility.PaddingListener() {

	          @Override
	          public void scrollDown() {

	              new_home_temai();

	          }

	      });


	  }
	  
	  
	/**
	 * 顶部title bar
	 * */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_sale);
		mTopBarManager = new TopBarManager(view, mActivity);

		mTopBarManager.setLeftImgVisibile(View.GONE);
		mTopBarManager.setRightImgVisibile(View.GONE);
		mTopBarManager.setChannelText(R.string.media);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		load_success=(RelativeLayout) findViewById(R.id.load_success);
		layout_null = findViewById(R.id.layout_null);
		layout_null.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry from the empty view sets page to 1, which makes the reply clear temp_list
				// before adding rows.
				page = 1;
				new_home_temai();

			}
		});
		img_btn_scroll=(ImageButton) findViewById(R.id.img_btn_scroll);
		img_btn_scroll.setOnClickListener(this);

		lv_sale = (ListView) findViewById(R.id.lv_sale);
		lv_sale.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A first visible row above 3 shows the scroll-to-top button and one below 3 hides
				// it, while at exactly 3 no message is sent and the button keeps its state.
				if (firstVisibleItem > 3) {
					handler.sendEmptyMessage(2);
				}
				if (firstVisibleItem < 3) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	/**
	 * Button visibility and scrolling change here: message 1 hides the button, 2 shows it, and 3
	 * scrolls to row 0 and hides it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:  //隐藏回到顶部按钮
				img_btn_scroll.setVisibility(View.GONE);
				break;
			case 2:  //显示回到顶部按钮
				img_btn_scroll.setVisibility(View.VISIBLE);
				break;
			case 3:
				lv_sale.smoothScrollToPosition(0);
				img_btn_scroll.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	 /**
	  * Next page to request, starting at 1 and increased only after a successful reply.
	  */
	 protected int page = 1;
     private static final int PAGESIZE = 15;

	/**
	 * 促销活动列表
	 */
     protected String position_id = "70";
	/**
	 * Requests the current page with the session id, the page and position_id. The UiTask receives
	 * the string reply or an exception and updates either the list or the empty view.
	 */
	private void new_home_temai() {

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_home_temai(
						UserInfoContext.getSession_ID(mActivity), page,position_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
	              // temp_list is created on the first reply, so it stays null until a request
	              // returns.
	              if (temp_list == null) {
	                  temp_list = new ArrayList<>();
	              }
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);

						// A fail code with systemError goes to the shared system-error handling
						// and ok fills the list. Any other reply, an empty result or any
						// exception, such as a missing code key, shows the empty view instead.
						if ("fail".equals(result_map.get("code").toString())
								&& "systemError".equals(result_map.get("msg")
										.toString())) {

							CkxTrans.systemErr(mActivity);

						} else if ("ok".equals(result_map.get("code"))) {
							layout_null.setVisibility(View.GONE);
							load_success.setVisibility(View.VISIBLE);

							 data_list = CkxTrans.getList(result_map.get("data") + "");
				                // Example: page 1 clears old rows, adds 15 and moves page to 2,
				                // and the next reply appends after those 15. Each reply's row
				                // count is passed on to the footer utility.
				                if (page == 1) {
				                    temp_list.clear();
				                }
				                temp_list.addAll(data_list);
				                page++;
				                mUtility.padingListViewData(data_list.size());

							if (saleAdapter == null) {
								saleAdapter = new SaleAdapter(mActivity, temp_list,
										manager);
								lv_sale.setAdapter(saleAdapter);

								saleAdapter.setItemOnclick(new SaleAdapter.ItemOnClickSaleListener() {
									@Override
									public void ItemOnClick(int position) {
										// Rows are read from temp_list by position because the
										// adapter's getItem returns null.
										Map map = temp_list.get(position);
										gogogo(map);
										
									}
								});
								saleAdapter.setbtnOnclick(new SaleAdapter.BtnOnClickSaleListener() {
									@Override
									public void BtnOnClick(int position) {
										Map map = temp_list.get(position);
										gogogo(map);
									}
								});
								
							}else {
								saleAdapter.notifyDataSetChanged();
							}


						} else {
							layout_null.setVisibility(View.VISIBLE);
							load_success.setVisibility(View.GONE);
						}
					} else {
						layout_null.setVisibility(View.VISIBLE);
						load_success.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					layout_null.setVisibility(View.VISIBLE);
					load_success.setVisibility(View.GONE);
				}
			}
		}, true);
	}

	
	
	private void gogogo(Map map) {
		// ad_type 4 opens a topic by ad_id, and 3 opens a dealer's goods list with sort 4 when
		// dealer_id is present. 2 opens exchange or goods detail for goods_type 1 or 2 and does
		// nothing for other types. Anything else opens ad_url when it is present.
		if ("4".equals(map.get("ad_type"))) {
			Intent intent_f = new Intent(mActivity, TopicActivity.class);
			intent_f.putExtra("ad_id", map.get("ad_id").toString());
			startActivity(intent_f);
		} else if ("3".equals(map.get("ad_type"))) { // 跳转店铺详情
			if (map.get("dealer_id") != null) {
				Intent intent_d = new Intent(mActivity,
						HPChinaGoodsListActivity.class);
				intent_d.putExtra("dealer_id", map.get("dealer_id") + "");
				intent_d.putExtra("sort", "4");
				startActivity(intent_d);
			}
		} else if ("2".equals(map.get("ad_type"))) { // 跳转兑换商品 //跳转国惠商品详情
			if ("1".equals(map.get("goods_type"))) {
				Intent intent_exc = new Intent(mActivity,
						HPExchangePointDetailActivity.class);
				intent_exc.putExtra("goods_id", map.get("goods_id") + "");
				startActivity(intent_exc);
			} else if ("2".equals(map.get("goods_type"))) {

				Intent intent_gh = new Intent(mActivity,
						HPChinaGoodsDetailActivity.class);
				intent_gh.putExtra("goods_id", map.get("goods_id") + "");
				startActivity(intent_gh);
			}
		} else { // 跳转广告url
			if (map.get("ad_url") != null) {
				String link = ""+map.get("ad_url");

				if(!StringUtils.contains(link, "http://") && !StringUtils.contains(link, "https://")){
					link = "http://"+link;
				}
	    	    Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View ivw) {
		switch (ivw.getId()) {
		case R.id.img_btn_scroll://返回到顶部
			// Scrolling goes through handler message 3, which also hides the button.
			handler.sendEmptyMessage(3);
			break;
		default:
			break;
		}
	}

	/**
	 * These BaseActivity hooks are required, and this screen takes no action on their messages or
	 * connectivity changes.
	 */
	@Override
	protected void handler(Message msg) {

	}
	/**
	 * 覆写此方法,当前处于无网络状态时调用
	 */
	@Override
	protected void isNotConnected() {

	}
	/**
	 * 覆写此方法,当前处于有网络状态时调用
	 */
	@Override
	protected void isConnected() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hosted inside a parent activity, key presses return false without reaching super,
		// so this child does not close on back and leaves the key unhandled here.
		if (this.getParent() != null) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
