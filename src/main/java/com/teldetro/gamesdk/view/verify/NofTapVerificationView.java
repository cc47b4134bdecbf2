/*
 * Tap-order check: up to four characters of verifyText are drawn at random spots, and the user
 * must tap them in order. placeText assigns each character its own column and random colour,
 * onDraw paints the characters and numbered tap markers, and onTouchEvent collects taps until four
 * are in, then reports through the listener whether tap i fell inside character i's square. The
 * listener must be set before the fourth tap.
 */
package com.teldetro.gamesdk.view.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 点选验证：4个字随机分布，依次点击4个字通过验证
 */
public class NofTapVerificationView extends View {
    private static final int TEXT_COUNT = 4;
    private OnVerifyListener listener;
    private String verifyText = "";
    /**
     * Square of side textSize around character i; index i matches the i-th character and the i-th
     * expected tap.
     */
    private RectF[] textRects = new RectF[TEXT_COUNT];
    private int[] textColors = new int[TEXT_COUNT];
    /**
     * Tap points in the order they happened; cleared on every re-layout and after each four-tap
     * check.
     */
    private List<PointF> taps = new ArrayList<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint tapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random random = new Random();
    private float textSize;

    public NofTapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 28 * getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        tapPaint.setTextAlign(Paint.Align.CENTER);
        tapPaint.setTextSize(textSize / 2);
        setBackgroundColor(Color.parseColor("#F0F0F0"));
    }

    public void setVerifyListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    public void setVerifyText(String text) {
        verifyText = text;
        reDrew();
    }

    // 重新随机摆放文字，清除已点击的位置
    public void reDrew() {
        taps.clear();
        // Before the first layout the width is 0; onSizeChanged places the text once a size is
        // known.
        if (getWidth() > 0) {
            placeText();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeText();
    }

    // 宽度分成4格，每个字随机占一格，格内位置随机
    private void placeText() {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < TEXT_COUNT; i++) {
            cells.add(i);
        }
        // Shuffling column indexes puts each character in a different quarter of the width, so
        // squares never overlap horizontally.
        Collections.shuffle(cells, random);
        float cellWidth = getWidth() / (float) TEXT_COUNT;
        for (int i = 0; i < TEXT_COUNT; i++) {
            // Random offset inside the column, e.g. width 400 and textSize 56 give cellWidth 100,
            // so a character in column 2 starts between 200 and 244; max(0, ...) keeps the range
            // valid when a column is narrower than the text.
            float left = cells.get(i) * cellWidth + random.nextFloat() * Math.max(0, cellWidth - textSize);
            float top = random.nextFloat() * Math.max(0, getHeight() - textSize);
            textRects[i] = new RectF(left, top, left + textSize, top + textSize);
            // Each channel stays below 150, keeping characters darker than the light background.
            textColors[i] = Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Draws no more than the text length and stops at an unplaced square, so a short text or a
        // draw before layout is handled.
        for (int i = 0; i < verifyText.length() && textRects[i] != null; i++) {
            textPaint.setColor(textColors[i]);
            // Subtracting the average of ascent and descent moves the baseline so the glyph is
            // centred vertically in its square.
            canvas.drawText(verifyText.substring(i, i + 1), textRects[i].centerX(),
                    textRects[i].centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
        for (int i = 0; i < taps.size(); i++) {
            PointF p = taps.get(i);
            tapPaint.setColor(Color.parseColor("#3A8EF6"));
            canvas.drawCircle(p.x, p.y, textSize / 3, tapPaint);
            tapPaint.setColor(Color.WHITE);
            // The marker number is drawn at half text size, nudged down by textSize / 6 to sit
            // inside the circle.
            canvas.drawText(String.valueOf(i + 1), p.x, p.y + textSize / 6, tapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            taps.add(new PointF(event.getX(), event.getY()));
            invalidate();
            if (taps.size() == TEXT_COUNT) {
                boolean success = true;
                for (int i = 0; i < TEXT_COUNT; i++) {
                    // Every position is checked; a single miss makes the result false.
                    if (!textRects[i].contains(taps.get(i).x, taps.get(i).y)) {
                        success = false;
                    }
                }
                // Taps are cleared before the callback, so the listener can call reDrew or show
                // the result against a fresh state.
                taps.clear();
                listener.onResult(success);
            }
        }
        // Returning true for every event keeps the gesture coming to this view, which is needed to
        // receive ACTION_UP after ACTION_DOWN.
        return true;
    }
}
