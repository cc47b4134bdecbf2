/*
 * Keeps payment parameters per order id and polls the server for each order's payment status until
 * the order is paid or its attempts run out. recordOrderInfo stores parameters that
 * getPayParamsByOrderId later takes out once. addOrderCheckTask posts an OrderCheckTask to a
 * main-looper Handler, which calls checkPayOrder every ten seconds and reports the outcome through
 * NofSDK.onResult. All tasks share the one Handler, so stopQuery ends polling for every order at
 * once.
 */
package com.teldetro.gamesdk.order;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofOrderStatusBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.dialog.NofWebReDialog;

import java.util.HashMap;
import java.util.Map;

public class NofOrderStatesUtils {
    private static NofOrderStatesUtils instance = new NofOrderStatesUtils();

    //用来记录支付信息的map
    private Map<String, NofPayParams> orderInfoList;

    //用来查询订单状态的定时器
    private Handler timer = new Handler(Looper.getMainLooper());

    //状态查询间隔10秒
    private static final int QUERY_INTERVAL = 10000;
    //状态查询时间 5分钟
    private static final int QUERY_TIME = QUERY_INTERVAL * 30;

    private NofOrderStatesUtils() {
        orderInfoList = new HashMap<>();
    }

    public static NofOrderStatesUtils getInstance() {
        return instance;
    }

    public void recordOrderInfo(String orderId, NofPayParams payParams) {
        orderInfoList.put(orderId, payParams);
    }

    public NofPayParams getPayParamsByOrderId(String orderId) {
        // Removing rather than reading makes each entry one-shot: a second call for the same id
        // returns null.
        return orderInfoList.remove(orderId);
    }

    public void addOrderCheckTask(String orderId) {
        NofLogUtils.i("add order task:" + orderId);
        timer.post(new OrderCheckTask(orderId));
    }

    public void stopQuery() {
        // A null token removes every pending callback and message on the shared Handler, stopping
        // the checks of all orders, not just one.
        timer.removeCallbacksAndMessages(null);
    }

    private static class OrderCheckTask implements Runnable {

        private String orderId;
        /**
         * 300000 / 10000 gives 30, the number of queries this task may send.
         */
        private int count = QUERY_TIME / QUERY_INTERVAL;

        private OrderCheckTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // Decremented before the query, so the 30th run leaves count at 0 and posts no further
            // run; queries go out at 0, 10, ... 290 seconds.
            count--;
            job();
            if (count > 0) {
                instance.timer.postDelayed(this, QUERY_INTERVAL);
            }
        }

        private void cancel() {
            // Drops only this task's pending repost, leaving other orders' tasks on the Handler.
            instance.timer.removeCallbacks(this);
        }

        private void job() {
            NofApi.getInstance().checkPayOrder(orderId, new NofHttpCallBack<NofOrderStatusBean>() {
                @Override
                public void onSuccess(NofOrderStatusBean result) {
                    super.onSuccess(result);
                    NofViewControl.getInstance().hide(NofWebReDialog.class);
                    NofLogUtils.i("query " + orderId + " order status for " + count + " times");
                    //检查接口访问成功,检查status状态
                    if ("1".equals(result.getRet())) {
                        // ret "1" means the check request succeeded; status "1" then marks the
                        // order paid, reports code 10 and stops further polling.
                        if ("1".equals(result.getStatus())) {
                            NofSDK.getInstance().onResult(10, "orderId:" + orderId + ",pay success");
                            OrderCheckTask.this.cancel();
                        } else {
                            // Any other status is reported as failure, code 11, only once no
                            // queries remain; earlier answers wait for the next poll.
                            if (count == 0) {
                                OrderCheckTask.this.cancel();
                                NofSDK.getInstance().onResult(11, "orderId:" + orderId + ",pay fail");
                            }
                        }
                    } else {
                        //检查接口访问失败
                        NofLogUtils.i("request check pay order fail:" + result.getError() + "," + result.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    NofLogUtils.i("check pay order fail:" + e.toString());
                    NofLogUtils.i("query " + orderId + " order status for " + count + " times");
                    NofViewControl.getInstance().hide(NofWebReDialog.class);
                    // A failed request reports no result; once count has reached 0 the task is
                    // cancelled and polling ends.
                    if (count == 0) {
                        OrderCheckTask.this.cancel();
                    }
                }
            });
        }
    }
}
