/*
 * Lets the user write a note with a title and body, pick one or more teachers from a list fetched
 * from the server, and submit it for the hotel id passed in the launching intent. Tapping the
 * selection row fetches the teacher list and shows it in a dialog backed by GCHNoteSelJsAdapter.
 * Confirming that dialog turns the adapter's check flags into the shared teacher_ids string and
 * the comma-joined names shown on screen. The send button needs a non-empty title, content and
 * teacher_ids before it posts. A successful post closes the activity once the user dismisses the
 * success dialog.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCHSendNoteActivity extends Activity implements OnClickListener {

    private TopBarManager mTopBarManager;
    /**
     * Comma-separated teacher ids built by the selection dialog, with a trailing comma, e.g.
     * "3,7,". Empty means nothing is selected, and the send button checks this before submitting.
     */
    private String teacher_ids="";
    /**
     * Read once from the launching intent and sent with every submission; it is null if the extra
     * is missing.
     */
    private String hotel_id;
    Activity mActivity;
    private EditText et_gch_send_note_title,et_gch_send_note_content;
    private RelativeLayout rel_gch_send_note_seljs;
    private TextView tv_teacher_people,tv_send_note;
    /**
     * Positions in the last confirmed dialog's list that were checked; cleared and rebuilt on each
     * confirm.
     */
    private List<Integer> listItemID = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_gch_send_note);
        mActivity = this;
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hotel_id=getIntent().getStringExtra("hotel_id");
        initUI();
        initTopBar();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_gch_note_send);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText(R.string.gch_note_detail);
    }

    private void initUI(){
    	et_gch_send_note_title=(EditText)findViewById(R.id.et_gch_send_note_title);
    	et_gch_send_note_content=(EditText)findViewById(R.id.et_gch_send_note_content);
        rel_gch_send_note_seljs=(RelativeLayout)findViewById(R.id.rel_gch_send_note_seljs);
        tv_send_note=(TextView)findViewById(R.id.tv_send_note);
        tv_teacher_people=(TextView)findViewById(R.id.tv_teacher_people);
    	
    	et_gch_send_note_title.setMovementMethod(ScrollingMovementMethod.getInstance());
    	// Puts the cursor after any existing text; together with the scrolling movement method
    	// this lets long input scroll inside the field.
    	et_gch_send_note_title.setSelection(et_gch_send_note_title.getText().length(),et_gch_send_note_title.getText().length());
        et_gch_send_note_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        et_gch_send_note_content.setSelection(et_gch_send_note_content.getText().length(),et_gch_send_note_content.getText().length());
        
        rel_gch_send_note_seljs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap asks the server again and opens a new dialog with a fresh adapter, so
				// earlier check marks are not shown again.
				new_gch_note_teacher_list();
			}
		});
        
        tv_send_note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String title=et_gch_send_note_title.getText().toString();
				String content=et_gch_send_note_content.getText().toString();
				// Checks run in the order title, content, teachers, and only the first missing one
				// is reported. Whitespace-only text counts as filled.
				if("".equals(title)){
					tips_dialog("请填写标题");
				}else if("".equals(content)){
					tips_dialog("请填写通知内容");
				}else if("".equals(teacher_ids)){
					tips_dialog("请选择讲师");
				}else{
					new_gch_note_submit(title ,content);
				}
			}
		});
        
    }
    
    /**
     * Builds the teacher picker over data_list, whose entries are maps read by the keys
     * teacher_name and teacher_id. Closing through the image leaves the previous selection
     * untouched; only the commit button replaces it.
     */
    private void showDialog(final List<Map> data_list) {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_gch_note_seljs_dialog, null);
        ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        ListView teacher_lv=(ListView) layout.findViewById(R.id.teacher_lv);
        final GCHNoteSelJsAdapter mAdapter = new GCHNoteSelJsAdapter(mActivity,data_list);
        teacher_lv.setAdapter(mAdapter);
       
        imageView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        
        commit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// The old selection is dropped before scanning, so a confirm with nothing checked
				// leaves teacher_ids empty and blocks sending.
				listItemID.clear(); 
				teacher_ids="";
                // mChecked holds one flag per row of data_list, so index i is also a row index
                // into data_list.
                for(int i=0;i<mAdapter.mChecked.size();i++){
                	if(mAdapter.mChecked.get(i)){
                	    listItemID.add(i);
                	}
                }
                if(listItemID.size()==0){
                	tv_teacher_people.setText("选择讲师");
                    tips_dialog("没有选中任何记录");
                }else{
                	StringBuilder sb=new StringBuilder();
                	for(int i=0;i<listItemID.size();i++){
                		// Each selected row appends its name and id with a trailing comma. For
                		// checked rows named A and B with ids 3 and 7 this gives "A,B," and
                		// "3,7,".
                		sb.append(data_list.get(listItemID.get(i)).get("teacher_name")+",");
                		String teacher_id=data_list.get(listItemID.get(i)).get("teacher_id")+",";
                		teacher_ids+=teacher_id;
                	}
                	// Drops the trailing comma from the names, e.g. "A,B," becomes "A,B"; at least
                	// one row was selected here, so the builder is never empty.
                	tv_teacher_people.setText(sb.substring(0, sb.length()-1).toString());
                }
			}
		});
        dialog.setContentView(layout);
        dialog.show();
    }
    
    /**
     * One-button message dialog used for validation and failure messages; its button only
     * dismisses it.
     */
    private void tips_dialog(String txt){
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
        TextView tv_content_msg=(TextView)layout.findViewById(R.id.tv_content_msg);
        tv_content_msg.setText(txt);
        TextView commit = (TextView) layout.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
    
    /**
     * Fetches the teacher list in the background through HttpUtil.postTask and, in the UI
     * callback, opens the picker only when code is ok. A result that CkxTrans.isNull rejects, or
     * any other code, shows nothing. A missing code or msg key throws inside the try and is only
     * printed.
     */
    private void new_gch_note_teacher_list() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .new_gch_note_teacher_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        // fail together with systemError goes to CkxTrans.systemErr; fail with any
                        // other msg matches no branch and is silent.
                        if ("fail".equals(result_map.get("code").toString())
                                && "systemError".equals(result_map.get("msg").toString())) {
                            CkxTrans.systemErr(mActivity);
                        }else if ("ok".equals(result_map.get("code").toString())){
                        	// The data value is turned back into text and parsed again as a list
                        	// of maps.
                        	List<Map> data_list = CkxTrans.getList(result_map.get("data")+"");
                        	showDialog(data_list);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }
    
    /**
     * Strips one trailing comma, e.g. "3,7," becomes "3,7", and stores the result back in
     * teacher_ids. A retry after a failed post then finds no comma and sends the same value. The
     * caller only gets here with a non-empty teacher_ids, which the substring needs.
     */
    private void new_gch_note_submit(final String title,final String content) {
    	if(","
    			.equals(teacher_ids.substring(teacher_ids.length() - 1, teacher_ids.length())))
    	{
    		teacher_ids = teacher_ids.substring(0, teacher_ids.length() - 1);
    	}
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance()
                        .new_gch_note_submit(UserInfoContext.getSession_ID(mActivity),hotel_id,title,content,teacher_ids);
            }
        }, new HttpUtil.UiTask<String>() {
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);
                        if ("fail".equals(result_map.get("code").toString())
                                && "systemError".equals(result_map.get("msg").toString())) {
                            // A systemError shows no failure message. Other non-ok codes, rejected
                            // results and exceptions all show the failure dialog.
                            CkxTrans.systemErr(mActivity);
                        }else if ("ok".equals(result_map.get("code").toString())){
                        	// The success dialog's button both dismisses it and finishes the
                        	// activity, so the screen closes only after the user acknowledges.
                        	final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
                            View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
                            TextView tv_content_msg=(TextView)layout.findViewById(R.id.tv_content_msg);
                            tv_content_msg.setText("发送成功");
                            TextView commit = (TextView) layout.findViewById(R.id.commit);
                            commit.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.setContentView(layout);
                            dialog.show();
                        }else{
                        	tips_dialog("发送失败");
                        }
                    } else {
                        tips_dialog("发送失败");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    tips_dialog("发送失败");
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here; every click falls to the default case.
        switch (v.getId()) {
            default:
                break;
        }
    }
    
    /**
     * List adapter for the teacher picker, with one row per map showing a checkbox, name and
     * score. Check state lives in mChecked rather than in the views, and showDialog reads it on
     * commit.
     */
    private class GCHNoteSelJsAdapter extends BaseAdapter {
        private Context context;
        private List<Map> list;
        private LayoutInflater flater;
        /**
         * Caches one inflated row per position; getView hands back the cached view for a position
         * instead of the recycled convertView.
         */
        HashMap<Integer, View> map = new HashMap<Integer, View>();
        /**
         * One flag per list entry, all false at construction. Each row's checkbox writes only its
         * own index.
         */
        List<Boolean> mChecked;
        private GCHNoteSelJsAdapter(Context mcontext, List<Map> mlist) {
            this.context = mcontext;
            this.list = mlist;
            flater = LayoutInflater.from(context);
            mChecked = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                mChecked.add(false);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // each position keeps its own view, since the checkbox listener is bound to it
            if (convertView == null || map.get(position) == null) {
                holder = new ViewHolder();
                convertView = flater.inflate(R.layout.aaigo_activity_gch_note_seljs_adapter, null);
                holder.checkbox_gn = (CheckBox) convertView.findViewById(R.id.checkbox_gn);
                holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                final int p = position;
                map.put(position, convertView);
                // The listener captures p, fixed when the row was inflated. It stays right because
                // this view is only ever returned for that same position.
                holder.checkbox_gn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        mChecked.set(p, cb.isChecked());
                    }
                });
                convertView.setTag(holder);
            } else {
                // A recycled convertView from another position is ignored in favour of the view
                // cached for this position.
                convertView = map.get(position);
                holder = (ViewHolder) convertView.getTag();
            }
            // This local map shadows the view cache field for the rest of the method.
            Map map = list.get(position);
            // Restores the stored flag on every bind, so a row scrolled back into view shows its
            // current state.
            holder.checkbox_gn.setChecked(mChecked.get(position));
            // Values are converted by string concatenation, so a missing key shows as the text
            // null.
            String teacher_name=map.get("teacher_name")+"";
            String score=map.get("score")+"";
            String teacher_id=map.get("teacher_id")+"";
            holder.tv_teacher_name.setText(teacher_name);
            holder.tv_score.setText(score);
            return convertView;
        }

        private class ViewHolder {
        	private CheckBox checkbox_gn;
            private TextView tv_teacher_name,tv_score;
        }
    }
}
