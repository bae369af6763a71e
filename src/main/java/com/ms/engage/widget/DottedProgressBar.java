/*
 * Draws a row of equal dots across the view's width. While animating, one active dot steps one
 * place to the right every jumpingSpeed milliseconds and wraps back to the first. The constructor
 * reads colours or drawables, sizes, a start index and the speed from XML attributes. onMeasure
 * works out how many dots fit and the margin that centres them, and onDraw uses both. A Handler
 * reposts animationRunnable; startAnimation and stopAnimation switch it on and off, and attaching
 * or detaching the view resumes or cancels it.
 */
package com.ms.engage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ms.engage.R;

@SuppressLint("DrawAllocation")
public class DottedProgressBar extends View {

   private final float dotSize;
   private final float spacing;

   private int activeDotColor;
   private int inactiveDotColor;

   private Drawable activeDotDrawable;
   private Drawable inactiveDotDrawable;

   private int activeIndex;

   private final int jumpingSpeed;

   private Paint paint;

   private int dotCount;

   private boolean activeDotIsDrawable = false;
   private boolean inactiveDotIsDrawable = false;

   private boolean animating;

   private Handler handler;

   public DottedProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);

      Resources.Theme themes = context.getTheme();
      TypedArray styleValues = themes.obtainStyledAttributes(attrs, R.styleable.DottedProgressBar, 0, 0);

      animating = false;
      handler = new Handler();

      try {
         TypedValue activeDot = new TypedValue();
         styleValues.getValue(R.styleable.DottedProgressBar_activeDot, activeDot);
         // A colour attribute, given directly or as a colour resource, fills a plain circle. A
         // value of string type is a drawable reference and is loaded by its resource id. Any
         // other type leaves the colour at 0, which is transparent.
         if (activeDot.type >= TypedValue.TYPE_FIRST_COLOR_INT && activeDot.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            activeDotIsDrawable = false;
            activeDotColor = activeDot.resourceId != 0 ? getResources().getColor(activeDot.resourceId) : activeDot.data;
         } else if (activeDot.type == TypedValue.TYPE_STRING) {
            activeDotIsDrawable = true;
            activeDotDrawable = getResources().getDrawable(activeDot.resourceId);
         }

         TypedValue inactiveDot = new TypedValue();
         styleValues.getValue(R.styleable.DottedProgressBar_inactiveDot, inactiveDot);
         if (inactiveDot.type >= TypedValue.TYPE_FIRST_COLOR_INT && inactiveDot.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            inactiveDotIsDrawable = false;
            inactiveDotColor = inactiveDot.resourceId != 0 ? getResources().getColor(inactiveDot.resourceId) : inactiveDot.data;
         } else if (inactiveDot.type == TypedValue.TYPE_STRING) {
            inactiveDotIsDrawable = true;
            inactiveDotDrawable = getResources().getDrawable(inactiveDot.resourceId);
         }

         // Defaults are raw pixels: 5 px dots with 10 px spacing. The start index defaults to 0
         // and each step to 500 ms.
         this.dotSize = styleValues.getDimensionPixelSize(R.styleable.DottedProgressBar_dotSize, 5);
         this.spacing = styleValues.getDimensionPixelSize(R.styleable.DottedProgressBar_spacing, 10);
         this.activeIndex = styleValues.getInteger(R.styleable.DottedProgressBar_activeDotIndex, 0);
         this.jumpingSpeed = styleValues.getInt(R.styleable.DottedProgressBar_jumpingSpeed, 500);

         paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setStyle(Paint.Style.FILL);
      } finally {
         styleValues.recycle();
      }
   }

   /**
    * Half of the width left over after the whole dot slots. It is added before the first dot so
    * the row sits centred.
    */
   private int extraSpace;

   private int computeDotCount(int width) {
      int count = 0;
      // E.g. width 100, dotSize 5 and spacing 10 give slots of 15, so 6 dots (90 px), with
      // extraSpace (100 % 15) / 2 = 5.
      extraSpace = (int) (((float) width % (dotSize + spacing)) / 2.0f);
      count = (int) ((float) width / (dotSize + spacing));
      return count;
   }

   public void startAnimation() {
      this.animating = true;
      // -1 makes the first tick move to index 0.
      this.activeIndex = -1;
      // Clearing pending posts first keeps repeated starts from running two loops at double speed.
      handler.removeCallbacks(animationRunnable);
      handler.post(animationRunnable);
   }

   public void stopAnimation() {
      this.animating = false;
      handler.removeCallbacks(animationRunnable);
      invalidate();
   }

   private Runnable animationRunnable = new Runnable() {
      @Override
      public void run() {
         // Keeps the modulo from dividing by zero before the first measure. The runnable
         // reschedules itself until its posts are removed.
         if (dotCount != 0) {
            activeIndex = (activeIndex + 1) % dotCount;
         }
         invalidate();
         handler.postDelayed(animationRunnable, jumpingSpeed);
      }
   };

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Restarts the loop that onDetachedFromWindow cancelled, without changing the animating
      // flag.
      if (animating) {
         handler.removeCallbacks(animationRunnable);
         handler.post(animationRunnable);
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      handler.removeCallbacks(animationRunnable);
      super.onDetachedFromWindow();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      for (int i = 0; i < dotCount; i++) {
         // Each slot is spacing + dotSize wide, and this value is used as the dot's left edge,
         // half a spacing into its slot. With the numbers above, dot 2 starts at paddingLeft + 5 +
         // 5 + 30 = paddingLeft + 40.
         float dotCenterX = getPaddingLeft() + extraSpace + spacing / 2 + i * (spacing + dotSize);
         int dotLeft = (int) dotCenterX;

         if (inactiveDotIsDrawable) {
            inactiveDotDrawable.setBounds(dotLeft, getPaddingTop(),
                  dotLeft + (int) dotSize, getPaddingTop() + (int) dotSize);
            inactiveDotDrawable.draw(canvas);
         } else {
            paint.setColor(inactiveDotColor);
            canvas.drawCircle(dotLeft + dotSize / 2, getPaddingTop() + dotSize / 2, dotSize / 2, paint);
         }
      }

      // The active dot is painted over the inactive one at activeIndex only while animating. So
      // after stopAnimation's invalidate, all dots show as inactive.
      if (animating) {
         float animDotCenterX = getPaddingLeft() + extraSpace + spacing / 2 + activeIndex * (spacing + dotSize);
         int animDotLeft = (int) animDotCenterX;

         if (activeDotIsDrawable) {
            activeDotDrawable.setBounds(animDotLeft, getPaddingTop(),
                  animDotLeft + (int) dotSize, getPaddingTop() + (int) dotSize);
            activeDotDrawable.draw(canvas);
         } else {
            paint.setColor(activeDotColor);
            canvas.drawCircle(animDotLeft + dotSize / 2, getPaddingTop() + dotSize / 2, dotSize / 2, paint);
         }
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      int width = widthSize
            - getPaddingLeft() - getPaddingRight();
      // Height is always one dot plus vertical padding, whatever the parent offers. Width is the
      // spec's full size, and its mode is not checked.
      int height = getPaddingTop() + getPaddingBottom() + (int) dotSize;

      super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec);

      this.setMeasuredDimension(widthSize, height);

      // The dot count uses the width inside the horizontal padding.
      dotCount = computeDotCount(width);
   }
}
