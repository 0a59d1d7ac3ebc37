package com.alriria.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tilt meter: a needle from the centre at the sensor's pitch, where -90 points up and 0 to the
 * right. With hook detection on, the needle turns yellow when a pull starts and green when the
 * pull is made. The setters may be called from any thread.
 */
public class TiltSensorView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private volatile int angle = -90;
	private volatile boolean hookDetection = false;
	private volatile int needleColor = Color.WHITE;

	public TiltSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6f);
	}

	public void setHookDetection(boolean hookDetection) {
		this.hookDetection = hookDetection;
		needleColor = Color.WHITE;
		postInvalidate();
	}

	public void setAngle(int degrees) {
		angle = degrees;
		postInvalidate();
	}

	public void onPullStart() {
		if (hookDetection) {
			needleColor = Color.YELLOW;
			postInvalidate();
		}
	}

	public void onPull() {
		if (hookDetection) {
			needleColor = Color.GREEN;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float length = Math.min(centerX, centerY);
		double radians = Math.toRadians(angle);
		paint.setColor(needleColor);
		canvas.drawLine(centerX, centerY, centerX + length * (float) Math.cos(radians),
				centerY + length * (float) Math.sin(radians), paint);
	}
}
