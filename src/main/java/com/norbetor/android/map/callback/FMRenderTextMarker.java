/*
 * Renders a text marker's string into a bitmap sized to the measured text. The marker's style
 * supplies the font size, typeface, optional outline and fill colour. The one shared paint is
 * reconfigured on every draw call.
 */
package com.norbetor.android.map.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.map.marker.FMTextMarker;
import com.norbetor.android.map.style.FMTextMarkerStyle;

/**
 * Text标注转图片
 * 
 *
 */
class FMRenderTextMarker implements FMRenderMarker{
	/**
	 * Size, typeface, style and colour are overwritten by each draw, so nothing carries over
	 * between markers.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FMRenderTextMarker() {}

	@Override
	public Bitmap draw(FMMarker marker) {
		FMTextMarker textMarker = (FMTextMarker) marker;
		FMTextMarkerStyle style = (FMTextMarkerStyle)textMarker.getStyle();
		Bitmap textBitmap = null;
		if(!"".equals(textMarker.getText()) && textMarker.getText()!=null){
			//set the text style to display text.
			paint.setTextSize(style.getFontSize());
			paint.setTypeface(style.getTypeface());
			
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Used as the baseline y, so the ascent fits above it inside the bitmap.
			int textHeight = (int)Math.ceil(fm.descent - fm.ascent );
			int textWidth = (int)paint.measureText(textMarker.getText());
			// Width is the measured advance truncated to an int; height is the full top-to-bottom
			// line box rounded up plus 4 pixels of slack.
			textBitmap = Bitmap.createBitmap(textWidth, (int)(Math.ceil(fm.bottom-fm.top) + 4), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(textBitmap);

			// The outline is drawn first and the fill over it at the same baseline, so the fill
			// sits inside the stroke; a zero stroke width skips the outline. Empty or null text
			// returns null.
			if(style.getStrokeWidth() > 0.0f){
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(style.getStrokeWidth());
				paint.setColor(style.getStrokeColor());
				canvas.drawText(textMarker.getText(), 0, textHeight, paint);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(style.getFillColor());				
			canvas.drawText(textMarker.getText(), 0, textHeight, paint);
		}
		return textBitmap;
	}
}
