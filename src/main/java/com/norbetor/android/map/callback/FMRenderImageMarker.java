/*
 * Turns a tagged image path into a new ARGB_8888 bitmap for a marker. drawMarker uses the tag in
 * the path to choose the source: the asset adapter, the app resources or the file system. It
 * decodes the image from that source, copies it onto a fresh bitmap and recycles the decoded one.
 * draw from the marker interface returns null here.
 */
package com.norbetor.android.map.callback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norbetor.android.FMSDK;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.utils.FMAssetAdapter;
import com.norbetor.android.utils.FMLog;

import java.io.File;

/**
 * 
 * SDK图片标注转图片
 * 
 *
 */
class FMRenderImageMarker implements FMRenderMarker{
	/**
	 * Shared by every call and only used to copy pixels, with anti-aliasing on.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FMAssetAdapter adapter = new FMAssetAdapter(FMSDK.getApplicationContext());
	private Resources res = FMSDK.getApplicationContext().getResources();

	public FMRenderImageMarker() {}

	@Override
	public Bitmap draw(FMMarker marker) {
		return null;
	}
	
	/**
	 * SDK图片标注绘制
	 * @param imagePath 标注图片路径
	 * @return 标注位图
	 */
	public Bitmap drawMarker(String imagePath){
		Bitmap bitmap = null;
		if(imagePath!=null && !"".equals(imagePath)){
			Bitmap srcBitmap = null;
			
			// Only the last occurrence of the tag counts, and the text before it is the real path,
			// so "icons/a.pngpic_as_fm2015" loads asset "icons/a.png". An asset read that throws
			// is logged and leaves the result null.
			int assetIndex = imagePath.lastIndexOf("pic_as_fm2015");
			if(assetIndex != -1){
				try{
					String newImagePath = imagePath.substring(0,assetIndex);
					srcBitmap = adapter.getBitmap(newImagePath);
				}catch(Exception e){
					FMLog.le("imagePath error", e.getMessage());
				}
			}else{
				int rsIndex = imagePath.lastIndexOf("pic_rs_fm2015");
				if(rsIndex != -1){
					String newImagePath = imagePath.substring(0,rsIndex);
					// The text before the resource tag must parse as a decimal resource id, e.g.
					// "123pic_rs_fm2015" decodes id 123.
					srcBitmap = BitmapFactory.decodeResource(res, Integer.parseInt(newImagePath));
				}else{
					int sdIndex = imagePath.lastIndexOf("pic_sd_fm2015");
					if(sdIndex != -1){
						String newImagePath = imagePath.substring(0,sdIndex);
						if(new File(newImagePath).exists()){
							srcBitmap = BitmapFactory.decodeFile(newImagePath);
						}
					}else{
						// A path with none of the three tags is read as a plain file path; a
						// missing file leaves the result null.
						if(new File(imagePath).exists()){
							srcBitmap = BitmapFactory.decodeFile(imagePath);
						}
					}
				}
			}
			
			if(srcBitmap != null){
				// The copy has the source's size and does not depend on it, which is why the
				// source can be recycled right after. A null or empty path or a failed decode
				// returns null.
				bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(srcBitmap, 0, 0, paint);
				srcBitmap.recycle();
			}
		}
		return bitmap;
	}
}
