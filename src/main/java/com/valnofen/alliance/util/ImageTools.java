package com.valnofen.alliance.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling and saving photos before they are uploaded.
 */
public class ImageTools {

	/** The bitmap scaled to width x height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Saves the bitmap as a JPEG into the folder path (made when missing) under name. */
	public static void savePhotoToSDCard(Bitmap bitmap, String path, String name) {
		File dir = new File(path);
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("Bitmap could not be compressed");
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
