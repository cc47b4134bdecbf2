// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.LoginEvent): a login and its method.
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        super("login " + loginMethod + " " + loginSuccess);
    }
}
