/*
 * Builds identifiers for views so that interactions can be tracked. getViewTreePath walks from a
 * view up to its activity's root, names each ancestor through getViewInfo, and joins the names
 * into a slash-separated path. It also builds a comma list of positions for the ancestors that sit
 * inside list-like containers. View names and sibling indexes are cached in view tags, so the
 * first value computed for a view is reused by later calls. Most public methods catch every
 * Throwable and fall back to null or empty results instead of throwing.
 */
package cn.jiguang.analytics.android.traverse;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TabWidget;

import cn.jiguang.analytics.android.model.ViewPath;
import cn.jiguang.analytics.android.core.ViewBinder;
import cn.jiguang.analytics.android.core.ViewInfo;
import cn.jiguang.analytics.android.core.TaskScheduler;
import cn.jiguang.analytics.android.traverse.log.Logger;
import cn.jiguang.analytics.android.traverse.util.ViewUtils;

import java.util.List;

public final class ViewIdUtils {
    
    
    /**
     * Returns the parent of the android.R.id.content frame, one level above the content area.
     * Returns null when the decor view is null or has no content frame.
     */
    public static View getRootView(View decorView){
        if(decorView != null){
            View contentView = decorView.findViewById(android.R.id.content);
            if(contentView != null){
                return (View) contentView.getParent();
            }
        }
        return null;
    }
    
    /**
     * Each page name is the fully qualified class name of the scene object, or "" for null.
     */
    public static String getPageName(Activity activity){
        return getClassName(activity);
    }
    
    public static String getPageName(Dialog dialog){
        return getClassName(dialog);
    }
    
    public static String getPageName(androidx.fragment.app.Fragment fragment){
        return getClassName(fragment);
    }
    
    public static String getPageName(android.support.v4.app.Fragment fragment){
        return getClassName(fragment);
    }

    public static String getPageName(Fragment fragment){
        return getClassName(fragment);
    }
    
    public static String getPageName(Object sceneObject){
        return getClassName(sceneObject);
    }
    
    
    /**
     * The timestamp is taken at call time, so call this when the page being left ends.
     */
    public static void recordPageTime(){
        //将上一个页面路径和当前时间交给调度器
        TaskScheduler.getInstance().recordPageStay(UiTraverse.lastViewPath, System.currentTimeMillis());
    }
    
    
    /**
     * Depth-first pre-order walk that adds a view only when ViewTreeHelper accepts it and
     * getGlobalVisibleRect reports some visible area. WebView children are never visited. A
     * Throwable is caught inside the recursive call that raised it, so only that subtree is cut
     * short and the rest of the walk goes on.
     */
    public static void collectVisibleViews(List<View> viewList,View childView,boolean isInList){
        try{
            if(childView == null){
                return;
            }
            //检测当前view是否符合条件并且可见
            if(ViewTreeHelper.isTrackable(childView,isInList)){
                Rect rect = new Rect();
                boolean visibility = childView.getGlobalVisibleRect(rect);
                if(visibility){
                    viewList.add(childView);
                }
            }
            
            //设置是否是list view item 的标识
            if(childView instanceof ViewGroup && !(childView instanceof WebView)){
                // Once any ancestor is a list parent, the flag stays true for every descendant
                // below it.
                boolean parentIsList = isInList || ViewTreeHelper.isListParent(childView.getParent());
                ViewGroup cellForRowParent = (ViewGroup) childView;
                for(int index = 0;index < cellForRowParent.getChildCount();index++){
                    collectVisibleViews(viewList,cellForRowParent.getChildAt(index),parentIsList);
                }
            }
        }catch(Throwable tr){
            
        }
    }
    
    
    public static View getActivityRootView(Activity activity){
        try{
            if(activity != null){
                return getRootView(activity.getWindow().getDecorView());
            }
        }catch(Throwable tr){
        }
        return null;
    }
    
    /**
     * Combines the cached view name with a position string chosen by the parent's type. If an
     * exception interrupts the work, whatever was set so far is still returned, for example a name
     * with a null position.
     */
    public static ViewInfo getViewInfo(View targetView){
        boolean sibling = false, list = false, clickable = false;
        String viewName = null;
        String position = null;
        try{
            viewName = getViewName(targetView,true);
            if(targetView.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup)targetView.getParent();
                
                if(parent instanceof ExpandableListView){
                    list = true;
                    ExpandableListView elv = (ExpandableListView)parent;
                    // Maps the flat adapter position to a packed group/child position; header and
                    // footer rows get a NULL packed type.
                    int flatPosition = elv.getPositionForView(targetView);
                    long packedPosition = elv.getExpandableListPosition(flatPosition);
                    int itemType = ExpandableListView.getPackedPositionType(packedPosition);
                    if(itemType != ExpandableListView.PACKED_POSITION_TYPE_NULL){
                        // for example, 0_1 means the child 1 of group 0
                        position = ExpandableListView.getPackedPositionGroup(packedPosition) + "_"
                            + ExpandableListView.getPackedPositionChild(packedPosition);
                    }else{
                        // Example: with 1 header, getCount 10 and 2 footers, flatPosition 9 gives
                        // 9 - (10 - 2) = 1, so the result is "-2_1", the second footer.
                        if(flatPosition < elv.getHeaderViewsCount()){
                            // for example, -1_0 means the first header
                            position = "-1_" + flatPosition;
                        }else{
                            // for example, -2_0 means the first footer
                            position = "-2_" + (flatPosition - (elv.getCount() - elv.getFooterViewsCount()));
                        }
                    }
                }else{
                    if(parent instanceof AdapterView){
                        list = true;
                        AdapterView adapterView = (AdapterView)parent;
                        position = String.valueOf(adapterView.getPositionForView(targetView));
                    }else if(parent instanceof TabWidget){
                        list = true;
                        int index = indexInSiblings(targetView, parent, viewName);
                        position = String.valueOf(index);
                    }else if(ViewUtils.isRecyclerList(parent) || ViewUtils.isRecyclerListCompat(parent)){
                        list = true;
                        position = String.valueOf(ViewTreeHelper.getChildPosition(parent, targetView));
                    }else if(ViewUtils.isIndexedParent(parent) || ViewUtils.isIndexedParentCompat(parent)){
                        list = true;
                        int index = ViewUtils.getItemIndex(targetView, parent);
                        // A negative index from ViewUtils.getItemIndex is clamped to 0 so the
                        // position is never negative.
                        if(index < 0){
                            index = 0;
                        }
                        position = String.valueOf(index);
                    }else{
                        // Plain containers count as lists only when ViewUtils.isListLike accepts
                        // them; the position is then the index among same-named siblings.
                        if(ViewUtils.isListLike(parent)){
                            list = true;
                        }
                        int index = indexInSiblings(targetView, parent, viewName);
                        position = String.valueOf(index);
                    }
                }
            }else{
                // A view whose parent is not a ViewGroup, such as a window's top view, always gets
                // position "0".
                list = false;
                position = "0";
            }
            
            //读取view上的类型标记
            Integer typeTag = (Integer)targetView.getTag(-16769022);
            // Tag value 1 marks the view clickable and 2 marks it as a sibling; a missing tag or
            // any other value leaves both false. A non-Integer tag throws ClassCastException,
            // which the catch absorbs.
            clickable = typeTag != null && typeTag.intValue() == 1;
            sibling = typeTag != null && typeTag.intValue() == 2;
        }catch(Throwable tr){
            
        }
        return new ViewInfo(viewName, position, clickable,sibling, list);
    }
    
    private static String getClassName(Object obj){
        return obj == null?"":obj.getClass().getName();
    }
    

    
    /**
     * Returns the root-to-view name path, the list positions, and the responder hash. Calling it
     * on null returns an empty path with a null hash.
     */
    public static ViewPath getViewTreePath(View view){
        String pageName = "";
        String listPositions = "";
        String pResponderHash = "";
        try{
            if(view != null){
                Activity activity = ViewTreeHelper.findActivity(view);
                // When no activity is found from the view, the current activity's class name is
                // used and cached in a tag on the view. When an activity is found, pageName stays
                // "" and the root view's name is used below.
                if(activity == null){
                    activity = ActivityStack.getInstance().getCurrentActivity();
                    Object obj = view.getTag(-16769019);
                    if(obj != null && !"".equals(obj)){
                        pageName = (String)obj;
                    }else{
                        pageName = getClassName(activity);
                        view.setTag(-16769019, pageName);
                    }
                }
                
                View rootView = getActivityRootView(activity);
                
                if(ViewTreeHelper.isParentOfRoot(view,rootView)){
                    //view是rootView的父级时返回空路径
                    Logger.info("IdUtils", "getViewTreePath view is rootView Parent !  " + view);
                    // A view at or above the root has no path inside the page, so an empty path is
                    // returned.
                    return new ViewPath("", "", null);
                }
                
                
                if(TextUtils.isEmpty(pageName)){
                    //页面名为空时使用rootView的名称
                    pageName = getViewName(rootView,true);
                }
                
                pResponderHash = ViewTreeHelper.getResponderHash(view);
                
                List<View> viewList = ViewTreeHelper.getParentChain(view);
                
                // Only the entries before rootView are kept, which drops the root itself and
                // everything after it.
                int rootViewIndex = viewList.indexOf(rootView);
                if(rootViewIndex >= 0){
                    viewList = viewList.subList(0, rootViewIndex);
                }
                
                StringBuilder builder = new StringBuilder();
                StringBuilder positionsBuilder = new StringBuilder();
                
                // The root segment is a fixed entry at position "0" that is never in a list, so it
                // adds nothing to the positions string.
                ViewInfo rootViewInfo = new ViewInfo(pageName, "0", true,false,false);
                
                builder.append("/").append(rootViewInfo.name);
                
                // Iterates from the end of the list toward index 0, so the last kept entry becomes
                // the first segment after the page name. Positions are appended in that same
                // order.
                for(int index = viewList.size() - 1;index >= 0;index--){
                    View parentView = viewList.get(index);
                    ViewInfo parentViewInfo = getViewInfo(parentView);
                    builder.append("/").append(parentViewInfo.name);
                    if(parentViewInfo.inList){
                        positionsBuilder.append(parentViewInfo.position).append(",");
                    }
                }
                
                // Drops the trailing separator, e.g. "2,0," becomes "2,0".
                if(positionsBuilder.length() > 0)
                    positionsBuilder.deleteCharAt(positionsBuilder.length()-1);
                
                pageName = builder.toString();
                listPositions = positionsBuilder.toString();
                ViewPath viewPath = new ViewPath(pageName,listPositions,pResponderHash);
                Logger.debug("IdUtils", "getViewTreePath viewId:"+viewPath);
                return viewPath;
            }
            return new ViewPath("", "", null);
        }catch (Throwable tr){
            Logger.error("IdUtils", "getViewTreePath Throwable:",tr);
        }
        // Failure still returns the responder hash if it was computed before the error.
        return new ViewPath("", "", pResponderHash);
    }
    
    /**
     * Counts earlier children whose uncached name equals viewName. Example: children [TextView,
     * ImageView, TextView(target)] give 1. The result is stored in a tag, so later reordering of
     * the siblings does not change it. If the target is not a child, every same-named child is
     * counted.
     */
    private static int indexInSiblings(View targetView,ViewGroup parent,String viewName){
        int position = 0;
        // A non-Integer value in this tag throws ClassCastException, which getViewInfo's catch
        // absorbs.
        Integer indexTag = (Integer)targetView.getTag(-16769023);
        if(indexTag == null){
            for(int index = 0;index < parent.getChildCount();index++){
                View siblingView = parent.getChildAt(index);
                if(targetView == siblingView){
                    break;
                }else if(viewName.equals(getViewName(siblingView,false))){
                    position++;
                }
            }
        }else{
            position = indexTag;
        }
        targetView.setTag(-16769023, position);
        return position;
    }
    
    /**
     * Classes whose package ViewUtils.isSystemPackage accepts get a short name, e.g.
     * "android.widget.TextView" becomes "TextView". All other classes keep their fully qualified
     * name. With setCache false, the name is computed without writing a tag, which keeps sibling
     * scans free of side effects.
     */
    private static String getViewName(View view,boolean setCache){
        if(view == null){
            return "";
        }
        String viewName = (String)view.getTag(-16769024);
        if(viewName == null){
            if(ViewUtils.isSystemPackage(view.getClass().getPackage())){
                if(view == null){
                    viewName = "";
                }else{
                    String className = view.getClass().getName();
                    int index = className.lastIndexOf(".");
                    if(index >= 0){
                        className = className.substring(index + 1);
                    }
                    viewName = className;
                }
            }else{
                viewName = getClassName(view);
            }
        }
        // Writing back an already cached name leaves the tag unchanged.
        if(setCache){
            view.setTag(-16769024, viewName);
        }
        return viewName;
    }
    

    
    /**
     * Binding happens only when the activity's root is a ViewGroup. A null activity or any error
     * leaves the activity unbound without reporting a failure.
     */
    public static void bindActivity(Activity activity){
        try{
            Logger.info("IdUtils", "bindActivity:"+activity);
            View mRootView = getActivityRootView(activity);
            if(mRootView instanceof ViewGroup){
                ViewBinder.bind(mRootView);
            }
        }catch(Throwable tr){
            
        }
    }

}
