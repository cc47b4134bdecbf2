/*
 * Holds a configuration reply as plain mutable state: an outer status trio (error, msg, ret) and a
 * nested DataBean whose fields are read and written only through getters and setters. DataBean in
 * turn holds two more nested beans, one for version details and one for the game_tc_type pair. No
 * method computes or validates anything. Each setter stores the given reference as is and each
 * getter hands back that same reference, so callers share the nested objects rather than copies.
 * No constructor is declared, so a new instance starts with every String and bean field null and
 * every int field 0 until a setter runs.
 */
package com.teldetro.gamesdk.net.model;

public class NofConfigBean {

    /**
     * An int, so it reads 0 when never set, and the same holds for ret below; a 0 here does not
     * show that the value was actually supplied.
     */
    private int error;
    /**
     * Null until setMsg runs; callers that print or compare it must allow for that.
     */
    private String msg;
    private int ret;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Declared after the accessors but an ordinary field like the rest. It stays null until
     * setData runs, so anything reached through getData() needs a null check first.
     */
    private DataBean data;


    /**
     * Returns the held DataBean itself, so changes made through the returned object also show up
     * through this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Stores the reference as given; passing null clears the nested data.
        this.data = data;
    }

    /**
     * A static nested class, so it can be built without an outer NofConfigBean instance. Every
     * field is a String except reg_main, an int, and the two nested beans game_tc_type and
     * game_version. Values such as is_fcm, game_tc_num and game_tc_money are therefore held as
     * text, and any numeric use needs the caller to handle null and parse them first.
     */
    public static class DataBean {
        private String is_fcm;
        private String is_check_code;
        private String jgVur;
        private String cfb;
        private String operate_type;
        private String cssType;
        /**
         * Version and build are Strings here, whereas NofLoginBean.ConfigBean declares fields of
         * the same names as Object; the two beans do not hold these values in the same shape.
         */
        private String version;
        private String build;
        private String gVer;
        private String sCur;
        private String sPub;
        private String sRecr;
        private String hand_check_radio;
        private String kfTel;
        private String kfQQ;
        private String onKf;
        private String pyQQ;
        private String pyQQnum;
        private String fcm_tan;
        private String user_agree_tan;
        private String appeal_url;
        private String wx_public_code_url;
        /**
         * Separate from the download_url inside GameVersionBean; setting one leaves the other
         * untouched.
         */
        private String download_url;
        private String user_reg_agree_url;
        private String privacy_agree_url;
        private String android_download;
        private String ios_download;
        private String game_tc_num;
        private String game_tc_money;
        private String discount_type;
        /**
         * Held as a single String; any structure inside it is left to callers to interpret.
         */
        private String discount_config;
        private String parental_control_url;
        private String force_tag;
        private String hd_tc_img;
        private String hd_tc_url;
        /**
         * The only primitive in DataBean: when unset it reads 0 rather than null, unlike its
         * String neighbours.
         */
        private int reg_main;
        private String game_tc_sda;
        private String game_tc_eda;
        /**
         * Typed here as GameTcTypeBean with two int fields, while NofLoginBean.ConfigBean has a
         * field with the same name typed String. Values cannot be moved between the two without
         * conversion.
         */
        private GameTcTypeBean game_tc_type;
        private String game_url;
        /**
         * A separate object with its own download_url and version strings; it is null until
         * setGame_version runs.
         */
        private GameVersionBean game_version;


        public String getIs_fcm() {
            return is_fcm;
        }

        public void setIs_fcm(String is_fcm) {
            this.is_fcm = is_fcm;
        }

        public String getIs_check_code() {
            return is_check_code;
        }

        public void setIs_check_code(String is_check_code) {
            this.is_check_code = is_check_code;
        }

        public String getJgVur() {
            return jgVur;
        }

        public void setJgVur(String jgVur) {
            this.jgVur = jgVur;
        }


        public String getCfb() {
            return cfb;
        }

        public void setCfb(String cfb) {
            this.cfb = cfb;
        }

        public String getOperate_type() {//用户登录类型
            return operate_type;
        }

        public void setOperate_type(String operate_type) {
            this.operate_type = operate_type;
        }

        public String getCssType() {//自定义样式
            return cssType;
        }

        public void setCssType(String cssType) {
            this.cssType = cssType;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getBuild() {
            return build;
        }

        public void setBuild(String build) {
            this.build = build;
        }

        /**
         * The accessor names capitalise the second letter (getGVer for gVer, getSCur for sCur,
         * getSPub, getSRecr). Under the JavaBeans naming rules, a name whose first two letters are
         * upper case is kept as is, so tools that derive properties from accessors see GVer rather
         * than gVer.
         */
        public String getGVer() {
            return gVer;
        }

        public void setGVer(String gVer) {
            this.gVer = gVer;
        }

        public String getSCur() {
            return sCur;
        }

        public void setSCur(String sCur) {
            this.sCur = sCur;
        }

        public String getSPub() {
            return sPub;
        }

        public void setSPub(String sPub) {
            this.sPub = sPub;
        }

        public String getSRecr() {
            return sRecr;
        }

        public void setSRecr(String sRecr) {
            this.sRecr = sRecr;
        }

        public String getHand_check_radio() {
            return hand_check_radio;
        }

        public void setHand_check_radio(String hand_check_radio) {
            this.hand_check_radio = hand_check_radio;
        }

        public String getKfTel() {//客服电话
            return kfTel;
        }

        public void setKfTel(String kfTel) {
            this.kfTel = kfTel;
        }

        public String getKfQQ() {//客服QQ
            return kfQQ;
        }

        public void setKfQQ(String kfQQ) {
            this.kfQQ = kfQQ;
        }

        public String getOnKf() {
            return onKf;
        }

        public void setOnKf(String onKf) {
            this.onKf = onKf;
        }

        public String getPyQQ() {
            return pyQQ;
        }

        public void setPyQQ(String pyQQ) {
            this.pyQQ = pyQQ;
        }

        public String getPyQQnum() {
            return pyQQnum;
        }

        public void setPyQQnum(String pyQQnum) {
            this.pyQQnum = pyQQnum;
        }

        public String getFcm_tan() {
            return fcm_tan;
        }

        public void setFcm_tan(String fcm_tan) {
            this.fcm_tan = fcm_tan;
        }

        public String getUser_agree_tan() {
            return user_agree_tan;
        }

        public void setUser_agree_tan(String user_agree_tan) {
            this.user_agree_tan = user_agree_tan;
        }

        //申诉地址
        public String getAppeal_url() {
            return appeal_url;
        }

        public void setAppeal_url(String appeal_url) {
            this.appeal_url = appeal_url;
        }

        //微信公众平台二维码地址
        public String getWx_public_code_url() {
            return wx_public_code_url;
        }

        public void setWx_public_code_url(String wx_public_code_url) {
            this.wx_public_code_url = wx_public_code_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getUser_reg_agree_url() {
            return user_reg_agree_url;
        }

        public void setUser_reg_agree_url(String user_reg_agree_url) {
            this.user_reg_agree_url = user_reg_agree_url;
        }

        public String getPrivacy_agree_url() {
            return privacy_agree_url;
        }

        public void setPrivacy_agree_url(String privacy_agree_url) {
            this.privacy_agree_url = privacy_agree_url;
        }

        public String getAndroid_download() {
            return android_download;
        }

        public void setAndroid_download(String android_download) {
            this.android_download = android_download;
        }

        public String getIos_download() {
            return ios_download;
        }

        public void setIos_download(String ios_download) {
            this.ios_download = ios_download;
        }

        public String getGame_tc_num() {
            return game_tc_num;
        }

        public void setGame_tc_num(String game_tc_num) {
            this.game_tc_num = game_tc_num;
        }

        public String getGame_tc_money() {
            return game_tc_money;
        }

        public void setGame_tc_money(String game_tc_money) {
            this.game_tc_money = game_tc_money;
        }

        public String getDiscount_type() {
            return discount_type;
        }

        public void setDiscount_type(String discount_type) {
            this.discount_type = discount_type;
        }

        public String getDiscount_config() {
            return discount_config;
        }

        public void setDiscount_config(String discount_config) {
            this.discount_config = discount_config;
        }

        public String getParental_control_url() {//防沉迷协议链接
            return parental_control_url;
        }

        public void setParental_control_url(String parental_control_url) {
            this.parental_control_url = parental_control_url;
        }

        public String getForce_tag() {
            return force_tag;
        }

        public void setForce_tag(String force_tag) {
            this.force_tag = force_tag;
        }

        public String getHd_tc_img() {
            return hd_tc_img;
        }

        public void setHd_tc_img(String hd_tc_img) {
            this.hd_tc_img = hd_tc_img;
        }

        public String getHd_tc_url() {
            return hd_tc_url;
        }

        public void setHd_tc_url(String hd_tc_url) {
            this.hd_tc_url = hd_tc_url;
        }

        /**
         * Returns 0 both when the value was set to 0 and when it was never set.
         */
        public int getReg_main() {
            return reg_main;
        }

        public void setReg_main(int reg_main) {
            this.reg_main = reg_main;
        }

        public String getGame_tc_sda() {
            return game_tc_sda;
        }

        public void setGame_tc_sda(String game_tc_sda) {
            this.game_tc_sda = game_tc_sda;
        }

        public String getGame_tc_eda() {
            return game_tc_eda;
        }

        public void setGame_tc_eda(String game_tc_eda) {
            this.game_tc_eda = game_tc_eda;
        }

        /**
         * May return null when no GameTcTypeBean was set; its int fields can only be read after
         * that check.
         */
        public GameTcTypeBean getGame_tc_type() {
            return game_tc_type;
        }

        public void setGame_tc_type(GameTcTypeBean game_tc_type) {
            this.game_tc_type = game_tc_type;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        /**
         * May return null when setGame_version was never called.
         */
        public GameVersionBean getGame_version() {
            return game_version;
        }

        public void setGame_version(GameVersionBean game_version) {
            this.game_version = game_version;
        }

        /**
         * All nine fields are Strings, version codes included. A String comparison of codes is
         * lexical, so "10" sorts before "9"; any ordering of two codes needs them parsed first.
         */
        public static class GameVersionBean {

            private String sdk_version_code;
            private String version_code;
            private String sdk_version_name;
            private String version_name;
            private String update_sdk_version_code;
            private String update_type;
            private String download_type;
            private String update_tip;
            private String download_url;

            public String getUpdate_sdk_version_code() {
                return update_sdk_version_code;
            }

            public void setUpdate_sdk_version_code(String update_sdk_version_code) {
                this.update_sdk_version_code = update_sdk_version_code;
            }

            public String getVersion_code() {
                return version_code;
            }

            public void setVersion_code(String version_code) {
                this.version_code = version_code;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public String getSdk_version_code() {
                return sdk_version_code;
            }

            public void setSdk_version_code(String sdk_version_code) {
                this.sdk_version_code = sdk_version_code;
            }

            public String getSdk_version_name() {
                return sdk_version_name;
            }

            public void setSdk_version_name(String sdk_version_name) {
                this.sdk_version_name = sdk_version_name;
            }

            public String getDownload_url() {
                return download_url;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public String getUpdate_type() {
                return update_type;
            }

            public void setUpdate_type(String update_type) {
                this.update_type = update_type;
            }

            public String getDownload_type() {
                return download_type;
            }

            public void setDownload_type(String download_type) {
                this.download_type = download_type;
            }

            public String getUpdate_tip() {
                return update_tip;
            }

            public void setUpdate_tip(String update_tip) {
                this.update_tip = update_tip;
            }

        }

        /**
         * Holds two ints, login_af and login_bf, each 0 until set. Nothing here ties them to each
         * other or limits their range.
         */
        public static class GameTcTypeBean {

            private int login_af;
            private int login_bf;

            public int getLogin_bf() {
                return login_bf;
            }

            public void setLogin_bf(int login_bf) {
                this.login_bf = login_bf;
            }

            public int getLogin_af() {
                return login_af;
            }

            public void setLogin_af(int login_af) {
                this.login_af = login_af;
            }
        }


    }



}
