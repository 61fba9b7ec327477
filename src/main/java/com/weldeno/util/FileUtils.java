/*
 * Copies bytes from app assets or files on disk into files, usually under the app's internal files
 * directory. Each copy opens a source stream, then opens a truncating output stream for the
 * target. Both streams go to copyStream, which drains, flushes and closes them. Open and I/O
 * failures are logged through Logger2 and reported as false or null rather than thrown.
 */
package com.weldeno.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * Recurses over the asset tree. A path whose listing is non-empty is treated as a directory
	 * and mirrored under getFilesDir, while an empty or failed listing marks a file, which is
	 * copied to the same relative path. Each directory is created before its children are handled,
	 * because mkdirs runs before the recursion.
	 */
	public static void copyAssetsDir(Context context, String assetsPath) {
		String[] fileNames = null;
		try {
			fileNames = context.getAssets().list(assetsPath);
		} catch (IOException e) {
			Logger2.logException(e, "copyAssetsDir2Internal", assetsPath);
		}
		
		if (fileNames != null && fileNames.length > 0) {
			File file = new File(context.getFilesDir().getAbsolutePath()
					+ File.separator + assetsPath);
			file.mkdirs();
			for (String fileName : fileNames) {
				String path = assetsPath + File.separator + fileName;
				copyAssetsDir(context, path);
				assetsPath = path.substring(0, path.lastIndexOf(File.separator));
			}
		} else {
			copyAssetToFile(context, assetsPath, context.getFilesDir()
					.getAbsolutePath() + File.separator + assetsPath);
		}
	}
	
	
	/**
	 * Returns false both when the target already has content and when the copy fails, so callers
	 * cannot tell these apart from the result.
	 */
	public static boolean copyAssetIfMissing(Context context, String assetsPath, String path){
		File file = new File(path);
		if(file.exists() && file.length() > 0L){
			return false;
		}
		return copyAssetToFile(context, assetsPath, path);
	}
	
	public static boolean copyAssetToFile(Context context,
			String assetsFilePath, String copytoPath) {
		InputStream inputStream = openAsset(context, assetsFilePath);
		if (inputStream == null) {
			return false;
		}
		return copyStreamToPath(inputStream, copytoPath);
	}

	public static InputStream openAsset(Context context, String assetsFilePath) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(assetsFilePath);
		} catch (IOException e) {
			Logger2.logException(e, "createAssetsInputStream", assetsFilePath);
		}
		return inputStream;
	}

	public static boolean copyFile(String path, String copytoPath) {
		InputStream inputStream = openFileInputStream(path);
		if (inputStream == null) {
			return false;
		}
		return copyStreamToPath(inputStream, copytoPath);
	}

	public static InputStream openFileInputStream(String path) {
		InputStream in = null;

		try {
			in = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			Logger2.logException(e, "createFileInputStream", path);
		}

		return in;
	}
	
	/**
	 * Opens with append off, so an existing target is truncated. A missing parent directory makes
	 * this return null.
	 */
	public static FileOutputStream openFileOutputStream(File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file, false);
		} catch (FileNotFoundException e) {
			Logger2.logException(
					e,
					"createFileOuputStream", (file == null ? "" : file
							.getAbsolutePath()));
		}
		return out;
	}

	
	public static boolean copyStreamToPath(InputStream inputStream, String copytoPath){
		File file = new File(copytoPath);
		return copyStreamToFile(inputStream, file);
	}
	public static boolean copyStreamToFile(InputStream inputStream, File file) {
		FileOutputStream outputStream = openFileOutputStream(file);
		if (outputStream == null) {
			return false;
		}
		return copyStream(inputStream, outputStream);
	}
	
	/**
	 * Takes ownership of both streams: they are closed in every outcome, so callers must not reuse
	 * them. Reads up to BUFFER_SIZE (1024) bytes at a time, and returns true only after a full
	 * read and flush.
	 */
	public static boolean copyStream(InputStream inputStream,
			FileOutputStream outputStream) {
		try {
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				outputStream.flush();
				return true;
			} catch (IOException e) {
				Logger2.logException(e, "inpuStream2OutputStream");
				return false;
			}
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}
	
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}
	
}
