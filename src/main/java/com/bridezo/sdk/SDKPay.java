/*
 * Implements NofPay by opening the shared NofViewControl payment view on every pay call, and
 * reports every method name as supported.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.util.Log;

import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.view.NofViewControl;

public class SDKPay implements NofPay{

    public SDKPay(Activity activity) {


    }

    @Override
    public void pay(NofPayParams nofParams) {
        Log.i("nof", "o pay");

        NofViewControl.getInstance().showPayView();

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // True for any name, null included.
        return true;
    }

}
