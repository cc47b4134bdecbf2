/*
 * A draggable floating icon that half hides against a screen edge after a period with no activity.
 * hideHalf queues a handler message 3000 ms ahead, and when it arrives the icon slides half off
 * the edge and fades to 0.5 alpha. A tap on the half-hidden icon only brings it back, while a tap
 * on the normal icon opens the personal menu. A touch interceptor turns larger movements into
 * drags, and on release the popup snaps to the nearer side and restarts the timer. release sets
 * the handler to null, so hideHalf must not run after it.
 */
package com.teldetro.gamesdk.view;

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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 悬浮按钮
 */

class NofFloatPopup extends NofBaseFloatPopup {

    /**
     * Created on the first menu tap in the changeSDK branch and reused afterwards; the dismiss
     * listener closes it together with this popup.
     */
    private NofPersonPopView personPopView;
    /**
     * Top-left position of the popup window in screen pixels. It starts at the left edge, half way
     * down, and is reset to one side on every drag release.
     */
    private float showX, showY;
    //浮动按钮上次所在的位置
    private float lastX, lastY, curX, curY;
    //上一次点击事件处理的时间
    private long lastClickTime;
    //触摸事件透传
    private boolean hasMoved;

    /**
     * The pending delayed message; hideHalf replaces it each time it runs.
     */
    private Message message;//半透明效果处理消息
    private boolean isAlphaState = false;//是否处于半透明状态
    /**
     * Used for both width and height. Half of it is both the drag threshold and the distance the
     * icon slides off screen.
     */
    private int size = NofUtils.dp2px(60);//按钮操作的大小
    /**
     * Read once from the system display metrics when the object is built, so these values reflect
     * the orientation at that moment.
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;//屏幕宽度
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;//屏幕高度
    private Activity context;//传递进来的app context
    private ImageView iv;//浮动的按钮
    /**
     * Offset from the ACTION_DOWN point at the latest move. It is reset to 0 after a drag so the
     * next tap is not taken for a drag.
     */
    private int dx, dy;//点击按钮时，非方向的一边距离多远则开始移动
    private int touchSlop = new ViewConfiguration().getScaledTouchSlop();//触摸事件去抖动灵敏度

    /**
     * Chooses the slide direction of the alpha animation and the side where the menu opens.
     */
    private boolean showLeft = true;//按钮是显示在屏幕左侧还是右侧

    /**
     * 构造方法，初始化显示标记，传递activity对象，初始浮标位置，处理半透明效果的消息
     * 初始浮标图标，浮标显示的宽高数据，处理点击浮标图标事件，浮标图标触摸事件和消失回调
     *
     * @param context 界面上下文
     */
    public NofFloatPopup(Context context) {
        // The context must be an Activity, because show and the menu use its window decor view and
        // isFinishing.
        this.context = (Activity) context;
        showX = 0f;
        showY = screenHeight / 2;
        // The handler field is set by the field initializers before this constructor body runs,
        // even though it is declared at the end of the class.
        message = handler.obtainMessage();
        // Starts the countdown before iv exists. The message arrives 3000 ms later, by which time
        // iv has been created below.
        hideHalf();
        iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        if (NofSDK.getInstance().changeSDK()) {
            iv.setImageDrawable(context.getResources()
                    .getDrawable(NofUtils.addRInfo(context, "drawable", "nof_toolbar_normalbtn_2")));
        } else {
            iv.setImageDrawable(context.getResources()
                    .getDrawable(NofUtils.addRInfo(context, "drawable", "nof_toolbar_normalbtn")));
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置一个时间间隔，防止连续快速点击时发生异常
                long nowTime = System.currentTimeMillis();
                // Taps closer together than 300 ms are ignored. For example, with taps at 1000 ms
                // and 1200 ms, the second is dropped because 200 < 300.
                if (nowTime - lastClickTime >= 300) {
                    lastClickTime = nowTime;
                    NofLogUtils.i("点击事件: dx:" + dx + ",dy:" + dy);
                    // On the half-hidden icon, a tap only slides it back in over 300 ms and
                    // restarts the countdown; a further tap opens the menu.
                    if (isAlphaState) {
                        toNormalIcon(300);
                        hideHalf();
                    } else {
                        showPersonalView();
                    }
                }
            }
        });
        setContentView(iv);
        setWidth(size);//宽，高，同一操作
        setHeight(size);

        // Not focusable, so the popup does not take input focus from the game's window.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        // Sees each touch before the ImageView does. Returning false passes the event on so the
        // click listener can fire, while returning true consumes it.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        hasMoved = false;
                        lastX = event.getRawX();
                        lastY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        hasMoved = true;

                        // A move on the half-hidden icon first brings it back within 5 ms and
                        // consumes the event. dx and dy are not updated on this path.
                        if (isAlphaState) {
                            toNormalIcon(5);
                            return true;
                        }

                        // While the menu is open, the icon does not move.
                        if (personPopView != null && personPopView.isShowing()) {
                            return false;
                        }

                        dx = (int) (event.getRawX() - lastX);
                        dy = (int) (event.getRawY() - lastY);

                        // Movement under half the size on both axes is not a drag. For example,
                        // with size 180 px the threshold is 90, so a move of 50 px right and 20 px
                        // down leaves the popup in place.
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2) {
                            return false;
                        }
                        // Stops the half-hide countdown while dragging.
                        handler.removeMessages(0);
                        // Keeps the finger at the icon's center and clamps the top between 0 and
                        // screenHeight - size; x is not clamped.
                        if (curY < size / 2) {
                            update((int) event.getRawX() - size / 2, 0);
                        } else if (curY > screenHeight - size / 2) {
                            update((int) event.getRawX() - size / 2, screenHeight - size);
                        } else {
                            update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // After a small movement, returning false lets the click listener treat
                        // the release as a tap.
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2) {
                            return false;
                        }
                        // Snaps to the nearer side by finger x. For example, with screenWidth
                        // 1080, a release at x=600 goes right and sets showX = 1080 - size.
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }

                        // hideHalf runs after showX and showY are updated, so the new countdown
                        // message carries the final position.
                        standBySide(showX, showY);
                        dx = dy = 0;
                        hideHalf();

                        // Returning true here consumes the release, so no click fires at the end
                        // of a drag.
                        return hasMoved;
                }
                return false;
            }
        });

        // Closing the float icon also closes the menu.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (personPopView != null && personPopView.isShowing()) {
                    personPopView.dismiss();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void show() {
        //判断是否在窗口显示
        if (!context.isFinishing() && !isShowing()) {
            if (iv != null) {
                // Detaches iv from any earlier parent before the popup attaches it again.
                ViewGroup viewGroup = (ViewGroup) iv.getParent();
                if (viewGroup != null)
                    viewGroup.removeView(iv);
            }
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With NO_GRAVITY, showX and showY act as absolute offsets in the window.
            showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) showY);
        }
    }

    /**
     * 显示个人页面
     */
    private void showPersonalView() {
        // There are two menu paths: changeSDK uses a local menu strip that a tap toggles, and
        // otherwise the menu is delegated to NofViewControl.
        if (NofSDK.getInstance().changeSDK()) {
            if (personPopView != null && personPopView.isShowing()) {
                personPopView.dismiss();
                // Returns before removeMessages. The menu's onDismiss calls
                // NofFloatButton.toAlphaState, which restarts the countdown.
                return;
            } else {
                DataApi.getInstance().uploadUserAction("150", null);
                if (personPopView == null) {
                    personPopView = new NofPersonPopView(context);
                }
                int x, y;
                int[] location = new int[2];
                iv.getLocationOnScreen(location);
                x = location[0];
                y = location[1];
                if (showLeft) {
                    personPopView.showLeftOrRight(true);
                    // On API 26 and above the menu is placed relative to iv, right of it by size -
                    // 18 dp and raised by size - 5 dp. Older versions place it at iv's screen
                    // location, with the same x shift and y lowered by 5 dp.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int diffX = size - NofUtils.dp2px(18);
                        int diffY = size - NofUtils.dp2px(5);
                        NofLogUtils.i("x:" + diffX + ",y:" + diffY);
                        personPopView.showAsDropDown(iv, diffX, -diffY);
                    } else {
                        NofLogUtils.i("x:" + x + ",y:" + y);
                        int diffX = size - NofUtils.dp2px(18);
                        int diffY = NofUtils.dp2px(5);
                        personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, x + diffX, y + diffY);
                    }
                } else {
                    personPopView.showLeftOrRight(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int diffX = size - NofUtils.dp2px(18);
                        int diffY = size - NofUtils.dp2px(5);
                        // Moves the menu left by its 298 dp width minus 18 dp, so its right end
                        // overlaps the icon.
                        personPopView.showAsDropDown(iv, -NofUtils.dp2px(298) + NofUtils.dp2px(18), -diffY);
                    } else {
                        int diffX = size - NofUtils.dp2px(18);
                        int diffY = NofUtils.dp2px(5);
                        // With TOP|RIGHT gravity, the x offset is measured from the right edge of
                        // the window.
                        personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, diffX, y + diffY);
                    }
                }
            }
        } else {

            DataApi.getInstance().uploadUserAction("150", null);
            NofViewControl.getInstance().showPersonalView();
        }


        // Pauses the half-hide countdown while the menu is open.
        handler.removeMessages(0);
    }

    /**
     * 设置浮标半透明状态
     */
    public void hideHalf() {
        // Keeps at most one pending half-hide message by removing the old one before queueing the
        // new one.
        handler.removeMessages(0);
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) showX;
        message.arg2 = (int) showY;

        handler.sendMessageDelayed(message, 3000);
    }


    /**
     * 设置浮标图标显示半透明
     */
    private void toAlphaIcon() {

        // The icon slides half its size toward the edge. setFillAfter keeps it shifted and faded
        // after the 250 ms animation ends, while the popup window itself does not move.
        int toXDelta;
        if (showLeft) {
            toXDelta = -size / 2;
        } else {
            toXDelta = size / 2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(250);
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        iv.startAnimation(animationSet);
        isAlphaState = true;
    }

    /**
     * 设置浮标图标不透明显示
     *
     * @param time 动画执行的时间
     */
    private void toNormalIcon(int time) {
        // Reverses toAlphaIcon from the same offset. It takes 300 ms after a tap and 5 ms when a
        // drag begins.
        int fromXDelta;
        if (showLeft) {
            fromXDelta = -size / 2;

        } else {
            fromXDelta = size / 2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
        );
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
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
     * 恢复浮标到侧滑状态（左或右显示半边浮标按钮）
     *
     * @param showX 浮标X轴上最大显示距离
     * @param showY 浮标Y轴上最大显示距离
     */
    private void standBySide(float showX, float showY) {
        // Animates x from where the icon's center left the finger to the side position, while y
        // jumps to finalShowY on the first frame. For example, with curX=700 and size=180 it runs
        // from 610 to showX.
        ValueAnimator animator = ValueAnimator.ofInt((int) curX - size / 2, (int) showX);
        animator.setDuration(300);
        final float finalShowY = showY;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                update(value, (int) finalShowY);
            }
        });
        animator.start();
    }

    /**
     * 更新浮标坐标
     *
     * @param x 修改后的X坐标
     * @param y 修改后的Y坐标
     */
    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    /**
     * 更新浮标坐标和宽高
     *
     * @param width  设置的浮标宽度
     * @param height 设置的浮标高度
     */
    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    /**
     * Pending messages are dropped at once, and hiding and dismissing iv is posted to the main
     * thread.
     */
    public void release() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        NofSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (iv != null) {
                    iv.setVisibility(View.GONE);
                    iv = null;
                    dismiss();
                }
            }
        });


        message = null;
        // hideHalf dereferences the handler, so it must not be called after release.
        handler = null;

        NofLogUtils.i("float button dismiss");
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the popup must be
     * built on a thread with a Looper. When the icon is already half-hidden, a message does
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAlphaState)
                toAlphaIcon();
        }
    };
}
