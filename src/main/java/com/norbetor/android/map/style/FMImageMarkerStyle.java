/*
 * Stores an image marker's bitmap, size and image source. Each source setter appends its own fixed
 * suffix to the given name and records the source in currReslocation; each getter looks for its
 * own suffix and strips it, so only the getter matching the last setter returns a value.
 */
package com.norbetor.android.map.style;

import android.graphics.Bitmap;

/**
 * 图片的样式定义, 用于设置图片标记marker的样式。
 * <p>
 */
public class FMImageMarkerStyle extends FMStyle {
	/**
	 * 图片标记物位图
	 */
	protected Bitmap bitmap;

	/**
	 * 图片标记物路径
	 */
	protected String imagePath;
	/**
	 * 当前图片标记物资源的存放位置
	 */
	protected FMResource.FMResouceFrom currReslocation = FMResource.FMResouceFrom.PIC_SDCARD;
	/**
	 * 图片标记宽度
	 */
	protected int width;
	/**
	 * 图片标记高度
	 */
	protected int height;

	/**
	 * 设置标记物位图
	 *
	 * @param res 位图
	 */
	public void setMarkerBitmap(Bitmap res) {
		bitmap = res;
	}

	/**
	 * 返回标记物位图
	 *
	 * @return 位图
	 */
	public Bitmap getMarkerBitmap() {
		return bitmap;
	}

	/**
	 * 设置SDcard中的图片标记物
	 *
	 * @param sdFilePath 参数标记物路径
	 */
	public void setImageFromSDcard(String sdFilePath) {
		// A null path is ignored, keeping the previous image and source.
		if (sdFilePath != null) {
			currReslocation = FMResource.FMResouceFrom.PIC_SDCARD;
			imagePath = sdFilePath + "pic_sd_fm2015";
		}
	}

	/**
	 * 返回SDcard中的图片标记物
	 *
	 * @return SDcard中的图片标记物
	 */
	public String getImageFromSDcard() {
		String sdFilePath = null;
		if (imagePath != null) {
			// Returns null when the stored path came from another source: after
			// setImageFromAssets("a.png"), the SD-card suffix is not found and index is -1.
			int index = imagePath.lastIndexOf("pic_sd_fm2015");
			if (index != -1) {
				sdFilePath = imagePath.substring(0, index);
			}
		}
		return sdFilePath;
	}

	/**
	 * 设置Assets中的图片标记物
	 *
	 * @param assetsFileName 参数标记物路径
	 */
	public void setImageFromAssets(String assetsFileName) {
		if (assetsFileName != null) {
			currReslocation = FMResource.FMResouceFrom.PIC_ASSETS;
			imagePath = assetsFileName + "pic_as_fm2015";
		}
	}

	/**
	 * 返回Assets中的图片标记物
	 *
	 * @return Assets中的图片标记物
	 */
	public String getImageFromAssets() {
		String assetsFileName = null;
		if (imagePath != null) {
			int index = imagePath.lastIndexOf("pic_as_fm2015");
			if (index != -1) {
				assetsFileName = imagePath.substring(0, index);
			}
		}
		return assetsFileName;
	}

	/**
	 * 设置资源标记物
	 *
	 * @param Id 语句R.drawable.t_ic_position，中的值
	 */
	public void setImageFromRes(int Id) {
		// Zero is ignored, so a 0 from getImageFromRes can stand for no resource image.
		if (Id != 0) {
			currReslocation = FMResource.FMResouceFrom.PIC_RES;
			imagePath = Id + "pic_rs_fm2015";
		}
	}

	/**
	 * 返回资源标记物
	 *
	 * @return 资源标记物
	 */
	public int getImageFromRes() {
		int id = 0;
		if (imagePath != null) {
			int index = imagePath.lastIndexOf("pic_rs_fm2015");
			if (index != -1) {
				// For setImageFromRes(42) the path is "42" plus the suffix, the suffix starts at
				// index 2, and parsing "42" returns 42.
				id = Integer.parseInt(imagePath.substring(0, index));
			}
		}
		return id;
	}

	private String getImagePath() {
		return imagePath;
	}
	@Override
	public void setFMMarkerOffsetType(FMMarkerOffsetType type) {
		super.setFMMarkerOffsetType(type);
	}
	
	@Override
	public FMMarkerOffsetType getFMMarkerOffsetType() {
		return super.getFMMarkerOffsetType();
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
}
