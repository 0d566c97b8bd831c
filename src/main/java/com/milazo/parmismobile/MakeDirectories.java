/*
 * Static helpers for external storage: creating two fixed image folders, emptying a folder, and
 * recursively copying an asset folder to a file path. copyAssetFolder walks the asset tree and
 * hands each file to copyAsset, which streams it through copyFile.
 */
package com.milazo.parmismobile;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MakeDirectories {
	/**
	 * Built once when the class loads, from the external storage root at that moment.
	 */
	static final String dir = Environment.getExternalStorageDirectory()
			+ "/ParmisData/.icoFolder/";
	static final String dir1 = Environment.getExternalStorageDirectory()
			+ "/Pictures/CameraShots/";

	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false only if creation
	 * fails.
	 */
	public static boolean createImageDirIfNotExists() {
		boolean ret = true;
		File newdir = new File(dir1);
		if (!newdir.exists()) {
			if (!newdir.mkdirs()) {
				Log.e("makedirectory :: ", "Problem creating temp Image folder");
				ret = false;
			}
		}
		return ret;
	}
	public static boolean createImageDirIfNotExistsMain() {
		boolean ret = true;
		File newdir = new File(dir);
		if (!newdir.exists()) {
			if (!newdir.mkdirs()) {
				Log.e("makedirectory :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * Deletes only direct children and ignores each delete's result, so non-empty subfolders and
	 * the directory itself remain. Returns true whenever the path is a directory.
	 */
	public static boolean deleteTempDirectory(String path) {
		boolean ret = false;
		File directory = new File(path);
		if (directory.isDirectory()) {
			String[] children = directory.list();
			if (children != null)
				for (int i = 0; i < children.length; i++) {
					new File(directory, children[i]).delete();
				}
			ret = true;
		}

		return ret;
	}

	public static boolean copyAssetFolder(AssetManager assetManager,
			String fromAssetPath, String toPath) {
		boolean res = true;
		try {
			String[] files = assetManager.list(fromAssetPath);
			new File(toPath).mkdirs();

			for (String file : files) {
				// Entries containing a dot are treated as files and the rest as subfolders. The &=
				// lets the loop continue after a failure while still reporting false overall.
				if (file.contains("."))
					res &= copyAsset(assetManager, fromAssetPath + "/" + file,
							toPath + "/" + file);
				else
					res &= copyAssetFolder(assetManager, fromAssetPath + "/"
							+ file, toPath + "/" + file);
			}
		} catch (Exception e) {
			Log.d("changepath", e.getMessage());
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	public static boolean copyAsset(AssetManager assetManager,
			String fromAssetPath, String toPath) {
		try (InputStream in = assetManager.open(fromAssetPath)) {
			(new File(toPath)).createNewFile();
			try (OutputStream out = new FileOutputStream(toPath)) {
				copyFile(in, out);
				out.flush();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
