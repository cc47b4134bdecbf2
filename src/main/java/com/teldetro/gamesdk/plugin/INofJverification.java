/*
 * Contract for a plugin that is initialized, starts login, and reports quick-login support.
 */
package com.teldetro.gamesdk.plugin;

import android.content.Context;

public interface INofJverification {
    public void init(Context application);
    public void login(Context activity);
    public boolean isSupportPhoneQuickLogin();

}
