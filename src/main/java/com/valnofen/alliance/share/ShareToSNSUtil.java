package com.valnofen.alliance.share;

import android.app.Activity;
import android.widget.Toast;

import com.brivevio.alliance.wx_pay.simcpux.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page through WeChat: "weixin_c" posts it to the moments timeline, any other
 * platform ("all") sends it to a chat. A share WeChat does not take is reported with a toast.
 */
public class ShareToSNSUtil {
	private static ShareToSNSUtil instance = null;

	public static ShareToSNSUtil getInstance() {
		if (instance == null) {
			instance = new ShareToSNSUtil();
		}
		return instance;
	}

	public void share(Activity activity, String title, String desc, String url, String imgUrl, String platform) {
		shareTextAndPhoto(activity, title, url, desc, url, imgUrl, platform);
	}

	/**
	 * A WeChat page share carries one link, url, with the title and desc; titleUrl and the
	 * picture at imgUrl are not part of it.
	 */
	public void shareTextAndPhoto(Activity activity, String title, String titleUrl, String desc, String url,
			String imgUrl, String platform) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = desc;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		req.scene = "weixin_c".equals(platform) ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;

		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "无法打开微信，分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
