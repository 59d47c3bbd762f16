/*
 * Shows a list of goods from the server with a check box on each row, and lets the user tick a
 * fixed number of them before going on to enter a delivery address. The intent extra "type" picks
 * the rule: 0 needs three picks and 1 needs one, and the title is set to match. When the goods
 * response arrives, BLItemAdapter is built over goods_list and resets the shared selection state,
 * isSelected and check_count. The row check boxes update that state, and onClick later reads it.
 * onClick turns the ticked positions back into goods_list entries and passes them as one string to
 * CXDAddAddressActivity.
 */
package com.valnofen.alliance.person.views.cxd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXDBLActivity extends Activity implements View.OnClickListener {
	private ListView nolv_myorderinfo_list;
	Activity mActivity;

	private TopBarManager mTopBarManager;
	private TextView tv_plfb;
	private BLItemAdapter mAdapter;

	// 商品
	private List<Map> goods_list;
	private int type = 0;// 选择几个商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_list_bl);
		mActivity = this;
		// Defaults to 2 when the extra is absent; 0 and 1 are the only values for which the title,
		// the pick limit in the rows and the minimum count in onClick apply.
		type = getIntent().getIntExtra("type", 2);
		initUI();
		initTopBar();
		new_shop_shop_free_goods();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_cxd_bl);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);

		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (type == 0) {
			mTopBarManager.setChannelText("任选三款产品填写收货地址");
		} else if (type == 1) {
			mTopBarManager.setChannelText("任选一款产品填写收货地址");
		}

	}

	private void initUI() {
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		// list of group items
		nolv_myorderinfo_list = (ListView) findViewById(R.id.nolv_myorderinfo_list);
		nolv_myorderinfo_list.setVisibility(View.VISIBLE);

	}

	/**
	 * Fetches the goods for the current session on a background task and fills the list in the UI
	 * callback; any parse error is caught and printed, and the screen stays as it was.
	 */
	private void new_shop_shop_free_goods() {

		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {
					@Override
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance()
								.new_shop_shop_free_goods(
										UserInfoContext
												.getSession_ID(mActivity));
					}
				}, new HttpUtil.UiTask<String>() {
					@Override
					public void execute(String obj, Exception e) {
						try {
							if (!CkxTrans.isNull(obj)) {
								Map map = CkxTrans.getMap(obj);
								// A "fail" code reacts only when msg is "systemError"; any other
								// failure message, and any code other than "fail" or "ok", is
								// ignored silently.
								if ("fail".equals(map.get("code").toString())) {
									if ("systemError".equals(map.get("msg")
											+ "")) {
										CkxTrans.systemErr(mActivity);
									}
								} else if ("ok".equals(map.get("code")
										.toString())) {
									// 获取数据
									Map data_map = CkxTrans.getMap(map.get("data")
											+ "");
									goods_list = CkxTrans.getList(data_map.get("list")
											+ "");
									if (type==1){
										// With type 1, every entry carrying that one goods_id is
										// taken out. The i-- after remove keeps the loop on the
										// item that moved into the freed slot: if entries 2 and 3
										// both match, removing 2 shifts 3 down to 2, and the next
										// pass checks index 2 again instead of skipping it.
										for (int i = 0; i < goods_list
												.size(); i++) {
											if ("75846".equals(goods_list
													.get(i).get("goods_id")
													+ "")) {
												goods_list.remove(i);
												i--;
											}
										
										}
									}
									// A new adapter is built on each successful load, which also
									// resets the selection map to one false entry per goods_list
									// position.
									mAdapter = new BLItemAdapter(mActivity,
											goods_list);
									nolv_myorderinfo_list.setAdapter(mAdapter);
								}

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_plfb:

			// A break inside these checks leaves the whole switch, so the address screen is not
			// opened while too few goods are ticked.
			if (type == 0) {
				if (check_count < 3) {
					Toast.makeText(mActivity, "请选择三个产品，进行下一步",
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (type == 1) {
				if (check_count < 1) {
					Toast.makeText(mActivity, "请选择一个产品，进行下一步",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}


			// Each ticked position adds "goods_id,goods_number,dealer_id;" from goods_list at the
			// same index; this works because the isSelected keys are goods_list positions. Two
			// picks give, for example, "7,1,3;9,2,3;".
			arr_free_goods = "";
			for (int i = 0; i < isSelected.size(); i++) {
				if (isSelected.get(i)) {
					arr_free_goods += goods_list.get(i).get("goods_id") + ","
							+ goods_list.get(i).get("goods_number") + ","
							+ goods_list.get(i).get("dealer_id") + ";";
				}
			}
			Intent intent = new Intent(mActivity, CXDAddAddressActivity.class);
			// The last character, the trailing ";", is cut off, so "7,1,3;9,2,3;" is sent as
			// "7,1,3;9,2,3".
			intent.putExtra("arr_free_goods", arr_free_goods.subSequence(0,
					arr_free_goods.length() - 1) + "");
			startActivity(intent);
			// Finishing here removes this screen from the back stack, so going back from the
			// address screen skips the selection list.
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * Reset to empty on every confirm click, so earlier attempts do not pile up.
	 */
	private String arr_free_goods = "";
	/**
	 * Number of true values in isSelected; the row click listener keeps it in step, and onClick
	 * compares it with the required count.
	 */
	private int check_count = 0;
	/**
	 * Maps each row position to whether it is ticked; BLItemAdapter creates it, so it stays null
	 * until the first goods response has been shown.
	 */
	HashMap<Integer, Boolean> isSelected;

	public class BLItemAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater flater;
		List<Map> list;
		ImageLoaderManager manager;

		/**
		 * Keeps the given list itself, so positions here and in goods_list are the same.
		 */
		public BLItemAdapter(Context mcontext, List<Map> mlist) {
			context = mcontext;
			flater = LayoutInflater.from(context);
			list = mlist;
			manager = new ImageLoaderManager(context);

			// 初始化数据
			check_count = 0;
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				isSelected.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(
						R.layout.aaigo_activity_person_gch_cxd_list_bl_item,
						parent, false);
				holder.orderinfo_touxiang = (ImageView) convertView
						.findViewById(R.id.orderinfo_touxiang);
				holder.orderinfo_name = (TextView) convertView
						.findViewById(R.id.orderinfo_name);
				holder.orderinfo_price = (TextView) convertView
						.findViewById(R.id.orderinfo_price);
				holder.orderinfo_count = (TextView) convertView
						.findViewById(R.id.orderinfo_count);
				holder.radioB_default = (CheckBox) convertView
						.findViewById(R.id.radioB_default);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Map map = list.get(position);
			String goods_name = map.get("goods_name") + "";
			String goods_number = "X" + map.get("goods_number");
			String goods_price = map.get("goods_price") + "";
			double d_goods_price = 0;
			try {
				d_goods_price = Double.valueOf(goods_price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The price is split at the decimal point of CkxTrans.dtostr's result into a large
			// whole part and a small fraction, so a string such as "12.50" shows as a small "￥", a
			// big "12", ".", and a small "50". This needs that result to contain a point, and a
			// price that fails to parse is shown as 0.
			String[] split_ok_d_price = CkxTrans.dtostr(d_goods_price).split(
					"\\.");
			holder.orderinfo_price.setText(Html
					.fromHtml("<small>￥</small><big>" + split_ok_d_price[0]
							+ "</big>." + "<small>" + split_ok_d_price[1]
							+ "</small>"));

			holder.orderinfo_name.setText(goods_name);
			holder.orderinfo_count.setText(goods_number);

			// The null check turns a missing "img" into "" rather than "null", so the row falls
			// back to the default drawable.
			String img = map.get("img") == null ? "" : "" + map.get("img");

			if (!"".equals(img)) {
				manager.setViewImage(holder.orderinfo_touxiang, img,
						R.drawable.img_small_default);
			} else {
				holder.orderinfo_touxiang
						.setImageResource(R.drawable.img_small_default);
			}

			// 重新设置选择框的状态

			holder.radioB_default
					.setChecked(isSelected.get(position) ? true : false);
			// The check box toggles itself when tapped. The listener then decides from isSelected
			// and check_count, and notifyDataSetChanged at the end re-runs getView so the box
			// shows the stored state, which undoes the tick when a pick is refused.
			holder.radioB_default.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (type == 0) {
						if (check_count < 3) {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count--;
							} else {
								isSelected.put(position, true);
								check_count++;
							}
						} else {

							// At the limit, only unticking is allowed; with three ticked under
							// type 0, a fourth tap shows the toast and leaves isSelected
							// unchanged.
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count--;
							} else {

								Toast.makeText(mActivity, "最多选择三个产品",
										Toast.LENGTH_SHORT).show();
							}
						}

					} else if (type == 1) {
						// Same rule with a limit of one: while one item is ticked, ticking another
						// is refused until the first is unticked.
						if (check_count < 1) {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count--;
							} else {
								isSelected.put(position, true);
								check_count++;
							}
						} else {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count--;
							} else {

								Toast.makeText(mActivity, "最多选择一个产品",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					// With a type other than 0 or 1, neither branch changes isSelected, so this
					// rebind clears any tick.
					BLItemAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView orderinfo_price;
			public TextView orderinfo_count;
			ImageView orderinfo_touxiang;
			TextView orderinfo_name;
			public CheckBox radioB_default;
		}
	}

}
