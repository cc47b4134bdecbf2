/*
 * Callback that receives whether one verification attempt succeeded.
 */
package com.teldetro.gamesdk.view.verify;

public interface OnVerifyListener {
    public void onResult(boolean isSuccess);
}
