package cn.jiguang.verifysdk.ui;

import cn.jiguang.verifysdk.model.AuthResult;

/**
 * 联通预取号结果缓存
 */
class CuTokenCache extends ValueHolder<AuthResult> {
}
