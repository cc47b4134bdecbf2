/*
 * A lazily created singleton loads the plugin class registered under index 9 by reflection during
 * init. It then forwards init, login and the support query to that plugin. Until a plugin is
 * loaded, each call only logs, and isSupportPhoneQuickLogin returns false.
 */
package com.teldetro.gamesdk.plugin;

import android.content.Context;

import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.gamesdk.utils.NofLogUtils;

public class NofJverification {
    private static NofJverification instance;
    private INofJverification iNofJverification;
    public static NofJverification getInstance(){
        if (instance==null){
            instance=new NofJverification();
        }
        return instance;
    }
    public void init(Context application){
        if (NofPluginFactory.getInstance().isSupportPlugin(9)) {
            try {
                // newInstance needs a public no-arg constructor. Any reflection failure is printed
                // and leaves the field as it was, so with no earlier instance later calls take the
                // null branch.
                iNofJverification = (INofJverification) Class.forName(NofPluginFactory.getInstance().getPluginName(9)).newInstance();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (InstantiationException e) {
                e.printStackTrace();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            }
        }
        // This check runs even when loading was skipped, so a missing plugin is logged instead of
        // throwing.
        if (iNofJverification==null){
            NofLogUtils.i("iNofJverification == null");

        }else {
            iNofJverification.init(application);

        }
    }
    public void login(Context activity){
        if (iNofJverification==null){
            NofLogUtils.i("iNofJverification == null");

        }else {
            iNofJverification.login(activity);

        }
    }
    public boolean isSupportPhoneQuickLogin(){
        if (iNofJverification==null){
            NofLogUtils.i("iNofJverification == null");
            return false;
        }else {
            return iNofJverification.isSupportPhoneQuickLogin();
        }

    }

}
