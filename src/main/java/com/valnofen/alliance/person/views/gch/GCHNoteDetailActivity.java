/*
 * Shows one notice named by the note_id extra and lets the user score each teacher attached to it.
 * new_gch_note_show fetches the title, content and teacher_list, then sets a new inner
 * GCHNoteTeacherListAdapter on the list. Each row's score button opens show_dialog, whose commit
 * passes the RatingBar progress to new_gch_teacher_vote. A successful vote calls new_gch_note_show
 * again so the row totals refresh, while a "voted" failure opens a one-button message through
 * showDialog. Both requests send the note_id field together with the session id.
 */
package com.valnofen.alliance.person.views.gch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 通知公告 详情 Activity
 */
public class GCHNoteDetailActivity extends Activity implements OnClickListener {

	Activity mActivity;
	private TopBarManager mTopBarManager;
	private GCHNoteAdapter madapter;
	private String note_id;
	private List<Map> teacher_list;
	private TextView tv_note_detail_title,tv_note_detail_content;
	private ListView teacher_lv;
	private String title,content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_gch_note_details);
		mActivity = this;
		note_id = getIntent().getStringExtra("note_id");
		// initUI must run before new_gch_note_show so the text views and list exist when the reply
		// is applied.
		initUI();
		initTopBar();
		//获取 相关通知 详情信息
		new_gch_note_show();

	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * TopBar
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_gch_note_detail);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		mTopBarManager.setRightImgVisibile(View.VISIBLE);
		mTopBarManager.setChannelText(R.string.gch_note_detail);
	}


	/**
	 * 初始化 控件
	 */
	private void initUI() {
		tv_note_detail_title=(TextView)findViewById(R.id.tv_note_detail_title);
		tv_note_detail_content=(TextView)findViewById(R.id.tv_note_detail_content);
		teacher_lv=(ListView)findViewById(R.id.teacher_lv);
	}


	/**
	 * 老师评分
	 */
	private void new_gch_teacher_vote(final String teacher_id,final String score){
		// Sends the session id, the current note_id, the teacher_id and the score text, which
		// show_dialog takes from its RatingBar progress, for example "4".
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_gch_teacher_vote(UserInfoContext.getSession_ID(mActivity),note_id,teacher_id,score);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if(CkxTrans.isNull(result)){

					}else{
						Map result_map=CkxTrans.getMap(result);

						// Checks run in order: "systemError" failure, then "ok", then a "voted"
						// failure. Any other failure message produces no visible change.
						if("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(result_map.get("code").toString())){

							// Reloading the whole detail builds a new adapter from fresh data, so
							// that teacher's score and voter count reflect the new vote.
							new_gch_note_show();//重新获取通知详情
						}else if("fail".equals(result_map.get("code").toString()) && "voted".equals(result_map.get("msg")+"")){
							final String msg="你已经打过分了，不能重复打分。";
							showDialog(msg);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}



		}, true);
	}


	/**
	 * Builds a dialog from a one-button layout with msg in tv_content_msg; the commit button only
	 * dismisses it.
	 */
	private void showDialog(String msg) {
		final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(msg);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}



	/**
	 * 获取相关通知 详情信息
	 */
	private void new_gch_note_show(){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Requested with the session id and note_id only; on success the reply replaces
				// title, content and teacher_list.
				return AigoAllicanceAllService.getInstance().new_gch_note_show(UserInfoContext.getSession_ID(mActivity),note_id);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					if(CkxTrans.isNull(result)){

					}else{
						Map result_map=CkxTrans.getMap(result);

						if("fail".equals(result_map.get("code").toString()) && "systemError".equals(result_map.get("msg").toString())){
							CkxTrans.systemErr(mActivity);
						}else if("ok".equals(result_map.get("code").toString())){
							Map data_map=CkxTrans.getMap(""+result_map.get("data"));

							teacher_list=CkxTrans.getList(""+data_map.get("teacher_list"));
							// Built with ""+, so a missing title or content is displayed as the
							// text "null".
							title=""+data_map.get("title");//通知标题
							content=""+data_map.get("content");//通知 详情

							tv_note_detail_title.setText(title);
							tv_note_detail_content.setText(content);

							//老师评分List
							GCHNoteTeacherListAdapter maAdapter=new GCHNoteTeacherListAdapter(mActivity, teacher_list);
							teacher_lv.setAdapter(maAdapter);

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}



		}, true);
	}


	/**
	 * 老师评分 adapter
	 */
	private class GCHNoteTeacherListAdapter extends BaseAdapter {
		private List<Map> list;
		private Context context;
		private LayoutInflater flater;

		private GCHNoteTeacherListAdapter(Context mcontext, List<Map> mlist) {
			this.context = mcontext;
			this.list = mlist;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row's map and uses its position as the id, unlike GCHNoteAdapter.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates its layout and looks up six views once; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.aaigo_activity_gch_note_teacherlist_adapter, null);
				holder.gch_img_teachertx= (CircleImageView) convertView.findViewById(R.id.gch_img_teachertx);
				holder.tv_teacher_name=(TextView)convertView.findViewById(R.id.tv_teacher_name);
				holder.rb_pscore=(RatingBar)convertView.findViewById(R.id.rb_pscore);
				holder.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
				holder.tv_score_count=(TextView)convertView.findViewById(R.id.tv_score_count);
				holder.tv_scored=(TextView)convertView.findViewById(R.id.tv_scored);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			Map map=list.get(position);
			final String my_score=map.get("my_score")+"";//我给老师的评分
			final String teacher_id=map.get("teacher_id")+"";
			final String teacher_name=map.get("teacher_name")+"";
			final String teacher_icon=map.get("teacher_icon")+"";
			String voteds=map.get("voteds")+"";//多少人参与评分
			String score=map.get("score")+"";//这个老师的总分
			String s1=map.get("s1")+"";
			String s2=map.get("s2")+"";

			// Only an empty string selects the default drawable directly. Any other value,
			// including "null" text from a missing key, is passed to ImageLoaderManager with
			// img_small_default as its third argument.
			if(!"".equals(teacher_icon)){
				ImageLoaderManager imageLoaderManager = new ImageLoaderManager(context);
				imageLoaderManager.setViewImage(holder.gch_img_teachertx, teacher_icon, R.drawable.img_small_default);
			}else {
				holder.gch_img_teachertx.setImageResource(R.drawable.img_small_default);
			}
			// Both values start at 0. If s1 fails to parse, is2 is never assigned and both stay 0.
			// If only s2 fails, is1 keeps its value, for example s1 "3" and s2 "null" give
			// progress 3 and secondary 0.
			int is1=0,is2=0;
			try {
				is1=Integer.valueOf(s1);
				is2=Integer.valueOf(s2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.rb_pscore.setProgress(is1);
			holder.rb_pscore.setSecondaryProgress(is2);//第二位置的进度
			holder.tv_teacher_name.setText(teacher_name);
			// Suffixes are appended to the raw text, for example score "4.5" shows as "4.5分" and
			// voteds "12" as "12人已评分".
			holder.tv_score.setText(score+"分");
			holder.tv_score_count.setText(voteds+"人已评分");//多少人评分
			
			// The handler is reset on every bind, so a recycled row opens the dialog for the
			// teacher it currently shows, using the final locals captured above.
			holder.tv_scored.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					show_dialog(teacher_id,teacher_icon,teacher_name);
					
				}
			});
			
			return convertView;
		}


		/**
		 * Uses the enclosing activity's mActivity, getLayoutInflater and new_gch_teacher_vote,
		 * which an inner non-static class can reach.
		 */
		private void show_dialog(final String teacher_id,final String teacher_icon,final String teacher_name) {
			final Dialog dialog = new Dialog(mActivity,R.style.myYYDialogTheme);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.aaigo_activity_gch_note_teacherdf_layout, null);

			CircleImageView person_img_touxiang=(CircleImageView)layout.findViewById(R.id.person_img_touxiang);
			if(!"".equals(teacher_icon)){
				ImageLoaderManager imageLoaderManager = new ImageLoaderManager(context);
				imageLoaderManager.setViewImage(person_img_touxiang, teacher_icon, R.drawable.img_small_default);
			}else {
				person_img_touxiang.setImageResource(R.drawable.img_small_default);
			}

			TextView tv_teacher_name=(TextView)layout.findViewById(R.id.teacher_name);
			tv_teacher_name.setText(teacher_name);

			// The bar's progress is read only when commit is pressed, so the value sent is
			// whatever the user has selected at that moment.
			final RatingBar ratingbar_teacherdf_item=(RatingBar)layout.findViewById(R.id.ratingbar_teacherdf_item);
			TextView commit = (TextView) layout.findViewById(R.id.commit);
			commit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					// 读取用户所选的星数作为老师的分数
					new_gch_teacher_vote(teacher_id, ratingbar_teacherdf_item.getProgress()+"");
					// The dialog closes as soon as the request is posted; the reply is handled
					// afterwards by the vote callback.
					dialog.dismiss();
				}
			});

			TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.setContentView(layout);
			dialog.show();
		}

		/**
		 * Filled once per inflated row and reused on later binds of that row view.
		 */
		private class ViewHolder
		{
			public CircleImageView gch_img_teachertx;
			private TextView tv_teacher_name,tv_score;
			public TextView tv_score_count,tv_scored;
			public RatingBar rb_pscore;
		}

	}



}
