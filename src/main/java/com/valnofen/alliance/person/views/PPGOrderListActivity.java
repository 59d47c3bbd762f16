/*
 * Shows the signed-in user's orders in a paged list filtered by a tab code, and lets the user act
 * on single orders through dialogs. The code comes from the "sel_tab" extra or a radio button, and
 * onResume, onClick, the retry view and handler all reset paging and then ask for page 1 through
 * new_order_list. Each response is appended to temp_list and advances mPage. The first response
 * after a reset builds the adapter and wires four row actions. Each action opens a dialog whose
 * confirm button posts a request through HttpUtil.postTask and then changes temp_list or reloads.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.person.adapter.PpgOrderListAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ListViewUtility;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener of the five filter radio buttons registered in initView, and
 * onClick turns each one into a sel_tab code and a reload.
 */
public class PPGOrderListActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Paging helper made in paddingData; the list response handler passes it the size of each page
     * received. paddingData runs in onCreate, so it exists before onResume starts the first load.
     */
    public ListViewUtility hxUtility;
    List<Map> order_list;
    PpgOrderListAdapter mAdapter;
    Activity mActivity;
    private TopBarManager mTopBarManager;
    
    private ListView nolv_myorder;
    private View layout_null;
    
    private RadioGroup rg_ppgorder;
    private RadioButton rg_ppgorder_all, rg_ppgorder_dfk, rg_ppgorder_dfh , rg_ppgorder_dsh, rg_ppgorder_dpj;
    private View layout_loadnodata;
    private List<Map> temp_list;
    /**
     * Stays at 1 in this class and is sent with every list request and given to the adapter
     * constructor.
     */
    private int sel = 1;
    /**
     * Filter code; initTopBar titles the codes 0 "全部订单" (all orders), 1 "待付款", 2 "待收货", 3 "待评价", 4
     * "待发货" and 5 "退款/售后". It is set from the intent extra and changed only by onClick.
     */
    private int sel_tab = 0;
    /**
     * Next page to request. It starts at 1 and grows by one after each ok list response, so after
     * the first page it is 2 and the next scroll asks for page 2. Every full reload puts it back
     * to 1 together with nulling temp_list and mAdapter.
     */
    private int mPage = 1;
    Dialog selec_dialog;
    Dialog sure_delsn_dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_ppgorder);
        mActivity = this;
        // With no extra the code is 0, which checks the first button and gives the all-orders
        // title.
        sel_tab = getIntent().getIntExtra("sel_tab", 0);
        initTopBar();
        initView();
        paddingData();
    }
    
    private void initView() {
        rg_ppgorder = (RadioGroup) findViewById(R.id.rg_ppgorder);
        rg_ppgorder_all = (RadioButton) findViewById(R.id.rg_ppgorder_all);
        rg_ppgorder_all.setOnClickListener(this);
        rg_ppgorder_dfk = (RadioButton) findViewById(R.id.rg_ppgorder_dfk);
        rg_ppgorder_dfk.setOnClickListener(this);
        rg_ppgorder_dfh = (RadioButton) findViewById(R.id.rg_ppgorder_dfh);
        rg_ppgorder_dfh.setOnClickListener(this);
        rg_ppgorder_dsh = (RadioButton) findViewById(R.id.rg_ppgorder_dsh);
        rg_ppgorder_dsh.setOnClickListener(this);
        rg_ppgorder_dpj = (RadioButton) findViewById(R.id.rg_ppgorder_dpj);
        rg_ppgorder_dpj.setOnClickListener(this);
        // The codes do not follow button order: 4 checks rg_ppgorder_dfh and 2 checks
        // rg_ppgorder_dsh, the same pairs onClick assigns back. Code 5 checks no button.
        if (sel_tab == 0) {
            rg_ppgorder_all.setChecked(true);
        } else if (sel_tab == 1) {
            rg_ppgorder_dfk.setChecked(true);
        } else if (sel_tab == 4) {
            rg_ppgorder_dfh.setChecked(true);
        } else if (sel_tab == 2) {
            rg_ppgorder_dsh.setChecked(true);
        } else if (sel_tab == 3) {
            rg_ppgorder_dpj.setChecked(true);
        }else if(sel_tab == 5){

        }
        // With code 5 the filter row is hidden, so onClick cannot fire and the list keeps code 5.
        if(sel_tab != 5){
            rg_ppgorder.setVisibility(View.VISIBLE);
        }else {
            rg_ppgorder.setVisibility(View.GONE);
        }
        
        layout_null = findViewById(R.id.layout_null);
        // layout_null is shown after an empty, failed or unparsable response, and tapping it
        // retries with the same three-field reset that resy_data does.
        layout_null.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mPage = 1;
                temp_list = null;
                mAdapter = null;
                new_order_list(mPage, true);
            }
        });
        
        layout_loadnodata = findViewById(R.id.layout_loadnodata);
        TextView myshoppingcartgo = (TextView) layout_loadnodata.findViewById(R.id.myshoppingcartgo);
        // This view is shown when an ok load leaves no orders at all. Its button opens
        // MainActivity with "isGo" set to 1 and closes this screen.
        myshoppingcartgo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent1 = new Intent(mActivity, MainActivity.class);
                intent1.putExtra("isGo", 1);
                startActivity(intent1);
                finish();
            }
        });
        nolv_myorder = (ListView) findViewById(R.id.nolv_myorder);
        
    }
    private void initTopBar() {

        View view = findViewById(R.id.topbar_obligatione);
        mTopBarManager = new TopBarManager(view, this);
        // The title is chosen once here from the starting code, using the same code-to-text pairs
        // listed at sel_tab.
        if(sel_tab == 0){
            mTopBarManager.setChannelText("全部订单");
        }else if (sel_tab == 1){
            mTopBarManager.setChannelText("待付款");
        }else if (sel_tab == 2){
            mTopBarManager.setChannelText("待收货");
        }else if (sel_tab == 3){
            mTopBarManager.setChannelText("待评价");
        }else if (sel_tab == 4){
            mTopBarManager.setChannelText("待发货");
        }else if(sel_tab == 5){
            mTopBarManager.setChannelText("退款/售后");
        }
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();               
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    
    @Override
    protected void onResume() {
        // Each time the screen returns, including right after onCreate, the loaded pages are
        // dropped and page 1 is fetched again, so changes made on other screens show up.
        super.onResume();
        mPage = 1;
        temp_list = null;
        mAdapter = null;
        new_order_list(mPage, true);
    }
    
    /**
     * Refund target flag sent with a return request: "1" when radioFemale is checked and "0" when
     * radioMale is. It lives across dialogs, so with neither checked the earlier value is sent,
     * starting from "0".
     */
    String str = "";
    String to_account = "0";
    
    /**
     * Runs the list request for the session, sel, sel_tab and page on the network task, then
     * updates the views on the UI task. page is captured as final for the network task, and isLoad
     * goes straight to postTask.
     */
    private void new_order_list(final int page, boolean isLoad) {
        str = CkxTrans.replaceBlank(str);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_order_list(UserInfoContext.getSession_ID(mActivity), sel, sel_tab, page);
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    // temp_list is null after every reset, so the first page starts a new list and
                    // later pages append to it.
                    if (temp_list == null) {
                        temp_list = new ArrayList<Map>();
                    }
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // Appending "" turns a missing code into the text "null", so that case
                        // goes to the else branch and does not throw.
                        if ("ok".equals(result_map.get("code") + "")) {
                            Map data_map = CkxTrans.getMap(result_map.get("data") + "");
                            List<Map> order_list = CkxTrans.getList(data_map.get("data_list") + "");
                            temp_list.addAll(order_list);
                            // mPage moves on only after an ok response, so after a failure the
                            // next scroll asks for the same page again.
                            mPage++;
                            hxUtility.padingListViewData(order_list.size());
                            // The check uses all pages loaded so far. For example, an empty page 3
                            // after two full pages still leaves the list visible.
                            if (temp_list.size() == 0) {
                                layout_loadnodata.setVisibility(View.VISIBLE);
                                nolv_myorder.setVisibility(View.GONE);
                                layout_null.setVisibility(View.GONE);
                            } else {
                                layout_loadnodata.setVisibility(View.GONE);
                                nolv_myorder.setVisibility(View.VISIBLE);
                                layout_null.setVisibility(View.GONE);
                            }
                            // The adapter and its four row listeners are made only on the first
                            // response after a reset; later pages only call notifyDataSetChanged.
                            // Each listener reads temp_list at the clicked position, so adapter
                            // positions have to match temp_list indexes.
                            if (mAdapter == null) {
                                mAdapter = new PpgOrderListAdapter(sel, mActivity, temp_list);
                                nolv_myorder.setAdapter(mAdapter);
                                mAdapter.setDelsnListener(new PpgOrderListAdapter.ItemDelSNListener() {
                                    @Override
                                    public void delsnOnClick(final int position) {
                                    	// Delete asks for confirmation first and passes both the
                                    	// position and the order id on to order_del.
                                    	final String order_id = temp_list.get(position).get("order_id").toString();
                                    	 sureDelSnDialog(position, order_id);
                                    }
                                });
                                mAdapter.setTDListener(new PpgOrderListAdapter.ItemTuiDanListener() {
                                    @Override
                                    public void tdOnClick(final int position) {
                                    	
                                        // These three row values decide which refund fields the
                                        // return dialog shows and what it checks on submit.
                                        final String order_id = temp_list.get(position).get("order_id").toString();
                                        final String pay_id = temp_list.get(position).get("pay_id").toString();
                                        final String order_amount = temp_list.get(position).get("order_amount").toString();
                                        RadarFriendsDialog(order_id, pay_id, order_amount);

                                    }
                                });
                                mAdapter.setSHListener(new PpgOrderListAdapter.ItemShouHuoListener() {
                                    @Override
                                    public void shOnClick(final int position) {
                                        String orderId = temp_list.get(position).get("order_id").toString();

                                        sureDialog(position, orderId);

                                    }
                                });
                                mAdapter.setWLListener(new PpgOrderListAdapter.ItemWuLiuListener() {
                                    @Override
                                    public void wlOnClick(final int position) {
                                        // order_goods_data is parsed as a list, and only its first
                                        // entry supplies the waybill number and source.
                                        List<Map> t_list = CkxTrans.getList(temp_list.get(position).get("order_goods_data")+"");
                                      	String express_no = t_list.get(0).get("express_no") + "";
                                      	String express_name = t_list.get(0).get("express_name") + "";
                                        selelctDialog(express_no, express_name);

                                    }
                                });

                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Only a "fail" code changes the views; any other code that is not
                            // "ok" leaves the screen as it was. errmsg is read before msg, and
                            // when CkxTrans.is_nouser matches the text the session is ended
                            // through disConnet instead of showing a toast.
                            if ("fail".equals(result_map.get("code") + "")) {
                                layout_null.setVisibility(View.VISIBLE);
                                nolv_myorder.setVisibility(View.GONE);
                                if (result_map.containsKey("errmsg")) {
                                    if (CkxTrans.is_nouser(result_map.get("errmsg") + "")) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        Toast.makeText(mActivity, result_map.get("errmsg") + "", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (result_map.containsKey("msg")) {
                                    if (CkxTrans.is_nouser(result_map.get("msg") + "")) {
                                        CkxTrans.disConnet(mActivity);
                                    } else {
                                        Toast.makeText(mActivity, result_map.get("msg") + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else {
                        // A result that CkxTrans.isNull rejects shows the retry view in place of
                        // the list.
                        layout_null.setVisibility(View.VISIBLE);
                        nolv_myorder.setVisibility(View.GONE);
                    }
                } catch (Exception e1) {
                    // Any parse or view error inside the handler also falls back to the retry
                    // view.
                    e1.printStackTrace();
                    layout_null.setVisibility(View.VISIBLE);
                    nolv_myorder.setVisibility(View.GONE);
                }
            }
        }, isLoad);
    }
    
    /*
     * 退单申请
     */
    Dialog dialog;

    /**
     * Builds the return-request dialog. The order amount and pay_id decide which refund fields
     * appear, and submit checks the input before calling new_order_order_return_apply.
     */
    private void RadarFriendsDialog(final String orderId, final String pay_id, String order_amount) {
        dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.activity_my_order_tk_dialog, null);
        final EditText edit_msg_al = (EditText) layout.findViewById(R.id.edit_msg_al);
        TextView tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
        final RadioButton radioFemale = (RadioButton) layout.findViewById(R.id.radioFemale);
        final RadioButton radioMale = (RadioButton) layout.findViewById(R.id.radioMale);
        final EditText edit_msg_acount = (EditText) layout.findViewById(R.id.edit_msg_acount);

        // Checking radioFemale shows the account field and checking radioMale hides it. This
        // happens only when the group is visible, so only in the cases below where the amount is
        // not 0 and pay_id is "1" or "8".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioFemale:
                        edit_msg_acount.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioMale:
                        edit_msg_acount.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });


        // The amount stays 0 unless it parses. For example, "abc" logs a NumberFormatException and
        // counts as 0.
        double d_order_amount = 0;
        if (!CkxTrans.isNull(order_amount)) {
            try {
                d_order_amount = Double.valueOf(order_amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Example: amount "12.50" with pay_id "1" or "8" shows the radio group, tip and account
        // field. The same amount with "100" or any other id, or an amount of "0", hides all three,
        // so no refund radio can be checked on submit.
        if (d_order_amount == 0) { // 没有支付0，根据支付类型，显示可不可以直接退款
            radioGroup.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            edit_msg_acount.setVisibility(View.GONE);
        } else {
            if ("100".equals(pay_id)) {
                radioGroup.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
                edit_msg_acount.setVisibility(View.GONE);
            } else if ("1".equals(pay_id)) {
                radioGroup.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.VISIBLE);
                edit_msg_acount.setVisibility(View.VISIBLE);
            } else if ("8".equals(pay_id)) {
                radioGroup.setVisibility(View.VISIBLE);
                tv_tips.setVisibility(View.VISIBLE);
                edit_msg_acount.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.GONE);
                tv_tips.setVisibility(View.GONE);
                edit_msg_acount.setVisibility(View.GONE);
            }
        }

        edit_msg_al.setHint(mActivity.getString(R.string.myorder_dialog_msg));
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setText("提交");
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setText("取消");
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a fully empty reason is refused; the toast appears and the dialog stays
                // open.
                if ("".equals(edit_msg_al.getText().toString())) {
                    Toast.makeText(mActivity, "请您填写退货原因或者要求", Toast.LENGTH_SHORT).show();
                } else {
                    // The account text is required only when radioFemale is checked and pay_id is
                    // "1" or "8". The early return keeps the dialog open so the user can fill it
                    // in.
                    if (radioMale.isChecked()) {
                        to_account = "0";
                    }
                    if (radioFemale.isChecked()) {
                        to_account = "1";
                        if ("1".equals(pay_id) && "".equals(edit_msg_acount.getText().toString())) {
                            Toast.makeText(mActivity, "请您填写账户信息", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ("8".equals(pay_id) && "".equals(edit_msg_acount.getText().toString())) {
                            Toast.makeText(mActivity, "请您填写账户信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    String str_edit_acount = "";
                    // The account text is sent only when to_account is "1"; in every other case
                    // return_info is sent with no text.
                    if ("1".equals(to_account)) {
                        str_edit_acount = edit_msg_acount.getText().toString();
                    } else {
                        str_edit_acount = "";
                    }
                    // The reason gets a time prefix, so typed "broken" becomes "[" +
                    // CkxTrans.getSysTime() + "]  broken" with two spaces before the text.
                    String return_reason = "[" + CkxTrans.getSysTime() + "]  " + edit_msg_al.getText();
                    new_order_order_return_apply(orderId, return_reason, to_account, str_edit_acount);
                    // The dialog closes as soon as the request is queued, and the result is
                    // reported later by a toast from the request's UI task.
                    dialog.dismiss();
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /*
   * 订单删除确认 sureDelSnDialog
   */

    private void sureDelSnDialog(final int position, final String orderId) {

    	// The dialog is kept in a field so both buttons can dismiss it. Confirm dismisses it
    	// before order_del starts, using the position and id captured when the row was clicked.
    	sure_delsn_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);
        
            
        final TextView tv = (TextView) layout.findViewById(R.id.edit_msg);
        tv.setText("确实要删除该订单吗？");
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setText("确定");
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setText("取消");
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	sure_delsn_dialog.dismiss();
            	order_del(position, orderId);
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	sure_delsn_dialog.dismiss();
            }
        });
        sure_delsn_dialog.setContentView(layout);
        sure_delsn_dialog.show();
    }

    Dialog sure_dialog;
    /*
   * 确认收货 sureDialog
   */

    private void sureDialog(final int position, final String orderId) {

        // Uses the same two-button layout as the delete dialog with different text; confirm
        // dismisses it and calls new_order_shipping_confirm.
        sure_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey, null);


        final TextView tv = (TextView) layout.findViewById(R.id.edit_msg);
        tv.setText("确实要确认收货吗？");
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setText("确定");
        TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
        dismiss.setText("取消");
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sure_dialog.dismiss();
                new_order_shipping_confirm(position, orderId);

            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sure_dialog.dismiss();
            }
        });
        sure_dialog.setContentView(layout);
        sure_dialog.show();
    }

    /*
     * 物流信息 selelctDialog
     */

    private void selelctDialog(String express_no, String express_name){
        // Shows the waybill number after "运单编号：" and its source after "信息来源：". Both values were
        // built with + "", so a missing one shows as "null". The single button only closes the
        // dialog.
        selec_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.activity_tabar_my_sel_wl_dialog, null);

        final TextView edit_msg_no = (TextView) layout.findViewById(R.id.edit_msg_no);
        edit_msg_no.setText("运单编号："+express_no);
        final TextView edit_msg_name = (TextView) layout.findViewById(R.id.edit_msg_name);
        edit_msg_name.setText("信息来源："+express_name);

        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selec_dialog.dismiss();
            }
        });
        selec_dialog.setContentView(layout);
        selec_dialog.show();
    }
    /*
    * 退单申请 new_order_order_return_apply
    */

    private void new_order_order_return_apply(final String orderId, final String reason, final String to_account, final String return_info) {
        // The reason goes under the key "how_surplus" and the account text under "return_info",
        // next to session, order id and to_account.
        final Map<String, Object> params = new HashMap<>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("order_id", orderId);
        params.put("how_surplus", reason);
        params.put("to_account", to_account);
        params.put("return_info", return_info);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_order_order_return_apply(params);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    // A null, empty or literal "null" result is dropped without any message.
                    if (result != null && !"".equals(result) && !"null".equals(result)) {
                        Map map = CkxTrans.getMap(result);
                        // The code object is compared with "ok" directly. On success the list
                        // reloads from page 1 so the order's new state is fetched, and on failure
                        // there is only a toast.
                        if ("ok".equals(map.get("code"))) {
                            Toast.makeText(getApplicationContext(), "您的退单申请已经提交。", Toast.LENGTH_SHORT).show();
                            mPage = 1;
                            mAdapter = null;
                            temp_list = null;
                            new_order_list(mPage, true);
                        } else {
                            Toast.makeText(getApplicationContext(), "您的退单申请提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    
    /*
     * 订单删除
     */
    private void order_del(final int position, final String orderId) {
        // On success the row is removed from temp_list locally instead of reloading. The
        // "refresh_my" flag is set through setUserInfoForm.
        str = CkxTrans.replaceBlank(str);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().order_del(UserInfoContext.getSession_ID(mActivity), orderId);
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // If the response has no code, toString throws; the catch below only logs,
                        // so no toast appears.
                        if ("ok".equals(result_map.get("code").toString())) {
                            
                            temp_list.remove(position);
                            mAdapter.notifyDataSetChanged();
                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                            // When the last row is removed the no-data view is shown; otherwise
                            // the list is made visible.
                            if (temp_list.size() == 0) {
                                layout_loadnodata.setVisibility(View.VISIBLE);
                            } else {
                                nolv_myorder.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getApplicationContext(), "您的订单删除成功", Toast.LENGTH_SHORT).show();
                            
                        } else {
                            sure_delsn_dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "您的订单删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    
    /*
     * 订单确认收货
     */
    private void new_order_shipping_confirm(final int position, final String orderId) {
        str = CkxTrans.replaceBlank(str);
        // Works like order_del but confirms receipt: on success the row at the captured position
        // is removed locally and "refresh_my" is set.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_order_shipping_confirm(UserInfoContext.getSession_ID(mActivity), orderId);
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // If code is missing, equals is called on null and throws; the catch only
                        // logs it.
                        if (result_map.get("code").equals("ok")) {
                            
                            temp_list.remove(position);
                            mAdapter.notifyDataSetChanged();
                            UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                            if (temp_list.size() == 0) {
                                layout_loadnodata.setVisibility(View.VISIBLE);
                            } else {
                                nolv_myorder.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getApplicationContext(), "您的订单确认收货成功。", Toast.LENGTH_SHORT).show();
                            
                        } else {
                            sure_dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "您的订单确认收货失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    
    public void paddingData() {
        // Attaches the paging helper to nolv_myorder with 15, so it must run after initView has
        // found the list. scrollDown asks for mPage without any reset, so its rows are appended to
        // what is already loaded.
        hxUtility = ListViewUtility.createFootViewUtility(mActivity, nolv_myorder, 15);
        hxUtility.setListener(new ListViewUtility.PaddingListener() {
            public void scrollDown() {
                new_order_list(mPage, true);
            }
        });
    }
    
    @Override
    protected void handler(Message msg) {
        // A message with what equal to 1 triggers the same full reload as resy_data; all other
        // messages are ignored.
        switch (msg.what) {
        case 1:
            mPage = 1;
            temp_list = null;
            mAdapter = null;
            new_order_list(mPage, true);
            break;
        default:
            break;
        }
    }
    
    /**
     * Both connectivity callbacks are required overrides and do nothing here.
     */
    @Override
    protected void isConnected() {
        
    }
    
    @Override
    protected void isNotConnected() {
        
    }

    /**
     * Full reload for the current sel_tab. temp_list must be nulled before the request, or the new
     * filter's rows would be appended after the old ones.
     */
    private void resy_data(){
        mPage = 1;
        temp_list = null;
        mAdapter = null;
        new_order_list(mPage, true);
    }

    @Override
    public void onClick(View v) {
        // The button-to-code pairs match initView, so rg_ppgorder_dfh maps to 4 and
        // rg_ppgorder_dsh to 2. Clicking the button that is already checked still reloads.
        switch (v.getId()){
            case R.id.rg_ppgorder_all:
                sel_tab = 0;
                resy_data();
                break;
            case R.id.rg_ppgorder_dfk:
                sel_tab = 1;
                resy_data();
                break;
            case R.id.rg_ppgorder_dfh:
                sel_tab = 4;
                resy_data();
                break;
            case R.id.rg_ppgorder_dsh:
                sel_tab = 2;
                resy_data();
                break;
            case R.id.rg_ppgorder_dpj:
                sel_tab = 3;
                resy_data();
                break;
            default:
                break;
        }
    }
}
