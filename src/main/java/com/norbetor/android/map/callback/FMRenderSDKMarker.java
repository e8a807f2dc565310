/*
 * Converts a tagged image path into a fresh ARGB_8888 marker bitmap. drawSDKMarker strips the last
 * source tag from the path, then loads the image as an asset, a resource id or a file. It copies
 * the image onto a new bitmap and recycles the decoded one. An untagged path is tried as an asset
 * name and asset errors are swallowed, so a failed load yields null; draw returns null.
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

import java.io.File;

/**
 * SDK图片标注转图片
 * 
 *
 */
class FMRenderSDKMarker implements FMRenderMarker{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FMAssetAdapter adapter = new FMAssetAdapter(FMSDK.getApplicationContext());
	private Resources res = FMSDK.getApplicationContext().getResources();

	public FMRenderSDKMarker() {}

	@Override
	public Bitmap draw(FMMarker marker) {
		return null;
	}
	
	/**
	 * SDK图片标注绘制
	 * @param imagePath 标注图片路径
	 * @return 标注位图
	 */
	public Bitmap drawSDKMarker(String imagePath){
		Bitmap bitmap = null;
		if(imagePath!=null && !"".equals(imagePath)){
			
			Bitmap srcBitmap = null;
			// Only the last tag counts and the text before it is the name, e.g.
			// "icons/a.pngpic_as_fm2015" reads asset "icons/a.png".
			int assetIndex = imagePath.lastIndexOf("pic_as_fm2015");//asset
			if(assetIndex != -1){
			    try{
			        String newImagePath = imagePath.substring(0,assetIndex);
			        srcBitmap = adapter.getBitmap(newImagePath);
			    }catch(Exception e){}
			}else{
				int rsIndex = imagePath.lastIndexOf("pic_rs_fm2015");//resource
				if(rsIndex != -1){
					String newImagePath = imagePath.substring(0,rsIndex);
					// The prefix must parse as a decimal resource id, e.g. "123pic_rs_fm2015"
					// decodes id 123.
					srcBitmap = BitmapFactory.decodeResource(res, Integer.parseInt(newImagePath));
				}else{
					int sdIndex = imagePath.lastIndexOf("pic_sd_fm2015");//sdcard
					if(sdIndex != -1){
						String newImagePath = imagePath.substring(0,sdIndex);
						if(new File(newImagePath).exists()){
							srcBitmap = BitmapFactory.decodeFile(newImagePath);
						}
					}else{//assets
						try {
							// Unlike the tagged cases, the whole untagged string is used as the
							// asset name.
							srcBitmap = adapter.getBitmap(imagePath);
						} catch (Exception e) {
						}
					}
				}
			}

			if(srcBitmap != null){
				// Copying onto a new bitmap leaves the result independent of the source, so the
				// source can be recycled; a null or empty path or a failed load returns null.
				bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(srcBitmap, 0, 0, paint);
				srcBitmap.recycle();
			}
		}
		return bitmap;
	}
}
