/*
 * Shows the official-account QR code, loaded by Glide from a URL in config. A long press tries to
 * save the loaded bitmap to the gallery, falls back to a second save routine on failure, and
 * toasts the outcome. Showing the dialog and each long press report their own action codes.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.IOException;

/**
 * 显示公众号二维码
 */
public class NofShowQRCodeDialog extends NofBaseDialogFragment {
    private ImageView ivQrCode;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_show_qrcode";
    }

    @Override
    protected void initDialog(View view) {
        ivQrCode = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_qrcode"));
        // Glide loads asynchronously, so the image may still be empty, or may have failed to load,
        // when the user long-presses.
        Glide.with(context).load(NofBaseInfo.configBean.getData().getWx_public_code_url()).into(ivQrCode);
        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DataApi.getInstance().uploadUserAction("585", null);
                //图片尚未加载或加载失败时无图可存
                if (!(ivQrCode.getDrawable() instanceof GlideBitmapDrawable)) {
                    // If the drawable is not yet a GlideBitmapDrawable, there is nothing to save;
                    // returning true still consumes the press, so no click follows.
                    return true;
                }
                Bitmap bitmap = ((GlideBitmapDrawable) ivQrCode.getDrawable()).getBitmap();
                // The boolean returned by saveImageToGallery decides whether the fallback runs.
                boolean success = NofUtils.saveImageToGallery(context, bitmap);
                if (success) {
                    NofUtils.showToast(context, "公众号二维码已经保存到手机相册");
                } else {
                    //相册路径失败，重新复制
                    try {
                        // The fallback casts context to Activity, so the dialog needs an Activity
                        // context here or the cast throws; only IOException is caught.
                        NofUtils.copytocustompicturelib((Activity) context);
                        NofUtils.showToast(context, "公众号二维码已经截图保存到手机相册");
                    } catch (IOException e) {
                        e.printStackTrace();
                        NofUtils.showToast(context, "公众号二维码保存失败！");
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Action 583 is sent after super.show on each show call.
        DataApi.getInstance().uploadUserAction("583", null);
    }
}
