// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.core.ViewBinder): binds the visible trackable
// views under a window root; it records the page path of each (ViewIdUtils) in `paths` and logs it.
package cn.jiguang.analytics.android.core;

import android.util.Log;
import android.view.View;

import cn.jiguang.analytics.android.traverse.ViewIdUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ViewBinder {

    public static final Set<String> paths = new LinkedHashSet<String>();

    public static void bind(View root) {
        List<View> views = new ArrayList<View>();
        ViewIdUtils.collectVisibleViews(views, root, false);
        for (View view : views) {
            String path = ViewIdUtils.getViewTreePath(view).path;
            paths.add(path);
            Log.i("JAnalytics", "bind " + path);
        }
    }
}
