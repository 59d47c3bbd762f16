/*
 * Lists the user's team members in a ListView one page at a time, and offers a phone call from
 * each row's action. onCreate sets up the views, the top bar and a footer pager from
 * ListViewUtility, then loads the first page; the pager's scrollDown callback loads later pages
 * through the same method. Each "ok" reply appends rows, advances the page and reports the row
 * count to the pager. The adapter is created on the first success and only notified after that.
 */
package com.valnofen.alliance.person.views.cxy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.cxy.adapter.CXYTDAdapter;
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

public class CXYTDListActivity extends Activity implements View.OnClickListener{

	private Activity mActivity;
	private ImageView home_serch_back;
	private ListView chinaGoodsLv;
	private CXYTDAdapter mAdapter;
	private TopBarManager mTopBarManager;

	/**
	 * Created lazily in the first reply handler and then shared with the adapter, so rows appended
	 * here show up after notifyDataSetChanged.
	 */
	private ArrayList<Map> temp_list ;

	private RelativeLayout empty_layout;

	/**
	 * Next page to request; it only advances after an "ok" reply, so a failed or rejected request
	 * asks for the same page again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.aaigo_activity_cxy_td_list);
		mActivity = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
		initTopBar();

		// This must come after initUI because it needs the ListView, and before the first request
		// because the reply handler calls hxUtility.
		paddingData();

		//分页请求团队信息
		new_shop_ci_my_groups();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_goods_list);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setChannelText("我的慈心园团队");
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
	}

	private void initUI() {
		chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
	}

	public void paddingData(){
		// The ListView and a page size of 15 are handed to the footer helper; each reply later
		// reports its row count back through padingListViewData.
		hxUtility = ListViewUtility.createFootViewUtility(mActivity, chinaGoodsLv, 15);
		hxUtility.setListener(new ListViewUtility.PaddingListener() {
			
			@Override
			public void scrollDown() {
				// Called by the helper when more rows are wanted, and requests the current value
				// of page.
				new_shop_ci_my_groups();
			}
		});
	}

	private void new_shop_ci_my_groups(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_ci_my_groups(UserInfoContext.getSession_ID(mActivity),page);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try{
					if(temp_list == null){
						temp_list = new ArrayList<>();
					}
					if(!CkxTrans.isNull(result)){
						Map result_map = CkxTrans.getMap(result);
						// A response without "code" throws here. The exception is caught and
						// reported to the user, and nothing else changes.
						if("ok".equals(result_map.get("code").toString())){
							List<Map> data_list = CkxTrans.getList(""+result_map.get("data"));
							temp_list.addAll(data_list);
							//分页
							page += 1;
							// The helper is told how many rows this page returned, after page has
							// already moved on.
							hxUtility.padingListViewData(data_list.size());

							//显示空文件界面
							if(temp_list.size() == 0){
								empty_layout.setVisibility(View.VISIBLE);
							}else{
								empty_layout.setVisibility(View.INVISIBLE);
							}

							// The first success builds the adapter and attaches the row listener;
							// later pages only notify, because the adapter already holds
							// temp_list.
							if(mAdapter == null){
								mAdapter = new CXYTDAdapter(mActivity, temp_list);
								chinaGoodsLv.setAdapter(mAdapter);
								mAdapter.setPrGvListener(new CXYTDAdapter.ItemPrGvListener() {
									@Override
									public void delOnClick(int position, View view) {
										// position indexes temp_list; the number is put into a
										// string, so a missing "mobile" reads as "null".
										showDialog(""+temp_list.get(position).get("mobile"));
									}
								});
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
					}else {
						Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
					}

				}catch (Exception e1){
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		},true);
	}

	/**
	 * Assigned in paddingData and used by the reply handler for every page.
	 */
	private ListViewUtility hxUtility;

	private void showDialog(final String mobile){
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		TextView tv_content_msg = (TextView) view.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText("是否拨打电话："+mobile);
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打电话
				if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
					startActivity(intent);
					dialog.dismiss();
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
					startActivity(intent);
					dialog.dismiss();
				}

			}
		});
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
