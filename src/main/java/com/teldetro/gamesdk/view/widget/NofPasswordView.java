/*
 * A numeric EditText that draws six boxes side by side and centres each typed digit in its box.
 * The boxes have rounded corners on Lollipop and later, and plain corners before that. init limits
 * input to six number characters, hides the cursor, sets up the paints and opens the keyboard
 * right away and again on click. A TextWatcher copies the trimmed text into strList one character
 * at a time, redraws, and hides the keyboard at six characters. onMeasure sets the height and
 * width fields from the height alone, and onDraw reads those fields to place boxes and digits.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.util.ArrayList;
import java.util.List;

public class NofPasswordView extends EditText {

    private Paint shapePaint = new Paint();
    private Context context;
    private Paint textPaint = new Paint();

    /**
     * Pixel values: gap between boxes, outline width, corner radius, and padding, which is taken
     * off the height for the text size and off the box bottom for the text baseline.
     */
    private int space = 10;
    private int stroke = 4;
    private int radius = 10;
    private int padding = 30;
    private int height;
    private int width;

    private InputMethodManager imm;
    /**
     * A one-slot buffer reused by getTextWidths to hold the width of the single character being
     * drawn.
     */
    float[] textWidth = new float[1];
    /**
     * One string per entered character, rebuilt on every text change; its size is the number of
     * filled boxes.
     */
    private List<String> strList = new ArrayList<>();

    public NofPasswordView(Context context) {
        this(context, null);
    }

    public NofPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NofPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setMaxLines(1);
        // The cap of six matches the six boxes onDraw paints.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setCursorVisible(false);
        this.context = context;
        shapePaint.setColor(Color.parseColor("#000000"));
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(stroke);

        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and the keyboard are requested as soon as the view is built.
        showKeyboard();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming drops surrounding whitespace before the characters are split into
                // strList.
                String s1 = s.toString().trim();
                NofLogUtils.i("s1 length:" + s1.length());
                strList.clear();
                for (int i = 0; i < s1.length(); i++) {
                    strList.add(String.valueOf(s1.charAt(i)));
                }
                postInvalidate();
                // Only reaching exactly six characters hides the keyboard; after deleting, a click
                // on the view opens it again.
                if (strList.size() == 6) {
                    hideKeyboard();
                }
            }
        });
    }

    private void showKeyboard() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        imm.showSoftInput(this, 0);
    }

    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getSuggestedMinimumWidth();
        // The height comes from the spec; the width is then derived from it, so any width the
        // parent asks for is ignored.
        int heightSpecSize = measureSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        height = heightSpecSize + stroke * 2;
        // Example: spec height 92 gives height 92 + 4*2 = 100 and width 6*100 + 5*10 = 650, so
        // each box is a square cell with 10 px gaps.
        width = 6 * height + 5 * space;
        setMeasuredDimension(width, height);
        // With height 100, text size is 100 - 30 = 70.
        textPaint.setTextSize(height - padding);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // UNSPECIFIED uses the suggested minimum height; AT_MOST and EXACTLY both use the full
            // spec size.
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 6; i++) {
            // Box i spans cell i inset by the stroke; with height 100 and i=1: x1 = 110 + 4 = 114,
            // x2 = 200 + 10 - 4 = 206, y1 = 4, y2 = 96.
            int x1 = (height + space) * i + stroke;
            int x2 = height * (i + 1) + space * i - stroke;
            int y1 = stroke;
            int y2 = height - stroke;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(x1, y1, x2, y2, radius, radius, shapePaint);
            } else {
                canvas.drawRect(x1, y1, x2, y2, shapePaint);
            }
        }
        for (int i = 0; i < strList.size(); i++) {
            int x1 = (height + space) * i + stroke;
            int x2 = height * (i + 1) + space * i - stroke;
            int y1 = stroke;
            int y2 = height - stroke;
            textPaint.getTextWidths(strList.get(i), textWidth);
            // The digit is centred by taking the box midpoint minus half its width; the baseline
            // sits padding above the box bottom, e.g. 96 - 30 = 66.
            int x = ((x1 + x2) / 2) - ((int) textWidth[0] / 2);
            int y = y2 - padding;
            canvas.drawText(strList.get(i), x, y, textPaint);
        }
    }
}
