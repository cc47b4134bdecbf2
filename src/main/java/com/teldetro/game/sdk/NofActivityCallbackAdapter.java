/*
 * Implements every NofActivityCallback method with an empty body, so a subclass overrides only the
 * hooks it needs and inherits no-ops for the rest; an instance used unchanged ignores every event.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * NofActivityCallback的空实现，只需重写关心的方法
 */
public class NofActivityCallbackAdapter implements NofActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Left empty, so permission results are dropped unless a subclass overrides this.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
