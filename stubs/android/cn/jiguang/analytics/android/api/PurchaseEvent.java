// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.PurchaseEvent): a purchase of goods.
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {

    public PurchaseEvent(String goodsId, String goodsName, double price, boolean success, Currency currency, String goodsType, int count) {
        super("purchase " + goodsId + " " + goodsName + " " + price + " " + success + " " + currency + " " + goodsType + " " + count);
    }
}
