// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.model.ViewPath): a view's page path and list positions.
package cn.jiguang.analytics.android.model;

public class ViewPath {

    public final String path;
    public final String listPositions;
    public final String responderHash;

    public ViewPath(String path, String listPositions, String responderHash) {
        this.path = path;
        this.listPositions = listPositions;
        this.responderHash = responderHash;
    }

    @Override
    public String toString() {
        return path + " [" + listPositions + "] " + responderHash;
    }
}
