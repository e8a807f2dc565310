/*
 * Stores the location marker's image size, heading angle and two images, one for the active state
 * and one for the static state. Each image path is encoded as in FMImageMarkerStyle: the name plus
 * a source-specific suffix that the matching getter strips. The two paths are separate, but both
 * sets of setters write the single currReslocation field, so it holds only the source of the last
 * image set.
 */
package com.norbetor.android.map.style;

/**
 * 提供自定义定位标记的样式
 * <p>
 */
public class FMLocationMarkerStyle extends FMStyle {
	/**
	 * 当前图片标记物资源的存放位置
	 */
	protected FMResource.FMResouceFrom currReslocation = FMResource.FMResouceFrom.PIC_SDCARD;
	/**
	 * 地图图标的方向角度
	 */
	protected float angle;
	/**
	 * 激活图片路径
	 */
	protected String activeImagePath;
	/**
	 * 非激活图片路径
	 */
	protected String staticImagePath;
	/**
	 * 图片标记宽度
	 */
	protected int width;
	/**
	 * 图片标记高度
	 */
	protected int height;

	/**
	 * 设置SDcard中的激活时的图片标记物
	 *
	 * @param sdFilePath 激活时的图片标记物路径
	 */
	public void setActiveImageFromSDcard(String sdFilePath) {
		// There is no null check here: a null path is stored as the text "null" plus the suffix,
		// and getActiveImageFromSDcard then returns the string "null".
		currReslocation = FMResource.FMResouceFrom.PIC_SDCARD;
		activeImagePath = sdFilePath + "pic_sd_fm2015";
	}

	/**
	 * 返回SDcard中的激活时的图片标记物
	 *
	 * @return SDcard中的激活时的图片标记物
	 */
	public String getActiveImageFromSDcard() {
		String sdFilePath = null;
		if (activeImagePath != null) {
			// Returns null if no active image was set or if it came from another source, because
			// the suffix is then not found.
			int index = activeImagePath.lastIndexOf("pic_sd_fm2015");
			if (index != -1) {
				sdFilePath = activeImagePath.substring(0, index);
			}
		}
		return sdFilePath;
	}

	/**
	 * 设置Assets中的激活时的图片标记物
	 *
	 * @param assetsFileName 激活时的图片标记物路径
	 */
	public void setActiveImageFromAssets(String assetsFileName) {
		currReslocation = FMResource.FMResouceFrom.PIC_ASSETS;
		activeImagePath = assetsFileName + "pic_as_fm2015";
	}

	/**
	 * 返回Assets中的激活时的图片标记物
	 *
	 * @return Assets中的激活时的图片标记物
	 */
	public String getActiveImageFromAssets() {
		String assetsFileName = null;
		if (activeImagePath != null) {
			int index = activeImagePath.lastIndexOf("pic_as_fm2015");
			if (index != -1) {
				assetsFileName = activeImagePath.substring(0, index);
			}
		}
		return assetsFileName;
	}

	/**
	 * 设置激活时的资源标记物
	 *
	 * @param Id 语句R.drawable.t_ic_position，中的值
	 */
	public void setActiveImageFromRes(int Id) {
		// Id 0 is stored as well; the getter returns 0 for it, the same as when no resource image
		// is set.
		currReslocation = FMResource.FMResouceFrom.PIC_RES;
		activeImagePath = Id + "pic_rs_fm2015";
	}

	/**
	 * 返回激活时的资源标记物的地址
	 *
	 * @return 资源标记物
	 */
	public int getActiveImageFromRes() {
		int id = 0;
		if (activeImagePath != null) {
			int index = activeImagePath.lastIndexOf("pic_rs_fm2015");
			if (index != -1) {
				// For Id 42 the stored path is "42" plus the suffix, so the part before the suffix
				// parses back to 42.
				id = Integer.parseInt(activeImagePath.substring(0, index));
			}
		}
		return id;
	}

	/**
	 * 设置SDcard中的未激活时的图片标记物
	 *
	 * @param sdFilePath 未激活时的图片标记物路径
	 */
	public void setStaticImageFromSDcard(String sdFilePath) {
		// Writes only the static path, yet it still switches currReslocation, which the active
		// image shares.
		currReslocation = FMResource.FMResouceFrom.PIC_SDCARD;
		staticImagePath = sdFilePath + "pic_sd_fm2015";
	}

	/**
	 * 返回SDcard中的未激活时的图片标记物路径
	 *
	 * @return SDcard中的未激活时的图片标记物路径
	 */
	public String getStaticImageFromSDcard() {
		String sdFilePath = null;
		if (staticImagePath != null) {
			int index = staticImagePath.lastIndexOf("pic_sd_fm2015");
			if (index != -1) {
				sdFilePath = staticImagePath.substring(0, index);
			}
		}
		return sdFilePath;
	}

	/**
	 * 设置Assets中的未激活时的图片标记物
	 *
	 * @param assetsFileName 未激活时的图片标记物的路径
	 */
	public void setStaticImageFromAssets(String assetsFileName) {
		currReslocation = FMResource.FMResouceFrom.PIC_ASSETS;
		staticImagePath = assetsFileName + "pic_as_fm2015";
	}

	/**
	 * 返回Assets中的未激活时的图片标记物
	 *
	 * @return Assets中的未激活时的图片标记物路径
	 */
	public String getStaticImageFromAssets() {
		String assetsFileName = null;
		if (staticImagePath != null) {
			int index = staticImagePath.lastIndexOf("pic_as_fm2015");
			if (index != -1) {
				assetsFileName = staticImagePath.substring(0, index);
			}
		}
		return assetsFileName;
	}

	/**
	 * 设置未激活时的资源标记物
	 *
	 * @param Id 语句R.drawable.t_ic_position，中的值
	 */
	public void setStaticImageFromRes(int Id) {
		currReslocation = FMResource.FMResouceFrom.PIC_RES;
		staticImagePath = Id + "pic_rs_fm2015";
	}

	/**
	 * 返回未激活时的资源标记物地址
	 *
	 * @return 资源标记物地址
	 */
	public int getStaticImageFromRes() {
		int id = 0;
		if (staticImagePath != null) {
			int index = staticImagePath.lastIndexOf("pic_rs_fm2015");
			if (index != -1) {
				id = Integer.parseInt(staticImagePath.substring(0, index));
			}
		}
		return id;
	}

	/**
	 * Returns the stored path with its suffix still attached, not the stripped name.
	 */
	private String getPointerImagePath() {
		return activeImagePath;
	}

	private String getDomeImagePath() {
		return staticImagePath;
	}

	/**
	 * 返回角度
	 *
	 * @return 返回地图图标的方向角度
	 */
	public float getAngle() {
		// The angle is stored as given, with no range check or wrapping.
		return angle;
	}

	/**
	 * 设置角度
	 *
	 * @param angle 设置地图图标的方向角度
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

}
