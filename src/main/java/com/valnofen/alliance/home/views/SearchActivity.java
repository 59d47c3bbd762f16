/*
 * Search screen where a keyword comes from the keyboard's search action, a tapped history row, a
 * hot brand tile, or iFlytek voice dictation. Each of these paths opens HPChinaGoodsListActivity
 * with the keyword as "cat_name" and then finishes this screen. The typed, history and voice paths
 * first save the keyword through AigoDao under the user id from UserInfoContext. onCreate creates
 * the recognizer and dialog, then initUI finds the views and loads the brand list, then
 * SerchRecord binds the history and loadData binds the hot brands. Voice results are built up in
 * mIatResults until the last one arrives.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.home.adapter.SearchAdapter;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsListActivity;
import com.valnofen.alliance.person.adapter.SeachListAdapter;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.JsonParser;
import com.valnofen.alliance.util.UserInfoContext;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener {

	private LinearLayout home_serch_back;
	private EditText search_input_et;
	AigoDao aigoDBManager;
	private NoScrollListView list_gh_key; // 广惠搜索历史list
	private TextView clear_serch_list;
	Activity mActivity;
	/**
	 * SerchRecord and the keyboard search only act when this equals "2", and nothing here changes
	 * it.
	 */
	private String mark = "2";
	/**
	 * loadData shows the hot brands only while this is 2.
	 */
	private int status = 2;
	private LinearLayout seach_linear_null;
	View view;
	private List<Map> search_gh_list;
	private View gh_footerView;
	private SeachListAdapter gh_madapter;
	private LinearLayout linear_voice;
	// 语音转文本
	private SpeechRecognizer mIat;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * Passed as "engine_type" in setParam.
	 */
	private String mEngineType = "cloud";
	private RecognizerDialog mIatDialog;
	int ret = 0;
	private List<Map> brand_search_list;
	private List<Map> search_jf_list;
	private NoScrollGridView nolv_tuijian;
	private TextView tv_hot;
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A nonzero code means the SDK failed to initialise, and the toast shows that code.
			if (code != 0) {
				Toast.makeText(mActivity, "初始化失败，错误码：" + code,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mActivity = this;
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		aigoDBManager = new AigoDao(mActivity);
		// The recognizer and the dialog share one init listener. They are created before any voice
		// click can call setParam or show the dialog.
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
		mIatDialog = new RecognizerDialog(mActivity, mInitListener);
		// initUI must run first, because SerchRecord needs the views it finds and the footer it
		// adds, and loadData needs brand_search_list.
		initUI();
		SerchRecord(mark);
		loadData();
	}

	/** 加载数据 **/
	private void loadData() {
		if (status == 2) { // 广惠精品相关
			// The list stays null when loading in initUI threw, and then the hot label is hidden.
			if (brand_search_list != null) {
				tv_hot.setVisibility(View.VISIBLE);
				SearchAdapter searchAdapter = new SearchAdapter(mActivity,
						brand_search_list);
				nolv_tuijian.setAdapter(searchAdapter);
				searchAdapter.setItemOnclick(new SearchAdapter.ItemOnClickAigoRecomListener() {

					@Override
					public void ItemOnClick(int position) {
						// The brand tap uses brand_name as the keyword and sends type "2". Unlike
						// the typed path, it stores nothing in history.
						Intent intent = new Intent(mActivity,
								HPChinaGoodsListActivity.class);
						intent.putExtra("cat_id", "");
						intent.putExtra("cat_name", brand_search_list.get(
								position).get("brand_name").toString());
						intent.putExtra("dealer_id", "");
						intent.putExtra("type", "2");
						intent.putExtra("sort", "4");
						SearchActivity.this.startActivity(intent);
						finish();
					}
				});
			} else {
				tv_hot.setVisibility(View.GONE);
			}
		}

	}

	private void initUI() {
		// Any exception is only printed, so brand_search_list stays null and loadData takes its
		// hidden branch.
		try {
			brand_search_list = CkxTrans.getList(UserInfoContext
					.getbrand_search_list(mActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_hot = (TextView) findViewById(R.id.tv_hot);
		nolv_tuijian = (NoScrollGridView) findViewById(R.id.nolv_tuijian);
		seach_linear_null = (LinearLayout) findViewById(R.id.seach_linear_null);
		linear_voice = (LinearLayout) findViewById(R.id.linear_voice);
		linear_voice.setOnClickListener(this);
		search_input_et = (EditText) findViewById(R.id.search_input_et);
		search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action is handled. The listener returns false in every case,
				// so the event is never reported as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 软键盘搜索
					if (mark.equals("2")) { // 广惠精品
						String keyword = search_input_et.getText().toString();
						// replaceBlank cleans the keyword before the empty check, so the check and
						// the saved record both use the cleaned text.
						keyword = CkxTrans.replaceBlank(keyword);
						if (StringUtils.isEmpty(keyword)) {
							Toast.makeText(mActivity, "请输入要搜索的关键词",
									Toast.LENGTH_SHORT).show();
						} else {
							// The keyword is saved under the current user id before leaving, so it
							// appears in history the next time this screen opens.
							aigoDBManager.AddSearchChinaInfo(keyword,
									UserInfoContext.getAigo_ID(mActivity));
							Intent intent = new Intent();
							intent.putExtra("cat_id", "");
							intent.putExtra("cat_name", keyword);
							intent.putExtra("dealer_id", "");
							intent.putExtra("sort", "4");
							intent.setClass(mActivity,
									HPChinaGoodsListActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
				return false;
			}
		});
		search_input_et.setOnClickListener(this);
		home_serch_back = (LinearLayout) findViewById(R.id.home_serch_back);
		home_serch_back.setOnClickListener(this);
		list_gh_key = (NoScrollListView) findViewById(R.id.list_gh_key);
		// This footer, added to the history list, asks for confirmation and then clears all stored
		// history.
		gh_footerView = getLayoutInflater().inflate(
				R.layout.activity_search_footview, null);
		gh_footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mActivity,
						R.style.myYYDialogTheme);
				View layout = getLayoutInflater().inflate(
						R.layout.aaigo_activity_com_dialog_doublekey, null);
				((TextView) layout.findViewById(R.id.edit_msg)).setText("是否清除搜索记录");
				TextView commit = (TextView) layout.findViewById(R.id.commit);
				commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						aigoDBManager.ClearChinaSerch();
						// The history is reloaded from the database after clearing, and the
						// placeholder or the list is shown depending on whether anything is left.
						search_gh_list = aigoDBManager
								.GetSearchChinaKeyList(UserInfoContext
										.getAigo_ID(mActivity));
						if (search_gh_list.size() == 0) {
							seach_linear_null.setVisibility(View.VISIBLE);
							list_gh_key.setVisibility(View.GONE);
						} else {
							seach_linear_null.setVisibility(View.GONE);
							list_gh_key.setVisibility(View.VISIBLE);
							gh_madapter = new SeachListAdapter(mActivity,
									search_gh_list);
							list_gh_key.setAdapter(gh_madapter);
						}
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
			}
		});
		// Added before SerchRecord binds the adapter, so the footer appears once the list has
		// data.
		list_gh_key.addFooterView(gh_footerView);
		gh_footerView.setVisibility(View.VISIBLE);
	}

	/** 获取搜索历史 **/
	private void SerchRecord(final String Mmark) {
		// History loads only for mark "2". With any other value search_gh_list stays null.
		if (Mmark.equals("2")) {
			search_gh_list = aigoDBManager
					.GetSearchChinaKeyList(UserInfoContext
							.getAigo_ID(mActivity));
			// An empty history shows the seach_linear_null placeholder and hides the list, footer
			// included.
			if (search_gh_list.size() == 0) {
				seach_linear_null.setVisibility(View.VISIBLE);
				list_gh_key.setVisibility(View.GONE);
			} else {
				seach_linear_null.setVisibility(View.GONE);
				list_gh_key.setVisibility(View.VISIBLE);
				gh_madapter = new SeachListAdapter(mActivity, search_gh_list);
				list_gh_key.setAdapter(gh_madapter);
				gh_madapter.setListener(new SeachListAdapter.ItemElementListener() {
					@Override
					public void delOnClick(final int position) {
						final Dialog dialog = new Dialog(mActivity,
								R.style.myYYDialogTheme);
						View layout = getLayoutInflater()
								.inflate(
										R.layout.aaigo_activity_com_dialog_doublekey,
										null);
						((TextView) layout.findViewById(R.id.edit_msg))
								.setText("是否删除该条精品馆搜索记录");
						TextView commit = (TextView) layout
								.findViewById(R.id.commit);
						commit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The row is deleted from the database by its item_title and user
								// id. The same position is then removed from the in-memory list
								// and the adapter is notified, which keeps the screen in step with
								// storage.
								aigoDBManager.deleteRecordByInfo2(
										search_gh_list.get(position)
												.get("item_title").toString(),
										UserInfoContext
												.getAigo_ID(mActivity));
								search_gh_list.remove(position);
								gh_madapter.notifyDataSetChanged();
							}
						});
						TextView dismiss = (TextView) layout
								.findViewById(R.id.dismiss);
						dismiss.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(layout);
						dialog.show();
					}
				});
			}
		}
		// Set whatever the mark is. arg2 is the tapped row's position in search_gh_list.
		list_gh_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String mkeyword = search_gh_list.get(arg2).get("item_title")
						.toString();
				if (Mmark.equals("2")) {
					if (StringUtils.isEmpty(mkeyword)) {
						Toast.makeText(mActivity, "请输入要搜索的关键词",
								Toast.LENGTH_SHORT).show();
					} else {
						// A reused history keyword is cleaned and saved again before the search
						// opens. This path also sends type "2".
						mkeyword = CkxTrans.replaceBlank(mkeyword);
						aigoDBManager.AddSearchChinaInfo(mkeyword,
								UserInfoContext.getAigo_ID(mActivity));
						Intent intent = new Intent();
						intent.putExtra("cat_id", "");
						intent.putExtra("cat_name", mkeyword);
						intent.putExtra("dealer_id", "");
						intent.putExtra("type", "2");
						intent.putExtra("sort", "4");
						intent.setClass(mActivity, HPChinaGoodsListActivity.class);
						startActivity(intent);
						finish();
					}
				} 
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_serch_back:
			finish();
			break;
		case R.id.linear_voice:
			// Clears the field and any earlier segments so that each dictation starts from
			// nothing.
			search_input_et.setText(null);// 清空显示内容
			mIatResults.clear();
			// 设置参数
			setParam();
			// 显示听写对话框
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// The flag is stored before printResult runs, because printResult reads it to decide
			// whether to search.
			mIsLastResult = isLast;
			printResult(results);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			Toast.makeText(mActivity, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}

	};
	private boolean mIsLastResult = false;

	/**
	 * Each callback stores its parsed text under the result's "sn", then rebuilds the whole phrase
	 * from every stored segment. For example, sn 1 "我要" and sn 2 "买鞋" give "我要买鞋". If the JSON
	 * cannot be read, sn stays null and the text is stored under a null key.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		search_input_et.setText(resultBuffer.toString());
		// Moves the cursor to the end of the rebuilt text.
		search_input_et.setSelection(search_input_et.length());

		// 仅最后一次识别结果触发搜索
		if (mIsLastResult) {
			// Only the final callback searches, so the keyword is the whole phrase. Earlier
			// callbacks only update the text.
			aigoDBManager.AddSearchChinaInfo(resultBuffer.toString(),
					UserInfoContext.getAigo_ID(mActivity));
			// Unlike the typed path, the voice keyword is not passed through replaceBlank, and no
			// "type" extra is sent.
			Intent intent = new Intent();
			intent.putExtra("cat_id", "");
			intent.putExtra("cat_name", resultBuffer.toString());
			intent.putExtra("dealer_id", "");
			intent.putExtra("sort", "4");
			intent.setClass(mActivity, HPChinaGoodsListActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 参数设置
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音,单位ms
		mIat.setParameter("vad_eos", "1000");

		// 设置标点符号
		mIat.setParameter("asr_ptt", "0");

		// 设置音频保存格式与路径
		mIat.setParameter("audio_format", "wav");
		// Builds a fixed path under the external storage root, for example <root>/msc/iat.wav.
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any session still running before destroy releases the recognizer.
		mIat.cancel();
		mIat.destroy();
	}

}
