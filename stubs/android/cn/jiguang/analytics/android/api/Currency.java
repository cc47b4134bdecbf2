// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.Currency): the currencies of a purchase.
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY, USD
}
