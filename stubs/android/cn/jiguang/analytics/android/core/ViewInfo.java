// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.core.ViewInfo): a view's name and position in its parent.
package cn.jiguang.analytics.android.core;

public class ViewInfo {

    public String name;
    public String position;
    public boolean clickable;
    public boolean sibling;
    public boolean inList;

    public ViewInfo(String name, String position, boolean clickable, boolean sibling, boolean inList) {
        this.name = name;
        this.position = position;
        this.clickable = clickable;
        this.sibling = sibling;
        this.inList = inList;
    }
}
