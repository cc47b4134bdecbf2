/*
 * A builder assembles an update entity, seeded with the downloader, HTTP services and install
 * listener held by the NofUpdate singleton. Each setter writes both its own field and the entity,
 * so the entity always carries the latest values. download() hands the entity to its downloader
 * directly, so a download does not need build() first.
 */
package com.teldetro.gamesdk.update;

import com.teldetro.gamesdk.update.entity.NofUpdateEntity;
import com.teldetro.gamesdk.update.install.INofInstallListener;
import com.teldetro.gamesdk.update.proxy.INofUpdateDownloader;
import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;

public class NofUpdateManager {

    public static class Builder {

        String url;

        boolean silence;

        /**
         * There is one entity per builder, so calling download twice reuses the same entity with
         * whatever values were set last.
         */
        NofUpdateEntity updateEntity = new NofUpdateEntity();
        INofUpdateDownloader updateDownloader;
        INofUpdateHttpServices updateHttpServices;
        INofInstallListener installListener;

        /**
         * Defaults are read from the NofUpdate singleton when the builder is created. Setters
         * called afterward override them for this builder only.
         */
        public Builder() {
            updateDownloader = NofUpdate.getInstance().getUpdateDownloader();
            updateHttpServices = NofUpdate.getInstance().getUpdateHttpServices();
            installListener = NofUpdate.getInstance().getInstallListener();
            updateEntity.setUpdateDownloader(updateDownloader);
            updateEntity.setUpdateHttpServices(updateHttpServices);
            // No builder setter replaces the install listener, so the entity keeps the singleton's
            // listener.
            updateEntity.setInstallListener(installListener);
        }

        public Builder setSilence(boolean silence) {
            this.silence = silence;
            updateEntity.setSilence(silence);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            updateEntity.setUrl(url);
            return this;
        }

        public Builder setUpdateDownloader(INofUpdateDownloader updateDownloader) {
            this.updateDownloader = updateDownloader;
            updateEntity.setUpdateDownloader(updateDownloader);
            return this;
        }

        public Builder setUpdateHttpServices(INofUpdateHttpServices updateHttpServices) {
            this.updateHttpServices = updateHttpServices;
            updateEntity.setUpdateHttpServices(updateHttpServices);
            return this;
        }

        public NofUpdateManager build() {
            return new NofUpdateManager(this);
        }

        public void download() {
            updateEntity.download();
        }
    }

    public NofUpdateManager(Builder builder) {

    }
}
