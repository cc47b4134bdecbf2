/*
 * Keeps one shared list of user info listeners and passes each change to them. Each listener is
 * added at most once, and a null listener is logged and refused. onUserInfoChanged hands the type
 * code and the new values to every listener, in the order they were added.
 */
package com.teldetro.gamesdk.connect;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.util.ArrayList;
import java.util.List;

public class NofUserInfoManager {
    private static NofUserInfoManager instance;
    private List<NofUserInfoChangeListener> listeners = new ArrayList<>();

    public static NofUserInfoManager getInstance() {
        if (instance == null) {
            instance = new NofUserInfoManager();
        }
        return instance;
    }


    public void addUserInfoChangeListener(NofUserInfoChangeListener l) {
        if (l == null) {
            NofLogUtils.e("Add NofUserInfoChangeListener failed!!! listener=null!");
            return;
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeUserInfoChangeListener(NofUserInfoChangeListener l) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(l);
    }

    /**
     * 触发用户信息改变事件
     * @param type 改变的类型
     * @param strings 改变后的新的信息
     */
    public void onUserInfoChanged(int type, String... strings) {
        for (NofUserInfoChangeListener l : listeners) {
            // add already refuses null, so this check only skips nulls if the list gets them some
            // other way.
            if (l != null){
                l.onUserInfoChanged(type, strings);
            }
        }
    }
}
