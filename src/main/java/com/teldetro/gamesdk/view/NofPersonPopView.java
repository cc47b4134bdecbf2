/*
 * A horizontal strip menu of five buttons, shown next to the float icon. Each button reports its
 * own user-action code, opens its screen through NofViewControl and then closes the strip.
 * showLeftOrRight must be called before each show, so that the layout direction, background and
 * padding match the icon's side. Every dismissal calls NofFloatButton.toAlphaState, which restarts
 * the icon's half-hide countdown.
 */
package com.teldetro.gamesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 个人中心视图，与浮标按钮配套使用，显示个人各个功能界面
 */
public class NofPersonPopView extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private Button btnAccount, btnWebsite, btnAnnouncement, btnGift, btnService;
    private View view;
    private Context context;

    @SuppressLint("NewApi")
    public NofPersonPopView(Context context) {
        super(context);

        this.context = context;


        // NofFloatPopup also uses the 298 dp width to offset the menu when the icon is on the
        // right, so the two values must change together.
        setWidth(NofUtils.dp2px(298));
        setHeight(NofUtils.dp2px(50));

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);

        // The layout and ids are looked up by name at runtime. The layout must contain all five
        // ids, because each Button found is used without a null check.
        view = LayoutInflater
                .from(context)
                .inflate(NofUtils.addRInfo(context, "layout", "nof_pop_personal"), null, false);

        btnAccount = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_account"));
        btnWebsite = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_website"));
        btnAnnouncement = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_notice"));
        btnGift = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_gift"));
        btnService = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_personal_service"));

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
    public void onClick(View v) {
        // Compares the view by identity against the five stored buttons, and each branch reports
        // its own action code before opening its screen.
        if (v == btnAccount) {
            DataApi.getInstance().uploadUserAction("190", null);
            NofViewControl.getInstance().showAccountView();
        } else if (v == btnWebsite) {
            DataApi.getInstance().uploadUserAction("380", null);
            // Reads the download url from NofBaseInfo.configBean, so the config must already be
            // loaded.
            NofViewControl.getInstance().showBaseWebView(context, "官网", NofBaseInfo.configBean.getData().getDownload_url());
        } else if (v == btnAnnouncement) {
            DataApi.getInstance().uploadUserAction("460", null);
            NofViewControl.getInstance().showAnnouncementView();
        } else if (v == btnGift) {
            DataApi.getInstance().uploadUserAction("400", null);
            NofViewControl.getInstance().showGiftView();
        } else if (v == btnService) {
            DataApi.getInstance().uploadUserAction("530", null);
            NofViewControl.getInstance().showServiceView();
        }

        // Every click closes the strip, even one that matched no button, and closing triggers
        // onDismiss.
        dismiss();
    }

    /**
     * On the right side, RTL mirrors the button order, and the 18 dp padding sits on the edge
     * nearest the icon. Each call also reports a user action.
     */
    public void showLeftOrRight(boolean showLeft) {
        final int padding = NofUtils.dp2px(18);
        if (showLeft) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            view.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_bg_personal_pop"));
            view.setPadding(padding, 0, 0, 0);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            view.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_bg_personal_pop_right"));
            view.setPadding( 0, 0, padding, 0);
        }
        DataApi.getInstance().uploadUserAction("160", null);
    }

    @Override
    public void onDismiss() {
        NofLogUtils.i("personal pop dismiss");
        // If the float button was destroyed, getInstance returns a new instance with no popup, so
        // this call does nothing.
        NofFloatButton.getInstance().toAlphaState();
    }

}
