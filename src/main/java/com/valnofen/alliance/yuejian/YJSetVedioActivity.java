/*
 * Lists the user's videos on a grid and lets the user add, play, upload or delete one.
 * dating_users_selfinfo rebuilds photo_list from the selfinfo response, keeping only the entries
 * whose img_type equals type. It then puts the picker tile first and binds a new VedioAdapter. A
 * tap on the tile goes to the gallery, and onActivityResult copies the chosen video to storage,
 * appends it as a row and records its path in file_str. 完成 uploads that file. A long press deletes
 * a server row through photodel, or drops the local row. The pick and delete paths use photo_list
 * and mAdapter, so they rely on the selfinfo load having finished.
 */
package com.valnofen.alliance.yuejian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.alliance.util.callback.GenericsCallback;
import com.valnofen.alliance.util.callback.JsonGenericsSerializator;
import com.valnofen.alliance.yuejian.adapter.VedioAdapter;
import com.brivevio.alliance.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The video counterpart of YJSetPhotoActivity: lists the user's uploaded videos (type 5), adds one
 * picked from the gallery and uploads it on 完成, plays a video on a tap and deletes it on a long
 * press.
 */
public class YJSetVedioActivity extends Activity {
	/**
	 * Kept so that the anonymous listeners and callbacks have the activity as their Context.
	 */
	private Activity mActivity;
	private TopBarManager mTopBarManager;

	/**
	 * Rows of the grid: index 0 is the picker tile; server rows hold photo_id, img_url and
	 * thumb_url; a picked video that is not yet uploaded holds only thumb_url.
	 */
	private ArrayList<Map> photo_list;
	private GridView noscroll_gv;
	private VedioAdapter mAdapter;

	/**
	 * Used twice: to filter img_type when loading, and as the "type" form field of the upload.
	 */
	private int type = 5;//5视频

	/**
	 * Matched in onActivityResult to recognise the gallery's answer.
	 */
	private static final int VEDIO_REQUEST_CODE = 0;//相册
	/** The picked video waiting for upload, or "". */
	private String file_str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_yuejian_set_photo);
		mActivity = this;
		// The grid must be found here before the selfinfo response sets its adapter on
		// noscroll_gv.
		initUI();
		initTopbar();
		dating_users_selfinfo();
	}

	private void initUI() {
		noscroll_gv = (GridView) findViewById(R.id.noscroll_gv);
		noscroll_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 0 is the picker tile, so it offers no delete; returning true consumes
				// the press, so no click follows it.
				if (position != 0) {
					final Map map = photo_list.get(position);
					final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
					View view2 = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_doublekey_t, null);
					TextView tv_content_msg = (TextView) view2.findViewById(R.id.tv_content_msg);
					tv_content_msg.setText("是否删除?");
					view2.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Server rows carry photo_id and are removed only after the server
							// confirms; the picked row has none, so it is removed locally and
							// file_str is emptied so that 完成 uploads nothing.
							if (map.containsKey("photo_id")) {
								dating_authentication_photodel(map.get("photo_id") + "", position);
							} else {
								file_str = "";
								photo_list.remove(position);
								mAdapter.notifyDataSetChanged();
							}
						}
					});
					view2.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(view2);
					dialog.show();
				}
				return true;
			}
		});
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == 0) {
					Intent intent_Album = new Intent(Intent.ACTION_PICK, null);
					intent_Album.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
					startActivityForResult(intent_Album, VEDIO_REQUEST_CODE);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("" + photo_list.get(arg2).get("thumb_url")), "video/*");
					startActivity(intent);
				}
			}
		});
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar_yj_set);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setChannelText("视频");
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setRightTvText("完成");
		mTopBarManager.setRightTvTextColor("#ff7109");
		mTopBarManager.setRightTvOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing picked, 完成 does nothing.
				if (!"".equals(file_str)) {
					dating_authentication_photos(new File(file_str));
				}
			}
		});
	}

	private void dating_users_selfinfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/users/selfinfo")
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("AppLog", "onError:" + e.getMessage());
					}

					@Override
					public void onResponse(String json, int id) {
						try {
							// Status is compared as text ("" + value), so 200 and "200" both
							// match; "-9" goes to CkxTrans.disConnet, and any other status is
							// ignored here.
							if (!CkxTrans.isNull(json)) {
								Map result_map = CkxTrans.getMap(json);
								if ("200".equals("" + result_map.get("status"))) {
									// Only the first element of data is read.
									Map data_map = CkxTrans.getList("" + result_map.get("data")).get(0);
									List<Map> photos_list = CkxTrans.getList("" + data_map.get("photos"));
									// The list and adapter are replaced on every load, not
									// updated.
									photo_list = new ArrayList<Map>();
									//第一条数据  用于选择视频
									Map<String, Object> dhq_map = new HashMap<String, Object>();
									// The tile stores a decoded bitmap under item_small_img
									// instead of URLs.
									dhq_map.put("item_small_img", BitmapFactory.decodeResource(getResources(), R.drawable.yuejian_set));
									photo_list.add(dhq_map);
									for (int i = 0; i < photos_list.size(); i++) {
										Map photo_map = photos_list.get(i);
										// Compared as strings, so an img_type of 5 or "5" both
										// match type.
										if ((type + "").equals(photo_map.get("img_type") + "")) {
											List<Map> imgs_list = CkxTrans.getList("" + photo_map.get("img"));
											for (int j = 0; j < imgs_list.size(); j++) {
												Map<String, Object> map = new HashMap<String, Object>();
												// Every value is turned into a string, so a missing
												// key gives the text "null".
												map.put("photo_id", imgs_list.get(j).get("photo_id") + "");
												map.put("img_url", imgs_list.get(j).get("img_url") + "");
												map.put("thumb_url", imgs_list.get(j).get("thumb_url") + "");
												photo_list.add(map);
											}
										}
									}
									mAdapter = new VedioAdapter(mActivity, photo_list);
									noscroll_gv.setAdapter(mAdapter);
								} else if ("-9".equals("" + result_map.get("status"))) {
									CkxTrans.disConnet(mActivity);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void dating_authentication_photodel(final String photo_id, final int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		// Takes a single id, passed as given.
		params.put("photo_ids", photo_id);
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/authentication/photodel")
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("AppLog", "onError:" + e.getMessage());
					}

					@Override
					public void onResponse(String json, int id) {
						try {
							if (!CkxTrans.isNull(json)) {
								Map result_map = CkxTrans.getMap(json);
								if ("200".equals("" + result_map.get("status"))) {
									// The position captured at the long press is removed only on
									// status 200.
									photo_list.remove(position);
									mAdapter.notifyDataSetChanged();
								} else if ("-9".equals("" + result_map.get("status"))) {
									CkxTrans.disConnet(mActivity);
								} else {
									// Any other status shows the server's error text.
									Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void dating_authentication_photos(File myfile) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session_id", UserInfoContext.getSession_ID(mActivity));
		params.put("user_id", UserInfoContext.getAigo_ID(mActivity));
		params.put("type", type + ""); //TYPE 5视频
		OkHttpUtils
				.post()
				.url("http://203.0.113.10/dating/authentication/photos")
				.addFile("img1", "vedio_1.mp4", myfile)
				.params(params)
				.tag(this)
				.build()
				.execute(new GenericsCallback<String>(new JsonGenericsSerializator(), this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
						Log.e("AppLog", "onError:" + e.getMessage());
					}

					@Override
					public void onResponse(String json, int id) {
						try {
							if (!CkxTrans.isNull(json)) {
								Map result_map = CkxTrans.getMap(json);
								if ("200".equals("" + result_map.get("status"))) {
									Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
									// On success the screen closes; the list is not updated here.
									finish();
								} else {
									Toast.makeText(mActivity, "" + result_map.get("error"), Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(mActivity, getResources().getString(R.string.error_http), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Copies the picked video into the app's folder and shows it as a new row; a video picked
	 * before it and not yet uploaded is replaced.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or an answer without data is ignored.
		if (requestCode == VEDIO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			try {
				// The copy goes to <external storage>/<project name>/image/. The result of mkdirs
				// is not checked, so a folder that cannot be made surfaces as an exception from
				// FileOutputStream, caught below.
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ AppContext.getProjectName(mActivity) + "/image/");
				dir.mkdirs();
				// The name is fixed, so each new pick overwrites the previous copy.
				File file = new File(dir, "vedio_1.mp4");
				InputStream in = getContentResolver().openInputStream(data.getData());
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						// Copies in 8 KiB chunks; the nested finally blocks close both streams
						// even when a read or write throws.
						byte[] buffer = new byte[8 * 1024];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				// A pending earlier pick is taken to be the last row and is replaced, so at most
				// one local row exists.
				if (!"".equals(file_str)) {
					photo_list.remove(photo_list.size() - 1);
				}
				file_str = file.getAbsolutePath();
				Map<String, Object> map = new HashMap<String, Object>();
				// Stored as thumb_url so that a tap on the row plays the local file.
				map.put("thumb_url", Uri.fromFile(file).toString());
				photo_list.add(map);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mActivity, getResources().getString(R.string.error_tips), Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
