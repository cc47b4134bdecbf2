package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.model.AuthResult;

/**
 * 电信预取号结果缓存
 */
class CtTokenCache extends ValueHolder<AuthResult> {
}
