/*
 * Keeps one shared float popup and shows it only when the SDK settings allow a float button. The
 * popup class name comes from the SDK params under an extra key, with a default class name as
 * fallback. The class is built by reflection through a public constructor taking a Context, so a
 * replacement must extend NofBaseFloatPopup and declare that constructor. dismiss drops the popup
 * so the next show builds a new one, and destroy also releases it and clears the shared instance.
 */
package com.teldetro.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 浮动按钮显示与操作
 */

public class NofFloatButton  {
    private NofBaseFloatPopup floatPopup;
    private static NofFloatButton instance;
    private static final String FLOAT_POPUP_KEY = "EXTRA_FLOAT_POPUP";
    private static final String DEFAULT_FLOAT_POPUP = "com.teldetro.gamesdk.view.NofFloatPopup";

    /**
     * Creates the instance on the first call, and again after destroy has set it to null.
     */
    public static NofFloatButton getInstance() {
        if (instance == null) {
            instance = new NofFloatButton();
        }
        return instance;
    }

    public void show(Context context) {

        //通过配置来控制是否显示悬浮按钮
        if (NofSDK.getInstance().showFloatButton()) {
            if (null == this.floatPopup) {
                // TextUtils.isEmpty covers both a missing (null) and an empty value, and either
                // one falls back to the default class.
                String popupName = NofSDK.getInstance().getSDKParams().getString(FLOAT_POPUP_KEY);
                if (TextUtils.isEmpty(popupName)) {
                    popupName = DEFAULT_FLOAT_POPUP;
                }

                // Any reflection failure is only printed. floatPopup then stays null, nothing is
                // shown, and the next show call tries the construction again.
                try {
                    Class<?> floatPopupClass = Class.forName(popupName);
                    Constructor<?> constructor = floatPopupClass.getConstructor(Context.class);
                    this.floatPopup = (NofBaseFloatPopup) constructor.newInstance(context);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if (this.floatPopup != null && !this.floatPopup.isShowing()) {
                this.floatPopup.show();
            }

        }
    }

    /**
     * 半透明
     */
    public void toAlphaState() {
        if (floatPopup != null) {
            floatPopup.hideHalf();
        }
    }

    /**
     * 移除浮标按钮
     */
    public void dismiss() {
        if (floatPopup != null) {
            floatPopup.dismiss();
            // With the reference cleared, the next show constructs a new popup, which reads fresh
            // screen metrics.
            floatPopup = null;
        }
    }

    public synchronized void destroy() {
        if (floatPopup != null) {
            floatPopup.release();
        }
        floatPopup = null;
        instance = null;

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The popup is dismissed and rebuilt so it is laid out for the new configuration, but it
        // is rebuilt only while a user token exists.
        dismiss();
        if (NofSDK.getInstance().getUToken() != null){
            show(NofBaseInfo.getActivity());
        }
    }
}
