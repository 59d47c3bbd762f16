/*
 * Shows a seller's orders in three status tabs (0, 1, 2), with an order-number search box and
 * scroll paging. Every list fetch goes through new_dealer_order_list: it reads the fields status
 * and sc when the request runs, appends the returned rows to temp_list, and rewrites the three tab
 * labels with the counts in the response. Switching tab, searching or confirming an order sets
 * temp_list and mAdapter to null, so the next response builds a fresh list and adapter. Returning
 * an order, offered only when the adapter is built in tab 0, and confirming consumption each post
 * to the service before updating the list.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.my.adapter.SellerOrderAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//联盟商个人中心 订单处理界面
public class SellerOrderActivity extends Activity implements View.OnClickListener{
    /**
     * These are the three status tabs. Their text is replaced with order counts on each successful
     * fetch.
     */
    private RadioButton radio_ready,radio_push,radio_pull;
    ImageView seller_dd_back, imageview_back;
    Activity mActivity;
    ListView seller_dd_lv;
    View seller_dd_search;
    /**
     * Next page to request. It is reset to 1 whenever the list is rebuilt and grows by one after
     * each parsed response.
     */
    public int mPage = 1;
    /**
     * Current tab, taken from the "status" intent extra and defaulting to 0. The label texts mark
     * 0 as pending, 1 as handled and 2 as returned. The list request sends this field.
     */
    public int status = 0;
    SellerOrderAdapter mAdapter;
    public ArrayList<Map> temp_list;
    public ListViewUtility hxUtility;
    EditText seller_edit_orderSn;
    public static String wait_num, used_num, tui_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_order);
        mActivity = this;
        status=getIntent().getIntExtra("status",0);

        initView();
        paddingData();
        new_dealer_order_list(true,status,mPage);//调用订单列表的方法
    }

    private void initView() {
         seller_dd_lv= (ListView) findViewById(R.id.lv_order_neirong);
        seller_edit_orderSn=(EditText)findViewById(R.id.seller_edit_orderSn);
        seller_edit_orderSn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // On the keyboard's search action, the text passed through
                    // CkxTrans.replaceBlank becomes sc. sc is sent with later paging and tab
                    // fetches until it is replaced or cleared after a confirmed order. Returning
                    // false leaves the action unconsumed.
                    sc=seller_edit_orderSn.getText().toString();
                    sc = CkxTrans.replaceBlank(sc);
                    // Nulling both makes the next response start a new list and adapter, instead
                    // of appending search results to the old rows.
                    mAdapter = null;
                    temp_list = null;
                    // Page 0 sends the search without a page parameter; the next scroll asks for
                    // page 2.
                    mPage = 1;
                    new_dealer_order_list(true, status, 0);
                }
                return false;
            }
        });
        radio_ready=(RadioButton)findViewById(R.id.radio_ready);
        radio_ready.setOnClickListener(this);
        radio_push=(RadioButton)findViewById(R.id.radio_push);
        radio_push.setOnClickListener(this);
        radio_pull=(RadioButton)findViewById(R.id.radio_pull);
        radio_pull.setOnClickListener(this);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_back.setOnClickListener(this);
        // Checks the tab that matches the incoming status. A value other than 0, 1 or 2 checks
        // none.
        if (status==0)
        radio_ready.setChecked(true);
        else if (status==1)
            radio_push.setChecked(true);
      else if (status==2)
          radio_pull.setChecked(true);
    }
    // 滚动分页
    public void paddingData() {
        // The footer helper is built with the list view and 15. On scrollDown it requests mPage
        // for the current status and search text.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity,
                seller_dd_lv, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            @Override
            public void scrollDown() {
                new_dealer_order_list(true, status, mPage);
            }
        });
    }
    //加载订单列表数据
    public void new_dealer_order_list(final boolean isload, final int orderStatus, final int mpage) {
        // mpage is the page sent. status and sc are read from the fields when the request runs,
        // and isload is passed straight through as postTask's last argument.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_order_list(UserInfoContext.getSession_ID(mActivity),status,mpage,sc);
            }

        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (temp_list==null){
                        temp_list=new ArrayList<Map>();
                    }

                if (!CkxTrans.isNull(result)) {
                     Map map=CkxTrans.getMap(result);
                        // The string concatenation turns a missing entry into text instead of
                        // throwing here. For example, if count_order_undeal is 3 the first tab
                        // reads 待处理（3）. A missing count shows as null in the label.
                        Map data_map=CkxTrans.getMap(""+map.get("data"));
                    radio_ready.setText("待处理（"+data_map.get("count_order_undeal")+"）");
                    radio_push.setText("已处理（"+data_map.get("count_order_deal")+"）");
                    radio_pull.setText("已退单（"+data_map.get("count_order_return")+"）");
                    List<Map> order_list=CkxTrans.getList(""+data_map.get("order_list"));

                    temp_list.addAll(order_list);
                    // mPage advances only after a parsed response. After the first tab load of
                    // page 1 it holds 2, which the next scroll requests.
                    mPage++;
                    hxUtility.padingListViewData(order_list.size());
                    if (mAdapter == null) {
                        // The adapter receives the current status, sc and this activity. It is
                        // built only when mAdapter is null, that is, after a reset or on the first
                        // load.
                        mAdapter = new SellerOrderAdapter(mActivity, temp_list,SellerOrderActivity.this.status,sc,SellerOrderActivity.this);
                        seller_dd_lv.setAdapter(mAdapter);
                        // The return dialog is attached only when the adapter is built while
                        // status is 0. Adapters built for tabs 1 and 2 get no return listener.
                        if (SellerOrderActivity.this.status==0){
                            mAdapter.setPrGvListener(new SellerOrderAdapter.ItemPrGvListener() {
                                @Override
                                public void delOnClick(final int position, View view) {
                                    final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
                                    View  mView =getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
                                    TextView content_msg_tv=(TextView)mView.findViewById(R.id.tv_content_msg);
                                    content_msg_tv.setText("退单将返回积分到该用户帐户，确实要退单吗？");
                                    TextView commit = (TextView) mView
                                            .findViewById(R.id.commit);
                                    commit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The dialog closes first, then the return is posted
                                            // for the order_id at that row. position indexes
                                            // temp_list as it was when the row was clicked.
                                            new_dealer_order_return(temp_list.get(position).get("order_id").toString(),position);
                                        }
                                    });
                                    TextView dismiss = (TextView) mView
                                            .findViewById(R.id.dismiss);
                                    dismiss.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setContentView(mView);
                                    dialog.show();
                                }
                            });
                        }

                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // On an empty or null result, a new adapter over the current temp_list is
                    // bound without the return listener, and a failure toast is shown.
                    mAdapter = new SellerOrderAdapter(mActivity, temp_list, SellerOrderActivity.this.status, sc, SellerOrderActivity.this);
                    seller_dd_lv.setAdapter(mAdapter);
                    Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_LONG).show();
                }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        },isload);

    }


    /**
     * Current search text, empty by default. It is sent with every list request.
     */
    private String sc = "";

    //售货员确认消费
    public void sure(final String rec_id) {
        // Asks for confirmation of the given id. Commit closes the dialog and posts
        // new_dealer_order_use with that id. Dismiss only closes it.
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
        TextView tv_content_msg=(TextView) view.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText("确实要确认该订单吗？");
        TextView commit = (TextView) view
                .findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new_dealer_order_use(rec_id);
            }
        });
        TextView dismiss = (TextView) view
                .findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    //退单
    public void new_dealer_order_return(final String oderSn , final int position) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_order_return(UserInfoContext.getSession_ID(mActivity),oderSn);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                // A null result is ignored. Parse errors are caught and printed.
                if (result != null) {
                    try {
                        System.out.println("result="+result);
                        Map map=CkxTrans.getMap(result);
                        if ("ok".equals("" +map.get("code"))) {
                            Toast.makeText(mActivity,"退单成功",Toast.LENGTH_LONG).show();
                            // On "ok", this sets the "refresh_my" flag through UserInfoContext and
                            // removes the returned row locally without refetching. The tab counts
                            // therefore keep their old values until the next fetch.
                            UserInfoContext.setUserInfoForm(mActivity,
                                    "refresh_my", true);
                            temp_list.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity,"退单失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, true);
    }
    //确定消费
    public void new_dealer_order_use(final String oderSn) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_order_use(UserInfoContext.getSession_ID(mActivity),oderSn);

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                if (result != null) {
                    try {
                        Map map=CkxTrans.getMap(result);
                        if ("ok".equals("" +map.get("code"))) {
                            Toast.makeText(mActivity,"确认成功",Toast.LENGTH_LONG).show();
                            // A confirmed order resets everything: page 1, a new list and adapter,
                            // tab 0 and an empty search box. It then refetches with isload false.
                            mPage = 1;
                            temp_list=null;
                            UserInfoContext.setUserInfoForm(mActivity,
                                    "refresh_my", true);
                            mAdapter=null;
                            status=0;
                            sc = "";
                            seller_edit_orderSn.setText("");
                            new_dealer_order_list(false, status, mPage);
                        } else {
                            Toast.makeText(mActivity,"确认失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, true);
    }
    @Override
    public void onClick(View v) {
        // The reset runs before the switch for every click, including the back image, which then
        // just finishes the activity.
        mPage = 1;
        temp_list=null;
        mAdapter=null;
        // Each tab click sets status and fetches page 1 of that tab. sc is kept, so an active
        // search still applies.
        switch (v.getId()) {
            case R.id.radio_ready:
                status = 0;
                new_dealer_order_list(true, status, mPage);
                break;
            case R.id.radio_push:
                status = 1;
                new_dealer_order_list(true, status, mPage);
                break;
            case R.id.radio_pull:
                status = 2;
                new_dealer_order_list(true, status, mPage);
                break;
            case R.id.imageview_back:
                finish();
                break;
            default:
                break;
        }

    }
}
