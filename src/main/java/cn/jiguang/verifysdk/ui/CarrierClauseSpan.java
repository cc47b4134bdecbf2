/*
 * Clickable span for an agreement link: a click opens the dialog with the stored URL, and drawing
 * uses the configured clause color; subclasses only choose which URL to pass.
 */
package cn.jiguang.verifysdk.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

/**
 * 协议超链接：点击后显示协议页面
 */
class CarrierClauseSpan extends ClickableSpan {
    final JVerifyUIConfig uiConfig;
    final WebAuthDialog dialog;
    final String protocolUrl;

    CarrierClauseSpan(JVerifyUIConfig uiConfig, WebAuthDialog dialog, String protocolUrl) {
        this.uiConfig = uiConfig;
        this.dialog = dialog;
        this.protocolUrl = protocolUrl;
    }

    @Override
    public void onClick(View widget) {
        dialog.show(uiConfig, protocolUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(uiConfig.getClauseColor());
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
