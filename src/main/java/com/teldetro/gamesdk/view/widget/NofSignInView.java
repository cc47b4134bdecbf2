/*
 * A calendar grid for the month current at construction time. The constructor builds a list of day
 * labels, with blank entries before the 1st so that day 1 falls under its weekday column. Drawing
 * paints a grey title row of seven weekday names, then one cell per label in 7 columns, and
 * rebuilds a list of cell regions in the same order as the labels. The touch listener uses those
 * regions: when the press and release land in the same non-blank cell, that day is stored and the
 * view redraws with a circle behind it.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NofSignInView extends View {
    /**
     * Height of the weekday title row in pixels, also used as the top offset of the day grid.
     */
    private int titleHeight = 60;
    private Paint textPaint;
    private Paint bgPaint;
    private String[] title = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private List<String> days = new ArrayList<>();

    private int width;
    private int height;
    private Rect textRect;
    private int itemWidth;
    private int itemHeight;
    private int lines;
    /**
     * "-1" matches no label, so no day is highlighted until one is tapped.
     */
    private String currentSelectDay = "-1";
    /**
     * Index of the cell under the last ACTION_DOWN, compared on ACTION_UP.
     */
    private int downSelect = -1;
    /**
     * Entry i is the cell of days entry i; it is cleared and refilled on every draw.
     */
    private List<Region> regions = new ArrayList<>();

    public NofSignInView(Context context) {
        this(context, null);
    }

    public NofSignInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NofSignInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the title order. A month
        // starting on Wednesday (4) therefore gets 3 blanks.
        for (int i = 0; i < getFirstDayOfMonth() - 1; i++) {
            days.add("");
        }

        for (int i = 0; i < getCurrentMonthDays(); i++) {
            days.add((i + 1) + "");
        }

        // For example, 3 blanks plus 31 days give 34 entries, and ceil(34/7) = 5 lines.
        lines = (int) Math.ceil(days.size() / 7f);
        NofLogUtils.i("sign in view lines:" + lines);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);

        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#99FFEC8B"));
        bgPaint.setAntiAlias(true);
        textRect = new Rect();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        NofLogUtils.i("action_down,x:" + x + ",y:" + y);

                        // A press outside every cell falls through and returns false, so the
                        // gesture is not consumed.
                        for (Region r : regions) {
                            if (r.contains(x, y)) {
                                downSelect = regions.indexOf(r);
                                NofLogUtils.i("downSelect:" + downSelect);
                                return true;
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX();
                        y = (int) event.getY();
                        NofLogUtils.i("action_up,x:" + x + ",y:" + y);
                        for (Region r : regions) {
                            if (r.contains(x, y)) {
                                // Selection needs press and release in the same cell; a blank
                                // padding cell consumes the event but selects nothing.
                                if (downSelect == regions.indexOf(r)) {
                                    String day = days.get(regions.indexOf(r));
                                    if (!TextUtils.isEmpty(day)) {
                                        NofLogUtils.i("select day is:" + day);
                                        currentSelectDay = day;
                                        postInvalidate();
                                    }
                                    return true;
                                }

                            }

                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = measureSize(widthMeasureSpec);
        // With a width of 700, each cell is 100 by 50, and 5 lines give a height of 50*5+60 = 310.
        itemWidth = width / 7;
        itemHeight = itemWidth / 2;
        height = itemHeight * lines + titleHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Both EXACTLY and AT_MOST take the offered size; UNSPECIFIED leaves 0, which yields
     * zero-width cells.
     */
    private int measureSize(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        //EXACTLY means the view is going to be a exact size.eg. setting layout_width/height 30dp ,or you use match_parent too.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //AT_MOST means the view is going to set a max size.eg. wrap_content.
            result = specSize;
        }
        return result;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Regions are rebuilt on every draw so that hit-testing always matches the latest cell
        // size.
        regions.clear();
        drawTitle(canvas);

        drawDays(canvas);
    }

    private void drawDays(Canvas canvas) {
        for (int i = 0; i < days.size(); i++) {
            textPaint.getTextBounds(days.get(i), 0, days.get(i).length(), textRect);
            int textWidth = textRect.width();
            int textHeight = textRect.height();

            int line = i / 7;
            int row = i % 7;

            // Column row and line line, shifted down by the title height.
            Rect rect = new Rect(itemWidth * row, itemHeight * line + titleHeight, itemWidth * (row + 1), itemHeight * (line + 1) + titleHeight);


            if (currentSelectDay.equals(days.get(i))) {
                int x = (rect.left + rect.right) / 2;
                int y = (rect.top + rect.bottom) / 2;
                // Because itemHeight is half of itemWidth, the radius is itemHeight/2, for example
                // 25 for 50-pixel-high cells.
                int radius = Math.min(itemWidth / 2, itemHeight / 2);
                // The colour is reset because drawTitle leaves bgPaint grey.
                bgPaint.setColor(Color.parseColor("#99FFEC8B"));
                canvas.drawCircle(x, y, radius, bgPaint);
            }
            regions.add(new Region(rect));

            float textWidthX = itemWidth * row + (itemWidth - textWidth) / 2;
            float textHeightY = itemHeight * (line + 1) + titleHeight - (itemHeight - textHeight) / 2;
            canvas.drawText(days.get(i) + "", textWidthX, textHeightY, textPaint);
        }
    }

    private void drawTitle(Canvas canvas) {
        bgPaint.setColor(Color.parseColor("#99666666"));
        canvas.drawRect(0, 0, width, titleHeight, bgPaint);
        for (int i = 0; i < title.length; i++) {
            textPaint.getTextBounds(title[i], 0, title[i].length(), textRect);
            int textWidth = textRect.width();
            int textHeight = textRect.height();
            int row = i % 7;
            float textWidthX = itemWidth * row + (itemWidth - textWidth) / 2;
            // Baseline placed so the text box sits vertically centred in the title row.
            float textHeightY = (titleHeight - textHeight) / 2 + textHeight;
            canvas.drawText(title[i], textWidthX, textHeightY, textPaint);
        }
    }


    /**
     * After setting the 1st, roll(-1) wraps to the last day of the same month without changing the
     * month, giving 28 for a non-leap February.
     */
    public int getCurrentMonthDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    public String getCurrentYearAndMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        return year + "年" + month + "月";
    }


    public int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
