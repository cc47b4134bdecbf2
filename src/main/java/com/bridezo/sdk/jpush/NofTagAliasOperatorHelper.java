/*
 * Lazily built singleton that turns a TagAliasBean into at most one JPush call: set or delete an
 * alias, or set or delete tags.
 */
package com.bridezo.sdk.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 处理tag、alias相关的逻辑
 */
public class NofTagAliasOperatorHelper {

    /**
     * Only these two action values lead to a call; any other action just logs.
     */
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    public static int sequence = 1;
    private static NofTagAliasOperatorHelper instance;

    public static NofTagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new NofTagAliasOperatorHelper();
        }
        return instance;
    }

    private NofTagAliasOperatorHelper() {
    }

    /**
     * The sequence is passed unchanged to each JPush call; an alias delete ignores the bean's
     * alias, while tag set and tag delete both pass the whole tag set.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        Log.i("nof", "handleAction sequence:" + sequence + ",action:" + tagAliasBean.action + ",alias:" + tagAliasBean.alias + ",tags:" + tagAliasBean.tags);
        if (tagAliasBean.isAliasAction) {
            if (tagAliasBean.action == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
            } else if (tagAliasBean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (tagAliasBean.action == ACTION_SET) {
                JPushInterface.setTags(context, sequence, tagAliasBean.tags);
            } else if (tagAliasBean.action == ACTION_DELETE) {
                JPushInterface.deleteTags(context, sequence, tagAliasBean.tags);
            }
        }
    }

    /**
     * Request description: isAliasAction picks alias or tags, action picks set or delete, and only
     * the matching alias or tags field is read.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
