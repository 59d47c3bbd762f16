/*
 * Holds process-wide state and, when a user ID is stored, keeps a bound connection to BackService
 * and a broadcast receiver for its message and heartbeat actions. A message broadcast carries JSON
 * whose "data" list is checked and then handed as the raw string to mHandler. mHandler parses it
 * again and writes each contained message through AigoDao into the conversation list and the
 * message list, and for voice messages may start a download of the audio file. Open chat and
 * message-centre screens are signalled through their static handlers so they can refresh. Static
 * lists hold goods rows and quantity maps that any code in the process can read, with helpers to
 * copy quantities into rows and to shift marks after a row is removed.
 */
package com.valnofen.alliance;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.person.views.MsgCenterActivity;
import com.valnofen.alliance.socket.BackService;
import com.valnofen.alliance.socket.IBackService;
import com.valnofen.alliance.socket.voice.HttpDownloader;
import com.valnofen.alliance.socketchat.views.SocketChatActivity;
import com.valnofen.alliance.socketchat.views.SocketHistoryListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.iflytek.cloud.SpeechUtility;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AigoApplication extends Application {

    /**
     * Set first thing in onCreate, so getInstance returns null only before the Application has
     * been created.
     */
    private static AigoApplication instance;
    public final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";
    private String userName = null;
    private String password = null;
    public static Map<String, Long> time_map;
    public static boolean isBoomLoad = false;
    public static List<Map> isCheckedList;
    public static List<Map> numList;
    public static List<Map> cxh_isCheckedList;
    public static List<Map> cxh_numList;
    /**
     * These two start as empty lists, while the other static lists stay null until assigned, so
     * code reading those must check for null.
     */
    public static List<Map> new_numList = new ArrayList<Map>();
    public static List<Map> cxh_new_numList = new ArrayList<Map>();
    private HttpDownloader hd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化
        x.Ext.init(this);
        // Initialises the speech SDK once for the process, with the app id taken from string
        // resources.
        SpeechUtility.createUtility(instance, "appid=" + getString(R.string.app_id));
        hd = new HttpDownloader();
        // Only a user with a stored ID gets the service binding and receiver; without one,
        // mReceiver stays null until regist_server is called.
        if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(instance))) {
            regist_server();
        }
    }

    public static AigoApplication getInstance() {
        return instance;
    }

    /** Gives each goods row of one dealer the quantity that numMap, from numList, holds for it. */
    public static void putNumbers(List<Map> mlist, Map numMap) {
        // numMap is keyed by Integer row index, and each value is a map with a "number" entry; row
        // j takes entry j, so three rows need keys 0, 1 and 2, and a missing key gives null and
        // makes the get throw NullPointerException.
        for (int j = 0; j < mlist.size(); j++) {
            mlist.get(j).put("goods_number", ((Map) numMap.get(j)).get("number"));
        }
    }

    /**
     * Once the goods row at position is taken out of a dealer's list, which now holds size rows,
     * moves the quantities and check marks of the rows after it up by one.
     */
    public static void removeRowMarks(Map numMap, Map checkMap, int position, int size) {
        // Worked trace: four rows with position 1 removed gives size 3; k=1 copies key 2 into 1,
        // k=2 copies key 3 into 2, then key 3 is dropped. Quantities use Integer keys while check
        // marks use the same index as a String, so both maps must keep those key types for the
        // shift to find their entries.
        for (int k = position; k < size; k++) {
            numMap.put(k, numMap.get(k + 1));
            checkMap.put("" + k, checkMap.get("" + (k + 1)));
        }
        // size equals the old last index, so this drops the now duplicated final entry; when
        // position equals size the loop does nothing and only this removal runs.
        numMap.remove(size);
        checkMap.remove("" + size);
    }

    public BroadcastReceiver mReceiver = null;
    public IBackService iBackService;
    public Intent mServiceIntent;

    public void regist_server() {
        //1、实例化
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                //判断消息动作
                if (action.equals("org.feng.message_ACTION")) {
                    // The raw JSON is kept in the content field; an empty or missing payload ends
                    // here without touching the database or any screen.
                    content = intent.getStringExtra("message");
                    if (CkxTrans.isNull(content)) {
                        return;
                    }
                    Map result_map = CkxTrans.getMap(content);
                    List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
                    // Only a payload whose "data" list has entries is forwarded. mHandler receives
                    // the string, not the parsed map, and parses it again; its message is queued
                    // before the three refresh signals, and each screen is signalled only while
                    // its static handler is non-null.
                    if (data_list.size() != 0) {
                        mHandler.sendMessage(mHandler.obtainMessage(0, content));
                        if (SocketChatActivity.handler != null) {
                            SocketChatActivity.handler.sendEmptyMessage(2);
                        }
                        if (SocketHistoryListActivity.handler != null) {
                            SocketHistoryListActivity.handler.sendEmptyMessage(2);
                        }
                        if (MsgCenterActivity.handler != null) {
                            MsgCenterActivity.handler.sendEmptyMessage(2);
                        }
                    }
                } else if (action.equals("org.feng.heart_beat_ACTION")) {
                }
            }
        };
        //绑定服务
        mServiceIntent = new Intent(instance, BackService.class);
        // BIND_AUTO_CREATE starts BackService if it is not running; iBackService is set later in
        // conn's onServiceConnected, so it stays null until the connection completes.
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
        //注册广播
        registerReceiver();
    }

    protected String content;

    /**
     * Created with the no-argument constructor while the Application is constructed on the main
     * thread, so its database writes run on the main looper.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Map result_map = CkxTrans.getMap((String) msg.obj);
            List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
            for (int i = 0; i < data_list.size(); i++) {
                Map map = data_list.get(i);
                // Each data entry describes one sender; the current user's ID and name from
                // UserInfoContext become the receiving side of every row stored for it.
                final String user_id = "" + map.get("user_id");
                String user_name = "" + map.get("user_name");
                final String portrait = "" + map.get("portrait");
                final String to_user_id = UserInfoContext.getAigo_ID(instance);
                final String to_user_name = UserInfoContext.GetUser_NAME(instance);
                List<Map> msg_list = CkxTrans.getList("" + map.get("msg"));
                for (int j = 0; j < msg_list.size(); j++) {
                    Map map_msg = msg_list.get(j);
                    String type = "" + map_msg.get("type");
                    String content = "" + map_msg.get("content");
                    // The last path segment of content names the local audio file, e.g.
                    // ".../voice/a1.amr" gives "a1.amr"; it is both the download target name and
                    // part of the stored local path.
                    final String[] sq = content.split("/");
                    String msg_time = "" + map_msg.get("times");
                    String sec = "" + map_msg.get("sec");
                    // A count above zero means a conversation row for this sender and the current
                    // user already exists, so it is updated with the latest text, type and time;
                    // otherwise a new row is added with the sender's name and portrait.
                    if (AigoDao.getInstance(instance).is_have_user(user_id, UserInfoContext.getAigo_ID(instance)) > 0) {
                        if ("voice".equals(type)) {
                            AigoDao.getInstance(instance).update_msg_to_groupmsglist("语音消息", user_id, to_user_id, type, msg_time);
                            new Thread() {
                                public void run() {
                                    int ss = -1;
                                    int tries = 0;
                                    // At most three downloads are tried, stopping at the first
                                    // result other than -1; every failure, the third included, is
                                    // followed by a one-second pause, and an interrupt during that
                                    // pause ends the thread.
                                    while (ss == -1 && tries++ < 3) {
                                        ss = hd.downFile(content,
                                                "nickming_recorder_audios/", sq[sq.length - 1]);
                                        if (ss == -1) {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }.start();
                        } else {
                            AigoDao.getInstance(instance).update_msg_to_groupmsglist(content, user_id, to_user_id, type, msg_time);
                        }
                    } else {
                        if ("voice".equals(type)) {
                            AigoDao.getInstance(instance).add_msg_to_groupmsglist("语音消息", user_id, user_name, to_user_id, to_user_name, msg_time, type, portrait, UserInfoContext.GetIcon(instance), "rec", "true", UserInfoContext.getAigo_ID(instance), sec, Environment.getExternalStorageDirectory() + "/nickming_recorder_audios/" + sq[sq.length - 1]);
                        } else {
                            AigoDao.getInstance(instance).add_msg_to_groupmsglist(content, user_id, user_name, to_user_id, to_user_name, msg_time, type, portrait, UserInfoContext.GetIcon(instance), "rec", "true", UserInfoContext.getAigo_ID(instance), sec, "");
                        }
                    }

                    //放入
                    if ("voice".equals(type)) {
                        // Runs for every message, whether the conversation row was updated or
                        // added; voice entries store the fixed text 语音消息 with the local file path,
                        // other types their content with an empty path.
                        AigoDao.getInstance(instance).add_msg_to_msglist("语音消息", user_id, user_name, to_user_id, to_user_name, msg_time, type, UserInfoContext.GetIcon(instance), portrait, "rec", "true", UserInfoContext.getAigo_ID(instance), sec, Environment.getExternalStorageDirectory() + "/nickming_recorder_audios/" + sq[sq.length - 1]);
                    } else {
                        AigoDao.getInstance(instance).add_msg_to_msglist(content, user_id, user_name, to_user_id, to_user_name, msg_time, type, UserInfoContext.GetIcon(instance), portrait, "rec", "true", UserInfoContext.getAigo_ID(instance), sec, "");
                    }
                }
            }
        }
    };

    /**
     * 解绑服务
     */
    public void unregist_server() {
        // Does nothing without a stored user ID, the same condition onCreate uses before
        // registering; any exception from unregistering or unbinding, such as when neither was
        // done, is printed and swallowed.
        try {
            if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(instance))) {
                //注销服务
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                }
                //解除绑定
                if (conn != null) {
                    unbindService(conn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses mReceiver as regist_server creates it, so it must run after that assignment; heartbeat
     * broadcasts are received, but the receiver does nothing with them.
     */
    public void registerReceiver() {
        //消息过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.feng.heart_beat_ACTION");
        intentFilter.addAction("org.feng.message_ACTION");
        //注册消息
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * iBackService is set on connect and cleared on disconnect, so any caller must check it for
     * null first.
     */
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iBackService = IBackService.Stub.asInterface(service);
        }
    };
}
