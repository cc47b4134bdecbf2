/*
 * Draws a grey track with a hint and a blue square thumb, and turns a drag of that thumb into a
 * pass or fail result. A drag counts only if the press lands on the thumb. Moves centre the thumb
 * under the finger, clamped to the track. Release or cancel reports success only when the thumb
 * sits at the right end, and otherwise snaps it back to 0. onDraw reads thumbX, which onTouchEvent
 * updates before invalidating.
 */
package com.teldetro.gamesdk.view.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动验证：把滑块拖到最右端通过验证，未拖到头松手则验证失败并回到起点
 */
public class NofSlidingVerificationView extends View {
    private OnVerifyListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    /**
     * Left edge of the thumb in pixels, kept between 0 and width minus thumb width.
     */
    private float thumbX;
    /**
     * Set by ACTION_DOWN only when the press hits the thumb; it gates moves and the single result
     * on release.
     */
    private boolean dragging;

    public NofSlidingVerificationView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
    }

    public void setVerifyListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; the default height is 44 × density, e.g. 132 px at density 3.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    /**
     * The thumb is a square as wide as the view is tall.
     */
    private float thumbWidth() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#E8E8E8"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#8C8C8C"));
        // Since ascent is negative, subtracting half of ascent plus descent from the middle
        // centres the glyphs vertically.
        canvas.drawText("向右拖动滑块完成验证", getWidth() / 2f,
                getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(Color.parseColor("#3A8EF6"));
        canvas.drawRect(thumbX, 0, thumbX + thumbWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rightmost thumbX: a 300 px wide, 60 px tall view gives 240.
        float maxX = getWidth() - thumbWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() >= thumbX && event.getX() <= thumbX + thumbWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // A finger at x = 100 with a 60 px thumb puts the thumb at 70; the result is
                    // clamped to 0..maxX.
                    thumbX = Math.max(0, Math.min(maxX, event.getX() - thumbWidth() / 2));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Passing needs the clamp to have pinned the thumb at maxX, so the finger must
                    // come within half a thumb of the right edge.
                    boolean success = thumbX >= maxX;
                    if (!success) {
                        thumbX = 0;
                        invalidate();
                    }
                    listener.onResult(success);
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
