/*
 * Shows a captcha dialog that the user cannot cancel, in one of two styles: a tap view loaded from
 * a layout, which is given a random four-character target that also appears in a prompt, or a
 * sliding view built in code. Each view reports to an internal listener that closes the dialog on
 * success and passes every result to the caller's OnVerifyListener. In tap style, a failure or the
 * refresh button picks a new target. The window width is a share of the screen width, chosen by
 * orientation and style.
 */
package com.teldetro.gamesdk.view.verify;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Random;

public class NofVerificationDialog extends Dialog {
    /**
     * Assigned only in tap style and left null otherwise, so setVerifyText may only run in tap
     * style, which is the only place it is called.
     */
    private NofTapVerificationView nofTapVerificationView;
    public static final int TAP_STYLE = 1;
    public static final int SLIDE_STYLE = 2;
    private Button btnRefresh;
    /**
     * TAP_STYLE selects the tap layout, and any other value falls through to the sliding view.
     */
    private int style;
    private OnVerifyListener listener;
    private TextView tvVerifyCode;

    public NofVerificationDialog(Context context, int style, OnVerifyListener listener) {
        super(context);
        this.style = style;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Built and given a listener in both styles, but used as the content only in the sliding
        // branch.
        NofSlidingVerificationView slidingVerificationView = new NofSlidingVerificationView(context);
        slidingVerificationView.setVerifyListener(new OnVerifyListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // A failed slide leaves the dialog open, and the caller still receives the result
                // below.
                if (isSuccess) {
                    dismiss();

                }
                if (listener != null) {
                    listener.onResult(isSuccess);
                }
            }
        });

        if (style == TAP_STYLE) {
            setContentView(NofUtils.addRInfo(context, "layout", "nof_dialog_verify"));

            nofTapVerificationView = (NofTapVerificationView) findViewById(NofUtils.addRInfo(context, "id", "nof_tap_verify_view"));
            btnRefresh = (Button) findViewById(NofUtils.addRInfo(context, "id", "nof_refresh_verify"));
            tvVerifyCode = (TextView) findViewById(NofUtils.addRInfo(context, "id", "nof_verify_text"));
            // Must come after the findViewById calls, because it writes to both the tap view and
            // the prompt.
            setVerifyText();

            nofTapVerificationView.setVerifyListener(new OnVerifyListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) dismiss();
                    else {
                        // A wrong attempt draws a new target before the caller is told of the
                        // failure.
                        setVerifyText();
                    }
                    if (listener != null) {
                        listener.onResult(isSuccess);
                    }
                }
            });

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVerifyText();
                    // Called after the new text is set, so the view redraws with the current
                    // target.
                    nofTapVerificationView.reDrew();
                }
            });
        } else {
            setContentView(slidingVerificationView);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Landscape uses narrower shares. For example, a 1080-pixel-wide portrait screen gives the
        // tap style 756 pixels and the sliding style 972.
        if (displayWidth > displayHeight) {
            if (style == TAP_STYLE) {
                p.width = (int) (displayWidth * 0.4);
            }else {
                p.width = (int) (displayWidth * 0.5);
            }

        }else {
            if (style == TAP_STYLE) {
                p.width = (int) (displayWidth * 0.7);
            }else {
                p.width = (int) (displayWidth * 0.9);
            }
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With both flags off, neither the back key nor a touch outside can close the dialog;
        // within this class, only a successful result dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void setVerifyText() {
        String str = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";
        Random random = new Random();
        // The upper bound is length minus five, so i runs from 0 to length minus six. With 10
        // characters, i is 0 to 4 and the substring ends by index 7.
        int i = random.nextInt(str.length() - 4 - 1);
        String substring = str.substring(i, i + 4);
        nofTapVerificationView.setVerifyText(substring);
        // The chosen characters are shown in red bold inside the prompt.
        tvVerifyCode.setText(Html.fromHtml("请依次点击 <font color=\"#FF0000\"><b>" + substring + "</b></font> 通过验证"));
        tvVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvVerifyCode.setTextColor(Color.parseColor("#8C8C8C"));
    }

    public void setVerifyListener(OnVerifyListener listener) {
        // The inner listeners read this field each time a result arrives, so a replacement applies
        // to all later results.
        this.listener = listener;
    }
}
