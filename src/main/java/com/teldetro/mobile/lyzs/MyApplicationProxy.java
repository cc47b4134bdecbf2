/*
 * Hooks into the SDK's application lifecycle through NofApplicationListener, and only the create
 * callback does any work. initCache reads cache_types.json from assets and registers each
 * cacheTypes entry as a cached extension. It then builds the shared WebViewCacheInterceptorInst
 * with cacheDir as its assets folder and nof_cache under the app cache directory. MainActivity
 * later routes every WebView request through that instance.
 */
package com.teldetro.mobile.lyzs;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.game.sdk.NofApplicationListener;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.mobile.cachewebviewlib.WebViewCacheInterceptor;
import com.teldetro.mobile.cachewebviewlib.WebViewCacheInterceptorInst;
import com.teldetro.mobile.cachewebviewlib.config.CacheExtensionConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application代理
 */
public class MyApplicationProxy implements NofApplicationListener {

    @Override
    public void onNofProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onNofProxyCreate() {
        initCache();
    }

    @Override
    public void onNofProxyConfigurationChanged(Configuration newConfig) {

    }

    /**
     * A missing or unreadable asset leaves json null, and setup is skipped. A JSON error, such as
     * a missing cacheTypes or cacheDir key, is printed and setup stops before the interceptor is
     * initialised.
     */
    private void initCache(){
        String json  = null;//json数据
        try {

            InputStream is = NofSDK.getInstance().getApplication().getAssets().open("cache_types.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, which JSON parsing tolerates.
                stringBuilder.append(line);
            }
            reader.close();

            json = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(json)){
            Log.i("nof","cache config:"+json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
                JSONArray jsonArray = jsonObject.getJSONArray("cacheTypes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    cacheExtensionConfig.addExtension(jsonArray.getString(i));
                }

                WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor
                        .Builder(NofSDK.getInstance().getApplication());
                Log.i("nof","H5 cache dir:"+jsonObject.getString("cacheDir"));
                builder.setAssetsDir(jsonObject.getString("cacheDir"));
                builder.setCachePath(new File(NofSDK.getInstance().getApplication().getCacheDir(), "nof_cache"))
                        .setCacheExtensionConfig(cacheExtensionConfig)
                        .isAssetsSuffixMod(true)
                        .build();

                // Both calls go to the same shared instance that MainActivity uses for loadUrl and
                // interceptRequest.
                WebViewCacheInterceptorInst.getInstance().initAssetsData();
                WebViewCacheInterceptorInst.getInstance().init(builder);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
