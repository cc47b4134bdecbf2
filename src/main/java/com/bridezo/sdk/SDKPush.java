/*
 * Implements `NofPush` on top of the push library. The constructor initializes the library with
 * the HTTP client's debug flag and sets a channel built from the agent and site ids. `startPush`
 * and `stopPush` check the stopped state first. Tag and alias changes go into a `TagAliasBean` and
 * pass to `NofTagAliasOperatorHelper` with a freshly incremented shared static sequence number.
 * `scheduleNotification` does nothing, and `isSupportMethod` reports true for every name.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bridezo.sdk.jpush.NofExampleUtil;
import com.bridezo.sdk.jpush.NofTagAliasOperatorHelper;
import com.teldetro.game.sdk.NofPush;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.http.NofHttpClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class SDKPush implements NofPush{

    private Activity activity;

    public SDKPush(Activity activity){

        this.activity = activity;

        boolean debug = NofHttpClient.getInstance().isDebug();
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(debug);
        // 初始化 JPush
        JPushInterface.init(activity);

        // For example, agentId 12 and siteId 3 give the channel "12-3".
        String channel = NofBaseInfo.agentId + "-" + NofBaseInfo.siteId;
        JPushInterface.setChannel(activity,channel);

        Log.d("nof","SDKPush init success!");
    }


    @Override
    public void scheduleNotification(String json) {

    }

    @Override
    public void startPush() {

        // Resumes only when stopped, so repeated calls change nothing.
        if (JPushInterface.isPushStopped(activity)) {
            JPushInterface.resumePush(activity);
        }

        Log.d("nof","SDKPush startPush!");
    }

    @Override
    public void stopPush(){

        if (!JPushInterface.isPushStopped(activity)) {
            JPushInterface.stopPush(activity);

            Log.d("nof","SDKPush stopPush!");
        }
    }

    /**
     * Shared by both helpers and reset before each bean is built, so it only reflects the latest
     * request.
     */
    private boolean isAliasAction = false;

    /**
     * Each request gets a new sequence number. Invalid tags are dropped silently, and the
     * `LinkedHashSet` removes duplicates while keeping order, so {"a","a"} becomes {"a"}. If every
     * tag is invalid, an empty set is still sent.
     */
    private void actionTags(String[] tags, int action){

        NofTagAliasOperatorHelper.sequence++;
        isAliasAction = false;

        Set<String> tagSet = new LinkedHashSet<String>();
        for(String sTagItme : tags) {
            if (NofExampleUtil.isValidTagAndAlias(sTagItme)) {
                tagSet.add(sTagItme);
            }
        }
        NofTagAliasOperatorHelper.TagAliasBean tagAliasBean = new NofTagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = isAliasAction;
        NofTagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(),NofTagAliasOperatorHelper.sequence,tagAliasBean);
    }

    @Override
    public void addTags(String... tags) {
        actionTags(tags,NofTagAliasOperatorHelper.ACTION_SET);
        Log.d("nof","SDKPush addTags!");
    }

    @Override
    public void removeTags(String... tags){
        actionTags(tags,NofTagAliasOperatorHelper.ACTION_DELETE);
        Log.d("nof","SDKPush removeTags!");
    }

    private void actionAlias(String alias, int action){

        // A null or empty alias returns before the sequence is incremented, so no request is made.
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        NofTagAliasOperatorHelper.sequence++;
        isAliasAction = true;
        NofTagAliasOperatorHelper.TagAliasBean tagAliasBean = new NofTagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;

        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = isAliasAction;
        NofTagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(),NofTagAliasOperatorHelper.sequence,tagAliasBean);
    }

    @Override
    public void addAlias(String alias) {
        actionAlias(alias,NofTagAliasOperatorHelper.ACTION_SET);
        Log.d("nof","SDKPush addAlias!");
    }

    @Override
    public void removeAlias(String alias){
        actionAlias(alias,NofTagAliasOperatorHelper.ACTION_DELETE);
        Log.d("nof","SDKPush removeAlias!");
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
