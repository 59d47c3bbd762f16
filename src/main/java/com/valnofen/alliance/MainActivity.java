/*
 * Hosts the bottom-tab screens inside one container as an ActivityGroup. turnTargetView starts a
 * tab's activity through LocalActivityManager, keyed by its position, and showView keeps exactly
 * one tracked view visible. TabbarManager reports taps; without a stored Aigo id, any tab other
 * than 0 falls back to tab 0 and opens NewLoginActivity. The screen also opens SeeListActivity for
 * notify_type extras in both onCreate and onNewIntent, and starts JPush and, on EMUI, a Huawei
 * push client. It refreshes the avatar on each resume and needs two back presses within one second
 * to exit.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.tabbar.TabbarData;
import com.valnofen.alliance.tabbar.TabbarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.yuejian.SeeListActivity;
import com.valnofen.alliance.yuejian.util.RomUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.brivevio.alliance.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Static so other screens can set it; it is dismissed whenever the user switches to a
     * different tab.
     */
    public static PopupWindow sp_popupwindow = null;

    Activity mActivity;

    private ViewGroup main_bottombar;

    private SimpleDraweeView icon_ivimg;

    public TabbarManager mBottomBarManager;

    private LinearLayout main_content_container_ly;
    /**
     * Index of the tab last shown. It starts at 0, so the first tab is shown first, and the tab
     * listener compares against it to ignore taps on the current tab.
     */
    private int mLastedIndex = 0;
    private int status;
    private String content = "";
    boolean mIsChildBack;
    Uri uri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 0. Both branches show and select the tab whose index is status,
        // so 2 shows tab 2 and 0 shows the first tab.
        status = intent.getIntExtra("status", 0);

        if (status != 0) {
            turnTargetView(status);
            mBottomBarManager.selectMenu(status);

        } else {
            turnTargetView(0);
            mBottomBarManager.selectMenu(0);
        }
        Log.i("DevTag", "[MyReceiver] MainActivity-onNewIntent: ");
        String notify_type = intent.getStringExtra("notify_type");
        // "1" opens the list with status 1 and "2" with status 2. Calling equals on the literal
        // makes a null or other value open nothing.
        if ("1".equals(notify_type)) {
            //选择中奖纪录列表
            Intent intent_syjw = new Intent(mActivity, SeeListActivity.class);
            intent_syjw.putExtra("status", 1);
            startActivity(intent_syjw);
        } else if ("2".equals(notify_type)) {
            //选择未读中奖纪录列表
            Intent intent_wyjs = new Intent(mActivity, SeeListActivity.class);
            intent_wyjs.putExtra("status", 2);
            startActivity(intent_wyjs);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        // Disk and network access on the main thread is only logged as a violation; it does not
        // crash.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build());

        Contant.createContext();
        // A new start has no loaded tab yet, so each tab loads its data once.
        UserInfoContext.setUserInfoForm(mActivity, "refresh_home", true);
        UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
        UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
        initUI();
        // An isGo of 1 shows tab 0 and selects it again, even though initUI has just shown the tab
        // at mLastedIndex.
        int isGo = getIntent().getIntExtra("isGo", 0);
        if (isGo == 1) {
            turnTargetView(0);
            mBottomBarManager.selectMenu(0);
        }
        JPushInterface.init(getApplicationContext());

        //华为推送
        if (RomUtils.isEmui()) {
            // The client is built only on EMUI and otherwise stays null, which is why onDestroy
            // and the callbacks depend on it being set.
            client = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // 创建华为移动服务client实例用以使用华为push服务
            // 需要指定api为HuaweiPush.PUSH_API
            // 连接结果回调请添加addConnectionCallbacks及addOnConnectionFailedListener
            client.connect();
        }

        String notify_type = getIntent().getStringExtra("notify_type");

        if ("1".equals(notify_type)) {
            //选择中奖纪录列表
            Intent intent_syjw = new Intent(mActivity, SeeListActivity.class);
            intent_syjw.putExtra("status", 1);
            startActivity(intent_syjw);
        } else if ("2".equals(notify_type)) {
            //选择未读中奖纪录列表
            Intent intent_wyjs = new Intent(mActivity, SeeListActivity.class);
            intent_wyjs.putExtra("status", 2);
            startActivity(intent_wyjs);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a session, the stored icon is used; otherwise a bundled resource URI is used.
        // Running on every resume picks up a login or logout made on another screen.
        if (!CkxTrans.isNull(UserInfoContext.getSession_ID(mActivity))) {
            uri = Uri.parse(UserInfoContext.GetIcon(mActivity));
        } else {
            // 默认头像资源
            String icon = "res://" + getPackageName() + "/2130838390";

            uri = Uri.parse(icon);
        }
        icon_ivimg.setImageURI(uri);
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            client.disconnect();
        }
        super.onDestroy();
    }

    public void isChildGebBack(boolean isChild) {
        mIsChildBack = isChild;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        main_content_container_ly = (LinearLayout) findViewById(R.id.main_content_container_ly);
        initBottomBar();
    }

    private void initBottomBar() {
        main_bottombar = (ViewGroup) findViewById(R.id.main_bottombar);

        icon_ivimg = (SimpleDraweeView) findViewById(R.id.icon_ivimg);

        findViewById(R.id.gmf_menu_icon_ivimg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a fresh TabbarManager and shows tab 2 directly. This path does not go
                // through the Aigo id check in the tab listener.
                initBottomManager();
                turnTargetView(2);
                mBottomBarManager.selectMenu(2);
            }
        });

        initBottomManager();


        // 默认选中地一个栏目
        turnTargetView(mLastedIndex);
    }

    private void initBottomManager() {
        mBottomBarManager = TabbarManager.newInstance(main_bottombar);

        mBottomBarManager.registerListener();

        // 默认选中地一个栏目
        mBottomBarManager.selectMenu(0);

        mBottomBarManager.setListener(new TabbarManager.BottomBarListener() {

            @Override
            public void onClick(int position) {
                // Tapping the tab that is already shown does nothing, not even closing the popup.
                if (mLastedIndex != position) {

                    if (sp_popupwindow != null) {
                        sp_popupwindow.dismiss();
                    }

                    // With a stored Aigo id, any tab opens. Without one, only tab 0 does, so
                    // tapping tab 3 while signed out shows tab 0 and opens the login screen.
                    if (!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                        turnTargetView(position);
                    } else {

                        if (position != 0) {
                            turnTargetView(0);
                            mBottomBarManager.selectMenu(0);
                            Intent intent = new Intent();
                            intent.setClass(mActivity, NewLoginActivity.class);
                            startActivity(intent);
                        } else {
                            turnTargetView(position);
                        }

                    }
                }
            }
        });
    }

    /**
     * Tab decor views already placed in the container, in the order they were first shown; each
     * view is added only once.
     */
    private List<View> views = new ArrayList<View>();


    public void turnTargetView(int position) {
        // Set before the try, so the index changes even if starting the tab then fails.
        mLastedIndex = position;
        try {
            Intent intent = new Intent();
            TabbarData data = TabbarData.getInstance();
            if (data.getBottomMenuData() != null) {
                intent.setClass(getApplicationContext(), data.getBottomMenuData().get(position).getActivityClass());
            }
            // The position string is the LocalActivityManager id. Together with
            // FLAG_ACTIVITY_SINGLE_TOP, a tab shown again keeps its running activity instead of
            // starting a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            View view = getLocalActivityManager().startActivity(position + "", intent).getDecorView();

            showView(view);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showView(View view) {
        boolean flag = false;
        // Hides every tracked view except the one passed in, which is made visible and marks the
        // flag.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null && !views.get(i).equals(view)) {
                views.get(i).setVisibility(View.GONE);

            } else if (views.get(i) != null && views.get(i).equals(view)) {
                views.get(i).setVisibility(View.VISIBLE);
                flag = true;
            }
        }
        // An untracked view is appended at full size and kept visible, because only views in the
        // list are ever hidden.
        if (!flag) {
            main_content_container_ly.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            views.add(view);
        }
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean boo = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                long secondTime = System.currentTimeMillis();

                // The first press shows a toast and records its time, and a second press within
                // 1000 ms exits. Presses at 5000 and 5800 ms exit, while 5000 and 6200 ms only
                // show the toast again.
                if (secondTime - firstTime > 1000) {

                    Toast.makeText(this, "再按一次退出" + AppContext.getApp_Name(mActivity), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    // Resets the shared update flag to 1 before the analytics kill notice and
                    // finish.
                    BaseActivity.IS_TIPS_UPDATE = 1;
                    MobclickAgent.onKillProcess(mActivity);
                    finish();
                    boo = super.onKeyUp(keyCode, event);
                }

                break;

            default:
                boo = super.onKeyDown(keyCode, event);
                break;
        }

        return boo;
    }


    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    private HuaweiApiClient client;

    @Override
    public void onConnected() {
        Log.i("DevTag", "HuaweiApiClient 连接成功");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects after a suspension unless the activity is finishing or already destroyed.
        if (!isDestroyed() && !isFinishing()) {
            client.connect();
        }
        Log.i("DevTag", "HuaweiApiClient 连接断开");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("DevTag", "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        // Only errors the user can resolve start HMS resolution, with request code 1000; any other
        // error is only logged.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            HuaweiApiAvailability.getInstance().resolveError(this, connectionResult.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
        }
    }
}
