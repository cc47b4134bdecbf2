/*
 * Keeps one shared registry of initialization listeners and sends each init or config event to
 * every registered listener in the order they were added. Callers get the registry from
 * getInstance, register with addOnInitListener, then trigger onInit and onInitConfig. A listener
 * registered after an event is not told about it, since nothing is replayed.
 */
package com.teldetro.gamesdk.connect.extension;

import com.teldetro.gamesdk.net.model.NofConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化控制类，事件回调转化为监听者，以帮助处理
 */
public class NofInitControl  {

    private static NofInitControl instance;
    private List<OnInitListener> onInitListeners;

    public static NofInitControl getInstance(){
        if(instance == null) {
            instance = new NofInitControl();
        }
        return instance;
    }

    private NofInitControl() {
        onInitListeners = new ArrayList<OnInitListener>();
    }

    public void addOnInitListener(OnInitListener onInitListener) {
        // The duplicate check relies on equals, so a listener added twice still gets only one
        // callback per event.
        if(!onInitListeners.contains(onInitListener) && onInitListener != null) {
            onInitListeners.add(onInitListener);
        }
    }

    public void onInit() {
        for (OnInitListener listener : onInitListeners) {
            if (listener != null) {
                listener.onInit();
            }
        }

    }

    public void onInitConfig(NofConfigBean config) {
        for (OnInitListener listener : onInitListeners) {
            if (listener != null) {
                listener.onInitConfig(config);
            }
        }

    }

    public interface OnInitListener{

        public void onInit();
        public void onInitConfig(NofConfigBean config);
    }
}
