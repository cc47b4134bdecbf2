/*
 * Handles the delayed message 2005 posted by CtLoginManager.requestLogin. If it fires before
 * CtLoginListener removes it, the verify listener and the pending session both receive 2005 and
 * are cleared under the manager's lock.
 */
package cn.jiguang.verifysdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 登录请求超时处理
 */
class CtTimeoutHandler extends Handler {
    final CtLoginManager owner;

    CtTimeoutHandler(CtLoginManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The session is checked again inside the lock, because a cancel or a page result may
        // clear it between the two checks.
        if (msg.what == 2005 && owner.pendingSession != null) {
            synchronized (owner.lock) {
                if (owner.verifyListener != null) {
                    owner.verifyListener.onResult(2005,
                            "", "");
                    owner.verifyListener = null;
                }
                if (owner.pendingSession != null) {
                    owner.pendingSession.complete(2005);
                    owner.pendingSession = null;
                }
            }
        }
    }
}
