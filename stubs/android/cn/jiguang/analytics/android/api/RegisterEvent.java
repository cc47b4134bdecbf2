// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.RegisterEvent): a registration and its method.
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event {

    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        super("register " + registerMethod + " " + registerSuccess);
    }
}
