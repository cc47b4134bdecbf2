// Stand-in for SwiftPass pay (com.swiftfintech.pay.MainApplication): the trade type constant.
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
