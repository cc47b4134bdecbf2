/*
 * Shows one banner popup across the top of the current activity window. It first shows a "logging
 * in" notice with a switch-account button, then a welcome line, then hides itself. The singleton
 * builds the popup and a main-looper Handler once, and every public method moves its popup work
 * onto the main thread through NofSDK. Callers are expected to call setUserName before
 * showLoginingView so the notice has a name. showWelcomeView waits 2 s and, only if the popup is
 * still showing, switches to the welcome text and dismisses the popup 2 s later.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NofLoginNoticePopupWindowUtils {
    /**
     * Created lazily by getInstance, so the popup stays bound to whatever activity NofBaseInfo
     * returned on first access.
     */
    private static NofLoginNoticePopupWindowUtils instance;
    private NofLoginNoticePopupWindow popupWindow;

    public static NofLoginNoticePopupWindowUtils getInstance() {
        if (instance == null) {
            instance = new NofLoginNoticePopupWindowUtils();
        }
        return instance;
    }

    private Handler handler;

    private NofLoginNoticePopupWindowUtils() {
        NofLogUtils.i("NofLoginNoticePopupWindowUtils -> current thread:"
                + Thread.currentThread().getName());
        // The popup is built only once, here, with the activity current at that moment as its
        // context.
        popupWindow = new NofLoginNoticePopupWindow(NofBaseInfo.getActivity());
        // Lets the Timer threads in showWelcomeView post UI work back to the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    class NofLoginNoticePopupWindow extends PopupWindow implements View.OnClickListener {
        private TextView tvLoginNotice;
        private Button btnSwitchAccount;
        private String userName;
        /**
         * Set by onClick and cleared by showAtLocation and showWelcome; isUserTapSwitchBtn() reads
         * it.
         */
        private Boolean isUserTapSwitchBtn = false;

        private NofLoginNoticePopupWindow(Context context) {
            super(context);
            // Resources are looked up by type and name through NofUtils.addRInfo, not by
            // compile-time ids.
            View popView = LayoutInflater.from(context).inflate(
                    NofUtils.addRInfo(context, "layout", "nof_pop_login_success"), null);
            setContentView(popView);
            btnSwitchAccount = (Button) popView.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_switch_account"));
            tvLoginNotice = (TextView) popView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_login_notice"));
            btnSwitchAccount.setOnClickListener(this);

            // 设置popwindow的大小
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The banner spans the full screen width in pixels and is 44 dp tall.
            int height = NofUtils.dp2px(44.0f);
            setWidth(width);
            setHeight(height);

            // Setting a background drawable gives the popup a background to draw; this colour's
            // alpha byte is zero, so it is transparent.
            setBackgroundDrawable(new ColorDrawable(0xffffff));
            setOutsideTouchable(false);
            setAnimationStyle(NofUtils.addRInfo(context, "style", "nof_show_login_notice_pop"));
            update();
            NofLogUtils.i("NofLoginNoticePopupWindow");
        }

        @Override
        public void onClick(View v) {
            // 1. 关闭popwindow
            dismiss();
            // Set after dismiss so that the next showWelcome call consumes the flag instead of
            // writing the welcome text.
            isUserTapSwitchBtn = true;
            // 2. 注销
            NofPlatform.getInstance().nofLogout(NofBaseInfo.getActivity());
        }

        void showWelcome() {
            NofLogUtils.i("showWelcome -> current thread:"
                    + Thread.currentThread().getName());
            // After a switch tap, the flag is cleared once and the view is left as it is;
            // otherwise the button is hidden and the welcome text with the name replaces the
            // logging-in text.
            if (isUserTapSwitchBtn) {
                isUserTapSwitchBtn = false;
            } else {
                btnSwitchAccount.setVisibility(View.GONE);
                tvLoginNotice.setText(String.format("亲爱的%s，欢迎回来！", userName));
                update();
            }
        }

        void setUserName(String userName) {
            // A null or empty name falls back to a fixed placeholder name.
            this.userName = TextUtils.isEmpty(userName) ? "玩家" : userName;
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Each show resets the flag, restores the button and writes the logging-in text before
            // super shows it, so the popup never appears with stale content.
            isUserTapSwitchBtn = false;
            btnSwitchAccount.setVisibility(View.VISIBLE);
            tvLoginNotice.setText(String.format("亲爱的%s，游戏登录中请稍等...", userName));
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public void showLoginingView() {
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check prevents stacking a second show; posting to the decor view
                // queues the show behind that view's pending work.
                if (!popupWindow.isShowing()) {
                    NofBaseInfo.getActivity().getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.showAtLocation(NofBaseInfo.getActivity()
                                    .getWindow().getDecorView(), Gravity.TOP, 0, 0);
                        }
                    });
                }
            }
        });
    }

    public Boolean isUserTapSwitchBtn() {
        return popupWindow.isUserTapSwitchBtn;
    }

    public void showWelcomeView() {
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Timeline: at 2000 ms the timer thread checks isShowing and posts showWelcome;
                // 2000 ms later a second timer posts hideLoginingView, about 4 s in all. Each
                // timer cancels itself inside its task, so its thread ends after one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // If the popup was already dismissed, for example by the switch button,
                        // neither the welcome text nor the auto-hide runs.
                        if (popupWindow.isShowing()) {
                            NofLoginNoticePopupWindowUtils.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.showWelcome();
                                    final Timer hideTimer = new Timer();
                                    hideTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            hideTimer.cancel();
                                            NofLoginNoticePopupWindowUtils.this.handler
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoginingView();
                                                        }
                                                    });
                                        }
                                    }, 2000);
                                }
                            });
                        }
                    }
                }, 2000);
            }
        });
    }

    public void setUserName(final String userName) {
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only stores the name; it appears in the text at the next showAtLocation or
                // showWelcome.
                popupWindow.setUserName(userName);
            }
        });
    }

    public void hideLoginingView() {
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Dismiss only while showing, so calling this again or before any show does
                // nothing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
