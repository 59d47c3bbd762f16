/*
 * Shows a paged list of the user's fans. The first page loads in onCreate, and each later page
 * loads when ListViewUtility reports a scroll to the bottom. The reply handler shares two pieces
 * of state: it appends rows to temp_list and advances page. The adapter, created on the first
 * successful reply, keeps using that same list, so later pages only need notifyDataSetChanged.
 * Tapping an item's control opens a dialog with the row's mobile number, and confirming either
 * places the call or opens the dialer.
 */
package com.valnofen.alliance.person.views.jgc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.person.views.cxy.adapter.CXYTDAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JGCTDListActivity extends Activity implements OnClickListener {
    private Activity mActivity;
    /**
     * Footer-loading helper, set up in paddingData. Its scroll callback requests the next page.
     */
    private ListViewUtility hxUtility;
    private RelativeLayout empty_layout;
    /**
     * Every row loaded so far, across all pages. It is created lazily in the reply handler and is
     * the same list the adapter displays.
     */
    private ArrayList<Map> temp_list;
    private ListView chinaGoodsLv;
    /**
     * Page number of the next request. It starts at 1 and advances only after an "ok" reply.
     */
    private int page = 1;

    private CXYTDAdapter mAdapter;

    private ImageView home_serch_back;
    private TopBarManager mTopBarManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aaigo_activity_jgc_td_list);
        mActivity = this;

        // 默认隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initUI();
        initTopBar();
        // paddingData must run before the first reply arrives, because the reply handler calls
        // hxUtility.
        paddingData();
        new_shop_shop_qyh_fans();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_cxd_goods_list);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setChannelText("我的粉丝");
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    private void initUI() {

        chinaGoodsLv = (ListView) findViewById(R.id.china_goods_lv);
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
    }

    public void paddingData() {
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, chinaGoodsLv, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {
                //加载数据
                new_shop_shop_qyh_fans();

            }
        });
    }

    private void new_shop_shop_qyh_fans() {

        HttpUtil.postTask(mActivity, new NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_shop_shop_qyh_fans(UserInfoContext.getSession_ID(mActivity),
                        page);
            }
        }, new UiTask<String>() {

            @Override
            public void execute(String result, Exception error) {
                try {
                    // Created on the first reply, so the list exists even when that reply is null
                    // or fails.
                    if(temp_list == null){
                        temp_list = new ArrayList<Map>();
                    }
                    if (!CkxTrans.isNull(result)) {

                        Map result_map = CkxTrans.getMap(result);
                        if ("ok".equals(result_map.get("code").toString())) {


                            // The rows from this page are appended, not replacing earlier ones, so
                            // scrolling keeps all loaded pages.
                            List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
                            temp_list.addAll(data_list);

                            // Advances after every "ok" reply, including one with no rows. For
                            // example, an empty page 3 still moves page to 4.
                            page = (page + 1);
                            // Passes this page's row count to the footer helper.
                            hxUtility.padingListViewData(data_list.size());

                            // The empty view is decided by the total across pages, not by this
                            // page alone.
                            if (temp_list.size() == 0) {
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_layout.setVisibility(View.INVISIBLE);

                            }


                            // The adapter and its item listener are created once. Later replies
                            // only refresh the view over the grown list.
                            if (mAdapter == null) {
                                mAdapter = new CXYTDAdapter(mActivity, temp_list);
                                chinaGoodsLv.setAdapter(mAdapter);
                                mAdapter.setPrGvListener(new CXYTDAdapter.ItemPrGvListener() {
                                    @Override
                                    public void delOnClick(int position, View prView) {
                                        // The position indexes temp_list, the list the adapter
                                        // shows. Joining with "" turns a missing "mobile" value
                                        // into the text "null".
                                        showDialog(temp_list.get(position).get("mobile")+"");
                                    }
                                });
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    } else {
                        // Only a null result gets this toast. A non-"ok" code is ignored without
                        // feedback.
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }
    /**
     * Builds a two-button dialog that asks whether to call the given number. Commit starts the
     * phone intent and dismiss just closes the dialog.
     */
    private void showDialog(final String mobile ) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
        TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText("是否拨打电话：" + mobile);

        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // ACTION_CALL requires CALL_PHONE to be granted at runtime (the manifest does not
                // ask for it). Without it, this tap opens the dialer with the number filled in.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    //若已经有该权限，直接拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and needs no runtime
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                    dialog.dismiss();
                }

            }
        });
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }
}
