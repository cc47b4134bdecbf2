/*
 * Answers WebView resource requests from local files. A URL whose path ends in a configured
 * extension is served from the cache directory first. Otherwise it is served from a list of asset
 * files, gathered by walking an assets directory. The Builder collects the context, directories,
 * extension config and suffix-matching flag. Asset hits need initAssetsData to have filled the
 * list that findAsset searches. A null return leaves the request to the WebView.
 */
package com.teldetro.mobile.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.teldetro.mobile.cachewebviewlib.config.CacheExtensionConfig;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * H5资源拦截：配置后缀的请求先从缓存目录、再从assets目录读取
 */
public class WebViewCacheInterceptor {
    private Context context;
    private String assetsDir;
    private File cachePath;
    private CacheExtensionConfig cacheExtensionConfig;
    private boolean assetsSuffixMod;
    /**
     * Paths relative to assetsDir; initAssetsData fills the list and findAsset reads it.
     */
    private List<String> assetFiles = new ArrayList<>();

    private WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        assetsDir = builder.assetsDir;
        cachePath = builder.cachePath;
        cacheExtensionConfig = builder.cacheExtensionConfig;
        assetsSuffixMod = builder.assetsSuffixMod;
    }

    void initAssetsData() {
        // Clearing first makes a repeat call rebuild the list instead of adding duplicates.
        assetFiles.clear();
        listAssets(assetsDir, "");
        Log.i("nof", "H5 assets cache files:" + assetFiles.size());
    }

    /**
     * Depth-first walk that treats an entry with an empty listing as a file, e.g. assetsDir "h5"
     * holding h5/js/a.js records "js/a.js".
     */
    private void listAssets(String dir, String relative) {
        try {
            String[] names = context.getAssets().list(dir);
            if (names.length == 0) {
                // The walk starts with an empty relative path, so the root itself is never
                // recorded.
                if (relative.length() > 0) {
                    assetFiles.add(relative);
                }
                return;
            }
            for (String name : names) {
                listAssets(dir + "/" + name, relative.length() == 0 ? name : relative + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 本地缓存的资源，没有缓存时返回null（由WebView自己请求）
     */
    public WebResourceResponse interceptRequest(String url) {
        String path = Uri.parse(url).getPath();
        // A path with no dot has no extension to check, so the WebView loads it itself.
        if (path == null || path.lastIndexOf('.') < 0) {
            return null;
        }
        // Takes the text after the last dot: "/js/app.min.js" gives "js".
        String extension = path.substring(path.lastIndexOf('.') + 1);
        if (!cacheExtensionConfig.canCache(extension)) {
            return null;
        }
        // Lower-casing lets "PNG" and "png" map to the same type; an unknown extension gives a
        // null MIME type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        try {
            File file = new File(cachePath, path);
            // 只读缓存目录内的文件
            if (cachePath != null && file.getCanonicalPath().startsWith(cachePath.getCanonicalPath() + File.separator) && file.isFile()) {
                return new WebResourceResponse(mimeType, null, new FileInputStream(file));
            }
            // Drops the leading slash so the path compares with the relative asset paths.
            String asset = findAsset(path.substring(1));
            if (asset != null) {
                // Opens relative to assetsDir, the same base listAssets walked.
                return new WebResourceResponse(mimeType, null, context.getAssets().open(assetsDir + "/" + asset));
            }
        } catch (IOException e) {
            // Any I/O failure, such as resolving a canonical path or opening a stream, falls
            // through to null.
            e.printStackTrace();
        }
        return null;
    }

    // 后缀模式：assets里的相对路径是url路径的结尾即可
    private String findAsset(String path) {
        // The first match in list order wins; in suffix mode the "/" prefix means
        // "game/v2/js/app.js" matches "js/app.js" but not "pp.js".
        for (String asset : assetFiles) {
            if (assetsSuffixMod ? (path.equals(asset) || path.endsWith("/" + asset)) : path.equals(asset)) {
                return asset;
            }
        }
        return null;
    }

    public static class Builder {
        private Context context;
        private String assetsDir;
        private File cachePath;
        /**
         * Defaults to a fresh config so canCache has one even if the setter is never called.
         */
        private CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        private boolean assetsSuffixMod;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAssetsDir(String assetsDir) {
            this.assetsDir = assetsDir;
            return this;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig cacheExtensionConfig) {
            this.cacheExtensionConfig = cacheExtensionConfig;
            return this;
        }

        public Builder isAssetsSuffixMod(boolean assetsSuffixMod) {
            this.assetsSuffixMod = assetsSuffixMod;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
