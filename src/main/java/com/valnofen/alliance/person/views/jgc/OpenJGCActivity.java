/*
 * Shows an invitation to open a shop and starts the paid opening order. Each time the screen
 * resumes, new_my_show loads the signed-in user's record by session id and keeps its parent_id in
 * shop_parent_id. It then chains new_my_show_aigo_id, which loads that parent's name and icon for
 * the invitation header. Both pay buttons call new_shop_shop_qyh_open with a type of "0" or "1".
 * That call sends the session id, shop_parent_id and the type, and on success hands the returned
 * order number and amount to AigoPayUtilActivity and closes this screen.
 */
package com.valnofen.alliance.person.views.jgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.custom.views.LinearRadioGroup;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.Map;

public class OpenJGCActivity extends Activity implements View.OnClickListener{

	private TopBarManager mTopBarManager;
	Activity mActivity;
	private LinearRadioGroup lrg;
	private CircleImageView open_shop_tx;
	private ImageLoaderManager manger;
	private TextView open_shop_name;
	/**
	 * Parent id from the user's own record. It is written only in new_my_show's success path and
	 * read by both later requests, so those requests depend on that call having finished.
	 */
	private String shop_parent_id;
	TextView tv_open_shop_pay,tv_open_jgc_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_jgc_open);
		mActivity = this;
		manger = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();
	}

	private void initUI()
	{
		open_shop_tx = (CircleImageView) findViewById(R.id.open_shop_tx);
		open_shop_name = (TextView) findViewById(R.id.open_shop_name);
		tv_open_shop_pay = (TextView) findViewById(R.id.tv_open_shop_pay);
		tv_open_shop_pay.setOnClickListener(this);
		tv_open_jgc_pay = (TextView) findViewById(R.id.tv_open_jgc_pay);
		tv_open_jgc_pay.setOnClickListener(this);
	}

	private void initTopBar()
	{
		View view = findViewById(R.id.topbar_aigomoneytop);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText("邀请您开店");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the inviter header every time the screen
		// comes back to the front.
		new_my_show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_open_shop_pay:
			// Both buttons share one request; only the amounts_type string differs, "0" for the
			// shop button and "1" for the other.
			new_shop_shop_qyh_open("0");
			break;
		case R.id.tv_open_jgc_pay:
			new_shop_shop_qyh_open("1");
			break;
		}
	}
	/********************************************
	 * 显示用户信息-接口
	 */
	private void new_my_show()
	{
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>()
		{
			@Override
			public void execute(String result, Exception e)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map result_map = CkxTrans.getMap(result);
						// The raw map value is compared with equals, so this branch runs only when
						// code is the String "ok". The fail branch below instead compares the
						// value's string form.
						if("ok".equals(result_map.get("code")))
						{
							Map data_map = CkxTrans.getMap(result_map.get("data") + "");
							// A missing parent_id becomes the text "null" through string
							// concatenation, and that text is what the later requests send.
							shop_parent_id = data_map.get("parent_id")+"";
							// Started only after the parent id is stored, because the second
							// request reads shop_parent_id from the field.
							new_my_show_aigo_id();
						}
						else if("fail".equals(result_map.get("code") + ""))
						{
							// errmsg is checked before msg, so if both exist only errmsg is used.
							// A message that CkxTrans.is_nouser accepts calls CkxTrans.disConnet
							// instead of showing a toast.
							if(result_map.containsKey("errmsg"))
							{
								if(CkxTrans.is_nouser(result_map.get("errmsg") + ""))
								{
									CkxTrans.disConnet(mActivity);
								}
								else
								{
									Toast.makeText(mActivity, result_map.get("errmsg")
											+ "", Toast.LENGTH_SHORT).show();
								}
							}
							else if(result_map.containsKey("msg"))
							{
								if(CkxTrans.is_nouser(result_map.get("msg") + ""))
								{
									CkxTrans.disConnet(mActivity);
								}
								else
								{
									Toast.makeText(mActivity, result_map.get("msg")
											+ "", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				catch (Exception e1)
				{
					// Any parse or map failure lands here. A null or empty result skips all
					// branches with no message, and the Exception passed to execute is not read.
					e1.printStackTrace();
					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
	
	/**
	 * 根据用户aid获取用户信息接口
	 */
	private void new_my_show_aigo_id()
	{

		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{

			@Override
			public String execute() throws Exception
			{
				return AigoAllicanceAllService.getInstance().new_my_show_aigo_id(shop_parent_id);
			}

		}, new HttpUtil.UiTask<String>()
		{

			@Override
			public void execute(String result, Exception e)
			{
				try
				{

					if (!CkxTrans.isNull(result))
					{
						Map map = CkxTrans.getMap(result);
						if ("ok".equals(map.get("code")))
						{
							Map data_map = CkxTrans.getMap(map.get("data") + "");
							String user_name = data_map.get("user_name") + "";
							String icon = data_map.get("icon") + "";
							
							// A missing user_name is shown as "null" in front of the invite text.
							open_shop_name.setText(user_name+"邀请您开自己的爱国者诚信店");
							//获取图片
							manger.setViewImage(open_shop_tx, icon, R.drawable.img_default);
						}
						else if ("fail".equals(map.get("code")))
						{

						}
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();

					Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, true);
	}

/*****************************************************************
 * 开店，升级身份
 */
	private void new_shop_shop_qyh_open(final String amounts_type){
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>()
		{
			@Override
			public String execute() throws Exception
			{
				return AigoAllicanceAllService.getInstance().new_shop_shop_qyh_open(UserInfoContext.getSession_ID(mActivity),shop_parent_id,amounts_type);
			}
		}, new HttpUtil.UiTask<String>()
		{
			@Override
			public void execute(String result, Exception e)
			{
				try
				{
					if (!CkxTrans.isNull(result))
					{
						Map result_map = CkxTrans.getMap(result);
						// A fail code with a non-empty errmsg shows that message and stops. A fail
						// without errmsg falls through to the generic "提交失败" toast below. code is
						// read with toString, so a response without code throws, and the catch
						// only prints it.
						if("fail".equals(result_map.get("code").toString())&&!CkxTrans.isNull(result_map.get("errmsg")+"")){
							Toast.makeText(mActivity, result_map.get("errmsg")+"", Toast.LENGTH_SHORT).show();
							return ;
						}
						if("ok".equals(result_map.get("code").toString())){
							Map data_map = CkxTrans.getMap(result_map.get("data").toString());
							String order_no = data_map.get("order_no").toString();
							String amounts = data_map.get("amounts").toString();
							
							Intent intent = new Intent(mActivity, AigoPayUtilActivity.class);
							// The payment screen gets the amount and order number from the
							// response, empty integral and order_id, and sel set to 7.
							intent.putExtra("order_amount",
									amounts);
							intent.putExtra("integral", "");
							intent.putExtra("order_sn",order_no);
							intent.putExtra("order_id", "");
							intent.putExtra("sel",7);
							mActivity.startActivity(intent);
							// Closing here means that going back from payment does not return to
							// the invitation.
							finish();
						}else{
							Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}

		}, true);
	}
}
