package com.teldetro.gamesdk.provider;

import android.support.v4.content.FileProvider;

/**
 * 安装包文件 contentprovider
 *
 */
public class NofFileProvider extends FileProvider {
}
