/*
 * Every five minutes, as long as the config flag and a login are present, the server is sent a
 * play-time report. When the server answers with state "2", a rest dialog is shown and reporting
 * stops. One lazily created instance holds the Timer and TimerTask fields: startCount fills them
 * and cancelCount cancels and clears both, so counting can be started again afterwards.
 */
package com.teldetro.gamesdk.utils;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofGameTimeBean;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

import java.util.Timer;
import java.util.TimerTask;

public class NofGameDurationUtil {
    private Timer timer;
    private TimerTask timerTask;
    private static NofGameDurationUtil instance;

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static NofGameDurationUtil getInstance(){
        if (instance==null){
            instance = new NofGameDurationUtil();
        }
        return instance;
    }

    private NofGameDurationUtil() {
    }

    /**
     * Returns true only when configBean and its data exist, getIs_fcm() is "1", and loginBean is
     * non-null; any missing piece returns false.
     */
    private boolean shouldCountGameTime(){
        if (NofBaseInfo.configBean==null||NofBaseInfo.configBean.getData()==null) {
            return false;
        }
        if (!"1".equals(NofBaseInfo.configBean.getData().getIs_fcm())) {
            return false;
        }
        if (NofBaseInfo.loginBean==null) {
            return false;
        }
        return true;
    }


    /**
     * Does nothing when shouldCountGameTime is false, so no timer exists and cancelCount has
     * nothing to stop.
     */
    public void startCount(){
        if (shouldCountGameTime()) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    NofApi.getInstance().countGameTime(new NofHttpCallBack<NofGameTimeBean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(NofGameTimeBean result) {
                            super.onSuccess(result);
                            // Only a ret of "1" with non-null data is acted on; any other ret, a
                            // state other than "2", or a failure leaves the timer running.
                            if ("1".equals(result.getRet())&&result.getData()!=null) {
                                String state = result.getData().getState();
                                if("1".equals(state)){
                                    NofLogUtils.i("game continue");
                                } else if ("2".equals(state)) {
                                    NofLogUtils.i("you should offline and have a rest");
                                    // The dialog text is looked up by resource name through
                                    // NofUtils.addRInfo on the current activity.
                                    String content = NofBaseInfo.getActivity().getResources().getString(NofUtils.addRInfo(NofBaseInfo.getActivity(), "string", "nof_game_duration"));
                                    NofViewControl.getInstance().showGameDurationDialog(content);
                                    // Cancelling from inside the running task stops all later
                                    // runs.
                                    cancelCount();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                        }
                    });
                }
            };
            // The first report comes after 5*60*1000 = 300000 ms, then one every 300000 ms on the
            // Timer's own thread.
            timer.schedule(timerTask,5*60*1000,5*60*1000);
        }
    }

    /**
     * Each field is checked for null, so this can be called when nothing is running.
     */
    public void cancelCount(){
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }
        if (timerTask!=null) {
            timerTask.cancel();
            timerTask=null;
        }
    }

}
