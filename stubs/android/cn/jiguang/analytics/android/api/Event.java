// Stand-in for JiGuang JAnalytics (cn.jiguang.analytics.android.api.Event): the events onEvent takes.
package cn.jiguang.analytics.android.api;

public abstract class Event {

    private final String description;

    Event(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
