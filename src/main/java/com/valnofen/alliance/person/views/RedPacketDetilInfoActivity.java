/*
 * Shows one red packet. onCreate reads the four intent extras and fills the order, amount and
 * count texts from them straight away, then posts a show request with the session ID and
 * redPacketId. On an "ok" reply the callback fills the message, rewrites the count line as
 * taken-of-total and binds the receivers list. A no-user error goes to CkxTrans.disConnet and any
 * other error message is toasted. The request must come after initUI, because the callback writes
 * to the views that initUI looks up.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 红包详情
 * One money-tree red packet: the order number, amount and count that RedPacketDetailActivity
 * passes, then the message and who has taken a share, from new_moneytree_hongbao.php?act=show.
 */
public class RedPacketDetilInfoActivity extends Activity {
	private Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * All four come from string extras. An absent extra stays null, and string concatenation then
	 * shows it as the text "null".
	 */
	private String redPacketId, order_no, points, hongbao_number;
	private TextView tv_redpacket_points, tv_redpacket_content, tv_redpacket_order, tv_redpacket_number;
	private ListView lv_redpacket_receivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_redpacket_detail_info);
		mActivity = this;
		redPacketId = getIntent().getStringExtra("redPacketId");
		order_no = getIntent().getStringExtra("order_no");
		points = getIntent().getStringExtra("points");
		hongbao_number = getIntent().getStringExtra("hongbao_number");
		initTopBar();
		initUI();
		new_moneytree_hongbao_show();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_redpacket_info);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("红包详情");
	}

	private void initUI() {
		tv_redpacket_points = (TextView) findViewById(R.id.tv_redpacket_points);
		tv_redpacket_points.setText("￥" + points);
		tv_redpacket_content = (TextView) findViewById(R.id.tv_redpacket_content);
		tv_redpacket_order = (TextView) findViewById(R.id.tv_redpacket_order);
		tv_redpacket_order.setText("订单号：" + order_no);
		tv_redpacket_number = (TextView) findViewById(R.id.tv_redpacket_number);
		tv_redpacket_number.setText("红包个数：" + hongbao_number + "个");
		lv_redpacket_receivers = (ListView) findViewById(R.id.lv_redpacket_receivers);
	}

	/**
	 * 查看钱树红包
	 */
	private void new_moneytree_hongbao_show() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_moneytree_hongbao_show(
						UserInfoContext.getSession_ID(mActivity), redPacketId);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (CkxTrans.isNull(result)) {
						Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
						return;
					}
					Map result_map = CkxTrans.getMap(result);
					// Prefixing with "" turns a missing code into the text "null", so a reply
					// without a code falls to the error branches instead of throwing.
					if ("ok".equals("" + result_map.get("code"))) {
						Map data_map = CkxTrans.getMap("" + result_map.get("data"));
						tv_redpacket_content.setText("" + data_map.get("content"));
						// This replaces the count text set in initUI. For example, 3 shares taken
						// of 5 shows 已领取3/5个; the total still comes from the intent's
						// hongbao_number.
						tv_redpacket_number.setText("已领取" + data_map.get("hongbao_have_got") + "/" + hongbao_number + "个");
						List got_list = CkxTrans.getList("" + data_map.get("list"));
						// Each map in list becomes one row. Its realname, points and thedate
						// values go, in that order, to the name, points and time views of the
						// record item layout.
						lv_redpacket_receivers.setAdapter(new SimpleAdapter(mActivity, got_list,
								R.layout.activity_home_record_item,
								new String[] { "realname", "points", "thedate" },
								new int[] { R.id.tv_record_name, R.id.tv_record_points, R.id.tv_record_time }));
					} else if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
						CkxTrans.disConnet(mActivity);
					} else {
						Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
}
