// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.traverse.util.ViewUtils): which view groups
// are lists (RecyclerView, RadioGroup) or indexed (ViewPager), told by class name.
package cn.jiguang.analytics.android.traverse.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class ViewUtils {

    private static boolean isA(Object object, String className) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRecyclerList(ViewGroup group) {
        return isA(group, "androidx.recyclerview.widget.RecyclerView");
    }

    public static boolean isRecyclerListCompat(ViewGroup group) {
        return isA(group, "android.support.v7.widget.RecyclerView");
    }

    public static boolean isIndexedParent(ViewGroup group) {
        return isA(group, "androidx.viewpager.widget.ViewPager");
    }

    public static boolean isIndexedParentCompat(ViewGroup group) {
        return isA(group, "android.support.v4.view.ViewPager");
    }

    public static boolean isListLike(ViewGroup group) {
        return group instanceof RadioGroup;
    }

    public static int getItemIndex(View view, ViewGroup parent) {
        return parent.indexOfChild(view);
    }

    public static boolean isSystemPackage(Package pkg) {
        String name = pkg == null ? "" : pkg.getName();
        return name.startsWith("android.") || name.startsWith("com.android.") || name.startsWith("java.");
    }
}
