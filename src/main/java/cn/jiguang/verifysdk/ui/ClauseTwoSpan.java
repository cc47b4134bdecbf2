/*
 * Agreement span bound to the second clause URL, from getClauseUrlTwo.
 */
package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

class ClauseTwoSpan extends CarrierClauseSpan {

    ClauseTwoSpan(JVerifyUIConfig uiConfig, WebAuthDialog dialog) {
        super(uiConfig, dialog, uiConfig.getClauseUrlTwo());
    }
}
