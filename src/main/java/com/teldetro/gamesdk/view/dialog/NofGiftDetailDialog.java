/*
 * Shows one gift pack's name, description, code and image, read from the fragment arguments under
 * the keys name, detail, code and img. A button copies the code to the system clipboard.
 */
package com.teldetro.gamesdk.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 礼包详情界面
 */

public class NofGiftDetailDialog extends NofBaseDialogFragment {
    private ImageView ivGiftImg;
    private TextView tvGiftCode;
    private Button btnCopy;
    private TextView tvGiftDetail;
    private TextView tvGiftName;
    private ClipboardManager clipboardManager;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_gift_detail";
    }

    @Override
    protected void initDialog(View view) {
        ivGiftImg = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_gift_img"));
        tvGiftCode = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_gift_detail_code"));
        tvGiftName = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_gift_name"));
        tvGiftDetail = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_gift_detail"));
        btnCopy = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_gift_detail_copy"));
        // The clipboard service is fetched once here and reused by the copy button's listener.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy listener reads tvGiftCode at tap time, so it copies the code text shown at that
        // moment, labelled "gift code", and confirms with a toast.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(ClipData.newPlainText("gift code", tvGiftCode.getText()));
                NofUtils.showToast(context, "复制成功！");
            }
        });
        tvGiftName.setText(getArguments().getString("name"));
        tvGiftDetail.setText(getArguments().getString("detail"));
        tvGiftCode.setText(getArguments().getString("code"));
        // Image loading is left to NofUtils.showImage, using the img argument as given.
        NofUtils.showImage(context, getArguments().getString("img"), ivGiftImg);
    }
}
