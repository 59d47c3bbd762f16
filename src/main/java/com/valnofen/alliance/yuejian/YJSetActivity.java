/*
 * Shows and edits the signed-in user's dating profile. Each time the screen resumes, it posts the
 * session and user ids to the selfinfo endpoint. It then fills the avatar, name, verified badge
 * and self-introduction from the first data record. The photo list goes through a Handler message
 * so that four thumbnail slots and a video status get loaded. Tapping a thumbnail opens
 * YJSetPhotoActivity with that slot's number as the type extra, the video row opens
 * YJSetVedioActivity, and the commit button posts the introduction text. Requests are tagged with
 * this activity so onDestroy can cancel them and drop any queued handler message.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YJSetActivity extends Activity implements OnClickListener{
    /**
     * Thumbnail slots 1 to 4. A click on slot N sends type N to YJSetPhotoActivity, and the
     * handler loads the first thumb_url of the img_type N entry into slot N.
     */
    private ImageView yuejian_set_img_01;
    private ImageView yuejian_set_img_02;
    private ImageView yuejian_set_img_03;
    private ImageView yuejian_set_img_04;
    private TextView tv_commit_go;
    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private SimpleDraweeView yuejian_ivimg;
    private ImageView img_vip;
    private TextView tv_yuejian_name;
    private EditText edit_info;

    /**
     * Only its background is changed here, switched between two drawables depending on whether the
     * img_type 5 entry has any images.
     */
    private ImageView surfaceView;
    private LinearLayout linear_vedio;
    private LinearLayout linear_vedioup;
    /**
     * Made visible on a 200 profile response, and set to GONE on a request error or an empty
     * response body.
     */
    private LinearLayout linear_success;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_yuejian_set);
        // Keeps the soft keyboard closed when the screen opens, even though the page contains the
        // edit_info text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity = this;
        initUI();
        initTopbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded on every resume rather than once in onCreate, so changes made in
        // the photo or video screens appear when the user returns.
        dating_users_selfinfo();//初始化用户信息
    }

    private void initUI() {
        linear_success = (LinearLayout) findViewById(R.id.linear_success);
        linear_vedio = (LinearLayout) findViewById(R.id.linear_vedio);

        linear_vedioup = (LinearLayout) findViewById(R.id.linear_vedioup);
        linear_vedioup.setOnClickListener(this);

        edit_info = (EditText) findViewById(R.id.edit_info);
        yuejian_ivimg = (SimpleDraweeView) findViewById(R.id.yuejian_ivimg);
        img_vip = (ImageView) findViewById(R.id.img_vip);
        tv_yuejian_name = (TextView) findViewById(R.id.tv_yuejian_name);
        tv_commit_go = (TextView) findViewById(R.id.tv_commit_go);
        tv_commit_go.setOnClickListener(this);
        surfaceView = (ImageView) findViewById(R.id.surfaceview);
        // tv_vedio is declared next to the handler further down; it is bound here so the handler
        // can write the video upload status into it.
        tv_vedio = (TextView) findViewById(R.id.tv_vedio);
        yuejian_set_img_01 = (ImageView) findViewById(R.id.yuejian_set_img_01);
        yuejian_set_img_01.setOnClickListener(this);
        yuejian_set_img_02 = (ImageView) findViewById(R.id.yuejian_set_img_02);
        yuejian_set_img_02.setOnClickListener(this);
        yuejian_set_img_03 = (ImageView) findViewById(R.id.yuejian_set_img_03);
        yuejian_set_img_03.setOnClickListener(this);
        yuejian_set_img_04 = (ImageView) findViewById(R.id.yuejian_set_img_04);
        yuejian_set_img_04.setOnClickListener(this);
    }

    private void initTopbar() {
        View view = findViewById(R.id.topbar_yj_set);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setChannelText("个人设置");
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);//设置背景
        mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
    }

    /**
     *个人信息
     */
    private void dating_users_selfinfo() {
        // Both requests in this class send the same session_id and user_id pair, read from
        // UserInfoContext.
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkHttpUtils.post()
                .url("http://203.0.113.1/dating/users/selfinfo")
                .params(params)
                .tag(this)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity,getResources().getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
                        Log.e("AppLog", "onError:" + e.getMessage());
                        // On a failed request the profile block is hidden as well as the error
                        // toast being shown.
                        linear_success.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if(!CkxTrans.isNull(response)){
                                Map result_map = CkxTrans.getMap(response);
                                // The status is turned into a string with "" + value, so a numeric
                                // 200 and the text "200" both match; a missing status becomes
                                // "null" and matches neither branch.
                                if("200".equals(""+result_map.get("status"))){
                                    linear_success.setVisibility(View.VISIBLE);
                                    // data is parsed as a list and only its first record is used;
                                    // if parsing or get(0) throws, the catch below shows the
                                    // error_http toast instead.
                                    List<Map> data = CkxTrans.getList("" + result_map.get("data"));
                                    Map data_map = data.get(0);
                                    String icon = ""+data_map.get("icon");//头像
                                    String realname = ""+data_map.get("realname");
                                    // Also stores the real name in UserInfoContext under the key
                                    // realname.
                                    UserInfoContext.setUserInfoForm(mActivity, "realname", realname);
                                    String state = ""+data_map.get("state");//1验证   0未验证
                                    String info = ""+data_map.get("info");//自我介绍
                                    String photos = ""+data_map.get("photos");//相册

                                    List<Map> photos_list = CkxTrans.getList(photos);

                                    // A state of "1" shows the verified badge; any other value
                                    // uses INVISIBLE, which hides the badge but keeps its space in
                                    // the layout.
                                    if("1".equals(state)){
                                        img_vip.setVisibility(View.VISIBLE);
                                    }else{
                                        img_vip.setVisibility(View.INVISIBLE);
                                    }
                                    Uri uri = null;
                                    // 加载头像
                                    if(!CkxTrans.isNull(icon)){
                                        uri = Uri.parse(icon);
                                    }else{
                                        icon ="res://"+getPackageName()+"/2130838390";
                                        uri = Uri.parse(icon);
                                    }
                                    yuejian_ivimg.setImageURI(uri);

                                    tv_yuejian_name.setText(realname);
                                    edit_info.setText(info);

                                    // The photo list is passed to the handler as a what = 1
                                    // message instead of being processed here; handleMessage picks
                                    // the thumbnails and the video status.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = photos_list;
                                    handler.sendMessage(msg);

                                }else if("-9".equals(result_map.get("status")+"")){
                                    CkxTrans.disConnet(mActivity);
                                }
                            }else{
                                linear_success.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //错误
                            Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 个人介绍提交
     */
    private void dating_users_introduce(final String infos) {
        // Sends the typed introduction with the same id pair. A 200 shows a success toast, and any
        // other status shows the server's error field, which appears as "null" if that field is
        // absent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", UserInfoContext.getSession_ID(mActivity));
        params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
        params.put("info", infos);
        OkHttpUtils.post()
                .url("http://203.0.113.1/dating/users/introduce")
                .params(params)
                .tag(this)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity,getResources().getString(R.string.error_tips),Toast.LENGTH_SHORT).show();
                        Log.e("AppLog", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if(!CkxTrans.isNull(response)){
                                Map result_map = CkxTrans.getMap(response);
                                // The status is read with toString() here, so a response without a
                                // status throws and lands in the catch toast rather than the error
                                // branch.
                                if("200".equals(result_map.get("status").toString())){
                                    Toast.makeText(mActivity,"个人介绍提交成功",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(mActivity,""+result_map.get("error"),Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //错误
                            Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The four slots differ only in the type extra (1 to 4) that tells YJSetPhotoActivity
            // which slot is being edited.
            case R.id.yuejian_set_img_01:
                Intent intent_01 = new Intent(mActivity,YJSetPhotoActivity.class);
                intent_01.putExtra("type",1);
                startActivity(intent_01);
                break;
            case R.id.yuejian_set_img_02:
                Intent intent_02 = new Intent(mActivity,YJSetPhotoActivity.class);
                intent_02.putExtra("type",2);
                startActivity(intent_02);
                break;
            case R.id.yuejian_set_img_03:
                Intent intent_03 = new Intent(mActivity,YJSetPhotoActivity.class);
                intent_03.putExtra("type",3);
                startActivity(intent_03);
                break;
            case R.id.yuejian_set_img_04:
                Intent intent_04 = new Intent(mActivity,YJSetPhotoActivity.class);
                intent_04.putExtra("type",4);
                startActivity(intent_04);
                break;
            case R.id.linear_vedioup:
                Intent intent_05 = new Intent(mActivity,YJSetVedioActivity.class);
                startActivity(intent_05);
                break;
            case R.id.tv_commit_go://提交个人介绍
                String infos = edit_info.getText().toString();
                // Text that CkxTrans.isNull treats as empty gets a prompt and no request is sent.
                if(CkxTrans.isNull(infos)){
                    Toast.makeText(mActivity,"个人介绍写点什么吧",Toast.LENGTH_SHORT).show();
                }else{
                    dating_users_introduce(infos);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels Glide loads into the four slots when leaving the screen; the next onResume
        // reloads the profile and the handler fills them again.
        Glide.clear(yuejian_set_img_01);
        Glide.clear(yuejian_set_img_02);
        Glide.clear(yuejian_set_img_03);
        Glide.clear(yuejian_set_img_04);
    }

    private TextView tv_vedio;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<Map> msgobj_list = (List<Map>) msg.obj;
                    // An empty photo list skips the loop entirely, leaving the thumbnails and the
                    // video status as they were.
                    if(msgobj_list.size()>0){
                        for(int photos_i = 0;photos_i<msgobj_list.size();photos_i++){
                            Map photo_map = msgobj_list.get(photos_i);
                            // Each entry's img field is itself a list; only its first element's
                            // thumb_url is loaded, as a bitmap. For example, {img_type: "2", img:
                            // [{thumb_url: u}]} loads u into slot 2, and an empty img list loads
                            // nothing.
                            if("1".equals(""+photo_map.get("img_type"))){
                                java.util.List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
                                if(imgs_list.size()>0) Glide.with(mActivity)
                                        .load(imgs_list.get(0).get("thumb_url")+"")
                                        .asBitmap()
                                        .into(yuejian_set_img_01);
                            }
                            if("2".equals(""+photo_map.get("img_type"))){
                                java.util.List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
                                if(imgs_list.size()>0) Glide.with(mActivity)
                                        .load(imgs_list.get(0).get("thumb_url")+"")
                                        .asBitmap()
                                        .into(yuejian_set_img_02);
                            }
                            if("3".equals(""+photo_map.get("img_type"))){
                                java.util.List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
                                if(imgs_list.size()>0) Glide.with(mActivity)
                                        .load(imgs_list.get(0).get("thumb_url")+"")
                                        .asBitmap()
                                        .into(yuejian_set_img_03);
                            }
                            if("4".equals(""+photo_map.get("img_type"))){
                                java.util.List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
                                if(imgs_list.size()>0) Glide.with(mActivity)
                                        .load(imgs_list.get(0).get("thumb_url")+"")
                                        .asBitmap()
                                        .into(yuejian_set_img_04);
                            }
                            // An img_type 5 entry sets the video marker: a non-empty img list
                            // shows the uploaded drawable with 已上传, and an empty one shows the
                            // upload drawable with 请上传.
                            if("5".equals(""+photo_map.get("img_type"))){
                                java.util.List<Map> imgs_list = CkxTrans.getList(""+photo_map.get("img"));
                                if(imgs_list.size()>0) {
                                    surfaceView.setBackgroundResource(R.drawable.yuejian_upledv);
                                    tv_vedio.setText("已上传");
                                }else{
                                    surfaceView.setBackgroundResource(R.drawable.yuejian_uploadv);
                                    tv_vedio.setText("请上传");
                                }
                            }else if(photos_i == 0){
                                surfaceView.setBackgroundResource(R.drawable.yuejian_uploadv);
                                tv_vedio.setText("请上传");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this activity and removes queued messages before teardown,
        // so a late response or photo message is not processed against this destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
