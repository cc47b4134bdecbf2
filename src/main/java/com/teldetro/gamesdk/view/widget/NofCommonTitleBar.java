/*
 * A reusable title bar for SDK dialogs that inflates its layout into itself and reads XML
 * attributes that set the title text and whether the title, back, close and image views show.
 * Layout, view ids, drawables and colors are all found by resource name through NofUtils at
 * runtime. When NofSDK's changeSDK() is true, the constructor swaps in another background, white
 * title text and other icons, and shows the divider. Both buttons call NofViewControl back() by
 * default, and setters can replace that per button.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

/**
 * 自定义公用标题栏
 */

public class NofCommonTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Found once in the constructor from the inflated layout, and every public method uses them.
     */
    private RelativeLayout rlRoot;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivTitle;
    private View vDivider;

    public NofCommonTitleBar(Context context) {
        this(context, null);
    }

    public NofCommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NofCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable array and its indexes are found by name, so these strings must match the
        // declared attribute names.
        TypedArray t = context.obtainStyledAttributes(attrs, NofUtils.getStyleableIntArray(context, "NofCommonTitleBar"));
        String title = t.getString(NofUtils.getStyleableIntArrayIndex(context, "NofCommonTitleBar_title"));
        // Title, back and close show unless the XML turns them off, while the image stays hidden
        // unless it is turned on.
        boolean showTitle = t.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "NofCommonTitleBar_showTitle"), true);
        boolean showBackView = t.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "NofCommonTitleBar_showBackView"), true);
        boolean showCloseView = t.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "NofCommonTitleBar_showCloseView"), true);
        boolean showImageView = t.getBoolean(NofUtils.getStyleableIntArrayIndex(context, "NofCommonTitleBar_showImageView"), false);
        // Inflating with this as parent makes the layout's views children of this bar, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_dialog_titlebar"), this);
        rlRoot = findViewById(NofUtils.addRInfo(context, "id", "nof_rl_titlebar"));
        tvTitle = findViewById(NofUtils.addRInfo(context, "id", "nof_tv_titlebar_title"));
        ivBack = findViewById(NofUtils.addRInfo(context, "id", "nof_tv_titlebar_back"));
        ivClose = findViewById(NofUtils.addRInfo(context, "id", "nof_tv_titlebar_close"));
        ivTitle = findViewById(NofUtils.addRInfo(context, "id", "nof_tv_titlebar_image"));
        vDivider = findViewById(NofUtils.addRInfo(context, "id", "nof_v_divider"));
        tvTitle.setText(title);
        // The title uses INVISIBLE and keeps its space, while the buttons use GONE and give theirs
        // up.
        tvTitle.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        ivBack.setVisibility(showBackView ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(showCloseView ? View.VISIBLE : View.GONE);
        ivTitle.setVisibility(showImageView ? View.VISIBLE : View.GONE);

        // Both share one handler that ignores which view was clicked.
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // This runs after the default visibility is set, so the divider is shown only on this
        // path.
        if (NofSDK.getInstance().changeSDK()) {
            rlRoot.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_base_title_bg"));
            tvTitle.setTextColor(getResources().getColor(NofUtils.addRInfo(context, "color", "nof_white")));// 标题
            ivBack.setImageDrawable(getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_icon_back_2")));// 返回按钮
            ivClose.setImageDrawable(getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_icon_close_2")));// 关闭按钮
            vDivider.setVisibility(View.VISIBLE); // 底部分隔线
        }
        // Recycled only here, after every attribute has been read.
        t.recycle();
    }

    /**
     * 隐藏返回和关闭按钮
     */
    public void hideCloseBtn() {
        // INVISIBLE keeps both slots' space, so the title does not shift.
        ivBack.setVisibility(View.INVISIBLE);
        ivClose.setVisibility(View.INVISIBLE);
    }

    public void hideRightButton() {
        ivClose.setVisibility(View.INVISIBLE);
    }

    public void hideIVTitle() {
        ivTitle.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // Forces the title visible even if showTitle was false in XML.
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void changeWebTitle() {
        // Hides the divider again, undoing what the changeSDK branch showed.
        rlRoot.setBackgroundResource(NofUtils.addRInfo(getContext(), "drawable", "nof_base_title_bg_rect"));
        vDivider.setVisibility(GONE);
    }

    public void setLeftButtonOnClickListener(OnClickListener clickListener) {
        // Replaces this bar as listener, so back no longer calls NofViewControl back().
        ivBack.setOnClickListener(clickListener);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public void setRightButtonOnClickListener(OnClickListener clickListener) {
        ivClose.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        // Both default buttons go back the same way.
        NofViewControl.getInstance().back();
    }
}
