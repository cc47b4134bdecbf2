// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.JVerifyUIConfig): the auth page's looks,
// built by its Builder and read by LoginUIHelper. Sizes in dp, text sizes in sp; -1 means "unset".
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;

import cn.jiguang.verifysdk.model.ClickItem;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    private int navColor = 0xFF3973FF, navTextColor = 0xFFFFFFFF, navTextSize = 18, navReturnBtnWidth = 25,
            navReturnBtnHeight = 25, navReturnBtnOffsetX = 12, navReturnBtnOffsetY = -1, navReturnBtnRightOffsetX = -1;
    private int logoWidth = 70, logoHeight = 70, logoOffsetX = -1, logoOffsetY = 50, logoOffsetBottomY = -1;
    private int numberOffsetX = -1, numFieldOffsetY = 184, numberFieldOffsetBottomY = -1, numberFieldWidth = -2,
            numberFieldHeight = -2, numberSize = 18, numberColor = 0xFF333333;
    private int sloganOffsetX = -1, sloganOffsetY = 224, sloganBottomOffsetY = -1, sloganTextSize = 10,
            sloganTextColor = 0xFF999999;
    private int logBtnOffsetX = -1, logBtnOffsetY = 254, logBtnBottomOffsetY = -1, logBtnWidth = 300,
            logBtnHeight = 40, logBtnTextSize = 15, logBtnTextColor = 0xFFFFFFFF;
    private int privacyOffsetX = -1, privacyOffsetY = 30, privacyTopOffsetY = -1, privacyCheckboxSize = 12,
            privacyTextSize = 10, clauseBaseColor = 0xFF666666, clauseColor = 0xFF3973FF, privacyNavColor = 0xFF3973FF;
    private int dialogWidth = 300, dialogHeight = 400, dialogOffsetX, dialogOffsetY;
    private String navText = "登录", logBtnText = "本机号码一键登录", clauseName, clauseNameTwo, clauseUrl, clauseUrlTwo,
            privacyClauseStart = "登录即同意", privacyClauseEnd = "并使用本机号码登录", privacyClauseAnd1 = "和",
            privacyClauseAnd2 = "、";
    private String authBGImgPath, checkedImgPath, uncheckedImgPath, logBtnBackgroundPath, logoResName, navReturnImgPath;
    private boolean dialogBottom, dialogMode, logoHidden, navHidden, navReturnBtnHidden, navTransparent,
            privacyCheckboxHidden, privacyCheckboxInCenter, privacyTextGravityCenter, privacyWithBookTitleMark,
            sloganHidden, statusBarTransparent, statusBarColorWithNav, statusBarDarkMode, statusBarHidden, privacyState;
    private final List<ClickItem> customViews = new ArrayList<>();
    private View customLoadingView;
    private Animation loadingAnimation;

    public int getNavColor() { return navColor; }
    public int getNavTextColor() { return navTextColor; }
    public int getNavTextSize() { return navTextSize; }
    public int getNavReturnBtnWidth() { return navReturnBtnWidth; }
    public int getNavReturnBtnHeight() { return navReturnBtnHeight; }
    public int getNavReturnBtnOffsetX() { return navReturnBtnOffsetX; }
    public int getNavReturnBtnOffsetY() { return navReturnBtnOffsetY; }
    public int getNavReturnBtnRightOffsetX() { return navReturnBtnRightOffsetX; }
    public int getLogoWidth() { return logoWidth; }
    public int getLogoHeight() { return logoHeight; }
    public int getLogoOffsetX() { return logoOffsetX; }
    public int getLogoOffsetY() { return logoOffsetY; }
    public int getLogoOffsetBottomY() { return logoOffsetBottomY; }
    public int getNumberOffsetX() { return numberOffsetX; }
    public int getNumFieldOffsetY() { return numFieldOffsetY; }
    public int getNumberFieldOffsetBottomY() { return numberFieldOffsetBottomY; }
    public int getNumberFieldWidth() { return numberFieldWidth; }
    public int getNumberFieldHeight() { return numberFieldHeight; }
    public int getNumberSize() { return numberSize; }
    public int getNumberColor() { return numberColor; }
    public int getSloganOffsetX() { return sloganOffsetX; }
    public int getSloganOffsetY() { return sloganOffsetY; }
    public int getSloganBottomOffsetY() { return sloganBottomOffsetY; }
    public int getSloganTextSize() { return sloganTextSize; }
    public int getSloganTextColor() { return sloganTextColor; }
    public int getLogBtnOffsetX() { return logBtnOffsetX; }
    public int getLogBtnOffsetY() { return logBtnOffsetY; }
    public int getLogBtnBottomOffsetY() { return logBtnBottomOffsetY; }
    public int getLogBtnWidth() { return logBtnWidth; }
    public int getLogBtnHeight() { return logBtnHeight; }
    public int getLogBtnTextSize() { return logBtnTextSize; }
    public int getLogBtnTextColor() { return logBtnTextColor; }
    public int getPrivacyOffsetX() { return privacyOffsetX; }
    public int getPrivacyOffsetY() { return privacyOffsetY; }
    public int getPrivacyTopOffsetY() { return privacyTopOffsetY; }
    public int getPrivacyCheckboxSize() { return privacyCheckboxSize; }
    public int getPrivacyTextSize() { return privacyTextSize; }
    public int getClauseBaseColor() { return clauseBaseColor; }
    public int getClauseColor() { return clauseColor; }
    public int getPrivacyNavColor() { return privacyNavColor; }
    public int getDialogWidth() { return dialogWidth; }
    public int getDialogHeight() { return dialogHeight; }
    public int getDialogOffsetX() { return dialogOffsetX; }
    public int getDialogOffsetY() { return dialogOffsetY; }
    public String getNavText() { return navText; }
    public String getLogBtnText() { return logBtnText; }
    public String getClauseName() { return clauseName; }
    public String getClauseNameTwo() { return clauseNameTwo; }
    public String getClauseUrl() { return clauseUrl; }
    public String getClauseUrlTwo() { return clauseUrlTwo; }
    public String getPrivacyClauseStart() { return privacyClauseStart; }
    public String getPrivacyClauseEnd() { return privacyClauseEnd; }
    public String getPrivacyClauseAnd1() { return privacyClauseAnd1; }
    public String getPrivacyClauseAnd2() { return privacyClauseAnd2; }
    public String getAuthBGImgPath() { return authBGImgPath; }
    public String getCheckedImgPath() { return checkedImgPath; }
    public String getUncheckedImgPath() { return uncheckedImgPath; }
    public String getLogBtnBackgroundPath() { return logBtnBackgroundPath; }
    public String getLogoResName() { return logoResName; }
    public String getNavReturnImgPath() { return navReturnImgPath; }
    public List<ClickItem> getCustomViews() { return customViews; }
    public View getCustomLoadingView() { return customLoadingView; }
    public Animation getLoadingAnimation() { return loadingAnimation; }
    public boolean isDialogBottom() { return dialogBottom; }
    public boolean isDialogMode() { return dialogMode; }
    public boolean isLogoHidden() { return logoHidden; }
    public boolean isNavHidden() { return navHidden; }
    public boolean isNavReturnBtnHidden() { return navReturnBtnHidden; }
    public boolean isNavTransparent() { return navTransparent; }
    public boolean isPrivacyCheckboxHidden() { return privacyCheckboxHidden; }
    public boolean isPrivacyCheckboxInCenter() { return privacyCheckboxInCenter; }
    public boolean isPrivacyTextGravityCenter() { return privacyTextGravityCenter; }
    public boolean isPrivacyWithBookTitleMark() { return privacyWithBookTitleMark; }
    public boolean isSloganHidden() { return sloganHidden; }
    public boolean isStarusBarTransparent() { return statusBarTransparent; }
    public boolean isStatusBarColorWithNav() { return statusBarColorWithNav; }
    public boolean isStatusBarDarkMode() { return statusBarDarkMode; }
    public boolean isStatusBarHidden() { return statusBarHidden; }
    public boolean isPrivacyState() { return privacyState; }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder setNavColor(int v) { c.navColor = v; return this; }
        public Builder setStatusBarColorWithNav(boolean v) { c.statusBarColorWithNav = v; return this; }
        public Builder setPrivacyNavColor(int v) { c.privacyNavColor = v; return this; }
        public Builder setNavText(String v) { c.navText = v; return this; }
        public Builder setNavTextColor(int v) { c.navTextColor = v; return this; }
        public Builder setNavTransparent(boolean v) { c.navTransparent = v; return this; }
        public Builder setLogoWidth(int v) { c.logoWidth = v; return this; }
        public Builder setLogoHeight(int v) { c.logoHeight = v; return this; }
        public Builder setLogoHidden(boolean v) { c.logoHidden = v; return this; }
        public Builder setLogoOffsetY(int v) { c.logoOffsetY = v; return this; }
        public Builder setLogoImgPath(String v) { c.logoResName = v; return this; }
        public Builder setNumberColor(int v) { c.numberColor = v; return this; }
        public Builder setNumberSize(int v) { c.numberSize = v; return this; }
        public Builder setNumFieldOffsetY(int v) { c.numFieldOffsetY = v; return this; }
        public Builder setSloganTextColor(int v) { c.sloganTextColor = v; return this; }
        public Builder setSloganOffsetY(int v) { c.sloganOffsetY = v; return this; }
        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }
        public Builder setLogBtnImgPath(String v) { c.logBtnBackgroundPath = v; return this; }
        public Builder setLogBtnOffsetY(int v) { c.logBtnOffsetY = v; return this; }
        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }
        public Builder setPrivacyOffsetY(int v) { c.privacyOffsetY = v; return this; }
        public Builder setCheckedImgPath(String v) { c.checkedImgPath = v; return this; }
        public Builder setUncheckedImgPath(String v) { c.uncheckedImgPath = v; return this; }

        public Builder setAppPrivacyOne(String name, String url) {
            c.clauseName = name;
            c.clauseUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.clauseNameTwo = name;
            c.clauseUrlTwo = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            c.clauseBaseColor = baseColor;
            c.clauseColor = clauseColor;
            return this;
        }

        /** finishFlag: a click on the view also closes the auth page. */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            c.customViews.add(new ClickItem(view, false, finishFlag, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return c;
        }
    }
}
