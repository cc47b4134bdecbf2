/*
 * Set of file extensions allowed for caching, stored lowercase with dots removed.
 */
package com.teldetro.mobile.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

/**
 * 需要缓存的文件后缀
 */
public class CacheExtensionConfig {
    private Set<String> extensions = new HashSet<>();

    public void addExtension(String extension) {
        extensions.add(extension.replace(".", "").toLowerCase());
    }

    public boolean canCache(String extension) {
        // Only lowercases the argument, so it is passed without a dot: after addExtension(".JPG"),
        // canCache("jpg") is true.
        return extensions.contains(extension.toLowerCase());
    }
}
