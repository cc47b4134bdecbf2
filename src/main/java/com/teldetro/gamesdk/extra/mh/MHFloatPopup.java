/*
 * A draggable floating button shown as a PopupWindow over an Activity. A touch interceptor drags
 * it, then snaps it to the nearer screen side, keeping it clear of the top and bottom so the menu
 * still fits. After 3 seconds idle, a handler message slides the icon half off the edge at half
 * opacity ("alpha state"). A click in that state restores the icon; otherwise it toggles an
 * MHPersonPopView menu beside the button. The fields showX, showY and showLeft record the resting
 * spot and side, and show, the animations and the menu placement all read them.
 */
package com.teldetro.gamesdk.extra.mh;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class MHFloatPopup extends NofBaseFloatPopup {

    /**
     * The constructor casts its argument, so passing a non-Activity context throws
     * ClassCastException.
     */
    private Activity context;
    private ImageView iv;
    private MHPersonPopView personPopView;

    /**
     * Button side (square) and menu height, both in pixels; the vertical clamps use both so a menu
     * centred on the button stays on screen.
     */
    private int size = NofUtils.dp2px(56);
    private int popViewHeight = NofUtils.dp2px(72);
    private int screenWidth;
    private int screenHeight;
    /**
     * Offset of the finger from its ACTION_DOWN point in the current gesture, reset to 0 after a
     * drag ends.
     */
    private int dx, dy;
    private int touchSlop;
    private float lastX, lastY;
    private float curX, curY;
    private boolean hasMoved;
    private boolean isAlphaState = false;
    private boolean showLeft = true;
    /**
     * Top-left screen position where the button rests; it starts at the left edge, halfway down
     * the display.
     */
    private float showX, showY;
    private long lastClickTime;
    private Handler handler;
    private Message message;

    public MHFloatPopup(final Context context) {
        // System metrics give the full display size, not the Activity window size.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        touchSlop = new ViewConfiguration().getScaledTouchSlop();

        this.context = (Activity) context;
        showX = 0;
        showY = screenHeight / 2;
        // The no-argument Handler uses the constructing thread's Looper; any message it receives
        // switches to the alpha state unless already there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isAlphaState) {
                    toAlphaIcon();
                }
            }
        };
        message = handler.obtainMessage();
        // This starts the first 3 s timer before iv exists; iv is assigned well before the message
        // fires.
        hideHalf();
        iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        iv.setImageDrawable(context.getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_toolbar_normalbtn_2")));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // Debounce: with an accepted tap at t=1000 ms, a tap at t=1200 is ignored (200 <
                // 300), and lastClickTime is not moved by ignored taps.
                if (nowTime - lastClickTime >= 300) {
                    lastClickTime = nowTime;
                    NofLogUtils.i("点击事件: dx:" + dx + ",dy:" + dy);
                    // From the alpha state the first click only restores the icon and restarts the
                    // timer; the menu opens on the next click.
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
        setWidth(size);
        setHeight(size);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // The taller of button and menu, which sets how wide the top and bottom clamp bands are.
        final int max = Math.max(size, popViewHeight);
        // The interceptor sees touches before the ImageView; returning false hands the event on,
        // which lets taps reach the click listener.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                curX = motionEvent.getRawX();
                curY = motionEvent.getRawY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hasMoved = false;
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hasMoved = true;
                        // The first move from the alpha state only restores the icon (in 5 ms) and
                        // consumes the event, and dragging is disabled while the menu is open.
                        if (isAlphaState) {
                            toNormalIcon(5);
                            return true;
                        }
                        if (personPopView != null && personPopView.isShowing()) {
                            return false;
                        }
                        dx = (int) (motionEvent.getRawX() - lastX);
                        dy = (int) (motionEvent.getRawY() - lastY);
                        // A drag starts only once the finger leaves a box of half the button size
                        // on both axes; at size 112 px, a move of 40 px stays a tap and 60 px
                        // starts dragging.
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2) {
                            return false;
                        }
                        // A pending auto-hide is cancelled so the icon does not fade mid-drag.
                        handler.removeMessages(0);
                        // Example with size 112 and popViewHeight 144: max is 144, so a finger
                        // above y=72 pins the button top at 16, and near the bottom at
                        // screenHeight-144+16, leaving room for the taller menu.
                        if (curY < max / 2) {
                            update((int) motionEvent.getRawX() - size / 2, Math.abs((size - popViewHeight) / 2));
                        } else if (curY > screenHeight - max / 2) {
                            update((int) motionEvent.getRawX() - size / 2, screenHeight - max + Math.abs((size - popViewHeight) / 2));
                        } else {
                            update((int) motionEvent.getRawX() - size / 2, (int) motionEvent.getRawY() - size / 2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A gesture that never passed the threshold falls through to the click
                        // listener.
                        if (Math.abs(dx) < size / 2 && Math.abs(dy) < size / 2) {
                            return false;
                        }
                        // The side is chosen by which half of the screen the finger is released
                        // on, giving showX 0 or screenWidth-size.
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                            showY = motionEvent.getRawY() - size / 2;
                            Log.e("nof", "showY:" + showY);
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = motionEvent.getRawY() - size / 2;
                        }
                        // These are the same top and bottom clamps used while dragging, now
                        // applied to the resting position.
                        if (showY < Math.abs(size - popViewHeight) / 2) {
                            standBySide(showX, Math.abs(size - popViewHeight) / 2);
                        } else if (screenHeight - curY < max - Math.abs(size - popViewHeight) / 2) {
                            standBySide(showX, screenHeight - max + Math.abs(size - popViewHeight) / 2);
                        } else {
                            standBySide(showX, showY);
                        }
                        // dx and dy are reset so a later tap with no moves passes the threshold
                        // test; returning hasMoved consumes the release after a drag, so no click
                        // fires.
                        dx = dy = 0;
                        hideHalf();
                        return hasMoved;
                }
                return false;
            }
        });
        // Dismissing the button also closes its menu.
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
        // The button shows only while the Activity is alive and not already shown; iv is detached
        // from any old parent first, because a View can have only one parent.
        if (!context.isFinishing() && !isShowing()) {
            if (iv != null) {
                ViewGroup viewGroup = (ViewGroup) iv.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(iv);
                }
            }
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) showY);
        }
    }

    /**
     * The menu is a toggle: open means dismiss; otherwise the action is reported and the menu is
     * created once and reused.
     */
    private void showPersonalView() {
        if (personPopView != null && personPopView.isShowing()) {
            personPopView.dismiss();
        } else {
            DataApi.getInstance().uploadUserAction("150", null);
            if (personPopView == null) {
                personPopView = new MHPersonPopView(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    personPopView.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
                }
            }
            int location[] = new int[2];
            iv.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // On the left, the menu opens to the button's right. With size 112 and 2 px per dp,
            // diffX is 64 and diffY is 132, so on O and later the dropdown is lifted to start 20
            // px above the button's top; older versions place it at the button's screen location
            // instead.
            if (showLeft) {
                personPopView.showLeftOrRight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int diffX = size - NofUtils.dp2px(24);
                    int diffY = size + NofUtils.dp2px(10);
                    NofLogUtils.i("x:" + diffX + ",y:" + diffY);
                    personPopView.showAsDropDown(iv, diffX, -diffY);
                } else {
                    NofLogUtils.i("x:" + x + ",y:" + y);
                    int diffX = size - NofUtils.dp2px(24);
                    int diffY = -NofUtils.dp2px(10);
                    personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, x + diffX, y + diffY);
                }
            } else {
                personPopView.showLeftOrRight(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int diffX = size - NofUtils.dp2px(24);
                    int diffY = size + NofUtils.dp2px(10);
                    // The x offset of -328dp+18dp puts the 328dp-wide menu to the left,
                    // overlapping the button by 18dp; before O, TOP|RIGHT gravity measures x from
                    // the right edge.
                    personPopView.showAsDropDown(iv, -NofUtils.dp2px(328) + NofUtils.dp2px(18), -diffY);
                } else {
                    int diffX = size - NofUtils.dp2px(24);
                    int diffY = -NofUtils.dp2px(10);
                    personPopView.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, diffX, y + diffY);
                }
            }
            // The auto-hide timer is stopped while the menu is open.
            handler.removeMessages(0);
        }
    }

    @Override
    public void hideHalf() {
        handler.removeMessages(0);
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) showX;
        message.arg2 = (int) showY;
        handler.sendMessageDelayed(message, 3000);
    }

    /**
     * View animations do not move the popup, so fillAfter keeps the half-off, 50% opacity look,
     * and the touch area stays the full popup bounds.
     */
    private void toAlphaIcon() {
        int toXDelta;
        if(showLeft){
            toXDelta = -size/2;
        }else{
            toXDelta = size/2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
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
     * time is 300 ms when restored by a click and 5 ms when a drag begins.
     */
    private void toNormalIcon(int time) {
        int fromXDelta;
        if (showLeft) {
            fromXDelta = -size / 2;
        } else {
            fromXDelta = size / 2;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, 0, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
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
     * Slides x from the finger-centred position to the edge over 300 ms, with y set to its target
     * from the first frame; the parameters shadow the fields of the same name.
     */
    private void standBySide(final float showX, final float showY) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) curX - size / 2, (int) showX);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                update(value, (int) showY);
            }
        });
        valueAnimator.start();
    }

    /**
     * Keeps the popup square at the button size.
     */
    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    @Override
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
        handler = null;
        NofLogUtils.i("float button dismiss");
    }

}
