// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.utils.ResourceUtil): finds the app's resources by
// name; a missing one throws Resources.NotFoundException, so LoginUIHelper falls back to its umcsdk_* defaults.
package cn.jiguang.verifysdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    private static int getId(Context context, String name, String type) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }
}
