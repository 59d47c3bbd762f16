/*
 * onCreate parses the "data" extra twice, first the outer object and then its inner "data" string,
 * into data_map. initUI pairs each EditText id with the field at the same index and fills it. next
 * checks that name and phone are not empty, rebuilds the card in the same nested shape from the
 * edits plus the carried fields, and hands it to MediaSaveConActivity.
 */
package com.valnofen.alliance.media.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Edits the fields of one's micro-card, filled from the "data" extra (the card's vshows reply).
 * 下一步 hands the edited card, in the same form, to MediaSaveConActivity, which sets who may see
 * the phone and saves it.
 */
public class MediaBJActivity extends Activity {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * Read by initUI for the initial texts and by next for the fields that are not edited.
	 */
	private Map data_map;
	/** The fields edited here, in the order of EDIT_IDS, followed by those passed on unchanged. */
	private static final String[] FIELDS = {"vname", "mobile", "pos", "company", "address", "email", "qq",
			"weixin", "weibo", "provide", "requests", "intrest", "signwrite", "aboutme",
			"trade", "trade_name", "mobile_ishide", "urlname", "bgstyle", "city", "cityId"};
	/**
	 * Must keep the same order as the start of FIELDS: these 14 ids fill FIELDS[0] to FIELDS[13]
	 * (vname to aboutme), and FIELDS[14] to FIELDS[20] (trade to cityId) are carried over
	 * unchanged.
	 */
	private static final int[] EDIT_IDS = {R.id.edit_bj_vname, R.id.edit_bj_mobile, R.id.edit_bj_pos,
			R.id.edit_bj_company, R.id.edit_bj_address, R.id.edit_bj_email, R.id.edit_bj_qq, R.id.edit_bj_weixin,
			R.id.edit_bj_weibo, R.id.edit_bj_provide, R.id.edit_bj_requests, R.id.edit_bj_intrest,
			R.id.edit_bj_signwrite, R.id.edit_bj_aboutme};
	private EditText[] edits = new EditText[EDIT_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_media_bj);
		mActivity = this;
		Map result_map = CkxTrans.getMap(getIntent().getStringExtra("data"));
		// The outer object stores the card as a JSON string under "data", so that string is parsed
		// again.
		data_map = CkxTrans.getMap(result_map.get("data") + "");
		initTopbar();
		initUI();
	}

	private void initUI() {
		for (int i = 0; i < EDIT_IDS.length; i++) {
			edits[i] = (EditText) findViewById(EDIT_IDS[i]);
			String value = "" + data_map.get(FIELDS[i]);
			// A missing key concatenates to "null"; values that CkxTrans.isNull flags are shown as
			// an empty field.
			edits[i].setText(CkxTrans.isNull(value) ? "" : value);
		}
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_media_bj);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.VISIBLE);
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvText("下一步");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
		mTopBarManager.setChannelText("编辑资料");
	}

	private void next() {
		// edits[0] is vname and edits[1] is mobile, matching FIELDS; the first empty one stops the
		// step with its own toast.
		if ("".equals(edits[0].getText().toString())) {
			Toast.makeText(mActivity, "请输入姓名！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(edits[1].getText().toString())) {
			Toast.makeText(mActivity, "请输入手机号！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject data = new JSONObject();
			for (int i = 0; i < FIELDS.length; i++) {
				// The first 14 fields come from the edits; the rest are copied only when data_map
				// holds them, so absent keys stay out of the JSON instead of becoming "null".
				if (i < edits.length) {
					data.put(FIELDS[i], edits[i].getText().toString());
				} else if (data_map.get(FIELDS[i]) != null) {
					data.put(FIELDS[i], "" + data_map.get(FIELDS[i]));
				}
			}
			JSONObject result = new JSONObject();
			// The card goes in as a string under "data", the same shape onCreate reads, e.g.
			// {"data":"{\"vname\":…}"}.
			result.put("data", data.toString());
			Intent intent = new Intent(mActivity, MediaSaveConActivity.class);
			intent.putExtra("data", result.toString());
			startActivity(intent);
			// This screen finishes, so going back from the next screen skips it.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
