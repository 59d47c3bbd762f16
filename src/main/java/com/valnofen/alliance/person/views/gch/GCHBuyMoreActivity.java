/*
 * Sells one add-on service. Tapping tv_aset_out opens a two-button confirmation dialog, and
 * confirming creates a payment order on the server for a fixed amount. The returned order is then
 * handed to AigoPayUtilActivity. The memo field holds the purchase text and must be set before
 * new_gch_pay_submit runs, because the network task reads it when it executes. This screen stays
 * open after the payment screen starts.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class GCHBuyMoreActivity extends Activity implements View.OnClickListener{
	private TextView tv_aset_out;
	private TextView tv_moneys;
	private TextView tv_moneys_sm;
	/**
	 * Starts empty and is filled in onClick before any order is submitted; it is sent as the order
	 * memo.
	 */
	private String memo="";
	protected String id_card;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_zz_buymore);
		mActivity = this;
		initUI();
		initTopBar();
	}
	
	private void initUI() {
		tv_aset_out=(TextView)findViewById(R.id.tv_aset_out);
		tv_aset_out.setOnClickListener(this);
		tv_moneys=(TextView)findViewById(R.id.tv_moneys);
		tv_moneys_sm=(TextView)findViewById(R.id.tv_moneys_sm);
	}
	/**
	 * Submits an order for the given amount string. On "ok" it reads the order's id, number and
	 * amount from data and starts the payment screen.
	 */
	private void new_gch_pay_submit(final String moneys) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_pay_submit(UserInfoContext.getSession_ID(mActivity),memo, "2", moneys);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					// An empty reply shows a server-failure toast, and a "fail"/"systemError"
					// reply goes to the shared handler. Other codes are ignored, and parse errors
					// are only logged.
					if (!CkxTrans.isNull(result)) {
						Map result_map=CkxTrans.getMap(result);
						if ("fail".equals(result_map.get("code").toString())
								&& "systemError".equals(result_map.get("msg").toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(result_map.get("code").toString())) {
							Map data_map=CkxTrans.getMap(result_map.get("data")+"");
							String order_id=data_map.get("order_id")+"";
							String order_no=data_map.get("order_no")+"";
							String order_amount=data_map.get("order_amount")+"";
							String subject=data_map.get("subject")+"";
							Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
							// The payment screen receives the amount returned by the server rather
							// than the local "20000", and order_no is passed under the key
							// order_sn.
							intent.putExtra("order_amount", order_amount);
							intent.putExtra("gch_type", "");
							intent.putExtra("integral", "0");
							intent.putExtra("order_sn", order_no);
							intent.putExtra("order_id", order_id);
							intent.putExtra("sel", 3);
							startActivity(intent);
						}
					}else{
						Toast.makeText(mActivity, "访问服务器失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	private void initTopBar() {
		View view = findViewById(R.id.topbar_immediateilembody);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GCHBuyMoreActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("购买增值服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aset_out:
			// memo is set before the dialog appears. A cancelled dialog leaves it set but sends
			// nothing.
			memo="购买此项服务可再获得成为20家共创汇担保人资格";
			final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
			View layout = this.getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
			TextView edit_msg= (TextView) layout.findViewById(R.id.edit_msg);
			edit_msg.setText("确实要购买吗？");
			TextView commit = (TextView) layout.findViewById(R.id.commit);
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The amount is fixed here, so every confirmed purchase submits the same order
					// value.
					new_gch_pay_submit("20000");
					dialog.dismiss();
				}
			});
			TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			dialog.show();
			break;
		}
	}
}
