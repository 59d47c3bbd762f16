/*
 * Runs a one-to-one chat screen with the peer named in the launch intent. It shows the stored
 * conversation from AigoDao, sends typed text as JSON through the service binder held by
 * AigoApplication, and records hold-to-talk voice clips that are uploaded over HTTP. Send results
 * come back as messages: handler takes first sends and re_handler takes resends. Each success or
 * failure writes rows to the conversation and message tables and then reloads the list from the
 * database. Recording runs from a long press through wellPrepared, mhandler and a level-polling
 * thread to ACTION_UP or the 60-second MyCount, with isRecording, mTime, mReady and mCurrentState
 * shared between them.
 */
package com.valnofen.alliance.socketchat.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.socket.voice.AudioManager;
import com.valnofen.alliance.socket.voice.DialogManager;
import com.valnofen.alliance.socket.voice.MediaManager;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.AigoApplication;
import com.brivevio.alliance.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own click listener for the voice/keyboard toggle and its own audio-stage listener, so
 * wellPrepared is the callback that starts the recording dialog.
 */
public class SocketChatActivity extends Activity implements View.OnClickListener,
		AudioManager.AudioStageListener {
	/**
	 * Set to this in onCreate and used as the Context for every AigoDao and UserInfoContext call.
	 */
	Activity mActivity;
	private TopBarManager mTopBarManager;
	/**
	 * The peer's id from the intent, not the logged-in user, whose id always comes from
	 * UserInfoContext.getAigo_ID.
	 */
	private String user_id;
	private String user_name;
	private String msg_user_id_img;

	/**
	 * Content and timestamp of the last typed message. handler's text cases read them when the
	 * send result arrives, so they must be set before send_msg_json runs.
	 */
	private String one_msg_content;
	private String one_msg_sys_time;
	private EditText edit_comment_content;
	private ImageView img_bq;
	private ImageView img_cut_voice_or_edit;
	private Button btn_send_voice;
	private ListView chat_lv_list;
	/**
	 * Rows of the open conversation as key/value maps. refresh_data replaces the whole list from
	 * the database, so rows appended locally and never stored are dropped then.
	 */
	private List<Map> user_msg_list;
	private ChatListAdapter madapter;
	/**
	 * Static, so it holds whatever the most recent onCreate assigned. It receives first-send
	 * results for both text and voice.
	 */
	public static Handler handler = null;
	/**
	 * Receives results of resends started from a tapped row; its success case reads pos_map.
	 */
	private Handler re_handler = null;
	/**
	 * The row last chosen for resend. re_handler uses its msg_time and ids to find the database
	 * rows to mark as sent.
	 */
	private Map pos_map;
	/**
	 * True while the text field is shown and false while the hold-to-talk button is shown. onClick
	 * flips it on each tap.
	 */
	private boolean cut_voice_status = true;// 管理切换editText和Button
	/**
	 * Codes 0 and 1 are also posted to re_handler, which handles them differently. Code 2 only
	 * triggers a reload of the list.
	 */
	private static final int SC_SEND_MSG_FAIL = 0;// 发送socket失败
	private static final int SC_SEND_MSG_SUCCESS = 1;// 发送socket成功
	private static final int SC_RECEVE_MSG_SUCCESS = 2;// 刷新列表
	private static final int SC_SEND_VOICE_FAIL = 3;// 语音文件提交失败
	private static final int SC_SEND_VOICE_SUCCESS = 4;// 语音文件提交成功

	/**
	 * Codes for mhandler, which drives the recording dialog.
	 */
	private static final int MSG_AUDIO_PREPARED = 0x110;// 准备弹出框（render-record）
	private static final int MSG_VOICE_CHANGE = 0x111;// 更换图片
	private static final int MSG_DIALOG_DIMISS = 0x112;

	// 正常状态
	private static final int STATE_NORMAL = 1;
	// 录音状态
	private static final int STATE_RECORDING = 2;
	// 取消发送（说出后滑动）
	private static final int STATE_WANT_TO_CANCEL = 3;

	/**
	 * Changed only through changeState, which ignores a request for the state already held.
	 */
	private int mCurrentState = STATE_NORMAL;// 获取按钮的状态

	/**
	 * Created on the first move into STATE_RECORDING and reused afterwards. reset cancels it.
	 */
	private MyCount myCount;

	/**
	 * Volatile because the UI thread sets it and the level-polling thread loops on it.
	 */
	private volatile boolean isRecording = false;// 判断是否在录制音频,(将提示框显示)

	private DialogManager mDialogManager;

	private AudioManager mAudioManager;

	/**
	 * Seconds recorded, counted by the polling thread in 0.1 steps. For example, ten ticks give
	 * about 1.0. reset sets it back to 0.
	 */
	private volatile float mTime = 0;// 录制的时间

	/**
	 * The bubble currently showing the playing animation, so the next tap can put back its idle
	 * icon.
	 */
	private View viewanim;

	/**
	 * Whole seconds of the last clip, passed to the upload. refresh_data clears it.
	 */
	private int sec = 0;

	// 是否触发onlongclick
	private boolean mReady;

	// 每隔0.1获取音量
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		// Every 100 ms adds 0.1 to mTime and asks mhandler to redraw the level. It stops within
		// one sleep after reset clears isRecording. An interrupt is only logged, and the loop goes
		// on.
		@Override
		public void run() {
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTopBar and initUI look up their views.
		setContentView(R.layout.aaigo_activity_socket_chat);
		mActivity = this;
		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏键盘
		// ------------input_voice----------------------------
		mDialogManager = new DialogManager(mActivity);

		// Extras are read first because initTopBar shows user_name and load_data queries by
		// user_id.
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		user_name = intent.getStringExtra("user_name");
		msg_user_id_img = intent.getStringExtra("msg_user_id_img");

		initTopBar();
		initUI();

		// Must follow initUI, because it sets the adapter on chat_lv_list.
		load_data();
		// Bound to the main looper, so the database writes and list refresh run on the UI thread
		// even when a result is posted from elsewhere.
		handler = new Handler(getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// A failed text send still stores the message, marked "fail". The peer's
				// conversation row is updated if one exists, or inserted if not. Then a row is
				// appended to the full message table and a reload is posted.
				case SC_SEND_MSG_FAIL:

					Log.i("Jdoe", "发送socket失败");

					try {
						// is_have_user returns a count: above zero means a conversation row for
						// this peer and login already exists.
						if (AigoDao.getInstance(mActivity).is_have_user(
								user_id,
								UserInfoContext.getAigo_ID(mActivity)) > 0) {
							// 如果有这个user_id
							AigoDao.getInstance(mActivity)
									.update_msg_to_groupmsglist(
											one_msg_content,
											user_id,
											UserInfoContext
													.getAigo_ID(mActivity),
											"text", one_msg_sys_time);
						} else {
							// 如果没有有这个user_id,则是new_chat_session
							AigoDao.getInstance(mActivity)
									.add_msg_to_groupmsglist(
											one_msg_content,
											user_id,
											user_name,
											UserInfoContext
													.getAigo_ID(mActivity),
											UserInfoContext
													.GetUser_NAME(mActivity),
											one_msg_sys_time,
											"text",
											UserInfoContext
													.GetIcon(mActivity),
											msg_user_id_img,
											"send",
											"fail",
											UserInfoContext
													.getAigo_ID(mActivity),
											"", "");
						}
						// 向大消息表中添加数据
						AigoDao.getInstance(mActivity).add_msg_to_msglist(
								one_msg_content,
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.GetUser_NAME(mActivity),
								user_id, user_name, one_msg_sys_time, "text",
								UserInfoContext.GetIcon(mActivity),
								msg_user_id_img, "send", "fail",
								UserInfoContext.getAigo_ID(mActivity), "", "");
						// Queued after this message, so the reload reads the rows just written. If
						// any write throws, the catch skips the reload.
						handler.sendEmptyMessage(SC_RECEVE_MSG_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// Same steps as the failure case, but the stored status is "true".
				case SC_SEND_MSG_SUCCESS:
					try {
						if (AigoDao.getInstance(mActivity).is_have_user(
								user_id,
								UserInfoContext.getAigo_ID(mActivity)) > 0) {
							// 如果有这个user_id
							AigoDao.getInstance(mActivity)
									.update_msg_to_groupmsglist(
											one_msg_content,
											user_id,
											UserInfoContext
													.getAigo_ID(mActivity),
											"text", one_msg_sys_time);
						} else {
							// 如果没有有这个user_id,则是new_chat_session
							AigoDao.getInstance(mActivity)
									.add_msg_to_groupmsglist(
											one_msg_content,
											user_id,
											user_name,
											UserInfoContext
													.getAigo_ID(mActivity),
											UserInfoContext
													.GetUser_NAME(mActivity),
											one_msg_sys_time,
											"text",
											UserInfoContext
													.GetIcon(mActivity),
											msg_user_id_img,
											"send",
											"true",
											UserInfoContext
													.getAigo_ID(mActivity),
											"", "");
						}
						// 向大消息表中添加数据true/false
						AigoDao.getInstance(mActivity).add_msg_to_msglist(
								one_msg_content,
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.GetUser_NAME(mActivity),
								user_id, user_name, one_msg_sys_time, "text",
								UserInfoContext.GetIcon(mActivity),
								msg_user_id_img, "send", "true",
								UserInfoContext.getAigo_ID(mActivity), "", "");

						handler.sendEmptyMessage(SC_RECEVE_MSG_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SC_RECEVE_MSG_SUCCESS:
					refresh_data();// 刷新列表
					break;
				// Stores a voice message marked "fail" after its upload failed or the server
				// answered status "0".
				case SC_SEND_VOICE_FAIL:
					Log.i("Jdoe", "发送socket失败");

					try {
						// Built by upload_voice_or_image as {seconds, timestamp, file path}; for
						// example {"3", time, path} for a 3-second clip.
						String[] voice = (String[]) msg.obj;

						// 首先将content设置为"语音消息"
						if (AigoDao.getInstance(mActivity).is_have_user(
								user_id,
								UserInfoContext.getAigo_ID(mActivity)) > 0) {
							// 如果有这个user_id
							AigoDao.getInstance(mActivity)
									.update_msg_to_groupmsglist(
											"语音消息",
											user_id,
											UserInfoContext
													.getAigo_ID(mActivity),
											"voice", voice[1]);
						} else {
							// 如果没有有这个user_id,则是new_chat_session
							AigoDao.getInstance(mActivity)
									.add_msg_to_groupmsglist(
											voice[0],
											user_id,
											user_name,
											UserInfoContext
													.getAigo_ID(mActivity),
											UserInfoContext
													.GetUser_NAME(mActivity),
											voice[1],
											"voice",
											UserInfoContext
													.GetIcon(mActivity),
											msg_user_id_img,
											"send",
											"fail",
											UserInfoContext
													.getAigo_ID(mActivity),
											voice[0],
											voice[2]);
						}
						// 向大消息表中添加数据
						AigoDao.getInstance(mActivity).add_msg_to_msglist(
								voice[0],
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.GetUser_NAME(mActivity),
								user_id,
								user_name,
								voice[1],
								"voice",
								UserInfoContext.GetIcon(mActivity),
								msg_user_id_img,
								"send",
								"fail",
								UserInfoContext.getAigo_ID(mActivity),
								voice[0],
								voice[2]);
						handler.sendEmptyMessage(SC_RECEVE_MSG_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Same steps as SC_SEND_VOICE_FAIL, with status "true".
				case SC_SEND_VOICE_SUCCESS:
					try {
						String[] voice = (String[]) msg.obj;

						// 首先将content设置为"语音消息"
						if (AigoDao.getInstance(mActivity).is_have_user(
								user_id,
								UserInfoContext.getAigo_ID(mActivity)) > 0) {
							// 如果有这个user_id
							AigoDao.getInstance(mActivity)
									.update_msg_to_groupmsglist(
											"语音消息",
											user_id,
											UserInfoContext
													.getAigo_ID(mActivity),
											"voice", voice[1]);
						} else {
							// 如果没有有这个user_id,则是new_chat_session
							AigoDao.getInstance(mActivity)
									.add_msg_to_groupmsglist(
											voice[0],
											user_id,
											user_name,
											UserInfoContext
													.getAigo_ID(mActivity),
											UserInfoContext
													.GetUser_NAME(mActivity),
											voice[1],
											"voice",
											UserInfoContext
													.GetIcon(mActivity),
											msg_user_id_img,
											"send",
											"true",
											UserInfoContext
													.getAigo_ID(mActivity),
											voice[0],
											voice[2]);
						}
						// 向大消息表中添加数据
						AigoDao.getInstance(mActivity).add_msg_to_msglist(
								voice[0],
								UserInfoContext.getAigo_ID(mActivity),
								UserInfoContext.GetUser_NAME(mActivity),
								user_id,
								user_name,
								voice[1],
								"voice",
								UserInfoContext.GetIcon(mActivity),
								msg_user_id_img,
								"send",
								"true",
								UserInfoContext.getAigo_ID(mActivity),
								voice[0],
								voice[2]);
						handler.sendEmptyMessage(SC_RECEVE_MSG_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}

		};

		// ---------------------重发后socket-----------------------------------------------
		re_handler = new Handler(getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// A failed resend is only logged, so the row stays as it was, with no reload.
				case SC_SEND_MSG_FAIL:

					Log.i("Jdoe", "发送socket失败");

					break;
				// Updates the conversation row with the resent content and marks the matching
				// message-table row "true". The match uses type, both user ids and msg_time, all
				// from pos_map.
				case SC_SEND_MSG_SUCCESS:
					// 向msg_grl添加数据
					try {
						AigoDao.getInstance(mActivity)
								.update_msg_to_groupmsglist(
										pos_map.get("msg_content") + "",
										pos_map.get("to_user_id") + "",
										pos_map.get("user_id") + "",
										pos_map.get("type") + "",
										pos_map.get("times") + "");
						// 向大消息表中添加数据
						AigoDao.getInstance(mActivity).update_msg_to_msglist(
								pos_map.get("type") + "",
								pos_map.get("user_id") + "",
								pos_map.get("to_user_id") + "",
								pos_map.get("msg_time") + "", "true");

						// Reloads the list so the row shows its new sent status.
						re_handler.sendEmptyMessage(SC_RECEVE_MSG_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SC_RECEVE_MSG_SUCCESS:
					refresh_data();// 刷新列表
					break;
				}

			}

		};

	}

	private void initUI() {
		edit_comment_content = (EditText) findViewById(R.id.edit_comment_content);

		edit_comment_content
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME send action acts, and empty text is ignored. Returning
						// false lets the editor's default handling continue.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							// 发送,从EditText中获取数据，并且添加到list_view中

							if (!"".equals(edit_comment_content
									.getText().toString())) {
								one_msg_content = edit_comment_content.getText()
										.toString();
								// The timestamp is captured here so the list row, the JSON send
								// and the stored rows all share it.
								one_msg_sys_time = CkxTrans.getSysTime();
								add_msg_to_list();
							}
						}
						return false;
					}
				});

		img_bq = (ImageView) findViewById(R.id.img_bq);
		img_bq.setOnClickListener(this);

		img_cut_voice_or_edit = (ImageView) findViewById(R.id.img_cut_voice_or_edit);
		img_cut_voice_or_edit.setOnClickListener(this);

		// ---------------btn_send_voice-------------------------------------
		btn_send_voice = (Button) findViewById(R.id.btn_send_voice);
		String dir = Environment.getExternalStorageDirectory()
				+ "/asmith_recorder_audios";
		// AudioManager gets the clip folder on external storage. Registering this class as
		// listener makes wellPrepared the signal that recording has begun.
		mAudioManager = AudioManager.getInstance(dir);
		mAudioManager.setOnAudioStageListener(this);
		btn_send_voice.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// mReady tells ACTION_UP that a long press happened. Without it, a short tap ends
				// in a plain reset.
				mReady = true;
				mAudioManager.prepareAudio();
				return false;
			}
		});
		// onTouch returns false, so the button still gets the touch events it needs to detect the
		// long press.
		btn_send_voice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				// Coordinates are relative to the button, which is what wantToCancel compares
				// against.
				int x = (int) event.getX();
				int y = (int) event.getY();

				switch (action) {
				// Switches to STATE_RECORDING on the first touch, which starts the 60-second timer
				// before audio is ready.
				case MotionEvent.ACTION_DOWN:
					changeState(STATE_RECORDING);
					break;
				case MotionEvent.ACTION_MOVE:
					// /当button处于正在录制时，判断手指位置
					if (isRecording) {
						// 当手指在变化，可能出取消提示
						if (wantToCancel(x, y)) {
							// 显示提示删除
							changeState(STATE_WANT_TO_CANCEL);
						} else {
							changeState(STATE_RECORDING);
						}
					}

					break;
				case MotionEvent.ACTION_UP:
					// /如果onLongClick()没有执行
					if (!mReady) {
						sec = 0;
						reset();
						break;
					}
					// /手指松开的时候，判断长按时间是否大于0.6s
					if (!isRecording || mTime < 0.6f) {

						sec = 0;
						mDialogManager.tooShort();
						mAudioManager.cancel();
						mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS,
								1000);
					} else {

						// 当手指松开时处于录制状态，直接发送
						if (mCurrentState == STATE_RECORDING) {
							// 在release的时候已经将音频文件保存

							mDialogManager.dimissDialog();
							// release is called before getCurrentFilePath so the stored path
							// points to the finished file.
							mAudioManager.release();
							one_msg_sys_time = CkxTrans
									.getSysTime();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("msg_time", one_msg_sys_time);
							map.put("user_id",
									UserInfoContext.getAigo_ID(mActivity));
							map.put("user_name",
									UserInfoContext.GetUser_NAME(mActivity));
							map.put("to_user_id", user_id);
							map.put("to_user_name", user_name);
							map.put("msg_content", "");
							map.put("type", "voice");
							map.put("msg_user_id_img",
									UserInfoContext.GetIcon(mActivity));
							map.put("msg_to_user_id_img", msg_user_id_img);
							map.put("msg_status", "send");
							map.put("read_status", "1");
							map.put("is_send_success", "false");
							map.put("login_id",
									UserInfoContext.getAigo_ID(mActivity));
							// Stores the raw float mTime here, while MyCount.onFinish stores the
							// whole-second int.
							map.put("voice_msg_time", mTime);// 语音的时长
							// Truncates to whole seconds, e.g. 3.7 becomes 3. The upload passes
							// this value to the voice cases of handler with its result, and
							// refresh_data sets it back to 0.
							sec = (int) mTime;// 得到秒数
							map.put("filePathString",
									mAudioManager.getCurrentFilePath());
							map.put("voice_msg_file_path",
									mAudioManager.getCurrentFilePath());

							// Shown at once with is_send_success "false". The stored row appears
							// only after the upload result reaches handler and the list reloads.
							user_msg_list.add(map);

							madapter.notifyDataSetChanged();
							chat_lv_list.setSelection(user_msg_list.size() - 1);

							Log.i("Jdoe", "该请求接口发送文件了-----------------------");

							upload_voice_or_image(user_id, sec,
									mAudioManager.getCurrentFilePath());// 发送文件

						} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
							sec = 0;
							mAudioManager.cancel();
							mDialogManager.dimissDialog();
						}
					}
					// Runs after every branch except the early !mReady one, which already reset
					// and left the switch.
					reset();
					break;
				}

				return false;
			}

		});
		// ----------------------------------------------------
		chat_lv_list = (ListView) findViewById(R.id.chat_lv_list);
		// Doubles the scroll friction so flings in the list stop sooner.
		chat_lv_list.setFriction(ViewConfiguration.getScrollFriction() * 2);
		// Not registered on its own. The item listener below calls it first on every tap, which
		// attaches a resend click to that row's send_img_chat_content image. Resending therefore
		// takes a tap on the row and then a tap on that image.
		final AdapterView.OnItemClickListener resendListener =
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						ImageView send_img_chat_content = (ImageView) view
								.findViewById(R.id.send_img_chat_content);
						send_img_chat_content
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										// Stored in the field so re_handler can update this row's
										// database entries after the send.
										pos_map = user_msg_list.get(position);

										// 得到该消息的信息，发送socket
										String new_msg_content = pos_map
												.get("msg_content")
												+ "";
										String s = pos_map.get("msg_time")
												+ "";
										String new_user_id = pos_map
												.get("user_id") + "";
										String s1 = pos_map.get("user_name")
												+ "";
										String new_to_user_id = pos_map
												.get("to_user_id") + "";
										String s2 = pos_map.get("to_user_name")
												+ "";
										String s3 = pos_map.get("type")
												+ "";
										String s4 = pos_map
												.get("msg_user_id_img")
												+ "";
										String s5 = pos_map
												.get("msg_to_user_id_img")
												+ "";
										String s6 = pos_map.get("msg_status")
												+ "";
										String s7 = pos_map.get("read_status")
												+ "";
										String s8 = pos_map.get(
												"is_send_success") + "";

										// The resend always goes out as a text message built from
										// msg_content and the two user ids.
										re_send_msg_json(new_user_id,
												new_to_user_id, new_msg_content);

									}
								});
					}
				};
		// ------------加在的动画-----------------------------------

		chat_lv_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// Every tap both arms the resend image and toggles voice playback,
						// whatever the row type.
						resendListener.onItemClick(parent, view, position, id);
						// If a clip is playing, the tap pauses it and puts back the idle icon.
						// Otherwise it stops any earlier animation and plays this row's file.
						if ((MediaManager.mPlayer != null)
								&& (MediaManager.mPlayer.isPlaying())) {
							MediaManager.mPlayer.pause();
							if (viewanim != null) {
								// The id shows which side the animated bubble was on, and so which
								// idle icon to restore.
								if (viewanim.getId() == R.id.rec_tv_chat_voice) {
									viewanim.setBackgroundResource(R.drawable.cocket_voice_right_green3);
								} else {
									viewanim.setBackgroundResource(R.drawable.cocket_voice_left_write3);
								}
								viewanim = null;
							}
						} else {
							if (viewanim != null) {
								if (viewanim.getId() == R.id.rec_tv_chat_voice) {
									viewanim.setBackgroundResource(R.drawable.cocket_voice_right_green3);
								} else {
									viewanim.setBackgroundResource(R.drawable.cocket_voice_left_write3);
								}
								viewanim = null;
							}
							// Rows with msg_status "rec" were received, so they animate the
							// received bubble. All others animate the sent one.
							if ("rec".equals(user_msg_list.get(position).get(
									"msg_status"))) {
								viewanim = view
										.findViewById(R.id.rec_tv_chat_voice);
								viewanim.setBackgroundResource(R.drawable.socket_voice_play_right);
							} else {
								viewanim = view
										.findViewById(R.id.send_tv_chat_voice);
								viewanim.setBackgroundResource(R.drawable.socket_voice_play_left);
							}
							// The cast relies on the socket_voice_play_* background set just
							// above.
							AnimationDrawable drawable = (AnimationDrawable) viewanim
									.getBackground();
							drawable.start();
							// A row without voice_msg_file_path passes the text "null", because
							// string concatenation turns a null into that text.
							MediaManager.playSound(
									user_msg_list.get(position).get(
											"voice_msg_file_path")
											+ "",
									new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mp) {
											if ("rec"
													.equals(user_msg_list.get(
															position).get(
															"msg_status"))) {
												viewanim.setBackgroundResource(R.drawable.cocket_voice_right_green3);
											} else {
												viewanim.setBackgroundResource(R.drawable.cocket_voice_left_write3);
											}
										}
									});
						}
					}
				});
		// ------------------------------------------------------------------------------------------
	}

	/**
	 * 初始化Topbar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_socket_chat_list);
		// The top bar's left image closes the screen, and its title is the peer's name from the
		// intent.
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(user_name);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_cut_voice_or_edit:
			// Swaps the icon and which input is visible. The icon shows the mode the next tap will
			// switch to.
			if (cut_voice_status == true) {
				img_cut_voice_or_edit
						.setBackgroundResource(R.drawable.chat_jp_icon);
				btn_send_voice.setVisibility(View.VISIBLE);
				edit_comment_content.setVisibility(View.GONE);
				cut_voice_status = false;
			} else if (cut_voice_status == false) {
				img_cut_voice_or_edit
						.setBackgroundResource(R.drawable.chat_voice_icon);
				btn_send_voice.setVisibility(View.GONE);
				edit_comment_content.setVisibility(View.VISIBLE);
				cut_voice_status = true;
			}
			break;
		}

	}

	private void load_data() {
		// Loads the peer's conversation, both text and voice, for the logged-in user. The list is
		// then scrolled to the newest row.
		user_msg_list = AigoDao.getInstance(mActivity).get_user_msg_list(
				"text-voice", user_id,
				UserInfoContext.getAigo_ID(mActivity));
		madapter = new ChatListAdapter(mActivity, user_msg_list);
		chat_lv_list.setAdapter(madapter);
		chat_lv_list.setSelection(user_msg_list.size() - 1);
	}

	private void refresh_data() {
		// Clears sec, reloads from the database and sets a new adapter. The scroll to the end
		// keeps the newest row in view.
		sec = 0;
		user_msg_list = AigoDao.getInstance(mActivity).get_user_msg_list(
				"text-voice", user_id,
				UserInfoContext.getAigo_ID(mActivity));
		madapter = null;
		madapter = new ChatListAdapter(mActivity, user_msg_list);
		chat_lv_list.setAdapter(madapter);
		chat_lv_list.setSelection(user_msg_list.size() - 1);
	}

	/**
	 * edit---> list集合
	 */
	private void add_msg_to_list() {

		// The row starts with is_send_success "false" and is appended before sending, so it shows
		// even if the send never completes.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msg_time", one_msg_sys_time);
		map.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		map.put("user_name", UserInfoContext.GetUser_NAME(mActivity));
		map.put("to_user_id", user_id);
		map.put("to_user_name", user_name);
		map.put("msg_content", one_msg_content);
		map.put("type", "text");
		map.put("msg_user_id_img", UserInfoContext.GetIcon(mActivity));
		map.put("msg_to_user_id_img", msg_user_id_img);
		map.put("msg_status", "send");
		map.put("read_status", "1");
		map.put("is_send_success", "false");
		map.put("login_id", UserInfoContext.getAigo_ID(mActivity));
		user_msg_list.add(map);

		// Clears the field before the send, so it is already empty if the send fails.
		edit_comment_content.setText("");
		madapter.notifyDataSetChanged();

		send_msg_json();
	}

	private void send_msg_json() {
		try {
			// Builds {"type":"say","user_id":own
			// id,"to_user_id":peer,"msg":{"type":"text","content":text}}.
			JSONObject json = new JSONObject();
			json.put("type", "say");
			json.put("user_id", UserInfoContext.getAigo_ID(mActivity));
			json.put("to_user_id", user_id);

			JSONObject json_msg = new JSONObject();
			json_msg.put("type", "text");
			json_msg.put("content", one_msg_content);
			json.put("msg", json_msg);

			String result = json.toString();

			// With no service bound, only a toast appears. Nothing is stored, and the row exists
			// only in memory until the next reload.
			if (AigoApplication.getInstance().iBackService == null) {
				Toast.makeText(mActivity, "没有连接，可能是服务器已断开",
						Toast.LENGTH_SHORT).show();
			} else {
				boolean isSend = AigoApplication.getInstance().iBackService
						.sendMessage(result);
				if (isSend) {
					// 向msg_grl添加数据
					handler.sendEmptyMessage(SC_SEND_MSG_SUCCESS);
				} else if (!isSend) {
					handler.sendEmptyMessage(SC_SEND_MSG_FAIL);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(SC_SEND_MSG_FAIL);
		}
	}

	// ----------------------重发msg后连接-----------------------------------------------
	private void re_send_msg_json(String user_id, String to_user_id,
			String content) {
		// Same JSON shape as send_msg_json, but the ids come from the tapped row. Results go to
		// re_handler, and a RemoteException is only logged.
		try {
			JSONObject json = new JSONObject();
			json.put("type", "say");
			json.put("user_id", user_id);
			json.put("to_user_id", to_user_id);

			JSONObject json_msg = new JSONObject();
			json_msg.put("type", "text");
			json_msg.put("content", content);
			json.put("msg", json_msg);

			String result = json.toString();

			if (AigoApplication.getInstance().iBackService == null) {
				Toast.makeText(mActivity, "没有连接，可能是服务器已断开",
						Toast.LENGTH_SHORT).show();
			} else {
				boolean isSend = AigoApplication.getInstance().iBackService
						.sendMessage(result);
				if (isSend) {
					// 向msg_grl添加数据
					re_handler.sendEmptyMessage(SC_SEND_MSG_SUCCESS);
				} else if (!isSend) {
					re_handler.sendEmptyMessage(SC_SEND_MSG_FAIL);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------------------------

	private void upload_voice_or_image(final String to_user_id,
			final int sec, final String file) {
		// voice takes sec and one_msg_sys_time as they are at the call, so later changes to the
		// fields do not alter what the result handler stores.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		final String[] voice = new String[] { sec + "", one_msg_sys_time, file };

		postValue.put("type", "voice");
		postValue.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		postValue.put("to_user_id", to_user_id);
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		postValue.put("sec", sec);
		// The clip is posted as a File under "filename", along with sender, peer, session id and
		// length in seconds.
		File f = new File(file);
		postValue.put("filename", f);
		// The NetTask runs the upload, and the UiTask gets its result string or the exception it
		// threw.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance()
						.upload_voice_or_image(postValue);
			}

		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				Log.i("Jdoe", "result--------------------=" + result);
				try {
					// A thrown exception counts as a failed upload.
					if (e != null) {
						handler.obtainMessage(SC_SEND_VOICE_FAIL, voice)
								.sendToTarget();
					} else if (!CkxTrans.isNull(result)) {

						Map map = CkxTrans.getMap(result);
						// An exception or status "0" posts a failure, and status "1" a success.
						// Any other status or an empty result posts nothing. In that case no row is stored, and the
						// item added to the list stays only in memory until the next refresh
						// replaces the list.
						if ("1".equals(map.get("status") + "")) {
							handler.obtainMessage(SC_SEND_VOICE_SUCCESS, voice)
									.sendToTarget();
						} else if ("0".equals(map.get("status") + "")) {
							handler.obtainMessage(SC_SEND_VOICE_FAIL, voice)
									.sendToTarget();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}, true);
	}

	/**
	 * Created during construction without a looper argument, so it is bound to the thread that
	 * creates the activity.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Shows the recording dialog, allows recording and starts a new level-polling thread,
			// one per prepared clip.
			case MSG_AUDIO_PREPARED:

				// 显示应该在audio end prepared
				mDialogManager.showRecordingDialog();
				isRecording = true;

				new Thread(mGetVoiceLevelRunnable).start();
				break;
			case MSG_VOICE_CHANGE:
				// Runs every 0.1 s while the polling thread lives, redrawing the dialog with the
				// recorder's current level.
				mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
				break;
			case MSG_DIALOG_DIMISS:
				mDialogManager.dimissDialog();
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Playback follows the screen: it pauses on onPause, resumes on onResume and is released
		// on onDestroy.
		MediaManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaManager.release();
	}

	/**
	 * 恢复状态及标志位
	 */
	private void reset() {
		// Clearing isRecording ends the polling thread. Cancelling the timer keeps onFinish from
		// firing after a manual send or cancel.
		isRecording = false;
		changeState(STATE_NORMAL);
		mReady = false;
		mTime = 0;
		myCount.cancel();

	}

	private void changeState(int state) {
		// Acts only on a real change. RECORDING starts the timer only when coming from NORMAL. For
		// example, down (NORMAL to RECORDING) starts it, a drag out moves to WANT_TO_CANCEL, and a
		// drag back to RECORDING does not restart it.
		if (mCurrentState != state) {
			int lastState = mCurrentState;
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_NORMAL:
				Log.i("Jdoe", "按住 说话");
				btn_send_voice.setBackgroundResource(R.drawable.xwdxq_03);
				btn_send_voice.setText(R.string.normal);
				break;
			case STATE_RECORDING:
				if (myCount == null) {
					// A 60 000 ms limit with 1 000 ms ticks, created once and reused for later
					// recordings.
					myCount = new MyCount(60000, 1000);
				}// 1min
				if (lastState == STATE_NORMAL) {
					myCount.start();
				}
				Log.i("Jdoe", "松开 结束");
				btn_send_voice.setBackgroundResource(R.drawable.xwdxq_03_e);
				btn_send_voice.setText(R.string.recording);
				// The dialog exists only after wellPrepared, so before that only the button
				// changes.
				if (isRecording) {
					mDialogManager.recording();
				}

				break;
			case STATE_WANT_TO_CANCEL:
				Log.i("Jdoe", "松开手指，取消发送");
				btn_send_voice.setBackgroundResource(R.drawable.xwdxq_03_e);
				btn_send_voice.setText(R.string.want_to_cancle);
				mDialogManager.wantToCancel();

				break;
			}
		}
	}

	/**
	 * 判断是否准备取消
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean wantToCancel(int x, int y) {
		// Outside the button's width counts as cancel at once. Vertically there is a 50 px margin:
		// with a height of 100, cancel needs y below -50 or above 150.
		if (x < 0 || x > btn_send_voice.getWidth()) {// 手指滑出按钮左右边界，判断为要取消
			return true;
		}
		if (y < -DISTANCE_Y_CANCEL
				|| y > btn_send_voice.getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	private static final int DISTANCE_Y_CANCEL = 50;

	/**
	 * 回调获取，准备完毕
	 */
	@Override
	public void wellPrepared() {
		// Posts to mhandler rather than acting here, so the dialog and the polling thread start
		// from mhandler's thread.
		mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	/**
	 * Ends a recording after 60 s of holding and sends it like a release in the recording state.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs whatever mCurrentState is, so a clip held in the cancel state at the limit is
			// still sent.
			mDialogManager.dimissDialog();
			mAudioManager.release();
			one_msg_sys_time = CkxTrans
					.getSysTime();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msg_time", one_msg_sys_time);
			map.put("user_id", UserInfoContext.getAigo_ID(mActivity));
			map.put("user_name", UserInfoContext.GetUser_NAME(mActivity));
			map.put("to_user_id", user_id);
			map.put("to_user_name", user_name);
			map.put("msg_content", "");
			map.put("type", "voice");
			map.put("msg_user_id_img", UserInfoContext.GetIcon(mActivity));
			map.put("msg_to_user_id_img", msg_user_id_img);
			map.put("msg_status", "send");
			map.put("read_status", "1");
			map.put("is_send_success", "false");
			map.put("login_id", UserInfoContext.getAigo_ID(mActivity));
			// Whole seconds counted so far; at the limit this is about 60, depending on how many
			// 0.1 s ticks ran.
			sec = (int) mTime;// 得到秒数
			map.put("voice_msg_time", sec);
			map.put("filePathString", mAudioManager.getCurrentFilePath());
			map.put("voice_msg_file_path", mAudioManager.getCurrentFilePath());
			user_msg_list.add(map);

			madapter.notifyDataSetChanged();
			chat_lv_list.setSelection(user_msg_list.size() - 1);

			Log.i("Jdoe", "该请求接口发送文件了onFinish-----------------------");

			upload_voice_or_image(user_id, sec,
					mAudioManager.getCurrentFilePath());// 发送文件

			// Returns the button and flags to normal. Because the timer has finished, the cancel
			// inside reset has nothing left to stop.
			reset();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

}
