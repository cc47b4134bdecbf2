/*
 * Agreement span bound to the first clause URL from the UI config.
 */
package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

class ClauseOneSpan extends CarrierClauseSpan {

    ClauseOneSpan(JVerifyUIConfig uiConfig, WebAuthDialog dialog) {
        super(uiConfig, dialog, uiConfig.getClauseUrl());
    }
}
