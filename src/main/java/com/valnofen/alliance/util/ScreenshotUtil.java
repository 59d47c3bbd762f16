package com.valnofen.alliance.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

/**
 * Saves a whole poster to the phone's pictures.
 */
public class ScreenshotUtil {

	/**
	 * Draws all of the scroll view's content (not only the visible part) into a picture, saves it
	 * as "<sd>/AigoAlliance/image/goods_<goodsId>.jpg" and adds it to the gallery.
	 */
	public static void getBitmapByView(Activity activity, ScrollView scrollView, String goodsId) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		if (scrollView.getWidth() <= 0 || height <= 0) {
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);

		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ AppContext.getProjectName(activity) + "/image/";
		String name = "goods_" + goodsId + ".jpg";
		ImageTools.savePhotoToSDCard(bitmap, path, name);
		File file = new File(path, name);
		if (file.exists()) {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Toast.makeText(activity, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
