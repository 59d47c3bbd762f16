/*
 * Lets the user choose who can see their mobile number and whether goods are shown, then saves the
 * whole profile card back to the server. onCreate parses the "data" extra into result_map and its
 * nested "data" object into data_map, which supplies every posted field except mobile_ishide.
 * initUI turns the stored comma list in mobile_ishide into checkbox states. The save text in the
 * top bar rebuilds that list from the boxes and hands it to initData for posting.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class MediaSaveConActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private CheckBox check_all,check_vip,check_seller,check_goods;
	private String result_data;
	private Map data_map,result_map;
	/**
	 * Rebuilt on each save from the boxes: "0", then ",1" for member, ",2" for seller, ",3" for
	 * everyone and ",4" for goods, in that order.
	 */
	private String mobile_ishide = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_media_bj_savecon);
		mActivity = this;
		result_data = getIntent().getStringExtra("data");
		// Parsing must finish here because initUI reads data_map while restoring the boxes.
		result_map = CkxTrans.getMap(result_data);
		data_map = CkxTrans.getMap(result_map.get("data")+"");
		initTopbar();
		initUI();
	}

	private void initUI() {
		check_all = (CheckBox) findViewById(R.id.check_all);
		// Everyone excludes the two narrower groups: checking it clears member and seller, and
		// their listeners below clear it in turn, so the two sides are never both checked. The
		// goods box has no listener and is set on its own.
		check_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				buttonView.setChecked(isChecked);
				if (check_all.isChecked()) {
					check_vip.setChecked(false);
					check_seller.setChecked(false);
				}
			}
		});
		check_vip = (CheckBox) findViewById(R.id.check_vip);
		check_vip.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				buttonView.setChecked(isChecked);
				if (check_vip.isChecked()) {
					check_all.setChecked(false);
				}
			}
		});
		check_seller = (CheckBox) findViewById(R.id.check_seller);
		check_seller.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				buttonView.setChecked(isChecked);
				if (check_seller.isChecked()) {
					check_all.setChecked(false);
				}
			}
		});
		check_goods = (CheckBox) findViewById(R.id.check_goods);
		//多选
		if ("0,1,2".equals(data_map.get("mobile_ishide")+"") || "0,1,2,4".equals(data_map.get("mobile_ishide")+"")) {
			check_vip.setChecked(true);
			check_seller.setChecked(true);
		//卖家
		}else if ("0,2".equals(data_map.get("mobile_ishide")+"") || "0,2,4".equals(data_map.get("mobile_ishide")+"")) {
			check_seller.setChecked(true);
		//会员
		}else if ("0,1".equals(data_map.get("mobile_ishide")+"") || "0,1,4".equals(data_map.get("mobile_ishide")+"")) {
			check_vip.setChecked(true);
		//所有人
		}else {
			check_all.setChecked(true);
		}
		// 含有4时显示商品
		if (-1 == (data_map.get("mobile_ishide")+"").indexOf("4")) {
			check_goods.setChecked(false);
		}else {
			check_goods.setChecked(true);
		}
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_media_bj_person);
		mTopBarManager = new TopBarManager(view, this);

		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setRightTvVisibile(View.VISIBLE);

		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);

		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvText(R.string.save);

		mTopBarManager.setRightTvOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before appending so repeated taps don't pile up codes; e.g. member plus
				// goods gives "0,1,4", and everyone alone gives "0,3".
				mobile_ishide = "0";
				if (check_vip.isChecked()) {
					mobile_ishide = mobile_ishide + ",1";
				}
				if (check_seller.isChecked()) {
					mobile_ishide = mobile_ishide + ",2";
				}
				if (check_all.isChecked()) {
					mobile_ishide = mobile_ishide + ",3";
				}
				if (check_goods.isChecked()) {
					mobile_ishide = mobile_ishide + ",4";
				}
				initData();
			}
		});
		mTopBarManager.setChannelText("编辑资料");
	}

	private void initData() {
		// Every field but mobile_ishide is copied unchanged from data_map, so the server receives
		// the full card with only the visibility edited.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("vname", data_map.get("vname"));
		postValue.put("mobile", data_map.get("mobile"));
		postValue.put("mobile_ishide", mobile_ishide);
		postValue.put("email", data_map.get("email"));
		postValue.put("trade", data_map.get("trade"));
		postValue.put("company", data_map.get("company"));
		postValue.put("address", data_map.get("address"));
		postValue.put("aboutme", data_map.get("aboutme"));
		postValue.put("pos", data_map.get("pos"));
		postValue.put("qq", data_map.get("qq"));
		postValue.put("weixin", data_map.get("weixin"));
		postValue.put("weibo", data_map.get("weibo"));
		postValue.put("provide", data_map.get("provide"));
		postValue.put("requests", data_map.get("requests"));
		postValue.put("intrest", data_map.get("intrest"));
		postValue.put("signwrite", data_map.get("signwrite"));
		postValue.put("urlname", data_map.get("urlname"));
		postValue.put("bgstyle", data_map.get("bgstyle"));
		postValue.put("city", data_map.get("city"));
		postValue.put("cityId", data_map.get("cityId"));
		postValue.put("trade_name", data_map.get("trade_name"));
		HttpUtil.postTask(mActivity,new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MediaService.getInstance().newVcardSave(UserInfoContext.getAigo_ID(mActivity),postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// Only a non-empty reply whose code is "ok" sets the refresh_meida flag and
					// closes the screen; any other reply leaves the user here with no message, and
					// parse errors are only printed.
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code").toString())) {
							UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
							Toast.makeText(mActivity, "保存成功", Toast.LENGTH_LONG).show();
							finish();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
