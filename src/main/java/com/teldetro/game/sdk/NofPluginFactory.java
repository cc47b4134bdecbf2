/*
 * Reads a JSON asset that maps plugin type numbers to class names, then creates plugins by
 * reflection through their single-Activity constructor. loadPluginInfo has to run first, because
 * the map starts empty and every lookup reports an unconfigured type until it is loaded.
 */
package com.teldetro.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件工厂，根据assets/nof_plugin_config.json（类型 -> 类名）加载插件
 */
public class NofPluginFactory {

    private static final String PLUGIN_CONFIG = "nof_plugin_config.json";
    private static NofPluginFactory instance;
    /**
     * Keyed by the numeric type parsed from each JSON key; for example {"2":"a.b.Pay"} maps type 2
     * to class a.b.Pay.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    public static NofPluginFactory getInstance() {
        if (instance == null) {
            instance = new NofPluginFactory();
        }
        return instance;
    }

    private NofPluginFactory() {
    }

    public void loadPluginInfo(Context context) {
        // Clearing first makes a reload replace the previous mapping instead of merging into it.
        supportedPlugins.clear();
        try {
            JSONObject json = new JSONObject(NofSDKTools.getAssetConfigs(context, PLUGIN_CONFIG));
            Iterator<String> types = json.keys();
            while (types.hasNext()) {
                String type = types.next();
                // A non-numeric key throws NumberFormatException, which the JSONException catch
                // does not handle.
                supportedPlugins.put(Integer.valueOf(type), json.getString(type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NofLogUtils.i("plugins:" + supportedPlugins);
    }

    public boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    public String getPluginName(int type) {
        return supportedPlugins.get(type);
    }

    /**
     * 以(Activity)构造方法创建插件，未配置或创建失败返回null
     */
    public Object initPlugin(int type, Activity activity) {
        if (!isSupportPlugin(type)) {
            NofLogUtils.i("plugin " + type + " is not configured");
            return null;
        }
        try {
            // Any failure, such as an unknown class or a missing (Activity) constructor, is
            // printed and gives null.
            return Class.forName(getPluginName(type)).getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
