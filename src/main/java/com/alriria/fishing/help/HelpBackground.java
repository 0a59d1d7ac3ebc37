/*
 * Draws the rounded white panel behind in-game help. Every instance shares two static paints built
 * on first construction. onDraw fills a rounded rectangle with a black drop shadow, then strokes a
 * thin black border over the same shape. The panel is anchored at the top-left and shrunk by right
 * and bottom margin dimensions read from resources on every draw.
 */
package com.alriria.fishing.help;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alriria.fishing.R;

/**
 * This is a view used to display a background for the in game assistance.
 *
 */
public class HelpBackground extends View {
	
	/**
	 * Shared by all instances and created only once, by the first init call, so the shadow sizes
	 * come from that first view's resources.
	 */
	private static Paint backgroundPaint;
	private static Paint borderPaint;
	
	public HelpBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public HelpBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public HelpBackground(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(final Context context) {
		
		// Both paints are built together, so checking one is enough to know the other already
		// exists.
		if (backgroundPaint == null) {
			Resources resources = context.getResources();
			
			float dropShadowRadius = resources.getDimension(R.dimen.shadow_radius);
			float dropShadowXOffset = resources.getDimension(R.dimen.shadow_width);
			float dropShadowYOffset = resources.getDimension(R.dimen.shadow_height);
			
			backgroundPaint = new Paint();
			backgroundPaint.setColor(Color.WHITE);
			backgroundPaint.setAntiAlias(true);
			backgroundPaint.setShadowLayer(dropShadowRadius, dropShadowXOffset, dropShadowYOffset, Color.BLACK);
			
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(Color.BLACK);
			borderPaint.setStyle(Style.STROKE);
			borderPaint.setStrokeWidth(1.25f);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		
		Resources resources = getContext().getResources();
		float background_curve_radius = resources.getDimension(R.dimen.help_background_curve_radius);
		float help_background_right_margin = resources.getDimension(R.dimen.help_background_right_margin);
		float help_background_bottom_margin = resources.getDimension(R.dimen.help_background_bottom_margin);
		// With a 300x200 view and right and bottom margins of 10, the rectangle spans 0,0 to
		// 290,190.
		RectF backgroundPosition = new RectF(0, 0, width - help_background_right_margin, height - help_background_bottom_margin);
		canvas.drawRoundRect(backgroundPosition, background_curve_radius, background_curve_radius, backgroundPaint);
		// Stroked after the fill so the border is drawn on top of the shaded background.
		canvas.drawRoundRect(backgroundPosition, background_curve_radius, background_curve_radius, borderPaint);
	}
}
