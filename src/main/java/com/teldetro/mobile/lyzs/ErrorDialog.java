/*
 * Non-cancelable error dialog built from the nof_error_dialog layout, with a transparent window
 * background so only the layout's own shape shows. Its retry button dismisses the dialog, then
 * calls the listener passed to getInstance, which builds a new dialog on every call.
 */
package com.teldetro.mobile.lyzs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 网页加载失败提示框，点击重试重新加载
 */
public class ErrorDialog extends Dialog {

    private onRetryButtonClickListener listener;

    private ErrorDialog(Activity activity, onRetryButtonClickListener listener) {
        super(activity);
        this.listener = listener;
        // Must run before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(NofUtils.addRInfo(activity, "layout", "nof_error_dialog"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back press nor an outside touch closes it, so retry is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(NofUtils.addRInfo(activity, "id", "nof_retry_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ErrorDialog.this.listener.onRetryButtonClick();
            }
        });
    }

    public static ErrorDialog getInstance(Activity activity, onRetryButtonClickListener listener) {
        return new ErrorDialog(activity, listener);
    }

    public interface onRetryButtonClickListener {
        void onRetryButtonClick();
    }
}
