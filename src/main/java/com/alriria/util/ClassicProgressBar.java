/*
 * Draws a horizontal progress bar: a rounded, bordered background and a golden rounded fill whose
 * width is progressPosition/maxProgress of the usable width. Paints and shadow sizes depend on the
 * view height, so initPaint builds them on the first onDraw while the bar is displayed. setMax and
 * setProgress keep the position between 0 and maxProgress. getMinX, getMaxX and
 * getProgressPosition map a touch x coordinate back to a progress value using the same padding
 * arithmetic as onDraw.
 */
package com.alriria.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alriria.fishing.R;

public class ClassicProgressBar extends View {
  private static final String LOG_TAG = "ClassicProgressBar";
  private static final int DEFAULT_HEIGHT = 27;
  private static final int DEFAULT_WIDTH = 200;
  private static final int DEFAULT_PADDING = 0;

  //Padding kept around the outside of the bar.
  private static final int LEFT_PADDING = 5;
  /**
   * Subtracted from the view width in onDraw and the width helpers, on top of the rightPadding
   * field.
   */
  private static final int RIGHT_PADDING = 10;
  private static final int TOP_PADDING = 5;
  /**
   * Subtracted from the view height in onDraw and initPaint, on top of the bottomPadding field.
   */
  private static final int BOTTOM_PADDING = 5;

  private static final int DEFAULT_PROGRESS_PADDING = 3;

  private static final int MIN_PROGRESS_BAR_WIDTH = 2;
  private static final float PROGRESS_BAR_SHADOW_PERCENTAGE = 0.1f;
  private static final float PROGRESS_BAR_PADDING_PERCENTAGE = 0.1f;
  private static final int DEFAULT_MAX_PROGRESS = 100;

  private Paint progressBarPaint;
  private Paint progressBarBackgroundPaint;
  private Paint borderPaint;

  private boolean displayProgressBar = true;

  /**
   * initPaint sets all three to 10 percent of the view height minus BOTTOM_PADDING. They stay 0
   * until the first draw, so getMaxX and getMaxProgressBarWidth return larger values before then.
   */
  private float shadowHeight;
  private float shadowRadius;
  private float shadowWidth;

  private int leftPadding = LEFT_PADDING;
  private int rightPadding = DEFAULT_PADDING;
  private int topPadding = TOP_PADDING;
  private int bottomPadding = DEFAULT_PADDING;

  private int progressPosition = 0;
  private int maxProgress = DEFAULT_MAX_PROGRESS;

  public ClassicProgressBar(Context context) {
    super(context);
    init(context);
  }

  public ClassicProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ClassicProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    getResources();

  }

  private void initPaint() {
    Resources r = getResources();

    // For a 27 pixel tall view, baseHeight is 22 and each shadow value is 2.2.
    float baseHeight = getHeight() - BOTTOM_PADDING;
    shadowHeight = baseHeight * PROGRESS_BAR_SHADOW_PERCENTAGE;
    shadowWidth = baseHeight * PROGRESS_BAR_SHADOW_PERCENTAGE;
    shadowRadius = baseHeight * PROGRESS_BAR_SHADOW_PERCENTAGE;

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(r.getColor(R.color.transparent_white));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(1);
    borderPaint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

    progressBarPaint = new Paint();
    progressBarPaint.setAntiAlias(true);
    progressBarPaint.setColor(r.getColor(R.color.golden));
    progressBarPaint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

    progressBarBackgroundPaint = new Paint();
    progressBarBackgroundPaint.setAntiAlias(true);
    progressBarBackgroundPaint.setColor(r.getColor(R.color.transparent_gray));
  }

  /**
   * Does not invalidate; when false, onDraw draws nothing from the next redraw on.
   */
  public void displayProgressBar(boolean display) {
    displayProgressBar = display;
  }

  public boolean isProgressBarDisplayed() {
    return displayProgressBar;
  }

  /**
   * Has no effect before the first draw creates the paint, and does not invalidate, so the colour
   * shows on the next redraw.
   */
  public void setColor(int color) {
    if(progressBarPaint != null) {
      progressBarPaint.setColor(color);
    }
  }

  /**
   * Same timing as setColor: ignored until the first draw has created the background paint.
   */
  @Override
  public void setBackgroundColor(int color) {
    if(progressBarBackgroundPaint != null) {
      progressBarBackgroundPaint.setColor(color);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if(displayProgressBar) {
      if(borderPaint == null) {
        initPaint();
      }

      float width = (this.getWidth() - RIGHT_PADDING);
      float height = (this.getHeight() - BOTTOM_PADDING);
      float maxBarWidth = getMaxProgressBarWidth();
      float progressBarPadding = getProgressBarPadding();

      //Draw the border.
      RectF borderPos = new RectF(leftPadding, topPadding, (width - rightPadding), (height - bottomPadding));
      float curveRadius = height / 4;
      canvas.drawRoundRect(borderPos, curveRadius, curveRadius, progressBarBackgroundPaint);
      canvas.drawRoundRect(borderPos, curveRadius, curveRadius, borderPaint);

      // For a 200 by 27 view at 50 of 100: width is 190, height 22, inner padding 2.7 and
      // maxBarWidth 177.4. The fill is therefore 88 pixels wide, from x 7.7 to 95.7, inside a
      // border from (5,5) to (190,22).
      float position = (float)progressPosition/(float)maxProgress;
      int progressBarWidth = (int)(position * maxBarWidth);

      //Draw the bar with respect to the progress.
      if(progressBarWidth > 0) {
        //Draw the filled portion of the bar.
        RectF progressBarPos = new RectF((leftPadding + progressBarPadding),
          (topPadding + progressBarPadding),
          (leftPadding + progressBarPadding + progressBarWidth),
          (height - bottomPadding - progressBarPadding - shadowHeight/2));
        // Corner radius is a quarter of the padded inner height; in the example 22 - 5 - 0 - 5.4
        // gives 2.9.
        float barCurveRadius = (height - topPadding - bottomPadding - (progressBarPadding * 2)) / 4;
        canvas.drawRoundRect(progressBarPos, barCurveRadius, barCurveRadius, progressBarPaint);
      }
    }
  }

  /**
   * The fill's width at full progress: the view width less both padding fields, RIGHT_PADDING, the
   * inner padding on each side and shadowWidth.
   */
  private float getMaxProgressBarWidth() {
    float progressBarPadding = getProgressBarPadding();
    return getWidth() - (leftPadding + rightPadding + RIGHT_PADDING + progressBarPadding*2) - shadowWidth;
  }

  /**
   * The gap between border and fill, 10 percent of the full view height; 2.7 for a 27 pixel view.
   */
  private float getProgressBarPadding() {
    return (getHeight() * PROGRESS_BAR_PADDING_PERCENTAGE);
  }

  public float getMinX() {
    float xPos = getProgressBarPadding();
    xPos += leftPadding;
    return xPos;
  }

  /**
   * In the 200 by 27 example after the first draw: 200 - 7.7 - 5 - 5.4 - 2.2 = 179.7.
   */
  public float getMaxX() {
    float xPos = getWidth();
    float progressBarPadding = getProgressBarPadding();

    //After we calculate the minimum of x, subtract it from the width
    // to generate the maximum X value.
    xPos -= getMinX();
    xPos -= (rightPadding + leftPadding) + (progressBarPadding*2) + shadowWidth;

    return xPos;
  }

  public void setMax(int max) {
    maxProgress = max;
    // A non-positive max resets to 100. The current progress is clamped to the new max.
    if(maxProgress <= 0) {
      maxProgress = DEFAULT_MAX_PROGRESS;
    }
    if(progressPosition > maxProgress) {
      progressPosition = maxProgress;
    }
  }

  /**
   * Clamps to the range 0 to maxProgress, so -5 becomes 0 and 150 with a max of 100 becomes 100.
   * Unlike setMax, it then requests a redraw.
   */
  public void setProgress(int progress) {
    if(progress < 0) {
      progress = 0;
    }

    progressPosition = (progress > maxProgress) ? maxProgress : progress;

    //Redraw the progress bar screen.
    invalidate();
  }

  /**
   * Touches at or left of getMinX give 0, and touches at or right of getMaxX give maxProgress.
   * Between them, the offset from the fill's left edge is divided by the full fill width. In the
   * example, a touch at 96.4 gives 88.7 / 177.4 = 0.5, so 50; the int cast truncates.
   */
  public int getProgressPosition(float touchXPos) {
    int handlePos;
    float progressBarPadding = getProgressBarPadding();
    if(touchXPos <= getMinX()) {
      handlePos = 0;
    }
    else if(touchXPos >= getMaxX()) {
      handlePos = maxProgress;
    }
    else {
      float maxBarWidth = getMaxProgressBarWidth();

      //Determine the distance from the left side of the seek bar.
      float controlPadding = leftPadding + progressBarPadding;
      float controlPos = touchXPos - controlPadding;

      //Determine the percentage the control is to the right of the left side of the seekbar.
      float controlPosPercentage = controlPos/maxBarWidth;
      //Determine which slider position this percentage relates to.
      handlePos = (int)(maxProgress * controlPosPercentage);
    }

    return handlePos;
  }
}
