/*
 * Lets the user rate and comment on a meeting identified by log_id, after showing the avatar, name
 * and badge of the user given as user_id. onCreate reads both ids from the Intent and loads that
 * user's details. The submit button rejects empty text, then posts the comment together with the
 * star rating and an anonymity flag. On success it shows a toast, sends a broadcast with data
 * "update" and closes the screen. On failure the screen stays open.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class YJCommentActivity extends Activity implements View.OnClickListener {
    private Activity mActivity;
    private SimpleDraweeView yuejian_ivimg;
    private ImageView img_vip;
    private TextView tv_yuejian_name;
    private EditText edit_pj_con;
    private RatingBar ratingBar_grade;
    private CheckBox radio_mity;
    private TextView tv_yuejian_go;
    private String log_id;
    private String user_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_commen);
        mActivity = this;

        log_id = getIntent().getStringExtra("log_id");
        user_id = getIntent().getStringExtra("user_id");
        initUI();

        dating_users_dateinfo();
    }

    private void initUI() {
       yuejian_ivimg= (SimpleDraweeView) findViewById(R.id.yuejian_ivimg);
        img_vip= (ImageView)findViewById(R.id.img_vip);
        tv_yuejian_name=(TextView)findViewById(R.id.tv_yuejian_name);
        edit_pj_con=(EditText)findViewById(R.id.edit_pj_con);
        ratingBar_grade=(RatingBar)findViewById(R.id.ratingBar_grade);
        radio_mity=(CheckBox)findViewById(R.id.radio_mity);
        tv_yuejian_go=(TextView)findViewById(R.id.tv_yuejian_go);
        tv_yuejian_go.setOnClickListener(this);

        ratingBar_grade.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the rating at one star or more: dragging to 0 snaps it back to 1.
                if(rating<1){
                    ratingBar.setRating(1);
                }
            }
        });
    }

    /**
     * 获取约见对象的信息
     */
    private void dating_users_dateinfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);

        // The request is tagged with this activity, and the callback receives the raw response
        // string, which is parsed below.
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/dating/users/dateinfo")
                .params(params)
                .tag(this)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error the user sees the generic error_tips text and the
                        // message is logged.
                        Toast.makeText(mActivity,getResources().getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
                        Log.e("DevLog", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (!CkxTrans.isNull(response)) {
                                Map result_map = CkxTrans.getMap(response);
                                if ("200".equals(""+result_map.get("status"))) {
                                    // Only the first element of the data list is used; an empty
                                    // list throws, and the catch below shows error_http.
                                    Map data_map = CkxTrans.getList(""+result_map.get("data")).get(0);
                                    String icon=""+data_map.get("icon");
                                    String realname=""+data_map.get("realname");
                                    String state =""+data_map.get("state");
                                    // A state of "1" shows the badge. Any other value uses
                                    // INVISIBLE, which hides it but keeps its space in the layout.
                                    if("1".equals(state)){
                                        img_vip.setVisibility(View.VISIBLE);
                                    }else{
                                        img_vip.setVisibility(View.INVISIBLE);
                                    }
                                    Uri uri;
                                    if(!CkxTrans.isNull(icon)){
                                        uri = Uri.parse(icon);
                                    }else{
                                        String icon_url = "res://" + getPackageName() + "/2130838390";
                                        uri = Uri.parse(icon_url);
                                    }
                                    yuejian_ivimg.setImageURI(uri);
                                    tv_yuejian_name.setText(realname);
                                } else if("-9".equals(""+result_map.get("status"))){
                                    CkxTrans.disConnet(mActivity);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 提交评论
     */
    private void dating_eva_evaadd(String content){
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
        params.put("log_id", log_id);
        params.put("content", content);
        params.put("grade", "" + ratingBar_grade.getSecondaryProgress());
        // 0=实名，1=匿名
        if(radio_mity.isChecked()){
            params.put("anonymity", "1");
        }else{
            params.put("anonymity", "0");
        }

        OkHttpUtils
                .post()
                .url("http://203.0.113.1/dating/eva/evaadd")
                .params(params)
                .tag(this)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity,getResources().getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
                        Log.e("DevLog", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (!CkxTrans.isNull(response)) {
                                Map result_map = CkxTrans.getMap(response);
                                // A response without a status field throws here and falls into the
                                // catch, which shows error_http.
                                if ("200".equals(result_map.get("status").toString())) {
                                    Toast.makeText(mActivity, "评论成功", Toast.LENGTH_SHORT).show();
                                    // Sends the broadcast action with data "update" before
                                    // closing.
                                    Intent intent=new Intent("jason.broadcast.action");
                                    intent.putExtra("data","update");
                                    sendBroadcast(intent);
                                    // The screen closes only on success, so after a failed submit
                                    // the typed comment and rating remain for another try.
                                    finish();
                                }else {
                                    Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_yuejian_go:{

                String content=edit_pj_con.getText().toString();
                // Empty text is rejected locally with a prompt, and no request is sent.
                if(CkxTrans.isNull(content)){
                    Toast.makeText(mActivity, "评论点什么吧", Toast.LENGTH_SHORT).show();
                }else{
                    dating_eva_evaadd(content);
                }

            } break;
        }
    }
}
