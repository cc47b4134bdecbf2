// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.CountEvent): a counted event id.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    public CountEvent(String eventId) {
        super(eventId);
    }
}
