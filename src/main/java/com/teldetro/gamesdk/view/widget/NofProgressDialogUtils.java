/*
 * Keeps one progress dialog for the whole process. Showing creates a fresh dialog unless one is
 * already visible, and displays it only when the dialog's base context is an Activity that is
 * neither finishing nor destroyed. Hiding dismisses a visible dialog and always drops the
 * reference. NofPhoneAndCodeView pairs each show with a hide from its request callbacks.
 */
package com.teldetro.gamesdk.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

public class NofProgressDialogUtils {
    private NofProgressDialog progressDialog;
    private static NofProgressDialogUtils instance;

    /**
     * Lazily creates the single instance on first call, with no synchronization.
     */
    public static NofProgressDialogUtils getInstance() {
        if (instance == null) {
            instance = new NofProgressDialogUtils();
        }
        return instance;
    }

    /**
     * Show progress dialog
     *
     * @param context The context.
     */
    public void showProgressDialog(Context context, String content) {
        // A dialog that is already showing is reused, so the new content text is ignored.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new NofProgressDialog(context);
        }
        if (progressDialog.isShowing()) {
            return;
        }

        // Dialog wraps the given context when it applies a theme, so the base context is the one
        // the caller passed in; with any non-Activity context nothing is shown.
        Context activeContext = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
        if (activeContext instanceof Activity) {
            if (!((Activity) activeContext).isFinishing() && !((Activity) activeContext).isDestroyed()) {
                progressDialog.setTitle(content);
                // This overrides the setCancelable(true) from init, so the back key cannot close
                // the dialog.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Hide progress dialog.
     */
    public void hideProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            // A destroyed Activity is skipped to avoid dismissing a dead window; other contexts
            // are dismissed directly.
            Context activeContext = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
            if (activeContext instanceof Activity) {
                if (!((Activity) activeContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
        // The reference is cleared even when dismissal was skipped, so the next show builds a new
        // dialog.
        progressDialog = null;
    }

    /**
     * Destroy.
     */
    public void destroy() {
        hideProgressDialog();
        progressDialog = null;
    }

    public class NofProgressDialog extends Dialog {
        private TextView tvTitle;

        NofProgressDialog(Context context) {
            super(context, NofUtils.addRInfo(context, "style", "nof_login_dialog"));
            init(context);
        }

        private void init(Context context) {
            View layout = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_common_progress_dialog"), null);
            this.tvTitle = (TextView) layout.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_content"));
            setContentView(layout);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            // Wrap-content size, centred gravity and a transparent window background leave only
            // the inflated layout visible.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        /**
         * An empty or null title hides the text view rather than showing a blank line.
         */
        public void setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        }
    }
}
