/*
 * Shows a pop-up image loaded from the img_url argument; tapping it copies the code argument to
 * the clipboard and closes the dialog. onActivityCreated shrinks the window to wrap its content,
 * and initDialog sizes the image by screen orientation before Glide loads it.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldetro.game.sdk.NofSDKTools;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofLoginGiftDialog extends NofBaseDialogFragment {

    private LinearLayout root;
    private ImageView ivPopImg;
    private ImageView ivClose;

    private String url;
    private String code;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both window dimensions are set to WRAP_CONTENT so the window takes the size of the image
        // and close button.
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(windowParams);
    }

    @Override
    protected String getLayoutId() {
        return "nof_dialog_popups_dialog";
    }

    @Override
    protected void initDialog(View view) {
        // Both values come from the fragment arguments, so the caller must set a Bundle holding
        // img_url and code before showing the dialog.
        url = getArguments().getString("img_url");
        code = getArguments().getString("code");
        root = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "root"));
        ivPopImg = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_pop_img"));
        ivClose = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_pop_close"));

        // The context is cast to Activity here and in the click handler, so the dialog must be
        // attached to an Activity.
        Integer[] screenSize = NofUtils.getScreenSize((Activity) context);
        int width;
        int height;
        width = screenSize[0];
        height = screenSize[1];


        // Portrait screens get a 300dp image and landscape or square ones 400dp; for example, 1080
        // by 1920 has height greater than width, so 300dp, which dp2px turns into pixels.
        int showWidth = height > width ? 300 : 400;
        ivPopImg.setLayoutParams(new LinearLayout.LayoutParams(NofUtils.dp2px(showWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        ivPopImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                // Returning false leaves the failure to Glide's default handling; the close button
                // is not made visible here.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                ivClose.setVisibility(View.VISIBLE);
                // Returning false lets Glide put the drawable into ivPopImg as usual.
                return false;
            }
        })//防止图片加载过慢，导致关闭按钮过早出来
                .into(ivPopImg);
        ivPopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NofSDKTools.copyToClipBoard((Activity) context, code);
                NofUtils.showToast(context, "激活码已经复制！");
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
