package com.selnevik.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.os.Environment;

public class BitmapUtils {

	/** Writes the bitmap as a JPEG beside the camera's photo, so the upload sends it as a file. */
	public static File saveBitmapFile(Bitmap bitmap, String fileName) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
