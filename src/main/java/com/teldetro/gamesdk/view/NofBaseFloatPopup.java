/*
 * Abstract PopupWindow base that requires subclasses to implement hideHalf, show and release.
 */
package com.teldetro.gamesdk.view;

import android.widget.PopupWindow;

public abstract class NofBaseFloatPopup extends PopupWindow {

    public abstract void hideHalf();

    public abstract void show();

    public abstract void release();

}
