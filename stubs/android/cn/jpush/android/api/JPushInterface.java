// Stand-in for JiGuang JPush (cn.jpush.android.api.JPushInterface): there is no push service here.
// It keeps the push state it is given (stopped, alias, tags), records each call in `calls` and logs it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    public static final List<String> calls = new ArrayList<String>();
    public static String alias;
    public static final Set<String> tags = new LinkedHashSet<String>();
    private static boolean stopped;

    private static void record(String call) {
        calls.add(call);
        Log.i("JPush", call);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    public static void init(Context context) {
        record("init " + context.getPackageName());
    }

    public static void setChannel(Context context, String channel) {
        record("setChannel " + channel);
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
        record("resumePush");
    }

    public static void stopPush(Context context) {
        stopped = true;
        record("stopPush");
    }

    /**
     * Unlike JPush, which applies the alias later and reports the outcome for this sequence to a
     * JPushMessageReceiver, the alias is stored at once and no result is sent.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        record("setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        record("deleteAlias " + sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.clear();
        JPushInterface.tags.addAll(tags);
        record("setTags " + sequence + " " + tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.removeAll(tags);
        record("deleteTags " + sequence + " " + tags);
    }
}
