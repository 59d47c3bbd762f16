/*
 * Shows the seller's goods as a paged list, opens the upload screen from the top bar, and lets
 * each row be edited or deleted. Each onResume resets mPage to 1, empties temp_list in place,
 * rebuilds the scroll-paging helper and fetches page 1. The helper's scrollDown callback then
 * fetches the following pages. Every successful fetch appends its rows to temp_list, which the
 * adapter shares, so the adapter is created once and afterwards only notified. A delete is
 * confirmed in a dialog, posted to the service, and followed by a fresh load from page 1.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.GoodsGLAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//商品管理活动界面
public class SellerGoodsGLActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous callbacks below can use it as their Context.
     */
    Activity mActivity;
    private TopBarManager mTopBarManager;
    ListView goods_gl_lv;
    /**
     * Next page to request: it starts at 1 and grows by one after each parsed response, so after
     * pages 1 and 2 have loaded it holds 3.
     */
    public int mPage = 1;
    GoodsGLAdapter mAdapter;
    public ListViewUtility hxUtility;
    /**
     * Rows from every page loaded so far. The adapter holds this same list object, so once the
     * adapter exists the list must be cleared or appended in place, not replaced.
     */
    protected ArrayList<Map> temp_list;

    public static String str_seller_edit_sl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_gl);//一个布局
        mActivity = this;
        initView();
        initTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well as the reload
        // after returning from the upload or edit screens. Clearing in place and notifying removes
        // stale rows before the new page arrives.
        mPage = 1;
        if (temp_list!=null) {
            temp_list.clear();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
        // paddingData runs on every resume, so a new footer helper is created for goods_gl_lv
        // before each reload.
        paddingData();
        new_dealer_goods_list();

    }

    private void initTopBar(){
        View topBar = findViewById(R.id.topbar_product_gl);
        mTopBarManager = new TopBarManager(topBar,this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);//需要返回键
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//点击返回键，完成
            }
        });
        mTopBarManager.setRightTvText("我要上传");
        mTopBarManager.setRightTvTextColor("#fd7e0c");//设置右上角文字的颜色
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
            //上传的点击事件，跳转到上传界面
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, SellerGoodsSCActivity.class);//跳转到上传界面
                startActivity(intent);
            }
        });
        mTopBarManager.setRightImgVisibile (View.INVISIBLE);
        mTopBarManager.setChannelText("产品管理");
    }

    @Override
    public void onClick(View v) {

    }
    private void initView(){
        goods_gl_lv=(ListView)findViewById(R.id.goods_gl_lv);

    }

    //滚动分页
    public void paddingData() {
        // The helper is built with the list view and the number 15. padingListViewData later
        // receives the row count of each page, and scrollDown requests whatever mPage holds at
        // that moment.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, goods_gl_lv, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {
                new_dealer_goods_list();
            }
        });
    }
    //加载商品列表数据
    private void new_dealer_goods_list() {
        // The service call runs in NetTask and its string result goes to UiTask. mPage is read
        // when the request runs, so it is always the page after the last parsed one.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_goods_list(UserInfoContext.getSession_ID(mActivity),mPage);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (temp_list == null) {//temp_list==null创建temp_list的对象
                        temp_list = new ArrayList<Map>();
                    }
                    // The response is a map whose "data" entry holds a map whose "list" entry
                    // holds this page's rows. A missing "data" entry makes toString throw, and the
                    // catch below prints the exception.
                    if (!CkxTrans.isNull(result)) {
                        Map map=CkxTrans.getMap(result);
                        Map data_map=CkxTrans.getMap(map.get("data").toString());
                        List<Map> data_list = CkxTrans.getList("" + data_map.get("list"));
                        temp_list.addAll(data_list);//把数据加入到temp_list中
                        // mPage advances only after a page is parsed. A response that fails here
                        // leaves it unchanged, so the next scroll asks for the same page again.
                        mPage++;
                        hxUtility.padingListViewData(data_list.size());
                        // The adapter and its listeners are set up only on the first successful
                        // load. Both listeners look up the row in temp_list by position, so
                        // positions must match the list's order.
                        if (mAdapter == null) {//mAdapter==null 创建GoodsGLAdapter的对象
                            mAdapter = new GoodsGLAdapter(mActivity,temp_list);//把mAdapter对象放到listview中
                            goods_gl_lv.setAdapter(mAdapter);
                            mAdapter.setGOODSBJLVListener(new GoodsGLAdapter.ItemGOODSBJLVListener() {
                                @Override
                                public void bjOnClick(int position, View view) {
                                    Intent intent=new Intent(mActivity,SellerGoodsGLBJActivity.class);
                                    intent.putExtra("goods_id",temp_list.get(position).get("goods_id").toString());
                                    startActivity(intent);
                                }
                            });
                            mAdapter.setGOODSDELLVListener(new GoodsGLAdapter.ItemGOODSDELLVListener() {
                                @Override
                                public void delOnClick(int position, View view) {
                                    showSCDialog(position);

                                }
                            });


                        } else {
                            mAdapter.notifyDataSetChanged();//当数据发生改变时，可以使用notifyDataSetChanged()通知Adapter更新数据，刷新视图
                        }
                    } else{
                        // On an empty or null result, a new adapter over the current temp_list is
                        // bound without the edit and delete listeners, and a failure toast is
                        // shown.
                        mAdapter = new GoodsGLAdapter(mActivity,temp_list);
                        goods_gl_lv.setAdapter(mAdapter);
                        Toast.makeText(mActivity,"请求服务器失败",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        },true);
    }
    private void showSCDialog(final int position) {

        // Commit deletes the row at position using its goods_id and then closes the dialog.
        // Dismiss only closes it.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.activity_tabar_my_double_dialog, null);
        TextView commit = (TextView) view.findViewById(R.id.commit);
        TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_dealer_goods_del(temp_list.get(position).get("goods_id").toString(),position);
                dialog.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }
    //删除商品

    public void new_dealer_goods_del(final String goods_id, final int position) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_goods_del(UserInfoContext.getSession_ID(mActivity),goods_id);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A null result does nothing at all. Any code other than "ok" shows the failure
                // toast and leaves the list as it is.
                if (result != null) {
                    Map map=CkxTrans.getMap(result);
                    if ("ok".equals("" +map.get("code"))) {
                        Toast.makeText(mActivity,"删除成功",Toast.LENGTH_LONG).show();
                        // The row is removed locally and the list is reloaded from page 1 so later pages stay aligned.
                        temp_list.remove(position);
                        temp_list.clear();
                        mAdapter.notifyDataSetChanged();
                        mPage = 1;
                        new_dealer_goods_list();
                    } else {
                        Toast.makeText(mActivity,"删除失败",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, true);
    }
}
