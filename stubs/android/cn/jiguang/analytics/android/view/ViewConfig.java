// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.view.ViewConfig): no server config turns
// activity traversal off here.
package cn.jiguang.analytics.android.view;

public class ViewConfig {

    public static boolean isActivityTraverseDisabled() {
        return false;
    }
}
