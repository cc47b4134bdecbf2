/*
 * Shows a draggable floating button as an icon-sized PopupWindow over the activity, and opens a
 * personal-info popup beside it when tapped. The touch interceptor moves the window while the
 * finger drags, then slides it to the nearer screen side with standBySide when the finger lifts. A
 * handler message posted by hideHalf fires after three seconds of no use and calls toAlphaIcon,
 * which slides the icon half off the edge and makes it half transparent. A tap or drag on that
 * faded icon calls toNormalIcon to restore it. The fields showX, showY and showLeft are shared by
 * the drag, snap, show and fade code.
 */
package com.teldetro.gamesdk.extra.wx;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofBaseFloatPopup;

public class WXFloatPopup extends NofBaseFloatPopup {
    private Activity context;
    // 背景控件的大小
    private int bg_size = NofUtils.dp2px(96);
    // 图标的大小
    private int size = NofUtils.dp2px(54);
    // 相对于父控件的位置（例如正中央Gravity.CENTER，或PopupWindow的左上角）
    private float showX;
    /**
     * Window position passed to showAtLocation in show(), in pixels; standBySide then moves the
     * window to the snapped position.
     */
    private float showY;

    // 屏幕宽和高
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Read once from the system display metrics when the object is built, so these values do not
     * follow a later rotation.
     */
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    // view按下点的坐标
    private float lastX, lastY, curX, curY;
    /**
     * Drag offset from the ACTION_DOWN point. It is reset to zero only after a drag that passes
     * the threshold, so a later tap is not taken for a drag.
     */
    private int dx, dy;
    private ImageView iv;
    private boolean hasMoved;
    /**
     * True while the icon shows the faded, half-hidden animation. Both the tap and the drag code
     * check it first.
     */
    private boolean isAlphaState = false;
    // 是否显示在左边,默认显示在左边
    private boolean showLeft = true;
    private WXPersonPopView personPopView;

    private Message message;

    /**
     * Fires for message 0 posted by hideHalf. The isAlphaState check stops a second fade animation
     * from playing on an icon that is already faded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAlphaState) {
                toAlphaIcon();
            }
        }
    };
    //判断是否需要拦截事件
    private int touchSlop = new ViewConfiguration().getScaledTouchSlop();
    //点击事件 屏蔽多次点击用的计时
    private long lastClickTime;

    public WXFloatPopup(Context context) {
        this.context = (Activity) context;
        showX = 0;
        // Starts on the left edge at mid height. The fade timer is armed before show() is ever
        // called.
        showY = screenHeight / 2;
        message = handler.obtainMessage();

        hideHalf();

        iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        iv.setImageDrawable(context.getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_float_btn_wx")));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //屏蔽多次点击
                long nowTime = System.currentTimeMillis();
                // Taps less than 300 ms after the last accepted one are ignored. For example, with
                // the last tap at 1000 and a new tap at 1250, the difference is 250, so the tap is
                // dropped.
                if (nowTime - lastClickTime >= 300) {
                    lastClickTime = nowTime;
                    NofLogUtils.i("点击事件: dx:" + dx + ",dy:" + dy);
                    //半透明贴边状态下先恢复正常显示
                            if (isAlphaState) {
                                toNormalIcon(300);
                                hideHalf();
                            } else {
                                showPersonalView();
                            }
                }

            }
        });
        //设置自定义内容 及 大小
        setContentView(iv);
        setWidth(size);
        setHeight(size);

        setFocusable(false);
        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 点击外部不消失
        setOutsideTouchable(false);
        //设置触摸拦截
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw screen coordinates are used throughout, because the window itself moves
                // under the finger and view-local coordinates would shift.
                curX = event.getRawX();
                curY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hasMoved = false;
                        // 获取相对屏幕的坐标，即以屏幕左上角为原点
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hasMoved = true;

                        // Dragging a faded icon restores it almost at once (5 ms) and consumes the
                        // event. The window does not move until the next move event.
                        if (isAlphaState) {
                            toNormalIcon(5);
                            return true;
                        }

                        // No dragging while the personal popup is open, so the popup stays next to
                        // the icon.
                        if (personPopView != null && personPopView.isShowing()) {
                            return false;
                        }

                        dx = (int) (event.getRawX() - lastX);
                        dy = (int) (event.getRawY() - lastY);

                        // 移动距离不足半个图标时不拖动
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2)
                            return false;

                        // Cancels the pending fade so the icon does not fade mid-drag. hideHalf
                        // rearms it when the finger lifts.
                        handler.removeMessages(0);

                        // Keeps the window fully on screen vertically. Outside these bands the
                        // icon stays centred under the finger. With size 108 and height 1920, a
                        // finger at y=30 gives top 0, and a finger at y=1900 gives top 1812.
                        if (curY <= size / 2) {
                            // Y上限为屏幕顶部
                            update((int) event.getRawX() - size / 2, 0);
                        } else if (curY > screenHeight - size / 2) {
                            // Y下限距顶部 screenHeight - size 个像素
                            update((int) event.getRawX() - size / 2, screenHeight - size);
                        } else {
                            update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // 移动距离不足半个图标时视为点击
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2)
                            return false;
                        // The side is picked by the horizontal half the finger lifts in. For
                        // example, with width 1080, x=500 snaps to showX 0, and x=700 snaps to
                        // showX 1080-108=972.
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }

                        // 贴边
                        if (showY < bg_size / 2) {
                            standBySide(showX, bg_size / 2);
                        } else if (screenHeight - curY < bg_size) {
                            standBySide(showX, screenHeight - bg_size);
                        } else {
                            standBySide(showX, showY);
                        }

                        dx = dy = 0;
                        hideHalf();
                        // A real drag returns true and consumes the up event, so no click fires
                        // after it.
                        return hasMoved;
                    default:
                        break;
                }
                return false;
            }
        });

        // Closes the personal popup together with the button, so it is not left floating by
        // itself.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (personPopView != null && personPopView.isShowing()) {
                    personPopView.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // Does nothing for a finishing activity or a window that is already shown, so the popup is
        // never attached twice.
        if (context.isFinishing() || isShowing()) {
            return;
        }
        // 先从原父布局中移除图标
        if (iv != null) {
            ViewGroup parent = (ViewGroup) iv.getParent();
            if (parent != null) {
                parent.removeView(iv);
            }
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) showY);
    }

    /**
     * Toggles the personal popup. A tap while it is open only dismisses it. The popup is created
     * on first use and then reused.
     */
    private void showPersonalView() {
        if (personPopView != null && personPopView.isShowing()) {
            personPopView.dismiss();
        } else {
            DataApi.getInstance().uploadUserAction("150", null);
            if (personPopView == null) {
                personPopView = new WXPersonPopView(context);
            }
            // 强制个人信息显示在侧边按钮易点击的地方，即侧边按钮的左或者右。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                personPopView.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
            }
            int[] location = new int[2];
            iv.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (showLeft) {
                personPopView.showLeftOrRight(true);
                // On API 26 and up the popup is anchored to the icon. The negative y offset of
                // size+36 dp lifts it from below the icon to 36 dp above the icon's top. The x
                // offset size-33 dp places it to the right, overlapping the icon by 33 dp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int diffX = size - NofUtils.dp2px(33);
                    int diffY = size + NofUtils.dp2px(36);
                    NofLogUtils.i("x:" + diffX + ",y:" + diffY);
                    personPopView.showAsDropDown(iv, diffX, -diffY);
                } else {
                    NofLogUtils.i("x:" + x + ",y:" + y);
                    int diffX = size - NofUtils.dp2px(33);
                    int diffY = -NofUtils.dp2px(36);
                    personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, x + diffX, y + diffY);
                }
            } else {
                personPopView.showLeftOrRight(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int diffY = size + NofUtils.dp2px(36);
                    // On the right side the popup is shifted left by 333 dp minus the 33 dp
                    // overlap, so it opens toward the screen centre.
                    personPopView.showAsDropDown(iv, -NofUtils.dp2px(333) + NofUtils.dp2px(33), -diffY);
                } else {
                    int diffX = size - NofUtils.dp2px(33);
                    int diffY = -NofUtils.dp2px(36);
                    // With Gravity.RIGHT the x offset is counted from the right screen edge, so
                    // only y comes from the icon's location.
                    personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, diffX, y + diffY);
                }
            }

            // Cancels the fade so the button stays fully visible while the popup is open.
            handler.removeMessages(0);
        }

    }

    /**
     * 延时半透出显
     */
    @Override
    public void hideHalf() {
        // Removing the pending message first means each call restarts the full three seconds
        // rather than stacking fades.
        handler.removeMessages(0);
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) showX;
        message.arg2 = (int) showY;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * 移动半透出显
     */
    private void toAlphaIcon() {
        int toXDelta;
        if (showLeft) {
            // Slides half the icon toward the nearer edge, negative for the left side. This is a
            // view animation, so only the drawing moves and the window keeps its position.
            toXDelta = -size / 2;
        } else {
            toXDelta = size / 2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(250);
        animationSet.setRepeatCount(0);
        // setFillAfter keeps the icon in its final faded, shifted state after the 250 ms
        // animation.
        animationSet.setFillAfter(true);
        iv.startAnimation(animationSet);
        isAlphaState = true;
    }

    /**
     * 移动正常显示
     */
    private void toNormalIcon(int time) {
        int fromXDelta;
        if (showLeft) {
            fromXDelta = -size / 2;
        } else {
            fromXDelta = size / 2;
        }
        // Reverses toAlphaIcon from the same half-size offset. The time argument is 300 ms for a
        // tap and 5 ms when a drag starts.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, 0, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(time);
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        iv.startAnimation(animationSet);
        isAlphaState = false;
    }

    /**
     * 松手贴边
     *
     * @param showX 移动到的X坐标
     */
    private void standBySide(float showX, final float showY) {
        // Animates x over 300 ms from where the finger-centred window is now to the chosen edge,
        // while y is held at the clamped height. Each frame calls update.
        ValueAnimator animator = ValueAnimator.ofInt((int) curX - size / 2, (int) showX);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer curX = (Integer) valueAnimator.getAnimatedValue();
                update(curX, (int) showY);
            }
        });
        animator.start();
    }

    @Override
    public void update(int x, int y) {
        // Always passes the icon size, so the window never changes size while it moves.
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    @Override
    public void release() {
        // Stops the pending fade before the handler reference is cleared below.
        if (handler != null) {
            handler.removeMessages(0);
        }
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The work on the main thread checks iv, so a second call to release does not
                // dismiss again. After release the handler is null, so hideHalf must not be
                // called.
                if (iv != null) {
                    iv.setVisibility(View.GONE);
                    iv = null;
                    dismiss();
                }
            }
        });
        message = null;
        handler = null;
        NofLogUtils.i("float button dismiss");
    }

}
