/*
 * Push plugin contract: start, stop and schedule notifications, manage tags and alias, and report
 * supported methods by name.
 */
package com.teldetro.game.sdk;

/**
 * 推送插件接口
 */
public interface NofPush {

    void scheduleNotification(String msg);

    void startPush();

    void stopPush();

    void addTags(String... tags);

    void removeTags(String... tags);

    void addAlias(String alias);

    void removeAlias(String alias);

    boolean isSupportMethod(String methodName);
}
