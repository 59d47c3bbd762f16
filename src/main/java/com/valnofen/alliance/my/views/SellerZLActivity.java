/*
 * Shows a merchant's profile for editing and submits the changes. onCreate copies seven profile
 * values from the launching Intent's extras into fields. initView then loads them into the two
 * name labels and the five editable fields. The commit button runs onClick, which checks the five
 * edited fields in a fixed order and calls new_dealer_base_info_submit only when none is empty.
 * That method posts the fields with the stored dealer id and session id, and the screen closes
 * only when the reply's code is "ok".
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class SellerZLActivity extends Activity implements View.OnClickListener {
    private TopBarManager mTopBarManager;
    Activity mActivity;
    private Intent intent;
    /**
     * Extras copied in onCreate only seed the form and are never sent back; the submit reads the
     * edit fields instead.
     */
    private String dealer_username;
    private String dealer_business;
    private String mobile;
    private String address;
    private String work_time;
    private String traffic_memo;
    private String buy_memo;
    private TextView tv_commit_shzl;
    private EditText seller_edit_buyxz;
    ImageView seller_zl_back;
    EditText seller_edit_telphone;
    EditText seller_edit_yytime;
    EditText seller_edit_xxaddress;
    EditText seller_edit_ccroundd;
    /**
     * Snapshots of the edit fields taken on each commit tap. The submit method receives them as
     * parameters with the same names, which shadow these fields inside it.
     */
    String str_seller_edit_telphone;
    String str_seller_edit_yytime;
    String str_seller_edit_xxaddress;
    String str_seller_edit_ccroundd;
    String str_seller_edit_buyxz;
    private String str_seller_edit_usexz;
    TextView seller_edit_username;
    TextView seller_edit_sellname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_zl);
        mActivity = this;
        // The extras must be read before initView runs, since initView copies these fields into
        // the views; reversing the order would leave the form blank.
        intent = getIntent();
        dealer_username = intent.getStringExtra("dealer_username");
        dealer_business = intent.getStringExtra("dealer_business");
        mobile = intent.getStringExtra("mobile");
        address = intent.getStringExtra("address");
        work_time = intent.getStringExtra("work_time");
        traffic_memo = intent.getStringExtra("traffic_memo");
        buy_memo = intent.getStringExtra("buy_memo");

        initView();
        initTopBar();

    }

    private void initTopBar() {
        View v = findViewById(R.id.topbar_my);
        mTopBarManager = new TopBarManager(v, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("商户资料");
    }

    private void initView() {
        seller_edit_username = (TextView) findViewById(R.id.seller_edit_username);
        seller_edit_sellname = (TextView) findViewById(R.id.seller_edit_sellname);
        tv_commit_shzl = (TextView) findViewById(R.id.tv_commit_shzl);
        // The activity itself is the listener, and onClick reacts only to this button's id.
        tv_commit_shzl.setOnClickListener(this);
        seller_edit_telphone = (EditText) findViewById(R.id.seller_edit_telphone);
        seller_edit_yytime = (EditText) findViewById(R.id.seller_edit_yytime);
        seller_edit_xxaddress = (EditText) findViewById(R.id.seller_edit_xxaddress);
        seller_edit_ccroundd = (EditText) findViewById(R.id.seller_edit_ccroundd);
        seller_edit_buyxz = (EditText) findViewById(R.id.seller_edit_buyxz);
        seller_edit_username.setText(dealer_username);
        seller_edit_sellname.setText(dealer_business);

        seller_edit_telphone.setText(mobile);
        // Places the cursor after the phone number so typing appends to it. This reads
        // mobile.length(), so the "mobile" extra has to be present.
        seller_edit_telphone.setSelection(mobile.length());
        seller_edit_yytime.setText(work_time);
        seller_edit_xxaddress.setText(address);
        seller_edit_ccroundd.setText(traffic_memo);
        seller_edit_buyxz.setText(buy_memo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit_shzl:
                str_seller_edit_telphone = seller_edit_telphone.getText().toString();
                str_seller_edit_yytime = seller_edit_yytime.getText().toString();
                str_seller_edit_xxaddress = seller_edit_xxaddress.getText().toString();
                str_seller_edit_ccroundd = seller_edit_ccroundd.getText().toString();
                str_seller_edit_buyxz = seller_edit_buyxz.getText().toString();
                // Checks run top to bottom and only the first empty field is reported. With phone
                // and address both empty, only the phone message appears. A field holding only
                // spaces is not equal to "" and passes.
                if ("".equals(str_seller_edit_telphone)) {
                    Toast.makeText(mActivity, "联系电话不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(str_seller_edit_yytime)) {
                    Toast.makeText(mActivity, "营业时间不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(str_seller_edit_xxaddress)) {
                    Toast.makeText(mActivity, "详细地址不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(str_seller_edit_ccroundd)) {
                    Toast.makeText(mActivity, "乘车路线不能为空", Toast.LENGTH_LONG).show();
                } else if ("".equals(str_seller_edit_buyxz)) {
                    Toast.makeText(mActivity, "购买须知不能为空", Toast.LENGTH_LONG).show();
                } else
                    new_dealer_base_info_submit(str_seller_edit_telphone, str_seller_edit_yytime, str_seller_edit_xxaddress, str_seller_edit_ccroundd, str_seller_edit_buyxz);
                break;

        }
    }

    /*商家信息提交审核*/
    public void new_dealer_base_info_submit(final String str_seller_edit_telphone, final String str_seller_edit_yytime, final String str_seller_edit_xxaddress, final String str_seller_edit_ccroundd, final String str_seller_edit_buyxz) {
        // These are the keys the server reads. The dealer id comes from stored user info rather
        // than from the Intent, and the name and business labels are not sent.
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("dealer_id", UserInfoContext.GetSeller_Dealer_ID(mActivity));
        params.put("mobile", str_seller_edit_telphone);
        params.put("address", str_seller_edit_xxaddress);
        params.put("work_time", str_seller_edit_yytime);
        params.put("traffic_memo", str_seller_edit_ccroundd);
        params.put("buy_memo", str_seller_edit_buyxz);
        // The first task runs the request, and its string result is handed to the second task,
        // which reacts on screen.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_dealer_base_info_submit(UserInfoContext.getSession_ID(mActivity), params);

            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String w, Exception e) {
                try {
                    // A null response shows the failure message and leaves the screen open; the
                    // exception argument is not read.
                    if (null != w) {
                        Map map = CkxTrans.getMap(w);
                        // Appending "" turns a missing code into the text "null", so a reply
                        // without a code counts as a failure, like any code other than "ok".
                        if ("ok".equals(map.get("code") + "")) {
                            Toast.makeText(mActivity, "提交成功", Toast.LENGTH_LONG).show();
                            // The screen closes only on success, so after a failure the user's
                            // edits stay in place for another try.
                            finish();
                        } else {
                            Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "提交失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e2) {
                    // A reply that cannot be parsed is only logged; no message is shown and the
                    // screen stays open.
                    e2.printStackTrace();
                }
            }
        }, false);
    }


}
