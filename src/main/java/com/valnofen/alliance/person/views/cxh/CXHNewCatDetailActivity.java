/*
 * Shows the category tree under the parent id passed in the intent, with a search box for
 * free-text goods search. onCreate reads the extras, finds the list view, starts the category
 * request and wires the top bar. The request runs through HttpUtil.postTask. Its background step
 * returns the raw response for the session and parent id. Its UI step parses that response and
 * installs a CXHNewCatTopAdapter, which in turn nests the child categories. Both category taps and
 * keyword searches end in CXHGoodsListActivity, with type "1" or "2" telling the two paths apart.
 */
package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHNewCatDetailActivity extends Activity {

    private Activity mActivity;
    private ListView cat_lv_top;
    /**
     * Parent category whose children are requested. It comes from the parent_id extra and may be
     * null if the caller omits it.
     */
    private String parentId;
    private String titleName;
    private CXHNewCatTopAdapter catAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_cxh_cat_detail_new);


        mActivity = CXHNewCatDetailActivity.this;
        // Keeps the keyboard closed on entry even though the screen has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent mintent = getIntent();
        parentId = mintent.getStringExtra("parent_id");
        titleName = mintent.getStringExtra("title_name");

        // Runs before the request is started, so cat_lv_top is assigned by the time the UI
        // callback sets the adapter on it.
        initUI();


        new_lib_common_brand_cat(parentId);

        initTopBar();


    }


    private void initTopBar() {
        // 返回
        ImageView home_serch_back = (ImageView) findViewById(R.id.home_serch_back);
        home_serch_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // 搜索框
        final EditText search_input_et = (EditText) findViewById(R.id.search_input_et);
        search_input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the keyboard's search action starts a search. Other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String mkeyword = search_input_et.getText().toString();

                    // The typed text goes through CkxTrans.replaceBlank before being sent as the
                    // keyword.
                    String keys = CkxTrans.replaceBlank(mkeyword);

                    Intent mintent = new Intent(mActivity,CXHGoodsListActivity.class);
                    // A keyword search sends an empty cat_id with the keyword in cat_name and type
                    // "2". Category taps in the adapters send type "1" instead.
                    mintent.putExtra("cat_id", "");
                    mintent.putExtra("cat_name",keys);
                    mintent.putExtra("type","2");
                    mintent.putExtra("sort","4");

                    startActivity(mintent);
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });



    }

    private void initUI() {
        cat_lv_top = (ListView) findViewById(R.id.cat_lv_top);
    }


    /**
     * 获取分类列表的方法
     */
    private void new_lib_common_brand_cat(final String parentId) {

        // The first task runs off the UI thread and returns the response string. The second
        // receives that string, or the error, for handling on the UI side.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {

                return AigoAllicanceAllService.getInstance()
                        .new_lib_common_cxh_cat(UserInfoContext.getSession_ID(mActivity),parentId);

            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String result, Exception error) {

                try {


                    // There are three outcomes. An empty result shows a toast. Code "ok" fills the
                    // list. Code "fail" with msg "systemError" calls CkxTrans.systemErr. Any other
                    // code leaves the screen unchanged.
                    if (!CkxTrans.isNull(result)) {


                        Map mapDate = CkxTrans.getMap(result);

                        if ("ok".equals(mapDate.get("code").toString())) {

                            // The expected shape is code, msg and data, with data holding a list.
                            // Each list entry is read by CXHNewCatTopAdapter for cat_id, cat_name
                            // and cat_son.
                            Map mapList = CkxTrans.getMap("" + mapDate.get("data"));

                            List<Map> list_map = CkxTrans.getList("" + mapList.get("list"));

                            // Each successful response builds a fresh adapter, replacing any
                            // earlier one.
                            catAdapter = new CXHNewCatTopAdapter(mActivity,list_map);
                            cat_lv_top.setAdapter(catAdapter);


                        } else if ("fail".equals(mapDate.get("code").toString()) && "systemError".equals(mapDate.get("msg").toString())) {

                            CkxTrans.systemErr(mActivity);

                        }

                    } else {

                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {

                    // Any exception while parsing, such as a missing code key, is only printed,
                    // and the list keeps its previous content.
                    e.printStackTrace();
                }

            }

        }, true);

    }

}
