/*
 * Contract for starting the download described by an update entity.
 */
package com.teldetro.gamesdk.update.proxy;

import com.teldetro.gamesdk.update.entity.NofUpdateEntity;

public interface INofUpdateDownloader {
    /**
     * 开始下载
     */
    void startDownload(NofUpdateEntity updateEntity);
}
