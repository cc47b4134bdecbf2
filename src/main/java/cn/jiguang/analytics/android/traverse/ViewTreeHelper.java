/*
 * Stateless static helpers that answer questions about a view hierarchy by walking getParent
 * links, checking container types, reading a view's context or identity, and reflecting into list
 * containers.
 */
package cn.jiguang.analytics.android.traverse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import cn.jiguang.analytics.android.traverse.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * view树的查找
 */
final class ViewTreeHelper {

    /**
     * Inside a list every view is trackable; outside one, only clickable views are.
     */
    static boolean isTrackable(View view, boolean inList) {
        return inList || view.isClickable();
    }

    /**
     * True for any AdapterView, or for a ViewGroup that ViewUtils recognizes as a recycler list in
     * either form; && binds tighter than ||, so the cast only runs for ViewGroups.
     */
    static boolean isListParent(ViewParent parent) {
        return parent instanceof AdapterView || parent instanceof ViewGroup
                && (ViewUtils.isRecyclerList((ViewGroup) parent) || ViewUtils.isRecyclerListCompat((ViewGroup) parent));
    }

    /**
     * RecyclerView中item的adapter位置
     */
    static int getChildPosition(ViewGroup parent, View child) throws Exception {
        // Looked up by reflection, so any ViewGroup exposing getChildAdapterPosition(View) works;
        // a missing method or a failed invoke throws to the caller.
        return (Integer) parent.getClass().getMethod("getChildAdapterPosition", View.class).invoke(parent, child);
    }

    /**
     * view所在的activity，dialog和popupWindow中的view没有
     */
    static Activity findActivity(View view) {
        return view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
    }

    static boolean isParentOfRoot(View view, View root) {
        // Starts at root's parent, so root itself never matches and a null root gives false; true
        // only when view is a strict ancestor of root.
        for (ViewParent parent = root == null ? null : root.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == view) {
                return true;
            }
        }
        return false;
    }

    static String getResponderHash(View view) {
        return Integer.toHexString(System.identityHashCode(view));
    }

    /**
     * view和它的各级父view，由内到外
     */
    static List<View> getParentChain(View view) {
        List<View> chain = new ArrayList<View>();
        // Stops at the first parent that is not a View, so for a button in a layout under a top
        // view the chain is button, layout, top view.
        for (Object item = view; item instanceof View; item = ((View) item).getParent()) {
            chain.add((View) item);
        }
        return chain;
    }
}
