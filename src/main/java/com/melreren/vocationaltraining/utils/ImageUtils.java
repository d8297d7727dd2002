/*
 * Decodes image files at a reduced size, encodes bitmaps to PNG bytes, and writes bitmaps to PNG
 * files. getSmallBitmap uses calculateInSampleSize to pick a subsampling factor from the file's
 * bounds, then crops to the exact size asked for. Both bitmap2Bytes and saveBitmap recycle the
 * bitmap passed to them, so the caller must not draw or reuse it afterwards.
 */
package com.melreren.vocationaltraining.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageUtils
 * */
public class ImageUtils {
	/**
	 * 图片大小转换
	 * */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;// 原始图片高
		final int width = options.outWidth;// 原始图片宽
		int inSampleSize = 1;// 缩放比例
		// Only the longer side is compared, and the ratio is truncated. For example, 4000 by 3000
		// with a request of 800 by 600 gives 5, and 1000 wide against 800 gives 1.
		if (width > height) {
			if (width > reqWidth) {
				inSampleSize = (int) (options.outWidth / (float) reqWidth);
			}
		} else {
			if (height > reqHeight) {
				inSampleSize = (int) (options.outHeight / (float) reqHeight);
			}
		}
		
		// A negative requested size gives a negative ratio, which is reset to 1 here.
		if(inSampleSize <= 0) {
			inSampleSize = 1;
		}
		
		return inSampleSize;
	}
	
	/**
	 * bitmap缩放
	 * 根据采样率等参数，读取指定大小的bitmap，再用ThumbnailUtils裁剪为指定大小
	 * */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// In this first pass only outWidth and outHeight are filled in, and no pixel memory is
		// allocated.
		options.inJustDecodeBounds = true;// 仅加载边缘进行计算
		BitmapFactory.decodeFile(filePath, options);
		
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		
		Bitmap oldBmp = null;
		Bitmap newBmp = null;
		
		try {
			oldBmp = BitmapFactory.decodeFile(filePath, options);
			// ThumbnailUtils scales and centre-crops the subsampled image to exactly reqWidth by
			// reqHeight.
			newBmp = ThumbnailUtils.extractThumbnail(oldBmp, reqWidth, reqHeight);
		} finally {
			// The intermediate bitmap is freed unless the thumbnail call returned that same
			// object.
			if(oldBmp != null && oldBmp != newBmp) {
				oldBmp.recycle();
			}
		}
		
		return newBmp;
	}
	
	/**
	 * bitmap转换为bytes
	 * @param bm Bitmap
	 * @return bytes
	 * */
	public static byte[] bitmap2Bytes(Bitmap bm) {
		// Returns null for a null bitmap or when encoding throws. For PNG the quality value 100 is
		// ignored, because PNG is lossless.
		byte[] result = null;
		
		if(bm != null) {
			ByteArrayOutputStream baos = null;
			
			try {
				baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				result = baos.toByteArray();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(baos != null){
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Runs whether or not encoding succeeded, so the caller's bitmap is always
				// recycled.
				if(bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 将bitmap保存为图片
	 * @param bitmap Bitmap对象
	 * @param saveFile 要保存的图片
	 * @return boolean 是否保存成功
	 * */
	public static boolean saveBitmap(Bitmap bitmap, File saveFile) {
		boolean result = false;
		
		// An existing file is replaced; otherwise any missing parent directories are created
		// first.
		if(saveFile.exists()) {
			saveFile.delete();
		} else {
			File parentFile = saveFile.getParentFile();
			if(!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(saveFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			result = true;
		} catch (Exception e) {
			ErrorUtils.outErrorLog(e);
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ErrorUtils.outErrorLog(e);
				}
			}
			
			// Recycles the bitmap on both success and failure. The method returns true only when
			// opening, compressing and flushing all completed without an exception.
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		
		return result;
	}
}
