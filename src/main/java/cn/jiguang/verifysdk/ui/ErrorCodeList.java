/*
 * Filled on construction with the single code -64.
 */
package cn.jiguang.verifysdk.ui;

import java.util.ArrayList;

/**
 * 电信返回码中表示运营商配置无效的码
 */
class ErrorCodeList extends ArrayList<Integer> {
    ErrorCodeList() {
        add(-64);
    }
}
