/*
 * Shows an animated image code fetched from the server, lets the user refresh it, and hands the
 * typed code to a listener taken from the fragment arguments. The listener interface extends
 * Serializable so it can travel in the arguments Bundle.
 */
package com.teldetro.gamesdk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.jsonparser.MD5;

import java.io.Serializable;

/**
 * gif验证码
 */

public class NofGifVerifyCode extends NofBaseDialogFragment implements View.OnClickListener {
    private ImageView ivGifCode;
    private Button btnRefreshCode;
    private Button btnSure;
    private EditText etCode;
    private OnVerifyCodeCompletedListener onVerifyCodeCompletedListener;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_gif_verify";
    }

    @Override
    protected void initDialog(View view) {

        // The caller must put the listener under "listener". If it is absent, the field stays null
        // and a confirm tap only closes the dialog.
        onVerifyCodeCompletedListener = (OnVerifyCodeCompletedListener) getArguments().getSerializable("listener");

        ivGifCode = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_gif_code"));
        btnRefreshCode = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_refresh_code"));
        btnSure = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_sure"));
        etCode = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_code"));

        btnRefreshCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        showGifImage();
    }

    private void showGifImage() {
        // Each call uses the current time in the sign and as the time parameter, so every refresh
        // builds a different URL.
        long time = System.currentTimeMillis();
        // The sign is the MD5 of the formatted string with the app id, followed directly by the
        // millisecond timestamp.
        String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", NofBaseInfo.appId) + time);
        String urlString = BaseApi.BASE_URL + "?sign=" + sign + "&time=" + time + "&appid=" + NofBaseInfo.appId + "&do=imageCode" + "&PHPSESSID=" + NofBaseInfo.sessionid;
        // Glide loads the URL as a GIF into the image view. The input is then cleared, so text
        // typed for the previous image is not kept.
        Glide.with(context).load(urlString).asGif().into(ivGifCode);
        etCode.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == btnRefreshCode) {
            //刷新验证码
            showGifImage();
        } else {
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                NofUtils.showToast(context, "请输入验证码");
            } else {
                // The callback gets the code before the dialog dismisses. An empty entry only
                // shows a toast and leaves the dialog open.
                if (onVerifyCodeCompletedListener != null)
                    onVerifyCodeCompletedListener.onVerifyCodeCompleted(code);
                dismiss();
            }
        }
    }

    public interface OnVerifyCodeCompletedListener extends Serializable {
        /**
         * 输入验证码结束后回调方法
         *
         * @param code
         */
        void onVerifyCodeCompleted(String code);
    }
}
