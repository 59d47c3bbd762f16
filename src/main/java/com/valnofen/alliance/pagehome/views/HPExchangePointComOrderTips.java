/*
 * The result screen shown after a payment, exchange or top-up. onCreate reads the `type`,
 * `pay_status` and `isHava` extras. These pick the status icon, the result text, the top bar title
 * and which buttons show. onClick reads the same `type` and `pay_status` fields later to choose
 * the next screen and its extras. A successful `type` 4 goes through tips_dialog, which offers two
 * further destinations instead of navigating at once.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.home.pdf.views.PPLActivity;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.ExchangeOrderListActivity;
import com.valnofen.alliance.person.views.PPGOrderListActivity;
import com.valnofen.alliance.person.views.cxd.CXDBLActivity;
import com.valnofen.alliance.person.views.cxh.CXHOrderListActivity;
import com.valnofen.alliance.person.views.gch.address.GchAddAddressActivity;
import com.valnofen.alliance.topbar.TopBarManager;
import com.brivevio.alliance.R;

/**
 * 兑换商品订单成功提示
 */
public class HPExchangePointComOrderTips extends Activity implements View.OnClickListener {
    /**
     * Created in initTopBar; the status branches in onCreate call setChannelText on it, so it must
     * exist before they run.
     */
    private TopBarManager mTopBarManager;
    Activity mActivity;
    private Button btn_exc, btn_order, btn_selpdf;
    private TextView tv_paystatus, tv_order_point, tv_pay_success;
    /**
     * type selects the order flow (0 to 7 are handled) and pay_status the outcome (0 success, -1
     * failure, per the comments below).
     */
    private int type, pay_status = 0;
    /**
     * Controls whether the PDF coupon button is shown.
     */
    private boolean isHava = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_homepage_excpoint_comordertips);
        mActivity = this;
        Intent intent = getIntent();
        // Missing extras fall back to type 0 and pay_status 0, so a bare launch renders as a
        // successful exchange.
        type = intent.getIntExtra("type", 0);
        pay_status = intent.getIntExtra("pay_status", 0);
        isHava = intent.getBooleanExtra("isHava", false);

        btn_exc = (Button) findViewById(R.id.btn_exc);
        btn_exc.setOnClickListener(this);
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(this);
        btn_selpdf = (Button) findViewById(R.id.btn_selpdf);
        btn_selpdf.setOnClickListener(this);
        tv_paystatus = (TextView) findViewById(R.id.tv_paystatus);
        tv_order_point = (TextView) findViewById(R.id.tv_order_point);
        tv_pay_success = (TextView)findViewById(R.id.tv_pay_success);
        // Must run before the status branches below, because every branch calls
        // mTopBarManager.setChannelText.
        initTopBar();

        if (isHava) {
            btn_selpdf.setVisibility(View.VISIBLE);
            tv_paystatus = (TextView) findViewById(R.id.tv_paystatus);
        } else {
            btn_selpdf.setVisibility(View.GONE);
        }

        // In both outcomes, only type 0 shows tv_order_point. Types 0 to 2 keep btn_exc visible
        // and label it "继续逛逛". Types 3 to 7 hide btn_exc and relabel btn_order "确定". A pay_status
        // other than 0 or -1, or a type outside 0 to 7, leaves the layout's own texts and icon in
        // place.
        if (pay_status == 0) {// 支付成功
            tv_paystatus.setBackgroundResource(R.drawable.ndhcg_07);
            if (type == 1) {
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_exc.setText("继续逛逛");
            } else if (type == 0) {
                tv_order_point.setVisibility(View.VISIBLE);
                tv_pay_success.setText("兑换成功");
                mTopBarManager.setChannelText("兑换成功");
                btn_exc.setText("继续逛逛");
            }else if(type == 2){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_exc.setText("继续逛逛");
            }else if(type == 3){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }else if(type == 4){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);

            }else if(type == 5){
                tv_order_point.setVisibility(View.GONE);
                // Type 5 uses top-up wording (充值) where the other types say payment (支付) or
                // exchange (兑换).
                tv_pay_success.setText("充值成功");
                mTopBarManager.setChannelText("充值成功");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }else if(type==6){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }else if(type==7){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付成功");
                mTopBarManager.setChannelText("支付成功");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }
        } else if (pay_status == -1) {// 支付失败
            tv_paystatus.setBackgroundResource(R.drawable.zfsb_01);
            if (type == 1) {
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_exc.setText("继续逛逛");
            } else if (type == 0) {
                tv_order_point.setVisibility(View.VISIBLE);
                tv_pay_success.setText("兑换失败");
                mTopBarManager.setChannelText("兑换失败");
                btn_exc.setText("继续逛逛");
            }else if(type == 2){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_exc.setText("继续逛逛");
            }else if(type == 3){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }else if(type == 4){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);

            }else if(type == 5){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("充值失败");
                mTopBarManager.setChannelText("充值失败");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);

            }else if(type==6){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }else if(type==7){
                tv_order_point.setVisibility(View.GONE);
                tv_pay_success.setText("支付失败");
                mTopBarManager.setChannelText("支付失败");
                btn_order.setText("确定");
                btn_exc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The back icon closes this screen. The right icon is INVISIBLE, so it keeps its space in the
     * bar. The title is set later by the status branches in onCreate.
     */
    private void initTopBar() {
        View view = findViewById(R.id.topbar_home_comorder);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches first on the button pressed, then on type. Only some paths call finish(), so
        // on the others this screen stays on the back stack.
        switch (v.getId()) {
            case R.id.btn_order:// 查看订单
                // Types 1, 0 and 2 open their own order list with a sel_tab extra. On success it
                // is 4, or 2 for type 0; on failure it is 1. For example, type 1 with pay_status 0
                // opens PPGOrderListActivity on tab 4. Any other pay_status adds no tab extra.
                if (type == 1) {
                    Intent intent = new Intent(mActivity, PPGOrderListActivity.class);
                    if(pay_status==0) {
                        intent.putExtra("sel_tab", 4);
                    }else if(pay_status==-1){
                        intent.putExtra("sel_tab", 1);
                    }
                    startActivity(intent);
                    finish();
                } else if (type == 0) {
                    Intent intent = new Intent(mActivity, ExchangeOrderListActivity.class);
                    if(pay_status==0) {
                        intent.putExtra("sel_tab", 2);
                    }else if(pay_status==-1){
                        intent.putExtra("sel_tab", 1);
                    }
                    startActivity(intent);
                    finish();
                }else if(type==2){
                    Intent intent = new Intent(mActivity, CXHOrderListActivity.class);
                    if(pay_status==0) {
                        intent.putExtra("sel_tab", 4);
                    }else if(pay_status==-1){
                        intent.putExtra("sel_tab", 1);
                    }
                    startActivity(intent);
                    finish();

                }else if(type==3){
                    // Type 3 reads the static AigoPayUtilActivity.gch_type. If it is "6" or "7"
                    // and payment succeeded, it opens the address screen with gch_type and is_bl
                    // 0. Every other case opens MainActivity with status 3. This branch does not
                    // finish the screen.
                    Intent intent = null;
                    if("6".equals(AigoPayUtilActivity.gch_type)
                            ||"7".equals(AigoPayUtilActivity.gch_type)){
                        if(pay_status==0){//支付成功
                            intent = new Intent(mActivity, GchAddAddressActivity.class);
                            intent.putExtra("gch_type",AigoPayUtilActivity.gch_type);
                            intent.putExtra("is_bl", 0);
                        }else{//支付失败
                            intent = new Intent(mActivity, MainActivity.class);
                            intent.putExtra("status",3);
                        }
                    }else {
                        intent = new Intent(mActivity, MainActivity.class);
                        intent.putExtra("status",3);
                    }
                    startActivity(intent);

                }else if(type == 4){
                    // A successful type 4 asks through a dialog where to go next; a failed one
                    // just closes this screen.
                    if (pay_status == 0) {
                        tips_dialog();
                    } else {
                        finish();
                    }
                }else if(type == 5){
                    finish();
                }else if(type == 6){
                    finish();
                }else if(type == 7){
                    // Type 7 returns to MainActivity with status 1 and leaves this screen open.
                    Intent intent = new Intent(mActivity,MainActivity.class);
                    intent.putExtra("status",1);
                    startActivity(intent);
                }
                break;

            case R.id.btn_exc://继续逛逛
                // Type 2 passes status 4 to MainActivity. Every other type starts MainActivity
                // with no extra. Neither branch finishes this screen.
                if(type==2){
                    Intent intent = new Intent(mActivity,MainActivity.class);
                    intent.putExtra("status",4);
                    startActivity(intent);

                }else{//返回到主页
                    Intent intent = new Intent(mActivity,MainActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.btn_selpdf://查看PDF券
                // Reachable only when isHava made this button visible in onCreate.
                Intent intent = new Intent(mActivity,PPLActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Builds a two-button dialog from a custom layout. Its one caller is the type 4 branch with
     * pay_status 0, so the pay_status checks inside the listeners hold and an intent is always
     * built.
     */
    private void tips_dialog(){
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(
                R.layout.aaigo_activity_com_dialog_doublekey_t, null);
        TextView tv_content_msg = (TextView) view
                    .findViewById(R.id.tv_content_msg);
        tv_content_msg.setText("是否立即领取产品？（也可以在诚信店领取）");
        TextView commit = (TextView) view
                .findViewById(R.id.commit);
        commit.setText("立即领取");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the next screen and finishing closes the dialog
                // together with this activity.
                dialog.dismiss();
                Intent intent = null;
                if(pay_status == 0){//交费成功
                    // Accepting opens CXDBLActivity with type 0.
                    intent = new Intent(mActivity,CXDBLActivity.class);
                    intent.putExtra("type",0);

                }
                startActivity(intent);
                finish();

            }
        });
        TextView dismiss = (TextView) view
                .findViewById(R.id.dismiss);
        dismiss.setText("以后再说");
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = null;
                if(pay_status == 0){//交费成功
                    // Declining returns to MainActivity with status 0.
                    intent = new Intent(mActivity,MainActivity.class);
                    intent.putExtra("status",0);

                }
                startActivity(intent);
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
