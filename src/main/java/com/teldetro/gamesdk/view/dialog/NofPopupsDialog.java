/*
 * Shows a popup dialog with a promotional image taken from the loaded config, plus a close button.
 * The image is 300dp wide in portrait and 400dp in landscape, with its height left to wrap. Glide
 * loads the image, and its listener makes the close button visible once the image is ready.
 * Tapping the image reports a user action, opens a web view if the config has a link, and
 * dismisses the dialog. The close button, the back key and showing the dialog each report an
 * action as well.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofPopupsDialog extends NofBaseDialogFragment {
    private LinearLayout root;
    private ImageView ivPopImg;
    private ImageView ivClose;

    /**
     * 改变dialog的大小
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both sizes are set to WRAP_CONTENT, so the dialog window fits its layout instead of the
        // default dialog width.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * 设置对话框布局
     */
    @Override
    protected String getLayoutId() {
        return "nof_dialog_popups_dialog";
    }

    /**
     * 初始化dialog布局
     */
    @Override
    protected void initDialog(View view) {
        root = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "root"));
        ivPopImg = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_pop_img"));
        ivClose = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_pop_close"));

        // Index 0 is read as the width and index 1 as the height. Only a screen that is strictly
        // taller than it is wide gets 300dp. A square screen falls into the else branch and gets
        // 400dp.
        Integer[] screenSize = NofUtils.getScreenSize((Activity) context);
        int screenWidth=screenSize[0];
        int screenHeight=screenSize[1];
        // The starting value is overwritten in both branches. For example, a 1080x1920 screen
        // gives 300dp and a 1920x1080 screen gives 400dp.
        int width=300;
        if (screenWidth<screenHeight){
            width=300;
        }else {
            width=400;
        }

        // The width is fixed in dp and the height wraps. FIT_CENTER scales the image to fit inside
        // that box and keeps its aspect ratio.
        ivPopImg.setLayoutParams(new LinearLayout.LayoutParams(NofUtils.dp2px(width), ViewGroup.LayoutParams.WRAP_CONTENT));
        ivPopImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Both listener methods return false, so Glide still runs its normal handling for errors
        // and results. The close button is only changed when loading succeeds. If loading fails,
        // the button keeps whatever visibility the layout gave it.
        Glide.with(context).load(NofBaseInfo.configBean.getData().getHd_tc_img()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                ivClose.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(ivPopImg);

        ivPopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is reported before the link is checked, so every tap on the image is
                // counted, even when there is no link.
                DataApi.getInstance().uploadUserAction("681",null);

                final String imgUrl = NofBaseInfo.configBean.getData().getHd_tc_url();
                // If the link is null or empty, no analytics event is sent and no web view opens.
                // The dialog is still dismissed below.
                if (!TextUtils.isEmpty(imgUrl)) {
                    NofAnalytics.getInstance().onEvent(context, "jye_click_popwindow");
                    NofViewControl.getInstance().showBaseWebView(context, "活动中心", imgUrl);
                }
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataApi.getInstance().uploadUserAction("687",null);
                dismiss();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP is reported, so one back press sends one report rather than one
                // each for down and up. Returning false lets the default back handling still close
                // the dialog.
                if(keyCode==KeyEvent.KEYCODE_BACK ){
                    //处理事件
                    if(event.getAction()==KeyEvent.ACTION_UP){
                        DataApi.getInstance().uploadUserAction("687",null);
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The report is sent after super.show and runs on every call to show.
        DataApi.getInstance().uploadUserAction("680",null);
    }
}
