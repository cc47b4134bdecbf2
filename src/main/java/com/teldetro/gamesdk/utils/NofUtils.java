/*
 * Static helpers for the SDK: resource lookup by name, unit conversion, metadata and device-id
 * reads, package checks, image loading and saving screenshots to the shared Pictures folder.
 * getDeviceParams keeps its fallback id in NofSharedPreferencesUtils, and copytocustompicturelib
 * ties Falcon's screenshot to saveBitmap, which both saving entry points share.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

public class NofUtils {

    private static final String STYLEABLE_CLASS = "com.teldetro.gamesdk.R$styleable";

    private NofUtils() {
    }

    /**
     * 按名称取资源id
     */
    public static int addRInfo(Context context, String strType, String idName) {
        Resources resources = context.getResources();
        // Returns 0 when no resource of that type and name exists in the app's package.
        return resources.getIdentifier(idName, strType, context.getPackageName());
    }

    /**
     * dp转px
     */
    public static int dp2px(float dpValue) {
        // Uses the system display density, not the context's; the +0.5 rounds, e.g. 10.3dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * getIdentifier取不到styleable，反射R$styleable
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        try {
            // Styleable arrays and their indexes are public static fields of the generated
            // R$styleable class, read here by field name; on any failure this returns null and the
            // index variant returns 0.
            Field field = Class.forName(STYLEABLE_CLASS).getField(name);
            return (int[]) field.get(null);
        } catch (Exception e) {
            NofLogUtils.e("styleable not found:" + name, e);
        }
        return null;
    }

    public static int getStyleableIntArrayIndex(Context context, String name) {
        try {
            Field field = Class.forName(STYLEABLE_CLASS).getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            NofLogUtils.e("styleable not found:" + name, e);
        }
        return 0;
    }

    /**
     * 读取application的meta-data(int)
     */
    public static int getIntFromMateData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getInt yields 0 when the key is missing or not an int, the same as the
                // failure path below.
                return appInfo.metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * sdk的文件目录
     */
    public static String getPath(Context context) {
        // Prefers the app-specific external files directory when external storage is mounted, else
        // internal files.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(null).getPath();
        }
        return context.getFilesDir().getPath();
    }

    /**
     * 设备id：ANDROID_ID，取不到时用保存的随机uuid
     */
    public static String getDeviceParams(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty, a random 32-character hex id is generated once and stored
        // under nof_uuid, so later calls return the same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = NofSharedPreferencesUtils.getString(context, Constants.NOF_XML, "nof_uuid");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                NofSharedPreferencesUtils.setParam(context, Constants.NOF_XML, "nof_uuid", deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isPhone(String phone) {
        // Accepts exactly 11 digits starting with 1; null gives false.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is the false case.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @return {宽, 高}
     */
    public static Integer[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Element 0 is width and element 1 height, both in pixels of the default display.
        return new Integer[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 截取当前界面保存到相册
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        // A screenshot failure arrives as Falcon's unchecked exception, not as IOException.
        Bitmap bitmap = Falcon.takeScreenshotBitmap(activity);
        saveBitmap(activity, bitmap);
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // Only IOException is turned into false; other exceptions still propagate.
        try {
            saveBitmap(context, bitmap);
            return true;
        } catch (IOException e) {
            NofLogUtils.e("save image failed", e);
            return false;
        }
    }

    private static void saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is missing; a failed creation stops the save with
        // IOException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "nof_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // JPEG at quality 100; the stream is closed in finally even when compress or flush
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        //通知相册
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        NofLogUtils.i("image saved:" + file.getAbsolutePath());
    }
}
