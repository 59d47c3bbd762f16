/*
 * Collects a feedback category and text and submits them to the server. The category is picked in
 * a dialog: radio changes store the button text in type_str, and commit copies it into tv_title,
 * which becomes the submitted title. The top bar's right text drives submission. With an empty
 * aigo id it opens NewLoginActivity. Otherwise an empty title or content shows a toast, and
 * anything else goes to new_faq_faq_submit, which posts both with the session id and finishes on
 * "ok". The phone row tries a direct call and falls back to the dialer.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 意见反馈
 */
public class PersonFaqAskActivity extends Activity implements View.OnClickListener {

    /**
     * Tapping this row starts the phone call in onClick.
     */
    private RelativeLayout rela_explor_matter_tel;// 电话
    /**
     * Tapping this opens the category dialog.
     */
    private LinearLayout linear_cz;// 选择反馈类型
    private EditText et_explor_matter_title;// 提问内容
    private TextView tv_title;// 选择的type
    Activity mActivity;
    private TopBarManager mTopBarManager;
    /**
     * Last category chosen in the dialog. It starts empty and keeps its value across dialog
     * openings for this activity instance.
     */
    String type_str = "";
    /**
     * title and content are read from the screen at submit time; new_faq_faq_submit reads these
     * fields, so they must be set before it runs.
     */
    String title;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_faq_ask);
        mActivity = this;
        initUI();
        initTopBar();
    }

    private void new_faq_faq_submit() {
        // The map carries only title and content; the session id is passed to the service as a
        // separate argument.
        final Map<String, Object> params = new HashMap<String, Object>();
        // session_id | 是 | string | 登录session_id |
        // title | 是 | string | 标题 |
        // content | 是 | string | 内容 |
        params.put("title", title);
        params.put("content", content);
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {

                return AigoAllicanceAllService.getInstance().new_faq_faq_submit(
                        UserInfoContext.getSession_ID(mActivity), params);
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {

                try {

                    Map map = CkxTrans.getMap(result);
                    // Prefixing "" turns a missing code into "null", so that case counts as a
                    // failure instead of throwing.
                    if ("ok".equals("" + map.get("code"))) {
                        Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
                        // The activity finishes only on success; on failure the typed text stays
                        // for another try.
                        finish();
                    } else {

                        Toast.makeText(mActivity, "发送失败",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    // Exceptions here are only logged and show no toast.
                    e1.printStackTrace();
                }

            }
        }, true);
    }

    private void initTopBar() {
        View custombar = findViewById(R.id.topbar_fans_ask);
        mTopBarManager = new TopBarManager(custombar, this);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTopBarManager.setRightTvVisibile(View.INVISIBLE);
        mTopBarManager.setChannelText("意见反馈");
        mTopBarManager.setRightTvText("提交");
        mTopBarManager.setRightTvTextColor("#ff7c25");
        mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The login check uses the aigo id, while the request itself uses the session id.
                if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    title = tv_title.getText().toString();
                    content = et_explor_matter_title.getText().toString();
                    // The title comes only from the dialog's commit. If commit is pressed before
                    // any radio change, type_str is still empty, the title is cleared, and this
                    // toast asks for a title.
                    if ("".equals(title)) {
                        Toast.makeText(mActivity, "请输入标题", Toast.LENGTH_LONG)
                                .show();
                    } else if ("".equals(content)) {
                        Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        new_faq_faq_submit();
                    }

                }
            }
        });

    }

    private void initUI() {
        rela_explor_matter_tel = (RelativeLayout) findViewById(R.id.rela_explor_matter_tel);
        rela_explor_matter_tel.setOnClickListener(this);
        linear_cz = (LinearLayout) findViewById(R.id.linear_cz);
        linear_cz.setOnClickListener(this);
        et_explor_matter_title = (EditText) findViewById(R.id.et_explor_matter_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    private void showDialog() {
        final Dialog dialog = new Dialog(
                mActivity, R.style.myYYDialogTheme);
        View v = getLayoutInflater().inflate(R.layout.aaigo_activity_person_askdialog,
                null);
        // This image closes the dialog without changing tv_title.
        ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
        TextView commit = (TextView) v.findViewById(R.id.commit);
        RadioGroup faq_rg = (RadioGroup) v.findViewById(R.id.faq_rg);
        final RadioButton rb_gn = (RadioButton) v.findViewById(R.id.rb_gn);
        final RadioButton rb_page = (RadioButton) v.findViewById(R.id.rb_page);
        final RadioButton rb_newyq = (RadioButton) v.findViewById(R.id.rb_newyq);
        final RadioButton rb_cz = (RadioButton) v.findViewById(R.id.rb_cz);
        // Checks the radio that matches the current title. This runs before the change listener is
        // attached, so it leaves type_str as it is.
        if ("功能意见".equals(tv_title.getText().toString())) {

            rb_gn.setChecked(true);
        } else if ("页面意见".equals(tv_title.getText().toString())) {

            rb_page.setChecked(true);
        } else if ("你的新要求".equals(tv_title.getText().toString())) {

            rb_newyq.setChecked(true);
        } else if ("操作意见".equals(tv_title.getText().toString())) {

            rb_cz.setChecked(true);
        }
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Stores the checked button's text; an id that matches none of the four buttons keeps the
        // previous type_str.
        faq_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {

                if (rb_gn.getId() == arg1) {

                    type_str = rb_gn.getText().toString();
                } else if (rb_page.getId() == arg1) {

                    type_str = rb_page.getText().toString();
                } else if (rb_newyq.getId() == arg1) {

                    type_str = rb_newyq.getText().toString();
                } else if (rb_cz.getId() == arg1) {

                    type_str = rb_cz.getText().toString();
                }
            }
        });
        // Copies type_str into tv_title even when it is empty.
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tv_title.setText(type_str);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The number is hard-coded here, separate from the one in PersonDdTipsActivity.
            case R.id.rela_explor_matter_tel:
                // Dials directly when the CALL_PHONE permission is granted, otherwise opens the
                // dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:4000000000"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                break;
            case R.id.linear_cz:
                // The category dialog is rebuilt on each tap.
                showDialog();
                break;
            default:
                break;
        }

    }

}
