/*
 * Shows a small untitled dialog with a title, a size label, a percent label and a progress bar.
 * All of its views are looked up by resource name at runtime. The constructor builds everything
 * through init, so the setters and updateProgress can be called right after construction.
 */
package com.teldetro.gamesdk.update.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

class NofProgressDialog extends Dialog {

    private TextView tvTitle;
    private ProgressBar progressBar;
    private TextView tvPercent;
    private TextView tvSize;
    private Context context;

    public NofProgressDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resources are resolved by name with getIdentifier, so these names must exist in the host
        // app's package; an unknown name yields 0.
        getWindow().setBackgroundDrawableResource(addRInfo(context,"color","nof_transparent"));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Fixes the width at 100 dp, converted to pixels by dp2px.
        attributes.width = dp2px(100f);
        getWindow().setAttributes(attributes);

        setCanceledOnTouchOutside(false);

        setContentView(addRInfo(context,"layout","nof_dialog_progress"));
        tvTitle = findViewById(addRInfo(context,"id","tv_title"));
        tvSize = findViewById(addRInfo(context,"id","tv_size"));
        tvPercent = findViewById(addRInfo(context,"id","tv_percent"));
        progressBar = findViewById(addRInfo(context,"id","progressBar"));
    }


    /**
     * dp转px的工具方法
     * @param dpValue 需要转换的dp值
     */
    private static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system density and rounds to the nearest pixel: density 2.0 gives 100 * 2.0 +
        // 0.5 = 200.5, truncated to 200.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 设置标题
     */
    void setTitle(String msg){
        tvTitle.setText(msg);
    }

    void setSize(String msg){
        // Appends M, so "12.5" shows as 12.5M.
        tvSize.setText(String.format("%sM",msg));
    }

    /**
     * 更新进度
     * @param progress 当前进度
     */
    void updateProgress(final int progress) {
        // The percent text is set on the calling thread, so 42 shows as 42%, while the bar value
        // is set from a newly started thread.
        tvPercent.setText(String.format("%s%%",progress));
        new Thread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        }).start();
    }


    private int addRInfo(Context context,String strType,String idName){
        Resources resources = context.getResources();
        return resources.getIdentifier(idName,strType,context.getPackageName());
    }
}
