/*
 * Builds the login authorization screen in code from the custom UI configuration and drives its
 * loading state afterwards. showLoginView is the entry point: it styles the window and status bar,
 * sets an activity's content view, then adds the nav bar or dialog sizing, logo, phone number,
 * slogan, login button, privacy text, checkbox and caller-supplied custom views. Views find each
 * other through fixed ids (1002 nav bar, 1007 login button, 1009 checkbox box, 1010 privacy text),
 * so changing one id breaks the relative rules that name it. Throughout, a config offset of -1
 * means "unset" and selects a different anchoring rule instead of a margin. showLoading,
 * hideLoading and resetLoading work on the button and loading view that showLoginView stored in
 * fields.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.model.AuthEventListener;
import cn.jiguang.verifysdk.model.ClickItem;
import cn.jiguang.verifysdk.utils.LogUtil;
import cn.jiguang.verifysdk.utils.ResourceUtil;

import java.util.List;

public class LoginUIHelper {

    /**
     * Picks the operator clause text, slogan and protocol URL; any value outside the three enum
     * cases leaves those empty.
     */
    private OperatorType operatorType;
    /**
     * Key used once in the constructor to fetch the matching custom UI config.
     */
    private int configType;
    /**
     * Assigned in buildRootLayout; buildCheckbox and the loading methods read it, so they depend
     * on that build having run first.
     */
    RelativeLayout loginButton;
    /**
     * Stays null when the config supplies its own loading view, which switches the loading methods
     * to the custom view.
     */
    LoadingView loadingView;
    private String phoneNumber;
    /**
     * Attached to the login button and also, in full-screen mode, to the nav bar return button, so
     * it receives clicks from both.
     */
    private View.OnClickListener loginClickListener;
    JVerifyUIConfig uiConfig;
    /**
     * Initial checkbox state only; it is passed to buildCheckbox and not updated by this class.
     */
    private boolean privacyChecked;
    CompoundButton.OnCheckedChangeListener checkChangeListener;
    /**
     * Must be set before showLoginView, because addCustomViews copies it into each body custom
     * view's click listener at build time.
     */
    private AuthEventListener uiEventListener;

    /**
     * Stores the inputs and looks up the UI config once; every builder reads the uiConfig field
     * rather than querying again.
     */
    public LoginUIHelper(OperatorType operatorType, String phoneNumber, boolean privacyChecked, int configType,
                         final View.OnClickListener loginClickListener,
                         final CompoundButton.OnCheckedChangeListener changeListener) {
        this.phoneNumber = phoneNumber;
        this.operatorType = operatorType;
        this.loginClickListener = loginClickListener;
        this.privacyChecked = privacyChecked;
        this.checkChangeListener = changeListener;
        this.configType = configType;
        uiConfig = VerifySDK.getInstance().getCustomUIConfig(configType);
    }

    /**
     * Passes -1 and -2 through unchanged because they are the layout MATCH_PARENT and WRAP_CONTENT
     * values, which must not be scaled. Other values are multiplied by screen density and rounded
     * by adding 0.5 before truncating, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     * Negatives other than -1/-2 are scaled too: -3 dp at density 2 gives -6 + 0.5, truncated to
     * -5. If reading the density throws, the raw dp value is returned as pixels.
     */
    public static int dpToPx(Context context, float dp) {
        int result;
        try {
            if (dp == -1 || dp == -2) {
                result = (int) dp;
            } else {
                float scale = context.getResources().getDisplayMetrics().density;
                result = (int) (dp * scale + 0.5f);
            }
        } catch (Exception e) {
            result = (int) dp;
        }

        return result;
    }

    /**
     * 生成底部协议ClickableSpan
     */
    private static SpannableString buildPrivacySpannable(JVerifyUIConfig uiConfig, OperatorType operatorType,
                                                         String privacyText, String protocolUrl, final WebAuthDialog dialog) {
        // Offsets here must match the text built in buildPrivacyText piece by piece: clause start,
        // operator clause (optionally wrapped in book title marks), then And1/name/And2/nameTwo.
        // If either side changes its order, the spans land on the wrong characters.
        int pointStart = 0;
        String start = uiConfig.getPrivacyClauseStart();
        SpannableString protocolSpan = new SpannableString(privacyText);
        ClauseOneSpan one = null;
        // A custom clause only gets a clickable span when its URL is set, independent of whether
        // its name produced text.
        if (!TextUtils.isEmpty(uiConfig.getClauseUrl())) {
            one = new ClauseOneSpan(uiConfig, dialog);
        }
        ClauseTwoSpan two = null;
        if (!TextUtils.isEmpty(uiConfig.getClauseUrlTwo())) {
            two = new ClauseTwoSpan(uiConfig, dialog);
        }
        CarrierClauseSpan carry = new CarrierClauseSpan(uiConfig, dialog, protocolUrl);
        // Example: a 5-character clause start and a 10-character operator clause with book title
        // marks give a carrier span over characters 5 to 17.
        pointStart = start.length();
        if (operatorType == OperatorType.OPERATOR_CU) {
            pointStart += "联通统一认证服务条款".length();
        } else if (operatorType == OperatorType.OPERATOR_CT) {
            pointStart += "天翼账号服务与隐私协议".length();
        } else if (operatorType == OperatorType.OPERATOR_CM) {
            pointStart += "中国移动认证服务条款".length();
        }
        if (uiConfig.isPrivacyWithBookTitleMark()) {
            // Accounts for the two book title mark characters that buildPrivacyText inserts around
            // the operator clause.
            pointStart += 2;
        }
        //运营商协议设为超链接
        protocolSpan.setSpan(carry, start.length(), pointStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Continuing the example with a 1-character And1 and a 6-character first clause name, the
        // first span covers 18 to 24, then And2 is skipped before the second span starts.
        if (one != null && two != null) {
            pointStart = pointStart + uiConfig.getPrivacyClauseAnd1().length();
            int pointStart2 = pointStart + uiConfig.getClauseName().length();
            protocolSpan.setSpan(one, pointStart, pointStart2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            pointStart = pointStart2 + uiConfig.getPrivacyClauseAnd2().length();
            protocolSpan.setSpan(two, pointStart, pointStart + uiConfig.getClauseNameTwo().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (one != null) {
            pointStart = pointStart + uiConfig.getPrivacyClauseAnd1().length();
            protocolSpan.setSpan(one, pointStart, pointStart + uiConfig.getClauseName().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (two != null) {
            // The lone second clause is preceded by And1, not And2, matching how buildPrivacyText
            // joins it when the first name is empty.
            pointStart = pointStart + uiConfig.getPrivacyClauseAnd1().length();
            protocolSpan.setSpan(two, pointStart, pointStart + uiConfig.getClauseNameTwo().length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return protocolSpan;
    }

    /**
     * Returns a 30 dp wide container rather than the bare CheckBox so taps anywhere in it toggle
     * the box. Its width is the same 30 that buildPrivacyText subtracts from its right margin, and
     * its id 1009 is what that text anchors RIGHT_OF.
     */
    private View buildCheckbox(Context context, boolean checked, JVerifyUIConfig uiConfig,
                              CompoundButton.OnCheckedChangeListener changeListener) {
        RelativeLayout boxLayout = new RelativeLayout(context);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(changeListener);

        RelativeLayout.LayoutParams boxLayoutparams = new RelativeLayout.LayoutParams(dpToPx(context, 30), RelativeLayout.LayoutParams.WRAP_CONTENT);
        int offsetX = uiConfig.getPrivacyOffsetX();
        int offsetY = uiConfig.getPrivacyOffsetY();
        int offTopY = uiConfig.getPrivacyTopOffsetY();
        // With a top offset, the container is stretched from the parent top down to the privacy
        // text's bottom edge and takes the top margin; otherwise from the text's top edge to the
        // parent bottom with the bottom margin. The unused vertical offset is zeroed so it cannot
        // add a second margin.
        if (uiConfig.getPrivacyTopOffsetY() != -1) {
            boxLayoutparams.addRule(RelativeLayout.ALIGN_BOTTOM, 1010);
            boxLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            offsetY = 0;
        } else {
            boxLayoutparams.addRule(RelativeLayout.ALIGN_TOP, 1010);
            boxLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offTopY = 0;
        }
        // With no x offset, the privacy text is centered and the box sits just to its left;
        // otherwise the box is pinned to the parent's left edge at offsetX.
        if (uiConfig.getPrivacyOffsetX() == -1) {
            boxLayoutparams.addRule(RelativeLayout.LEFT_OF, 1010);
        } else {
            boxLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        boxLayoutparams.setMargins(dpToPx(context, offsetX), dpToPx(context, offTopY), 0, dpToPx(context, offsetY));
        boxLayout.setLayoutParams(boxLayoutparams);
        //增加checkbox的热区，点到文字也可以触发
        boxLayout.setOnClickListener(new CheckBoxToggleListener(this, checkBox));

        RelativeLayout.LayoutParams checkBoxparams = new RelativeLayout.LayoutParams(
                dpToPx(context, uiConfig.getPrivacyCheckboxSize()), dpToPx(context, uiConfig.getPrivacyCheckboxSize()));
        // Top-aligned boxes get a 3 dp nudge down, presumably to line up with the first text line;
        // centered boxes get none.
        int checkMarginTop; //checkBox 的上边距
        if (uiConfig.isPrivacyCheckboxInCenter()) {
            checkBoxparams.addRule(RelativeLayout.CENTER_VERTICAL);
            checkMarginTop = 0;
        } else {
            checkMarginTop = dpToPx(context, 3);
        }
        checkBoxparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkBoxparams.setMargins(0, checkMarginTop, 0, 0);
        checkBox.setLayoutParams(checkBoxparams);
        boxLayout.setId(1009);

        boxLayout.addView(checkBox);
        // An empty ColorDrawable replaces the platform check mark so the configured background
        // image is the only visual of the box.
        checkBox.setButtonDrawable(new ColorDrawable());
        int defaultCheckImgID;
        try {
            // The image is chosen once from the initial state; a lookup failure for the configured
            // path falls back to a bundled drawable name.
            if (checked) {
                defaultCheckImgID = ResourceUtil.getDrawableId(context, uiConfig.getCheckedImgPath());
            } else {
                defaultCheckImgID = ResourceUtil.getDrawableId(context, uiConfig.getUncheckedImgPath());
            }
        } catch (Exception e) {
            defaultCheckImgID = ResourceUtil.getDrawableId(context, "umcsdk_check_image");
        }
        // Login stays disabled until the privacy box is checked; this only takes effect because
        // showLoginView builds the login button before the checkbox.
        if (loginButton != null) {
            loginButton.setEnabled(checked);
        }
        checkBox.setBackgroundResource(defaultCheckImgID); //创建checkBox并修改样式

        // A hidden box also loses its click listener, so the invisible container cannot toggle the
        // state.
        if (uiConfig.isPrivacyCheckboxHidden()) {
            checkBox.setVisibility(View.GONE);
            boxLayout.setVisibility(View.GONE);
            boxLayout.setOnClickListener(null);
        }
        return boxLayout;
    }

    /**
     * Positions the logo below the nav bar (id 1002) or against the parent bottom, and
     * left-aligned or centered, using the -1 sentinel to choose. Missing images raise
     * Resources.NotFoundException, which showLoginView catches and reports as a false return.
     */
    private ImageView buildLogo(Context context, JVerifyUIConfig uiConfig) {
        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(dpToPx(context, uiConfig.getLogoWidth()),
                dpToPx(context, uiConfig.getLogoHeight()));
        int offsetX = uiConfig.getLogoOffsetX();
        int offsetY = uiConfig.getLogoOffsetY();
        int offsetBY = uiConfig.getLogoOffsetBottomY();
        if (uiConfig.getLogoOffsetX() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            offsetX = 0;
        }
        if (uiConfig.getLogoOffsetBottomY() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offsetY = 0;
        } else {
            rlParams.addRule(RelativeLayout.BELOW, 1002);
            offsetBY = 0;
        }
        rlParams.setMargins(dpToPx(context, offsetX), dpToPx(context, offsetY), 0, dpToPx(context, offsetBY));
        image.setLayoutParams(rlParams);
        image.setId(1003);

        // INVISIBLE rather than GONE keeps the logo's space, so views laid out around it do not
        // shift when it is hidden.
        if (uiConfig.isLogoHidden()) {
            image.setVisibility(View.INVISIBLE);
        } else {
            Drawable icon = ResourceUtil.getAppIcon(context);
            // Resolution order is configured drawable id, then the app icon, then failure. If
            // getDrawableId throws, id stays 0 and the app icon is used; if only getDrawable
            // throws, the already-found id is still applied.
            int id = 0;
            String logoName = uiConfig.getLogoResName();
            if (!TextUtils.isEmpty(logoName)) {
                try {
                    id = ResourceUtil.getDrawableId(context, logoName);
                    Resources resources = context.getResources();
                    icon = resources.getDrawable(id);
                } catch (Throwable t) {
                    LogUtil.warn("LoginUIHelper", "logo Image :" + logoName + " not found, error is:" + t);
                }
            }
            if (id != 0) {
                image.setBackgroundResource(id);
            } else if (icon != null) {
                image.setBackgroundDrawable(icon);
            } else {
                throw new Resources.NotFoundException("app icon resource not found ");
            }
        }
        return image;
    }

    /**
     * Groups the number, slogan and login button in one full-size layout with id 1004. As a side
     * effect it stores loginButton and, when no custom loading view is configured, loadingView,
     * which the loading methods rely on later.
     */
    private RelativeLayout buildRootLayout(Context context) {
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setId(1004);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rootLayout.setLayoutParams(params);

        TextView numberView = buildNumberView(context);
        rootLayout.addView(numberView);

        TextView sloganView = buildSlogan(context, uiConfig, operatorType);
        rootLayout.addView(sloganView);

        loginButton = buildLoginButton(context, uiConfig, loginClickListener);
        if (uiConfig.getCustomLoadingView() == null) {
            loadingView = createLoadingView(context);
            loginButton.addView(loadingView);
        }
        rootLayout.addView(loginButton);
        return rootLayout;
    }

    /**
     * Static so it can be used without a helper instance; it builds a 49 dp bar with id 1002,
     * which other builders use as their BELOW anchor, holding a return button and a centered
     * title.
     */
    static RelativeLayout buildNavBar(Context context, JVerifyUIConfig uiConfig,
            final View.OnClickListener returnClickListener) {
        RelativeLayout navBar = new RelativeLayout(context);
        RelativeLayout.LayoutParams navRLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 49));
        navRLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        navBar.setLayoutParams(navRLParams);

        ImageButton returnButton = new ImageButton(context);
        RelativeLayout.LayoutParams returnBtnParams = new RelativeLayout.LayoutParams(
                dpToPx(context, uiConfig.getNavReturnBtnWidth()), dpToPx(context, uiConfig.getNavReturnBtnHeight()));
        int offsetX = uiConfig.getNavReturnBtnOffsetX();
        int offsetY = uiConfig.getNavReturnBtnOffsetY();
        int offsetRightX = uiConfig.getNavReturnBtnRightOffsetX();
        // An unset vertical offset centers the button vertically instead of applying a top margin.
        if (uiConfig.getNavReturnBtnOffsetY() == -1) {
            returnBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            offsetY = 0;
        }
        // A right offset of -1 keeps the button on the left with the left margin; any other value
        // moves it right and drops the left offset, so only one horizontal margin is ever applied.
        if (uiConfig.getNavReturnBtnRightOffsetX() == -1) {
            returnBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            offsetRightX = 0;
        } else {
            returnBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            offsetX = 0;
        }
        returnBtnParams.setMargins(dpToPx(context, offsetX), dpToPx(context, offsetY),
                dpToPx(context, offsetRightX), 0);
        returnButton.setLayoutParams(returnBtnParams);
        if (returnClickListener != null) {
            returnButton.setOnClickListener(returnClickListener);
        }
        returnButton.setId(1001);
        returnButton.setBackgroundColor(Color.TRANSPARENT);
        if (uiConfig.isNavReturnBtnHidden()) {
            returnButton.setVisibility(View.GONE);
        }

        //添加导航栏标题
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getNavTextSize());

        navBar.addView(returnButton);
        navBar.addView(textView);
        navBar.setId(1002);

        navBar.setBackgroundColor(uiConfig.getNavColor());
        textView.setText(uiConfig.getNavText());
        textView.setTextColor(uiConfig.getNavTextColor());
        int imgRes;
        try {
            // A failed lookup of the configured return image falls back to a bundled drawable
            // name.
            imgRes = ResourceUtil.getDrawableId(context, uiConfig.getNavReturnImgPath());
        } catch (Exception e) {
            imgRes = ResourceUtil.getDrawableId(context, "umcsdk_return_bg");
        }
        returnButton.setImageResource(imgRes);
        returnButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Checked after the nav color is set so transparency overrides it.
        if (uiConfig.isNavTransparent()) {
            navBar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (uiConfig.isNavHidden()) {
            navBar.setVisibility(View.GONE);
        }
        return navBar;
    }

    /**
     * 创建数字logo认证品牌
     */
    private TextView buildSlogan(Context context, JVerifyUIConfig uiConfig, OperatorType operatorType) {
        // Only the operator type picks the slogan text; a type matching none of the three branches
        // leaves the text empty.
        TextView sloganTv = new TextView(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int offsetX = uiConfig.getSloganOffsetX();
        int offsetY = uiConfig.getSloganOffsetY();
        int offsetBY = uiConfig.getSloganBottomOffsetY();
        // Same -1 sentinel scheme as the logo: an x offset pins it left, a bottom offset pins it
        // to the parent bottom, and the unused offset is zeroed.
        if (uiConfig.getSloganOffsetX() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            offsetX = 0;
        }
        if (uiConfig.getSloganBottomOffsetY() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offsetY = 0;
        } else {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            offsetBY = 0;
        }
        rlParams.setMargins(dpToPx(context, offsetX), dpToPx(context, offsetY), 0, dpToPx(context, offsetBY));
        sloganTv.setLayoutParams(rlParams);

        sloganTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getSloganTextSize());
        sloganTv.setTextColor(uiConfig.getSloganTextColor());
        sloganTv.setId(1006);
        if (operatorType == OperatorType.OPERATOR_CU) {
            sloganTv.setText("中国联通提供认证服务");
        } else if (operatorType == OperatorType.OPERATOR_CT) {
            sloganTv.setText("天翼账号提供认证服务");
        } else if (operatorType == OperatorType.OPERATOR_CM) {
            sloganTv.setText("中国移动提供认证服务");
        }
        if (uiConfig.isSloganHidden()) {
            sloganTv.setVisibility(View.GONE);
        }

        return sloganTv;
    }

    /**
     * Sizes and positions the activity window as a dialog. The x offset is always applied, but the
     * y offset only when centered; with bottom gravity the configured y offset is ignored.
     */
    private void applyDialogLayout(Activity activity, JVerifyUIConfig uiConfig) {
        //get the Window object
        android.view.Window window = activity.getWindow();
        if (window != null) {
            //set the layout parameters
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = dpToPx(activity.getApplicationContext(), uiConfig.getDialogWidth());
            params.height = dpToPx(activity.getApplicationContext(), uiConfig.getDialogHeight());
            params.x = dpToPx(activity, uiConfig.getDialogOffsetX());
            if (uiConfig.isDialogBottom()) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.CENTER;
                params.y = dpToPx(activity, uiConfig.getDialogOffsetY());
            }
            //set back the Params
            window.setAttributes(params);
        }
    }

    /**
     * Builds the clickable privacy sentence and positions it relative to the checkbox. The right
     * margin starts from 144 dp and subtracts the horizontal space used on the left, e.g. offsetX
     * 20 with a visible box gives 144 - 20 - 5 - 30 = 89 dp; with the box hidden it gives 144 - 20
     * = 124 dp.
     */
    private View buildPrivacyText(Context context, JVerifyUIConfig uiConfig, OperatorType operatorType) {
        TextView privacyTv = new TextView(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 5;
        int offsetTopY = uiConfig.getPrivacyTopOffsetY();
        int offsetY = uiConfig.getPrivacyOffsetY();
        int offsetX =  144;
        // A top offset places the text below the nav bar id; otherwise it sits against the parent
        // bottom, and the unused offset is zeroed.
        if (uiConfig.getPrivacyTopOffsetY() != -1) {
            rlParams.addRule(RelativeLayout.BELOW, 1002);
            offsetY = 0;
        } else {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offsetTopY = 0;
        }
        // With no x offset the text is centered and the right margin stays 144 dp.
        if (uiConfig.getPrivacyOffsetX() == -1) {
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            if (!uiConfig.isPrivacyCheckboxHidden()) {
                rlParams.addRule(RelativeLayout.RIGHT_OF, 1009);
                offsetX = offsetX - uiConfig.getPrivacyOffsetX() - margin - 30;
            } else {
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                offsetX = offsetX - uiConfig.getPrivacyOffsetX();
            }
        }
        // The left margin is the configured x offset when the box is hidden, or a fixed 5 dp gap
        // after the box when it is shown.
        rlParams.setMargins(dpToPx(context, uiConfig.isPrivacyCheckboxHidden() ? uiConfig.getPrivacyOffsetX() : margin),
                dpToPx(context, offsetTopY), dpToPx(context, offsetX), dpToPx(context, offsetY));
        privacyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getPrivacyTextSize());
        privacyTv.setLayoutParams(rlParams);
        privacyTv.setTextColor(uiConfig.getClauseBaseColor());
        privacyTv.setId(1010);

        String privacyBaseText = uiConfig.getPrivacyClauseStart();
        privacyBaseText = privacyBaseText + "";
        StringBuilder unionText = new StringBuilder();
        if (operatorType == OperatorType.OPERATOR_CT) {
            unionText.append("天翼账号服务与隐私协议");
        } else if (operatorType == OperatorType.OPERATOR_CU) {
            unionText.append("联通统一认证服务条款");
        } else if (operatorType == OperatorType.OPERATOR_CM) {
            unionText.append("中国移动认证服务条款");
        }

        // Inserting and appending the marks adds two characters, which buildPrivacySpannable adds
        // back when computing span offsets.
        if (uiConfig.isPrivacyWithBookTitleMark()) {
            unionText.insert(0, "《"); //添加联合协议的左标签
            unionText.append("》"); //添加联合协议的右标签
        }
        privacyBaseText = privacyBaseText+unionText;
        // Clause names decide which custom pieces appear in the text; the join order here is what
        // buildPrivacySpannable assumes.
        if (!TextUtils.isEmpty(uiConfig.getClauseName()) && !TextUtils.isEmpty(uiConfig.getClauseNameTwo())) {
            privacyBaseText = privacyBaseText + uiConfig.getPrivacyClauseAnd1() + uiConfig.getClauseName() + uiConfig.getPrivacyClauseAnd2()
                    + uiConfig.getClauseNameTwo();
        } else if (!TextUtils.isEmpty(uiConfig.getClauseName())) {
            privacyBaseText = privacyBaseText + uiConfig.getPrivacyClauseAnd1() + uiConfig.getClauseName();
        } else if (!TextUtils.isEmpty(uiConfig.getClauseNameTwo())) {
            privacyBaseText = privacyBaseText + uiConfig.getPrivacyClauseAnd1() + uiConfig.getClauseNameTwo();
        }
        // Stays empty when the operator type matches none of the three; it is handed to the
        // carrier clause span.
        String protocolUrl = "";
        if (operatorType == OperatorType.OPERATOR_CU) {
            protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        } else if (operatorType == OperatorType.OPERATOR_CT) {
            protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
        } else if (operatorType == OperatorType.OPERATOR_CM) {
            protocolUrl = "http://wap.cmpassport.com/resources/html/contract.html";
        }
        privacyBaseText = privacyBaseText + uiConfig.getPrivacyClauseEnd();
        // One translucent dialog instance is shared by every span built below, with a key listener
        // bound to it.
        final WebAuthDialog dialog1 = new WebAuthDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setOnKeyListener(new DialogKeyListener(this, dialog1));
        SpannableString span = buildPrivacySpannable(uiConfig, operatorType, privacyBaseText, protocolUrl, dialog1);

        privacyTv.setText(span);
        privacyTv.setLineSpacing(8, 1f);
        privacyTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
        // LinkMovementMethod is what makes ClickableSpan taps reach the spans; without it the text
        // is not clickable.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        if (uiConfig.isPrivacyTextGravityCenter()) {
            privacyTv.setGravity(Gravity.CENTER);
        } else {
            privacyTv.setGravity(Gravity.CENTER_VERTICAL);
        }
        return privacyTv;
    }

    /**
     * Image view that plays a looping resource animation while visible and stops it when hidden.
     */
    static class LoadingView extends ImageView {

        private Animation animation = null;

        public LoadingView(Context context) {
            super(context);
            initAnimation(context);
        }

        /**
         * Restarts the animation on each call, so repeated show calls begin from the start.
         */
        public void show() {
            setVisibility(View.VISIBLE);
            startAnimation(animation);
        }

        /**
         * The linear interpolator keeps the animation at a uniform rate instead of easing in and
         * out.
         */
        protected void initAnimation(Context context) {
            animation = AnimationUtils.loadAnimation(context,
                    ResourceUtil.getAnimId(context, "umcsdk_anim_loading"));
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
        }

        public void hide() {
            setVisibility(View.GONE);
            clearAnimation();
        }
    }

    /**
     * The button is a RelativeLayout, not a Button, so it can hold both the centered label and the
     * right-aligned loading view; its id is 1007.
     */
    private RelativeLayout buildLoginButton(Context context, JVerifyUIConfig uiConfig,
                                            final View.OnClickListener loginClickListener) {
        RelativeLayout loginLayout = new RelativeLayout(context);
        int offsetX = uiConfig.getLogBtnOffsetX();
        int offsetY = uiConfig.getLogBtnOffsetY();
        int offsetBY = uiConfig.getLogBtnBottomOffsetY();
        int width = dpToPx(context, uiConfig.getLogBtnWidth());
        int height = dpToPx(context, uiConfig.getLogBtnHeight());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
        // Same -1 sentinel scheme: an x offset pins it left, a bottom offset pins it to the parent
        // bottom, and the unused offset is zeroed.
        if (uiConfig.getLogBtnOffsetX() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            offsetX = 0;
        }
        if (uiConfig.getLogBtnBottomOffsetY() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offsetY = 0;
        } else {
            rlParams.addRule(RelativeLayout.BELOW, 1002);
            offsetBY = 0;
        }
        rlParams.setMargins(dpToPx(context, offsetX), dpToPx(context, offsetY), 0, dpToPx(context, offsetBY));
        loginLayout.setLayoutParams(rlParams);
        loginLayout.setId(1007);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView loginTv = new TextView(context);
        loginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getLogBtnTextSize());
        loginTv.setLayoutParams(textLayoutParams);
        loginTv.setText(uiConfig.getLogBtnText());
        loginTv.setTextColor(uiConfig.getLogBtnTextColor());
        loginLayout.addView(loginTv);

        int defBackgoundId;
        // Any failure resolving the configured background falls back to a bundled drawable name.
        try {
            defBackgoundId = ResourceUtil.getDrawableId(context, uiConfig.getLogBtnBackgroundPath());
        } catch (Throwable t) {
            defBackgoundId = ResourceUtil.getDrawableId(context, "umcsdk_login_btn_bg");
        }
        loginLayout.setBackgroundResource(defBackgoundId);
        if (loginClickListener != null) {
            loginLayout.setOnClickListener(loginClickListener);
        }
        return loginLayout;
    }

    /**
     * Shows the phone number passed to the constructor, centered in a box of configured size and
     * placed with the same -1 sentinel rules as the login button.
     */
    private TextView buildNumberView(Context context) {
        TextView numberView = new TextView(context);
        int offsetX = uiConfig.getNumberOffsetX();
        int offsetY = uiConfig.getNumFieldOffsetY();
        int offsetBY = uiConfig.getNumberFieldOffsetBottomY();
        int width = dpToPx(context, uiConfig.getNumberFieldWidth());
        int height = dpToPx(context, uiConfig.getNumberFieldHeight());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
        if (uiConfig.getNumberOffsetX() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            offsetX = 0;
        }
        if (uiConfig.getNumberFieldOffsetBottomY() != -1) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            offsetY = 0;
        } else {
            rlParams.addRule(RelativeLayout.BELOW, 1002);
            offsetBY = 0;
        }
        rlParams.setMargins(dpToPx(context, offsetX), dpToPx(context, offsetY), 0, dpToPx(context, offsetBY));
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getNumberSize());
        numberView.setText(phoneNumber);
        numberView.setId(1005);
        numberView.setTextColor(uiConfig.getNumberColor());
        numberView.setLayoutParams(rlParams);
        return numberView;
    }

    /**
     * Clears the window background drawable and stretches the window to fill the screen with no
     * offset, undoing any dialog sizing.
     */
    private void applyFullScreen(Activity activity) {
        //去掉窗口背景
        activity.getWindow().setBackgroundDrawable(null);
        //get the Window object
        android.view.Window window = activity.getWindow();

        if (window != null) {
            //set the layout parameters
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            //set back the Params
            window.setAttributes(params);
        }
    }

    /**
     * Adds only nav-bar custom views; in dialog mode navBar is null and they are skipped. Each
     * view is detached from any previous parent first, because a view can have only one parent. A
     * failure is logged per item so the remaining items are still added.
     */
    private void addNavCustomViews(Context context, RelativeLayout navBar, JVerifyUIConfig uiConfig) {
        List<ClickItem> clickItems = uiConfig.getCustomViews();
        for (ClickItem item : clickItems) {
            try {
                View view = item.view;
                if (item.inNavBar) {
                    if (navBar == null) {
                        continue;
                    }
                    view.setOnClickListener(new ItemClickListener(this, item, context, view));
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    navBar.addView(view);
                }
            } catch (Throwable t) {
                LogUtil.error("LoginUIHelper", "addNavCustomView error:" + t);
            }
        }
    }

    /**
     * Public and static so other screens can apply the same rules to any window.
     * FLAG_TRANSLUCENT_STATUS is cleared first and re-added only when the status bar is
     * transparent, or when the nav bar is transparent and the status bar takes the nav color
     * outside dialog mode.
     */
    public static void applyStatusBar(Window window, JVerifyUIConfig uiConfig, int defaultColor) {
        if (uiConfig.isStatusBarHidden()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (uiConfig.isStarusBarTransparent() || (uiConfig.isNavTransparent()
                    && uiConfig.isStatusBarColorWithNav() && !uiConfig.isDialogMode())) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            }
        }
        View view = window.getDecorView();
        int visibility = view.getSystemUiVisibility();
        // On Android M and later the light-status-bar flag is set in dark mode (dark icons) and
        // removed otherwise; older versions leave visibility untouched.
        if (uiConfig.isStatusBarDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(visibility);
        } else if (!uiConfig.isStatusBarDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.getDecorView().setSystemUiVisibility(visibility);
        }

        // Outside dialog mode with color-with-nav, the bar takes defaultColor and draws its own
        // background. Without color-with-nav it becomes black. With color-with-nav in dialog mode
        // the color is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uiConfig.isStatusBarColorWithNav() && !uiConfig.isDialogMode()) {
            window.setStatusBarColor(defaultColor);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !uiConfig.isStatusBarColorWithNav()) {
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Adds every custom view not flagged for the nav bar to the body layout, detaching it from any
     * previous parent first. The click listener captures the event listener value current at this
     * call, and a failure for one item is logged without stopping the rest.
     */
    private static void addCustomViews(RelativeLayout rootLayout, JVerifyUIConfig uiConfig, AuthEventListener listener) {
        List<ClickItem> clickItems = uiConfig.getCustomViews();
        for (ClickItem item : clickItems) {
            try {
                View view = item.view;
                if (!item.inNavBar) {
                    view.setOnClickListener(new ButtonClickListener(listener, item));
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    rootLayout.addView(view);
                }
            } catch (Throwable t) {
                LogUtil.error("LoginUIHelper", "addCustomView error:" + t);
            }
        }
    }

    /**
     * Created hidden and placed 12 dp inside the button's right edge, vertically centered, so
     * showLoading only has to make it visible.
     */
    private LoadingView createLoadingView(Context context) {
        LoadingView loadingView = new LoadingView(context);
        int imageID = ResourceUtil.getDrawableId(context, "umcsdk_load_dot_white");
        loadingView.setBackgroundResource(imageID);
        loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        loadingParams.rightMargin = dpToPx(context, 12);
        loadingView.setLayoutParams(loadingParams);
        return loadingView;
    }

    public JVerifyUIConfig getUiConfig() {
        return uiConfig;
    }

    public void setUiEventListener(AuthEventListener uiEventListener) {
        this.uiEventListener = uiEventListener;
    }

    /**
     * Returns true when the whole screen was built. Window flags, the status bar, the background
     * and setContentView are applied before the try, so a false return still leaves the activity
     * showing an empty root layout.
     */
    public boolean showLoginView(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        applyStatusBar(activity.getWindow(), uiConfig, uiConfig.getNavColor());

        //自定义容器layout
        RelativeLayout rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        try {
            // If the configured background image cannot be resolved, the root falls back to plain
            // white.
            int defaultImgId = ResourceUtil.getDrawableId(activity, uiConfig.getAuthBGImgPath());
            rootLayout.setBackgroundResource(defaultImgId);
        } catch (Throwable t) {
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        activity.setContentView(rootLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootLayout.setFitsSystemWindows(true);
        }
        rootLayout.setClipToPadding(true);

        try {
            RelativeLayout navBar = null;
            // Full-screen mode gets a nav bar whose return button reuses the login listener;
            // dialog mode gets window sizing and no nav bar.
            if (!uiConfig.isDialogMode()) { //非弹窗模式
                applyFullScreen(activity);
                navBar = buildNavBar(activity, uiConfig, loginClickListener);
                rootLayout.addView(navBar); //添加导航栏
            } else {
                applyDialogLayout(activity, uiConfig);
            }

            RelativeLayout layout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams loginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // In dialog mode no view with id 1002 is added, so this rule has no anchor and the
            // body starts at the top.
            loginLayoutParams.addRule(RelativeLayout.BELOW, 1002);
            layout.setLayoutParams(loginLayoutParams);

            rootLayout.addView(layout);

            //添加 LOGO
            ImageView img = buildLogo(activity, uiConfig);
            layout.addView(img);
            //添加登陆按钮布局
            RelativeLayout root = buildRootLayout(activity);
            layout.addView(root);

            // The text is added before the checkbox it refers to by id 1009; RelativeLayout
            // resolves id rules across all siblings, so the add order does not matter.
            layout.addView(buildPrivacyText(activity, uiConfig, operatorType)); //添加隐私协议文本
            layout.addView(buildCheckbox(activity, privacyChecked, uiConfig, new CheckBoxChangeListener(this))); //添加CheckBox控件

            // Custom views go last so they are added after, and therefore drawn above, the
            // built-in views.
            addNavCustomViews(activity, navBar, uiConfig);
            addCustomViews(layout, uiConfig, uiEventListener);
            return true;
        } catch (Throwable t) {
            LogUtil.error("LoginUIHelper", "UI资源加载异常 :" + t.getMessage());
            return false;
        }

    }

    /**
     * Detaches every custom view, nav bar and body alike, from its parent. One try wraps the whole
     * loop, so the first failure stops the remaining removals.
     */
    public void removeCustomViews() {
        List<ClickItem> clickItems = uiConfig.getCustomViews();
        try {
            for (int i = 0; i < clickItems.size(); i++) {
                ClickItem item = clickItems.get(i);
                ViewParent parent = item.view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(item.view);
                }
            }
        } catch (Throwable t) {
            LogUtil.error("LoginUIHelper", "removeCustomView error:" + t);
        }
    }

    /**
     * Uses the built-in loading view when present; otherwise shows the config's custom view and
     * starts its animation only if one is configured. Must follow showLoginView, which assigns
     * loginButton.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        } else {
            View customLoading = uiConfig.getCustomLoadingView();
            Animation anim = uiConfig.getLoadingAnimation();
            if (customLoading != null) {
                customLoading.setVisibility(View.VISIBLE);
                if (anim != null) {
                    customLoading.startAnimation(anim);
                }
            }
        }
        // Making the button unclickable blocks repeat login taps while loading is shown;
        // hideLoading restores it.
        loginButton.setClickable(false);
    }

    /**
     * Mirror of showLoading: hides whichever loading view is in use, clears its animation, and
     * makes the login button clickable again.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        } else {
            View customLoading = uiConfig.getCustomLoadingView();
            if (customLoading != null) {
                customLoading.setVisibility(View.GONE);
                customLoading.clearAnimation();
            }
        }
        loginButton.setClickable(true);
    }

    /**
     * Posts the work to the loading view's queue instead of changing views directly, so it runs on
     * that view's UI thread after pending work. Nothing is posted if neither a built-in nor a
     * custom loading view exists.
     */
    public void resetLoading() {
        if (loadingView != null) {
            loadingView.post(new EnableClickRunnable(this));
        } else {
            View customLoading = uiConfig.getCustomLoadingView();
            if (customLoading != null) {
                customLoading.post(new HideViewRunnable(this, customLoading));
            }
        }
    }

    /**
     * Compared with == throughout this class to choose the operator clause, its span length, the
     * slogan and the protocol URL.
     */
    public enum OperatorType {
        OPERATOR_CU, OPERATOR_CT, OPERATOR_CM
    }
}
