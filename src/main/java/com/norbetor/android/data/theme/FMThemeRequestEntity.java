/*
 * Theme zip download request; only supplies a public constructor that passes the theme id and
 * listener to FMRequestEntity.
 */
package com.norbetor.android.data.theme;

import com.norbetor.android.data.FMRequestEntity;

/**
 * 主题包下载请求
 */
public class FMThemeRequestEntity extends FMRequestEntity {

	public FMThemeRequestEntity(String themeId, OnRequstListener listener) {
		super(themeId, listener);
	}
}
