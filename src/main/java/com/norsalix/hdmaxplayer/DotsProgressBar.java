/*
 * Custom view that draws a horizontal row of filled dots centred in its width. The dot at
 * activeIndex is drawn opaque white and the rest translucent white. A runnable posted on the
 * view's own handler drives the animation from construction on, and detaching from the window
 * cancels it. onMeasure fixes the height to one dot diameter plus vertical padding and takes the
 * width from the measure spec.
 */
package com.norsalix.hdmaxplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    /**
     * main colors of views
     */
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Handler handler = new Handler();
    public int activeIndex = 0;
    private float radius;
    private int dotSpacing = 7;
    private int viewWidth;
    private int viewHeight;
    public int dotsCount = 6;
    public int step = 1;

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        radius = 8;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0x33FFFFFF);
        beginAnimation();
    }

    public void beginAnimation() {
        // -1 matches no loop index, so every dot starts inactive. Removing before posting keeps
        // repeated calls from queuing a second runnable.
        activeIndex = -1;
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    /**
     * Field initializers run before any constructor body, so this is already set when init() calls
     * beginAnimation().
     */
    public Runnable animationRunnable = new DotsProgressRunnable(this);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The row's width is dotsCount diameters plus the gaps between them. With 6 dots, radius 8
        // and spacing 7 that is 96 + 35 = 131 px, so in a 331 px wide view the first dot's left
        // edge sits at 100.
        float startPos = (viewWidth -
                (dotsCount * radius * 2 + (dotsCount - 1) * dotSpacing)) / 2f;

        float top = viewHeight / 2;

        for(int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(startPos + radius, top, radius, (i == activeIndex) ? activePaint : inactivePaint);
            // Each step moves one diameter plus one gap, which is 23 px with the defaults.
            startPos += radius * 2 + dotSpacing;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = (int) radius * 2 + getPaddingBottom() + getPaddingTop();

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted runnable so no further animation steps run after the view leaves the
        // window.
        handler.removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }

    public void setDotsCount(int dots) {
        // The new count takes effect on the next onDraw. Nothing here requests a redraw.
        this.dotsCount = dots;
    }
}
