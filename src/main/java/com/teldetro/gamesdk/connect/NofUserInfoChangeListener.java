/*
 * Callback for user account changes. The constants are the type codes passed to onUserInfoChanged.
 */
package com.teldetro.gamesdk.connect;

public interface NofUserInfoChangeListener {
    int BIND_PHONE = 1;
    int BIND_IDCARD = 2;
    int MODIFY_PASS = 3;
    int BIND_EMAIL = 4;
    void onUserInfoChanged(int type, String... strings);
}
