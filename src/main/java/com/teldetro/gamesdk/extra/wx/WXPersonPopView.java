/*
 * A floating personal-center popup with five buttons: account, website, announcements, gifts and
 * service. The constructor builds a fixed-size, non-focusable content view and routes every button
 * to one click handler. Each button reports a numeric action code to DataApi, opens its page
 * through NofViewControl, and then closes the popup. showLeftOrRight mirrors the content to match
 * the side it appears on. Any dismissal sets the floating button to its semi-transparent state.
 */
package com.teldetro.gamesdk.extra.wx;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofFloatButton;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * Describe 微信个人中心
 */

public class WXPersonPopView extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private Context context;
    private View view;
    private Button btnAccount, btnWebsite, btnAnnouncement, btnGift, btnService;

    public WXPersonPopView(Context context) {
        super(context);
        this.context = context;
        // The size is fixed in dp and converted to pixels, so the content layout has to fit 333 by
        // 96 dp.
        setWidth(NofUtils.dp2px(333));
        setHeight(NofUtils.dp2px(96));

        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 不获取焦点，点击外部不消失
        setFocusable(false);
        setOutsideTouchable(false);

        // Inflated with no parent, so the layout is built detached and only gets attached through
        // setContentView below.
        view = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_pop_personal"), null, false);
        btnAccount = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_account"));
        btnWebsite = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_website"));
        btnAnnouncement = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_notice"));
        btnGift = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_gift"));
        btnService = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_service"));

        // All five buttons share this popup as their listener, and onClick tells them apart by
        // reference.
        btnAccount.setOnClickListener(this);
        btnWebsite.setOnClickListener(this);
        btnAnnouncement.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnService.setOnClickListener(this);

        setContentView(view);
        setOnDismissListener(this);
        setAnimationStyle(NofUtils.addRInfo(context, "style", "nof_show_login_notice_pop"));
    }

    @Override
    public void onClick(View view) {
        // The view is compared by identity with the stored buttons, and each branch reports its
        // action code before opening the matching page.
        if (view == btnAccount) {
            DataApi.getInstance().uploadUserAction("190", null);
            NofViewControl.getInstance().showAccountView();
        } else if (view == btnWebsite) {
            DataApi.getInstance().uploadUserAction("380", null);
            // The website page opens the download_url from the globally held config, titled with
            // the fixed label "官网".
            NofViewControl.getInstance().showBaseWebView(context, "官网", NofBaseInfo.configBean.getData().getDownload_url());
        } else if (view == btnAnnouncement) {
            DataApi.getInstance().uploadUserAction("460", null);
            NofViewControl.getInstance().showAnnouncementView();
        } else if (view == btnGift) {
            DataApi.getInstance().uploadUserAction("400", null);
            NofViewControl.getInstance().showGiftView();
        } else if (view == btnService) {
            DataApi.getInstance().uploadUserAction("530", null);
            NofViewControl.getInstance().showServiceView();
        }

        // Runs after every click, even one on an unmatched view, and dismissing in turn fires
        // onDismiss.
        dismiss();
    }

    /**
     * 设置弹窗显示在左边或者右边
     *
     * @param showLeft 显示在左边->true
     */
    public void showLeftOrRight(boolean showLeft) {
        if (showLeft) {
            // The layout direction flips the button row between left-to-right and right-to-left,
            // and each side gets its own background drawable while the padding stays the same.
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            view.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_float_bg_wx"));
            view.setPadding(NofUtils.dp2px(20), NofUtils.dp2px(30), NofUtils.dp2px(20), 0);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            view.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_float_right_bg_wx"));
            view.setPadding(NofUtils.dp2px(20), NofUtils.dp2px(30), NofUtils.dp2px(20), 0);
        }

        // Reported on both branches, so it records each call whatever side is chosen.
        DataApi.getInstance().uploadUserAction("160", null);
    }

    @Override
    public void onDismiss() {
        // Called on every dismissal, whether caused by a button click or by dismiss being called
        // elsewhere.
        NofLogUtils.i("personal pop dismiss");
        // 关闭后悬浮球转为半透明状态
        NofFloatButton.getInstance().toAlphaState();
    }
}
