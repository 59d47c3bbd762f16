/*
 * Lists items in a grid for the "give_integral" value passed in the intent. onCreate binds the
 * grid, sets up the top bar, then requests the list with that value and a fixed 0 argument. The
 * response's nested "data" map supplies both the top-bar title and the item list. Tapping an item
 * opens ZHCPaintDetailActivity with that item's goods_id.
 */
package com.valnofen.alliance.explor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.MyZHCPaintAdapter;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ZHCPaintingActivity extends Activity {

    Activity mActivity;
    private TopBarManager mTopBarManager;
    private MyZHCPaintAdapter nestAdapter;
    /**
     * The item listener indexes this list by position, so it must stay the same list the adapter
     * was built with.
     */
    private List<Map> data;

    GridView gv_paint;

    TextView paint_textView1;

    TextView paint_textView2;

    TextView  paint_textView3 ;

    TextView paint_textView4 ;

    /**
     * Null when the caller omits the extra; it is passed to the request unchanged.
     */
    private String give_integral;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anew_zhcpaint);
        mActivity = this;
        give_integral = getIntent().getStringExtra("give_integral");

        // initUI must come first because the response callback sets the adapter on gv_paint.
        initUI();
        initTopBar();
        new_goods_artist_goods_list();
    }

    private void initTopBar() {
        View layout = findViewById(R.id.topbar_patriotictop);
        mTopBarManager = new TopBarManager(layout, this);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right image is hidden, and no listener is set for it on this screen.
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);

    }

    private void new_goods_artist_goods_list(){


        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_goods_artist_goods_list(UserInfoContext.getSession_ID(mActivity),give_integral,0);

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception ex) {
                // A network exception returns here with the toast, so the parsing below only runs
                // on a result without an exception.
                if (ex != null) {
                    ex.printStackTrace();
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The result is parsed without a null check. Any parse failure or missing
                    // "data" key is logged and reported with a short message, leaving the grid empty.
                    Map map = CkxTrans.getMap(result);
                    Map data_map = CkxTrans.getMap(map.get("data").toString());
                    // The "" + concatenation makes a missing title show as "null" instead of
                    // throwing.
                    mTopBarManager.setChannelText(""+data_map.get("showtitle"));
                    data = CkxTrans.getList(""+data_map.get("data"));
                    nestAdapter = new MyZHCPaintAdapter(mActivity,data);
                    gv_paint.setAdapter(nestAdapter);
                    //设置监听事件
                    nestAdapter.setListener(new MyZHCPaintAdapter.ItemElementListener(){

                        @Override
                        public void delOnClick(int position) {
                            Intent intent = new Intent();
                            intent.putExtra("goods_id",""+data.get(position).get("goods_id"));
                            intent.setClass(mActivity,ZHCPaintDetailActivity.class);
                            startActivity(intent);
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();

                }


            }
        }, false);//false 不显示加载进度
    }

    private void initUI() {
        gv_paint = (GridView) findViewById(R.id.gv_paint);
    }


}
