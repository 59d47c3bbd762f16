/*
 * Builds a fixed four-tile grid screen and sends each tap to another screen. onCreate sets the
 * layout, then the top bar, then finds the grid, then fills it, so initGv relies on initUI having
 * already found person_nogv. Each tile is a map with id, name and img keys handed to
 * AllchipPersonGvAdapter. Taps are dispatched by list position, so that position must match the
 * order in which the maps are added. The fourth tile checks for a logged-in user before opening a
 * web view screen.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.explor.views.FaqActivity;
import com.valnofen.alliance.explor.views.PatrioticTopActivity;
import com.valnofen.alliance.home.views.NewGoodsActivity;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.person.adapter.AllchipPersonGvAdapter;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 热点广场
 */

public class HotSquareActivity extends Activity implements View.OnClickListener {
	Activity mActivity;
	private TopBarManager mTopBarManager;
	
	NoScrollGridView person_nogv;
	ArrayList<Map> list_map;
	AllchipPersonGvAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_hotsquare);
		mActivity = this;
		initTopBar();
		initUI();
		initGv();
	}
	private void initUI() {
		person_nogv = (NoScrollGridView) findViewById(R.id.person_nogv);
	}
	/**
	 * The left image closes this screen, the right image is made visible, and the title comes from
	 * a string resource.
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_hotsquare);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotSquareActivity.this.finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.hotsquare);
	}
	private void initGv() {
		// The order of these adds fixes each tile's grid position: position 0 is the first map, so
		// reordering these blocks changes which screen each tile opens.
		list_map = new ArrayList<Map>();
		Map map1 = new HashMap();
		map1.put("id", 1);
		map1.put("name", "字画拍卖" );
		map1.put("img", R.drawable.icon18);
		list_map.add(map1);
		
		Map map2 = new HashMap();
		map2.put("id", 2);
		map2.put("name", "FAQ");
		map2.put("img", R.drawable.icon32);
		list_map.add(map2);
		
		Map map3= new HashMap();
		map3.put("id", 3);
		map3.put("name", "排行榜");
		map3.put("img", R.drawable.icon27);
		list_map.add(map3);
		
		Map map4= new HashMap();
		map4.put("id", 4);
		map4.put("name", "文交联合");
		map4.put("img", R.drawable.icon33);
		list_map.add(map4);
		
		mAdapter = new AllchipPersonGvAdapter(mActivity, list_map);
		person_nogv.setAdapter(mAdapter);
		
		person_nogv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch uses the tap position, not the "id" entry stored in each map.
				switch (position) {
				case 0:
					Intent mintent1 = new Intent(mActivity,NewGoodsActivity.class);
					// Tile 0 opens NewGoodsActivity with the string extra type set to "1".
					mintent1.putExtra("type", "1");
					startActivity(mintent1);
					break;
				case 1:
					Intent intent2 = new Intent(mActivity, FaqActivity.class);
					startActivity(intent2);
					break;
				case 2:
					Intent intent3 = new Intent(mActivity,PatrioticTopActivity.class);
					startActivity(intent3);
					break;
				case 3:
					// Without a user id from UserInfoContext, the user is only sent to the login
					// screen, and the tile must be tapped again after logging in.
					if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
						Intent fintent = new Intent();
						fintent.setClass(mActivity, NewLoginActivity.class);
						startActivity(fintent);
					}else{
						Intent wjlh_intent = new Intent(mActivity, TurnAigoAllianActivity.class);
						// The kindUrl extra carries the current session id plus is_installed=1 or
						// is_installed=0, depending on whether the checked package is on the
						// device; the two branches differ only in that flag.
						if (CkxTrans.isAppInstalled(mActivity, "com.uustock.exchange")) {
							wjlh_intent.putExtra("kindUrl",
									"http://app.service.example/csj/app/webview_wjlh.php?session_id="
											+ UserInfoContext.getSession_ID(mActivity) +"&is_installed=1");

						} else {
							wjlh_intent.putExtra("kindUrl",
									"http://app.service.example/csj/app/webview_wjlh.php?session_id="
											+ UserInfoContext.getSession_ID(mActivity) +"&is_installed=0");
						}
						wjlh_intent.putExtra("topbar_name", "文交联合");
						startActivity(wjlh_intent);
					}
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

}
