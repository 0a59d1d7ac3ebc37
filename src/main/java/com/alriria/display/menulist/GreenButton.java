/*
 * Draws a rounded green rectangle that flashes a lighter shade when selected. Two paints share
 * stroke, fill style and shadow settings, and both are created on the first draw; onDraw picks one
 * from the selected flag. setSelected with true shows the lighter shade. After 200 ms a posted
 * task restores the normal shade and calls getActionCredits on the given MenuListView.
 */
package com.alriria.display.menulist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alriria.fishing.R;

public class GreenButton extends View {
	private static final String LOG_TAG = "GreenButton";
	private Paint unselectedPaint;
	private Paint selectedPaint;
	private boolean isSelected = false;
	private Handler timeoutHandler;
	
	/**
	 * Insets of the rectangle from each view edge, in pixels; the right and bottom insets are
	 * wider than the left and top ones.
	 */
	private static final float LEFT_BORDER = 1;
	private static final float RIGHT_BORDER = 6;
	private static final float TOP_BORDER = 1;
	private static final float BOTTOM_BORDER = 5;
	
	public GreenButton(Context context) {
		super(context);
	}

	public GreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GreenButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initPaint() {
		Resources res = getResources();
		
		unselectedPaint = initPaint(R.color.fadedGreen, res);
		
		selectedPaint = initPaint(R.color.lightFadedGreen, res);
	}

	/**
	 * Sets paint stuff that's the same for selected and unselected
	 * @param paintColor color resource id
	 * @param res
	 * @return the configured paint
	 */
	private Paint initPaint(int paintColor, Resources res) {
		Paint paint;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setColor(res.getColor(paintColor));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		
		float shadowRadius = res.getDimension(R.dimen.shadow_radius);
        float shadowWidth = res.getDimension(R.dimen.shadow_width);
        float shadowHeight = res.getDimension(R.dimen.shadow_height);

        paint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		return paint;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		// initialize paint if needed
		if (unselectedPaint == null || selectedPaint == null) {
			initPaint();
		}
		
		Paint paintToUse;
		if (isSelected) {
			paintToUse = selectedPaint;
		} else {
			paintToUse = unselectedPaint;
		}
        
        float width = getWidth();
        float height = getHeight();

        // For a 120 by 48 view the rectangle runs from (1,1) to (114,43), with a corner radius of
        // 8, a sixth of the full height.
        RectF borderPos = new RectF(LEFT_BORDER, TOP_BORDER, width - RIGHT_BORDER, height - BOTTOM_BORDER);
        float borderCurveRadius = height / 6;

        canvas.drawRoundRect(borderPos, borderCurveRadius, borderCurveRadius, paintToUse);
        
    }
	
	// shows the selected state briefly, then reverts to unselected
	public void setSelected(boolean selected, final MenuListView menuListView) {
		// This overload keeps its own flag and does not change the View's built-in selected state.
		isSelected = selected;
		
		// Passing false only clears the flag and does not call invalidate, so the normal shade
		// shows at the next redraw.
		if (selected) {
			// The handler is created on the first selection and binds to the calling thread's
			// Looper, so the first call must come from a thread that has one, such as the UI
			// thread.
			if (timeoutHandler == null) {
				timeoutHandler = new Handler();
			}
			
			// Each call with true posts its own task, so two quick selections give two resets and
			// two getActionCredits calls.
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isSelected = false;
					invalidate();
					menuListView.getActionCredits();
				}
			}, 200);
			
			invalidate();
		}
	}

}
