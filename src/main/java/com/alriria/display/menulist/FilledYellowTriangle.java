/*
 * Draws the same right-pointing triangle as the green variant, filled with the golden colour
 * resource and given a black drop shadow sized from dimension resources. Its paint is created on
 * the first draw and kept, and the path is rebuilt on each draw from the current width and height.
 */
package com.alriria.display.menulist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alriria.fishing.R;

public class FilledYellowTriangle extends View {

	private static final String LOG_TAG = "FilledYellowTriangle";
	
	private Paint paint;
	 
	public FilledYellowTriangle(Context context) {
		super(context);
	}

	public FilledYellowTriangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FilledYellowTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources res = getResources();
		paint.setStrokeWidth(1);
		paint.setColor(res.getColor(R.color.golden));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		
		float shadowRadius = res.getDimension(R.dimen.shadow_radius);
        float shadowWidth = res.getDimension(R.dimen.shadow_width);
        float shadowHeight = res.getDimension(R.dimen.shadow_height);

        paint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Because the paint is created lazily, the colour and shadow resources are only read once
		// the view is actually drawn.
		if (paint == null) {
			initPaint();
		}
		
	    float height = this.getHeight();
	    float width = this.getWidth();

	    Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // The path begins at the origin because there is no moveTo. For a 50 by 30 view the tip
        // lands at (35,15), and the edges return through (0,30) to (0,0).
        path.lineTo(width*0.7f, height/2.0f);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        path.close();

        canvas.drawPath(path, paint);
	}
}
