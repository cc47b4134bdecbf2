/*
 * True only for non-empty strings made of CJK characters, ASCII letters, digits and the symbols
 * _!@#$&*+=.|.
 */
package com.bridezo.sdk.jpush;

import java.util.regex.Pattern;

public class NofExampleUtil {

    // 校验Tag Alias 只能是数字,英文字母和中文
    public static boolean isValidTagAndAlias(String s) {
        return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matcher(s).matches();
    }
}
