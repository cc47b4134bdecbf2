/*
 * Renders the activity's own window, plus any dialogs and popups attached to it, into one
 * ARGB_8888 bitmap the size of the decor view. getRootViews reads the window list held by the
 * framework's WindowManagerGlobal through reflection and keeps the root views whose tokens tie
 * them to this activity. takeScreenshotBitmap then draws each visible root in that list's order,
 * so windows added later paint over earlier ones. Any failure, including a decor view not yet laid
 * out (zero width makes createBitmap throw), surfaces as the unchecked
 * UnableToTakeScreenshotException.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 截图：把Activity的窗口及其上的弹窗画到一张Bitmap上
 */
public class Falcon {

    private Falcon() {
    }

    public static Bitmap takeScreenshotBitmap(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int[] decorLocation = new int[2];
            decorView.getLocationOnScreen(decorLocation);
            int[] location = new int[2];
            for (View rootView : getRootViews(activity)) {
                if (rootView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                rootView.getLocationOnScreen(location);
                // save/restore scope the translation to one root, so offsets never add up across
                // windows.
                canvas.save();
                // Shifts the canvas by the root's offset from the decor view, e.g. a popup at
                // screen (100, 400) over a decor at (0, 72) is drawn at (100, 328).
                canvas.translate(location[0] - decorLocation[0], location[1] - decorLocation[1]);
                rootView.draw(canvas);
                canvas.restore();
            }
            return bitmap;
        } catch (Exception e) {
            throw new UnableToTakeScreenshotException(e);
        }
    }

    /**
     * 系统WindowManagerGlobal里属于该Activity的根View(按添加顺序)
     */
    @SuppressWarnings("unchecked")
    private static List<View> getRootViews(Activity activity) throws Exception {
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field viewsField = globalClass.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        Field paramsField = globalClass.getDeclaredField("mParams");
        paramsField.setAccessible(true);
        // Copies are taken so the loop reads a fixed snapshot; index i in views pairs with index i
        // in params.
        List<View> views = new ArrayList<View>((List<View>) viewsField.get(global));
        List<WindowManager.LayoutParams> params = new ArrayList<WindowManager.LayoutParams>((List<WindowManager.LayoutParams>) paramsField.get(global));

        View decorView = activity.getWindow().getDecorView();
        IBinder appToken = activity.getWindow().getAttributes().token;
        IBinder windowToken = decorView.getWindowToken();
        List<View> rootViews = new ArrayList<View>();
        for (int i = 0; i < views.size(); i++) {
            IBinder token = params.get(i).token;
            //Activity自身窗口、Dialog(同一appToken)、PopupWindow(挂在Activity窗口上)
            if (views.get(i) == decorView || token == appToken || token == windowToken) {
                rootViews.add(views.get(i));
            }
        }
        return rootViews;
    }

    public static class UnableToTakeScreenshotException extends RuntimeException {
        UnableToTakeScreenshotException(Throwable cause) {
            super(cause);
        }
    }
}
