/*
 * Holds one shared list of authorization listeners and hands each token passed to onAuth to every
 * registered listener, in the order they were added.
 */
package com.teldetro.gamesdk.connect.extension;

import com.teldetro.game.sdk.verify.NofUToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权监听事件转化为监听者，分发给已注册的监听者处理
 */
public class NofOnAuthControl {
    private static NofOnAuthControl instance;
    private List<OnAuthListener> onAuthListeners;

    public static NofOnAuthControl getInstance(){
        if(instance == null) {
            instance = new NofOnAuthControl();
        }
        return instance;
    }

    private NofOnAuthControl() {
        onAuthListeners = new ArrayList<OnAuthListener>();
    }

    public void addOnAuthListener(OnAuthListener onAuthListener) {
        // Null and already-registered listeners are ignored, which is why onAuth can call each
        // entry without a null check.
        if(!onAuthListeners.contains(onAuthListener) && onAuthListener != null) {
            onAuthListeners.add(onAuthListener);
        }
    }

    public void onAuth(NofUToken authResult) {
        // The list is created in the private constructor, so this check always passes.
        if(onAuthListeners != null){
            for (OnAuthListener listener : onAuthListeners) {
                listener.onAuth(authResult);
            }
        }
    }

    public interface OnAuthListener {
        public void onAuth(NofUToken authResult);
    }
}
