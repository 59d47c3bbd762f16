/*
 * Loads a list of free goods, lets the user tick a fixed number of them, and passes the ticked
 * ones to CXDAddAddressActivity as one string. The "type" extra sets the limit: two items for 0
 * and one for 1. It defaults to 2, which matches neither branch, so no title is set and checkbox
 * clicks change no selection. The activity and its inner adapter share three pieces of state:
 * goods_list, the isSelected map keyed by list position, and check_count. All three are reset when
 * a new adapter is built, and the submit handler reads them to build the result.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.annotation.SuppressLint;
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
	Activity mActivity;
	private BLItemAdapter mAdapter;
	private TopBarManager mTopBarManager;
	private ListView nolv_myorderinfo_list;
	private TextView tv_plfb;
	private int type = 0;
	private String arr_free_goods = "";
	private List<Map> goods_list;
	/**
	 * Running count of true entries in isSelected, kept in step by the checkbox listener.
	 */
	private int check_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_gch_cxd_list_bl);
		mActivity = this;
		// Any value other than 0 or 1 gets neither a title nor selection rules below.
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
			mTopBarManager.setChannelText("任选两款产品填写收货地址");
		} else if (type == 1) {
			mTopBarManager.setChannelText("任选一款产品填写收货地址");
		}
	}

	private void initUI() {
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		nolv_myorderinfo_list = (ListView) findViewById(R.id.nolv_myorderinfo_list);
		nolv_myorderinfo_list.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("rawtypes")
	private void new_shop_shop_free_goods() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_shop_shop_free_goods(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@SuppressWarnings("static-access")
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map map = CkxTrans.getMap(result);
						// A "fail" code shows the system error handling only when msg is
						// "systemError"; other failures leave the list empty.
						if ("fail".equals(map.get("code").toString())) {
							if ("systemError".equals("" + map.get("msg"))) {
								CkxTrans.systemErr(mActivity);
							}
						} else if ("ok".equals(map.get("code").toString())) {
							Map data_map = CkxTrans.getMap("" + map.get("data"));
							goods_list = CkxTrans.getList("" + data_map.get("list"));
							if (type == 1) {
								// For type 1, entries whose goods_id equals that fixed id are
								// removed. The i-- re-checks the item that shifts into index i.
								// For example, with ids [a, x, x, b], removing at 1 moves the
								// second x to index 1, and it is then removed too.
								for (int i = 0; i < goods_list.size(); i++) {
									if ("75846".equals("" + goods_list.get(i).get("goods_id"))) {
										goods_list.remove(i--);
									}
								}
							}
							// Building a new adapter resets isSelected and check_count, so earlier
							// ticks are lost on reload.
							mAdapter = new BLItemAdapter(mActivity, goods_list);
							nolv_myorderinfo_list.setAdapter(mAdapter);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Maps list position to ticked state; the adapter constructor fills it with false for each
	 * item.
	 */
	HashMap<Integer, Boolean> isSelected;

	@SuppressLint("ViewHolder") 
	public class BLItemAdapter extends BaseAdapter {
		ImageLoaderManager manager;
		Context context;
		List<Map> list;
		private LayoutInflater flater;

		public BLItemAdapter(Context mcontext, List<Map> mlist) {
			context = mcontext;
			flater = LayoutInflater.from(context);
			list = mlist;
			manager = new ImageLoaderManager(context);
			check_count = 0;
			// 初始化数据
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
		@SuppressWarnings({ "static-access", "rawtypes" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.aaigo_activity_person_gch_cxd_list_bl_item, parent, false);
				holder.orderinfo_touxiang = (ImageView) convertView.findViewById(R.id.orderinfo_touxiang);
				holder.orderinfo_name = (TextView) convertView.findViewById(R.id.orderinfo_name);
				holder.orderinfo_price = (TextView) convertView.findViewById(R.id.orderinfo_price);
				holder.orderinfo_count = (TextView) convertView.findViewById(R.id.orderinfo_count);
				holder.radioB_default = (CheckBox) convertView.findViewById(R.id.radioB_default);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map map = list.get(position);
			String goods_name = "" + map.get("goods_name");
			String goods_number = "X" + map.get("goods_number");
			String s = "" + map.get("goods_price");
			double d_goods_price;
			try {
				d_goods_price = Double.valueOf(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				d_goods_price = 0.00;
			}
			// Assumes the dtostr text contains a decimal point. For example, "12.50" splits into
			// "12" (large) and "50" (small) around a small ￥ sign.
			String[] split_ok_d_price = CkxTrans.dtostr(d_goods_price).split("\\.");
			holder.orderinfo_price.setText(Html.fromHtml("<small>￥</small><big>" + split_ok_d_price[0] + "</big>"
					+ ".<small>" + split_ok_d_price[1] + "</small>"));
			holder.orderinfo_name.setText(goods_name);
			holder.orderinfo_count.setText(goods_number);
			String img = "" + map.get("img");
			// An empty img string shows the placeholder directly; any other value goes to the
			// image loader with the same placeholder.
			if (!"".equals(img)) {
				manager.setViewImage(holder.orderinfo_touxiang, img, R.drawable.img_small_default);
			} else {
				holder.orderinfo_touxiang.setImageResource(R.drawable.img_small_default);
			}
			// 根据isSelected来设置checkbox的选中状况
			holder.radioB_default.setChecked(isSelected.get(position));
			holder.radioB_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Below the limit a click toggles the item. At the limit only unticking is
					// allowed. For example, for type 0 with two ticked, clicking a third shows the
					// toast and nothing changes; clicking a ticked one unticks it and the count
					// drops to 1.
					if (type == 0) {
						if (check_count < 2) {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count = check_count - 1;
							} else {
								isSelected.put(position, true);
								check_count = check_count + 1;
							}
						} else {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count = check_count - 1;
							} else {
								Toast.makeText(mActivity, "最多选择两个产品", Toast.LENGTH_SHORT).show();

							}
						}
					} else if (type == 1) {
						if (check_count < 1) {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count = check_count - 1;
							} else {
								isSelected.put(position, true);
								check_count = check_count + 1;
							}
						} else {
							if (isSelected.get(position)) {
								isSelected.put(position, false);
								check_count = check_count - 1;
							} else {
								Toast.makeText(mActivity, "最多选择一个产品", Toast.LENGTH_SHORT).show();

							}
						}
					}
					// A CheckBox toggles itself when clicked, so redrawing from isSelected undoes
					// that toggle when a tick was refused.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView orderinfo_touxiang;
			TextView orderinfo_name;
			public TextView orderinfo_price;
			public TextView orderinfo_count;
			public CheckBox radioB_default;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plfb:
//				判断选择的数量是否符合要求
			if (type == 0) {
				if (check_count < 2) {
					Toast.makeText(mActivity, "请选择两个产品，进行下一步", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (type == 1) {
				if (check_count < 1) {
					Toast.makeText(mActivity, "请选择一个产品，进行下一步", Toast.LENGTH_SHORT).show();
					return;
				}
			}
//				遍历列表获取选中的产品信息
			arr_free_goods = "";
			// Appends "goods_id,goods_number,dealer_id;" for each ticked position in list order.
			// Two items give, for example, "11,1,7;12,2,7;".
			for (int i = 0; i < isSelected.size(); i++) {
				if (isSelected.get(i)) {
					arr_free_goods = arr_free_goods + goods_list.get(i).get("goods_id") + "," + goods_list.get(i).get("goods_number") + "," + goods_list.get(i).get("dealer_id")  + ";";
				}
			}
//				跳转到填写地址界面
			Intent intent = new Intent(mActivity, CXDAddAddressActivity.class);
			// Drops the trailing ";", turning "11,1,7;12,2,7;" into "11,1,7;12,2,7".
			intent.putExtra("arr_free_goods", arr_free_goods.subSequence(0, arr_free_goods.length() - 1) + "");
			startActivity(intent);
			// Closing this screen means going back from the address form skips the selection list.
			finish();
			break;
		}
	}
}
