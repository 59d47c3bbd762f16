/*
 * Shows the user's saved bank card and opens an edit screen to view, change or add one. Every
 * onResume requests the card data from the server, keeps the fields of the first entry and
 * switches between the card row and the "add card" row. Clicking either row starts
 * RedpacketBankEditActivity with the card fields as extras. Because the request runs on each
 * resume, changes made on the edit screen appear when the user returns.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyBankCardActivity extends Activity implements OnClickListener {
	Activity mActivity;

	private TopBarManager mTopBarManager;

	private TextView tv_mybankcardmess; // 银行名称
	private TextView textView2; // 尾号 姓名

	/**
	 * The seven card fields below are filled only from a successful reply and are passed as extras
	 * when the card row is clicked.
	 */
	protected String realname;// 姓名

	protected String bank_card;// 银行卡号

	protected String bank_name;// 银行名称

	protected String id_card;// 身份证号

	protected String rcv_province;// 省份

	protected String rcv_city;// 城市

	protected String rcv_branchName;// 分行

	/**
	 * Shown when a card with name, number and bank is known.
	 */
	RelativeLayout ri_mybankcard_itemone; // 显示Item

	RelativeLayout ri_mybankcard_itemtwo; // 显示Item

	/**
	 * Shown instead of the card row when any of those three fields is empty.
	 */
	RelativeLayout ri_mybankcard_itemthree; // 添加银行卡Item

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_mybankcard);
		mActivity = this;
		initTopBar();
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Placed in onResume rather than onCreate so the card is fetched again each time the edit
		// screen closes.
		new_points_cash_bank_show();
	}

	private void initUI() {
		tv_mybankcardmess = (TextView) findViewById(R.id.tv_mybankcardmess);
		textView2 = (TextView) findViewById(R.id.textView2);
		ri_mybankcard_itemone = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemone);
		ri_mybankcard_itemone.setOnClickListener(this);

		ri_mybankcard_itemtwo = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemtwo);
		ri_mybankcard_itemtwo.setOnClickListener(this);

		ri_mybankcard_itemthree = (RelativeLayout) findViewById(R.id.ri_mybankcard_itemthree);
		ri_mybankcard_itemthree.setOnClickListener(this);

	}

	private void new_points_cash_bank_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_points_cash_bank_show(UserInfoContext.getSession_ID(mActivity));
			}

		}, new UiTask<String>() {
			@Override
			public void execute(String result, Exception excp) {
				try {

					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					} else {
						Map result_map = CkxTrans.getMap(result);// 转成map
						// A fail code with msg "systemError" is handed to CkxTrans.systemErr; a
						// fail with any other msg changes nothing on screen.
						if ("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(result_map.get("code"))) {
							String data = "" + result_map.get("data");// 从返回结果中拉出data
							List<Map> data_list = CkxTrans.getList(data);// 转成list
							// Only the first card is used; an empty list throws here and the catch
							// skips the whole update.
							Map bank_map = data_list.get(0);// 第一条

							// Each field calls toString, so a missing key throws and leaves the
							// earlier values and the current views in place.
							realname = bank_map.get("realname").toString();// 收款人姓名
							bank_name = bank_map.get("bank_name").toString();// 银行名称
							bank_card = bank_map.get("bank_card").toString();// 银行卡号
							id_card = bank_map.get("id_card").toString();// 身份证卡号
							rcv_province = bank_map.get("rcv_province").toString();// 省份
							rcv_city = bank_map.get("rcv_city").toString();// 城市
							rcv_branchName = bank_map.get("rcv_branchName").toString();// 分行

							if (!"".equals(realname) && !"".equals(bank_card) && !"".equals(bank_name)) {
								tv_mybankcardmess.setText(bank_name);
								// Numbers longer than 4 characters show only their last four:
								// "6222021234" shows "尾号1234" plus the name; shorter numbers are
								// shown whole.
								if (bank_card.length() > 4) {
									textView2.setText("尾号" + bank_card.substring(bank_card.length() - 4, bank_card.length()) + " " + realname);
								} else {
									textView2.setText(bank_card + " " + realname);
								}
								ri_mybankcard_itemthree.setVisibility(View.GONE);// 添加银行卡
								ri_mybankcard_itemone.setVisibility(View.VISIBLE);
							} else {
								// 添加银行卡片
								ri_mybankcard_itemthree.setVisibility(View.VISIBLE);// 添加银行卡
								ri_mybankcard_itemone.setVisibility(View.GONE);

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * 初始化头部
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_mybankcard);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.mybankcard);
	}

	/**
	 * itemtwo is registered as a click target but matches no case, so clicking it does nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ri_mybankcard_itemone:// 显示页面
			// Sends the fields from the last successful reply, so clicking before any reply sends
			// null values.
			Intent intent = new Intent(mActivity, RedpacketBankEditActivity.class);// 编辑页

			intent.putExtra("realname", realname);

			intent.putExtra("bank_card", bank_card);
			intent.putExtra("bank_name", bank_name);
			intent.putExtra("rcv_province", rcv_province);
			intent.putExtra("rcv_city", rcv_city);
			intent.putExtra("rcv_branchName", rcv_branchName);
			intent.putExtra("id_card", id_card);
			startActivity(intent);
			break;
		case R.id.ri_mybankcard_itemthree:// 添加页面
			// The add path sends empty strings for the same fields but puts no id_card extra.
			Intent intenttwo = new Intent(mActivity, RedpacketBankEditActivity.class);// 编辑页

			intenttwo.putExtra("realname", "");// 姓名为空

			intenttwo.putExtra("bank_card", "");
			intenttwo.putExtra("bank_name", "");
			intenttwo.putExtra("rcv_province", "");
			intenttwo.putExtra("rcv_city", "");
			intenttwo.putExtra("rcv_branchName", "");

			startActivity(intenttwo);
			break;
		default:
			break;
		}
	}

}
