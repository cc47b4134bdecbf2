// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.traverse.util.WindowRoots): the root views of
// the shown dialog windows and popup windows, read from the window manager's list of roots.
package cn.jiguang.analytics.android.traverse.util;

import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WindowRoots {

    private static View[] roots(int firstType, int lastType) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> found = new ArrayList<View>();
        for (View view : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            int type = ((WindowManager.LayoutParams) view.getLayoutParams()).type;
            if (type >= firstType && type <= lastType) {
                found.add(view);
            }
        }
        return found.toArray(new View[0]);
    }

    public static View[] getDialogRoots() throws Exception {
        return roots(WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW + 1, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
    }

    public static View[] getPopupRoots() throws Exception {
        return roots(WindowManager.LayoutParams.FIRST_SUB_WINDOW, WindowManager.LayoutParams.LAST_SUB_WINDOW);
    }
}
