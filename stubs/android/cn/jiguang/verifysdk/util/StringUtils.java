// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.util.StringUtils).
package cn.jiguang.verifysdk.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
