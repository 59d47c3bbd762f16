/*
 * Lets the user fill in the delivery address for the record named by the "lottery_log_id" intent
 * extra, and submits it. On creation it asks the server for the user's address list and prefills
 * the form and the province, city and district ids from the first entry. The province and city
 * rows open picker screens, and onActivityResult stores the ids they send back. The top bar's
 * right button checks the fields and then runs saveAddress, which posts the ids, texts and
 * lottery_log_id with the session id. The screen finishes only on an "ok" reply.
 */
package com.valnofen.alliance.home.pdf.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.pagehome.views.SelectDisCollectAddress;
import com.valnofen.alliance.pagehome.views.SelectProCollectAddress;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YHQAddAddressActivity extends Activity implements View.OnClickListener {
    Activity mActivity;
    ImageView addressnewdz;

    private TopBarManager mTopBarManager;
    private RelativeLayout collect_rela_select_pro, collect_rela_select_city;
    private TextView tv_select_province, tv_select_city;


    /**
     * Read once in onCreate and sent unchanged under the same key in the submit params; it is null
     * when the starting intent has no such extra.
     */
    private String lottery_log_id;

    private EditText et_recv_name, et_tel, et_address, et_bz;

    /**
     * The three ids are kept as strings and start empty. They are filled by the prefill or by the
     * pickers, and a key missing from the prefill map becomes the text "null" through the "" +
     * concatenation.
     */
    private String city_pos = "";
    private String pro_position = "";

    private String dis_position = "";
    /**
     * Only read in onKeyDown; this class sets it to 1 and never changes it, so every key listed
     * there is passed on to the superclass.
     */
    private int is_bl = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_gch_addaddress);
        mActivity = this;

        lottery_log_id = getIntent().getStringExtra("lottery_log_id");

        // initUI must run before loadAddrssInfo, because the reply callback writes into the views
        // found there.
        initUI();
        initTopBar();
        loadAddrssInfo();

    }

    private void initUI() {

        et_recv_name = (EditText) findViewById(R.id.et_recv_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_address = (EditText) findViewById(R.id.et_address);
        et_bz = (EditText) findViewById(R.id.et_bz);

        tv_select_province = (TextView) findViewById(R.id.tv_select_province);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);

        collect_rela_select_pro = (RelativeLayout) findViewById(R.id.collect_rela_select_pro);
        collect_rela_select_pro.setOnClickListener(this);
        collect_rela_select_city = (RelativeLayout) findViewById(R.id.collect_rela_select_city);
        collect_rela_select_city.setOnClickListener(this);


    }

    private void loadAddrssInfo() {

        // The NetTask does the request and returns the raw reply string. The UiTask then gets that
        // string and updates the form.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {

                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // The code is compared as text, so a reply without "code" gives "null" and
                        // matches neither branch, and nothing is shown.
                        if ("ok".equals("" + result_map.get("code"))) {
                            List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
                            // Only the first address is used; an empty list leaves the form blank
                            // and the ids at their current values.
                            if (data_list.size() > 0) {
                                Map pos_data_map = data_list.get(0);
                                String recv_name = "" + pos_data_map.get("recv_name");
                                String tel = "" + pos_data_map.get("tel");
                                String address = "" + pos_data_map.get("address");
                                String province = "" + pos_data_map.get("province");
                                String city = "" + pos_data_map.get("city");

                                // These ids are what saveAddress sends, so after a prefill the
                                // user can save without opening a picker.
                                pro_position = "" + pos_data_map.get("provinceId");
                                city_pos = "" + pos_data_map.get("cityId");
                                dis_position = "" + pos_data_map.get("districtId");
                                et_recv_name.setText(recv_name);
                                et_tel.setText(tel);
                                et_address.setText(address);
                                tv_select_province.setText(province);
                                tv_select_city.setText(city);
                            }
                        } else if ("fail".equals("" + result_map.get("code"))) {
                            if (result_map.containsKey("errmsg")) {
                                if (CkxTrans.is_nouser("" + result_map.get("errmsg"))) {
                                    CkxTrans.disConnet(mActivity);
                                } else {
                                    Toast.makeText(mActivity, "" + result_map.get("errmsg"), Toast.LENGTH_SHORT).show();
                                }
                            } else if (result_map.containsKey("msg")) {
                                if (CkxTrans.is_nouser("" + result_map.get("msg"))) {
                                    CkxTrans.disConnet(mActivity);
                                } else {
                                    Toast.makeText(mActivity, "" + result_map.get("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    @Override
    public void onClick(View v) {

        // Request code 1 opens the province picker and 2 the city picker. onActivityResult
        // switches on the result code, though, so the codes the pickers return choose the branch.
        switch (v.getId()) {
            case R.id.collect_rela_select_pro:
                Intent intent = new Intent(mActivity, SelectProCollectAddress.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.collect_rela_select_city:
                // The check is on the shown province text, so a province filled in by the prefill
                // also lets the city picker open.
                if (CkxTrans.isNull(tv_select_province.getText().toString())) {
                    Toast.makeText(mActivity, "请选择省", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent cintent = new Intent(mActivity, SelectDisCollectAddress.class);
                // The current city id goes out as "g_pos", together with the province id the city
                // list depends on.
                cintent.putExtra("g_pos", city_pos);
                cintent.putExtra("pro_position", pro_position);
                startActivityForResult(cintent, 2);
                break;

        }

    }

    private void initTopBar() {

        View view = findViewById(R.id.topbar_addaddress);
        mTopBarManager = new TopBarManager(view, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        // Leaves without saving anything entered.
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mTopBarManager.setRightImgBg(R.drawable.nsz_02);
        mTopBarManager.setRightImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The fields are checked in the order name, phone, street address, and only the
                // first empty one gets a toast. Text made only of spaces passes here, and
                // saveAddress runs its own further checks.
                if ("".equals(et_recv_name.getText().toString())) {

                    Toast.makeText(mActivity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();

                } else if ("".equals(et_tel.getText().toString())) {
                    Toast.makeText(mActivity, "请填写收货人电话", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_address.getText().toString())) {
                    Toast.makeText(mActivity, "请填写具体地址", Toast.LENGTH_SHORT).show();
                } else {
                    saveAddress();
                }

            }
        });

        mTopBarManager.setChannelText("收货地址");

    }

    /**
     * Checks run in order: phone format, then the name through CkxTrans.hasCrossScriptRisk, then a
     * province id. The first check that fails shows a toast and sends nothing. City and district
     * ids are not checked and are sent as they are, even when empty.
     */
    private void saveAddress() {

        String phone = et_tel.getText().toString();
        if (!CkxTrans.isMobileNO(phone)) {
            Toast.makeText(mActivity, "请填写正确的手机号格式", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = et_recv_name.getText().toString();
        if (CkxTrans.hasCrossScriptRisk(name)) {
            Toast.makeText(mActivity, "收货人只能是汉字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CkxTrans.isNull(pro_position)) {
            Toast.makeText(mActivity, "请选择地区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The address and the note are turned into strings with "" + getText(). lottery_log_id
        // goes in as read from the intent, so it may be null.
        final Map<String, Object> params = new HashMap<>();
        params.put("province", pro_position);
        params.put("city", city_pos);
        params.put("district", dis_position);
        params.put("address", "" + et_address.getText());
        params.put("consignee", name);
        params.put("tel", phone);
        params.put("postscript", "" + et_bz.getText());
        params.put("lottery_log_id", lottery_log_id);

        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_lottery_order_submit(UserInfoContext.getSession_ID(mActivity), params);
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {

                        Map map = CkxTrans.getMap(result);

                        // A reply without "code" throws a NullPointerException here; the catch
                        // below only logs it and the screen stays open.
                        String code = map.get("code").toString();

                        // A failure with a message shows it and leaves the screen open. A failure
                        // without a message leaves the screen open and shows nothing.
                        if ("fail".equals(code) && !CkxTrans.isNull("" + map.get("errmsg"))) {
                            Toast.makeText(mActivity, "" + map.get("errmsg"), Toast.LENGTH_SHORT).show();
                        } else if ("ok".equals(code)) {
                            finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so a listed key that is not passed on counts as handled and is consumed.
        boolean bl = true;

        // Each listed key, including the numeric case 63, reaches the superclass only while is_bl
        // is 1. Back goes the same way, so with is_bl at 1 it still closes the screen as usual.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_CALL:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_STAR:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            case 63:
                if (is_bl == 1) {
                    bl = super.onKeyDown(keyCode, event);
                }
                break;
            // Keys not listed always reach the superclass, whatever is_bl holds.
            default:
                bl = super.onKeyDown(keyCode, event);
                break;

        }
        return bl;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The switch is on resultCode, so a cancelled picker, which returns RESULT_CANCELED (0),
        // matches neither case and leaves the ids unchanged.
        switch (resultCode) {
            // A new province clears the shown city and the street address. city_pos is taken from
            // the picker, and dis_position is cleared.
            case 1:
                pro_position = data.getStringExtra("pro_position");
                city_pos = data.getStringExtra("city_pos");
                dis_position = "";
                tv_select_province.setText(data.getStringExtra("area_name"));
                tv_select_city.setText("");
                et_address.setText("");
                break;
            // A city pick shows the returned name and stores the district id. city_pos keeps the
            // value set by the province step or the prefill.
            case 2:
                tv_select_city.setText(data.getStringExtra("area_name"));
                dis_position = data.getStringExtra("dis_position");
                break;
        }
    }

}
