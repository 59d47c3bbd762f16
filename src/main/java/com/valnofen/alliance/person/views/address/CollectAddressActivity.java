/*
 * Lists the user's shipping addresses and lets the user add, pick, edit or delete them. Each
 * onResume, including the first one after onCreate, posts a list request. The reply fills
 * data_list, switches between the empty view and the list, and binds a fresh
 * CollectAddressAdapter. That adapter's row callback either returns the row index (in the pick
 * types) or opens edit_dialog. Adding and editing both start AddAddressActivity without waiting
 * for a result and rely on the reload when this screen resumes. Deleting posts a delete request
 * and reloads the list itself on success.
 */
package com.valnofen.alliance.person.views.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.CollectAddressAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 收货地址
 * The address book. Type "2" or "3" picks an address: result code 1 with the row index under
 * "return" (the callers reload the list and take that row). Otherwise a row can be edited or
 * deleted. The list reloads whenever the screen comes back, so new and edited addresses show.
 */
public class CollectAddressActivity extends Activity implements View.OnClickListener {
	TextView tv_my_set_address_newdz;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private CollectAddressAdapter mAdapter;
	private RelativeLayout linear_my_set_address_null;
	private List<Map> data_list;
	private ListView ly_my_set_address;

	/**
	 * onCreate replaces this with the "type" extra, which is null when absent. Every check puts
	 * the literal first, so a null type simply means the manage mode.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_set_collectaddress);
		mActivity = this;
		type = getIntent().getStringExtra("type");
		ly_my_set_address = (ListView) findViewById(R.id.ly_my_set_address);
		linear_my_set_address_null = (RelativeLayout) findViewById(R.id.linear_my_set_address_null);
		tv_my_set_address_newdz = (TextView) findViewById(R.id.tv_my_set_address_newdz);
		tv_my_set_address_newdz.setOnClickListener(this);
		initTopBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new_address_list();
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_collectaddress);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		if ("2".equals(type) || "3".equals(type)) {
			mTopBarManager.setChannelText(R.string.choice_adress);
		} else {
			mTopBarManager.setChannelText(R.string.mycollectaddress);
		}
	}

	private void new_address_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// Only a "fail" code whose errmsg CkxTrans.is_nouser accepts leads to
						// disconnecting. Any other reply, failed or not, is read for a data list.
						if ("fail".equals("" + result_map.get("code")) && CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
							CkxTrans.disConnet(mActivity);
							return;
						}
						// data_list is replaced on every load, and the row callback reads this
						// field at click time, so a position always refers to the list bound last.
						data_list = CkxTrans.getList("" + result_map.get("data"));
						if (data_list.size() > 0) {
							linear_my_set_address_null.setVisibility(View.GONE);
							ly_my_set_address.setVisibility(View.VISIBLE);
						} else {
							ly_my_set_address.setVisibility(View.GONE);
							linear_my_set_address_null.setVisibility(View.VISIBLE);
						}
						// Only type "2" gives the adapter mode "2". Type "3" shows rows in mode
						// "1" but still returns a pick in the callback below.
						mAdapter = new CollectAddressAdapter(mActivity, data_list, "2".equals(type) ? "2" : "1");
						mAdapter.setListener(new CollectAddressAdapter.ItemElementListener() {
							@Override
							public void delOnClick(int position) {
								// A row click ends the screen in both pick types. In manage mode
								// it instead opens the edit-or-delete dialog for that row's map.
								if ("2".equals(type) || "3".equals(type)) {
									Intent intent = new Intent();
									intent.putExtra("return", position);
									setResult(1, intent);
									finish();
								} else {
									edit_dialog(data_list.get(position));
								}
							}
						});
						ly_my_set_address.setAdapter(mAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Edit or delete one address.
	 */
	private void edit_dialog(final Map address) {
		// Reuses the two-button dialog layout with its buttons relabelled as edit and delete. The
		// text shows the name and phone on one line and the address below.
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
		TextView tv_content_msg = (TextView) view.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(address.get("recv_name") + "  " + address.get("tel") + "\n" + address.get("address"));
		TextView commit = (TextView) view.findViewById(R.id.commit);
		commit.setText("编辑");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Passes the whole row to the editor as a JSON string, with isEidt true and the
				// same type. No result is awaited because onResume reloads the list.
				Intent intent = new Intent(mActivity, AddAddressActivity.class);
				intent.putExtra("isEidt", true);
				intent.putExtra("type", type);
				intent.putExtra("data_map", CkxTrans.MapToJsonStr(address));
				startActivity(intent);
			}
		});
		TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
		dismiss.setText("删除");
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Deletes at once with no further confirmation. A missing address_id is sent as
				// the text "null".
				new_address_del("" + address.get("address_id"));
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void new_address_del(final String address_id) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_address_del(UserInfoContext.getSession_ID(mActivity), address_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception ex) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						// On success the list is fetched again instead of the row being removed
						// locally, so the adapter and data_list stay in step with the server.
						if ("ok".equals("" + result_map.get("code"))) {
							Toast.makeText(mActivity, "地址已删除", Toast.LENGTH_SHORT).show();
							new_address_list();
						} else if (!CkxTrans.isNull("" + result_map.get("errmsg"))) {
							Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_set_address_newdz:
			Intent intent = new Intent(mActivity, AddAddressActivity.class);
			// isEidt false opens the editor empty. The new address appears when this screen
			// resumes and reloads.
			intent.putExtra("isEidt", false);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
