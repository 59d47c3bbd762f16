/*
 * Lets the signed-in user write a comment on one news item and post it to the server. onCreate
 * reads the "news_id" extra. initUI shows the stored avatar and nickname and wires the cancel and
 * submit buttons, and initTopBar adds a back arrow. Pressing submit copies the typed text into
 * content and, if it is not empty, news_comment_submit sends the news id, the text and the session
 * id. A reply whose code is "ok" closes the screen; any other outcome shows a failure toast and
 * keeps the text for another try.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.HashMap;
import java.util.Map;

public class SiftNewsCommentActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	
	private TopBarManager mTopBarManager;//页头
	private CircleImageView iv_comment_img;//头像
	private TextView tv_comment_nick;//昵称
	private EditText tv_comment_content;//输入框
	private TextView tv_comment_dissmiss;//取消
	private TextView tv_comment_commit;//提交
	
	/**
	 * Set once from the launching intent; a missing extra leaves it null, and it is still put into
	 * the request map.
	 */
	String news_id;//新闻id
	/**
	 * Filled in onClick right before news_comment_submit runs, so the request carries the text as
	 * it was at the moment of the tap.
	 */
	String content;//内容
	
	private ImageLoaderManager imageLoder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_comment);
		mActivity = this;
		imageLoder = new ImageLoaderManager(mActivity);
		news_id = getIntent().getStringExtra("news_id");
		initUI();
		initTopBar();
	}
	
	private void news_comment_submit(){
		// Request body: the news id from the intent, the typed text and the session id kept by
		// UserInfoContext.
		final Map<String,Object> params = new HashMap<String,Object>();
		params.put("news_id", news_id);
		params.put("content", content);
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				final String news_comment_submit = AigoAllicanceAllService.getInstance().news_comment_submit(params);
				return news_comment_submit;
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// Network or service errors get the same toast as a rejected reply, and the screen
				// stays open.
				if (e != null) {
					Toast.makeText(mActivity,"评论失败",Toast.LENGTH_LONG).show();
					return;
				}
				try {
					Map map =CkxTrans.getMap(result);
					// Appending "" turns a missing code into the string "null", so such a reply
					// counts as a failure instead of throwing.
					if("ok".equals(map.get("code")+"")){
						Toast.makeText(mActivity,"评论成功",Toast.LENGTH_LONG).show();
						// Finishing only on success; SiftNewsDetailActivity reloads in onResume,
						// so the new comment shows once it is back in front.
						finish();
					}else{
						Toast.makeText(mActivity,"评论失败",Toast.LENGTH_LONG).show();
					}
				}  catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(mActivity,"评论失败",Toast.LENGTH_LONG).show();
				}
			}
		},true);
	}

	private void initTopBar() {
		View view = findViewById(R.id.topbar_fans_ask);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightTvVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("发表评论");
	}
	
	private void initUI(){
		iv_comment_img = (CircleImageView) findViewById(R.id.iv_comment_img);
		// Avatar and nickname come from the locally stored user info, with img_default passed as
		// the default image.
		imageLoder.setViewImage(iv_comment_img,UserInfoContext.GetIcon(mActivity), R.drawable.img_default);
		tv_comment_nick = (TextView) findViewById(R.id.tv_comment_nick);
		tv_comment_nick.setText(UserInfoContext.GetUser_NAME(mActivity));
		tv_comment_content = (EditText) findViewById(R.id.tv_comment_content);
		tv_comment_dissmiss = (TextView) findViewById(R.id.tv_comment_dissmiss);
		tv_comment_dissmiss.setOnClickListener(this);
		tv_comment_commit = (TextView) findViewById(R.id.tv_comment_commit);
		tv_comment_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_comment_dissmiss:
				finish();
				break;
			case R.id.tv_comment_commit:
				content = tv_comment_content.getText().toString();
				// Only an exactly empty string is refused; text made only of spaces is submitted.
				if("".equals(content)){
					Toast.makeText(mActivity, "请输入发送内容", Toast.LENGTH_LONG).show();
				}else{
					news_comment_submit();
				}
				break;
		}
	}

}
