/*
 * Mirrors Activity lifecycle and event hooks, one method per hook, so a listener can receive each
 * forwarded event; a direct implementer must supply every method, while extending
 * NofActivityCallbackAdapter lets it supply only some.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏Activity生命周期回调，由NofSDK分发给所有注册者
 */
public interface NofActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
