// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.VerifySDK): keeps the auth page's
// portrait (configType 0) and landscape (1) configs given to JVerificationInterface.setCustomUIWithConfig.
package cn.jiguang.verifysdk.api;

public class VerifySDK {
    private static final VerifySDK instance = new VerifySDK();
    private JVerifyUIConfig portrait, landscape;

    public static VerifySDK getInstance() {
        return instance;
    }

    void setCustomUIConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public JVerifyUIConfig getCustomUIConfig(int configType) {
        return configType == 1 ? landscape : portrait;
    }
}
