/*
 * Reacts to the agreement checkbox by swapping its background to the checked or unchecked image
 * from the helper's config, enabling the login button only while checked, then forwarding the
 * change to the helper's own listener if one is set.
 */
package cn.jiguang.verifysdk.ui;

import android.widget.CompoundButton;

import cn.jiguang.verifysdk.utils.ResourceUtil;

/**
 * 勾选协议：换 checkbox 图片，登录按钮随之可用
 */
class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginUIHelper helper;

    CheckBoxChangeListener(LoginUIHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String image = isChecked ? helper.uiConfig.getCheckedImgPath() : helper.uiConfig.getUncheckedImgPath();
        int imageId;
        try {
            imageId = ResourceUtil.getDrawableId(buttonView.getContext(), image);
        } catch (Exception e) {
            // If the configured image cannot be resolved, falls back to the drawable named
            // umcsdk_check_image.
            imageId = ResourceUtil.getDrawableId(buttonView.getContext(), "umcsdk_check_image");
        }
        buttonView.setBackgroundResource(imageId);
        helper.loginButton.setEnabled(isChecked);
        if (helper.checkChangeListener != null) {
            helper.checkChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
