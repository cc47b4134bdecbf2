/*
 * Holds a login reply: status fields (ret, error, msg), account and session values such as uid,
 * uname and sessionid, several int indicators, and two nested beans, IsForceBean and ConfigBean.
 * All of them sit behind plain getters and setters with no checks. The toString methods chain
 * together. The outer one concatenates its own fields and pulls in the nested beans' toString
 * through string concatenation, so one call renders the whole tree. No constructor is declared, so
 * Strings and nested beans start null and ints start 0.
 */
package com.teldetro.gamesdk.net.model;

public class NofLoginBean {

    /**
     * Kept as an unparsed String. It and is_email are the only fields of this class that toString
     * leaves out.
     */
    private String date;
    private int error;
    private String msg;
    /**
     * A String here, while IsForceBean has its own p typed int; they are separate fields that
     * happen to share a name.
     */
    private String p;
    private int ret;
    private String uname;
    private String uid;
    /**
     * bindPhone, isnew, is_account_up, is_verify and is_email are ints that read 0 when never set,
     * whereas fcm is a String that reads null. For the ints, 0 cannot be told apart from an absent
     * value.
     */
    private int bindPhone;
    private String sessionid;
    private String duihuaid;
    private int isnew;
    private String fcm;
    private String owner;
    private int is_account_up;
    private int is_verify;
    /**
     * Null until setIs_force runs. toString then prints is_force=null rather than failing, because
     * concatenating a null reference yields the text null.
     */
    private IsForceBean is_force;
    /**
     * ConfigBean carries its own ret and msg, independent of the ret and msg on this outer bean.
     */
    private ConfigBean config;
    private int is_email;
    /**
     * Declared in the middle of the field list, but it belongs to the outer bean like the others;
     * toString does not print it.
     */
    public int getIs_email() {
        return is_email;
    }

    public void setIs_email(int is_email) {
        this.is_email = is_email;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getDuihuaid() {
        return duihuaid;
    }

    public void setDuihuaid(String duihuaid) {
        this.duihuaid = duihuaid;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public IsForceBean getIs_force() {
        return is_force;
    }

    /**
     * Stores the reference as given, so later changes to that IsForceBean are visible through this
     * bean.
     */
    public void setIs_force(IsForceBean is_force) {
        this.is_force = is_force;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Prints fields in an order that differs from the declarations (ret first, then error, msg,
     * uname, uid, p). Strings are wrapped in single quotes and ints are not. A new bean renders as
     * NofLoginBean{ret=0, error=0, msg='null', uname='null', ... and so on. An unset String prints
     * as 'null', which reads the same as a String holding that text.
     */
    @Override
    public String toString() {
        return "NofLoginBean{" +
                "ret=" + ret +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", p='" + p + '\'' +
                ", bindPhone=" + bindPhone +
                ", sessionid='" + sessionid + '\'' +
                ", duihuaid='" + duihuaid + '\'' +
                ", isnew=" + isnew +
                ", fcm='" + fcm + '\'' +
                ", owner='" + owner + '\'' +
                ", is_account_up=" + is_account_up +
                ", is_verify=" + is_verify +
                ", is_force=" + is_force +
                ", config=" + config +
                '}';
    }

    /**
     * p and reg are ints that read 0 when unset, while login is a String that reads null.
     */
    public static class IsForceBean {

        private int p;
        private String login;
        private int reg;

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        @Override
        public String toString() {
            // Prints the three fields in declaration order; a new instance renders as
            // IsForceBean{p=0, login='null', reg=0}.
            return "IsForceBean{" +
                    "p=" + p +
                    ", login='" + login + '\'' +
                    ", reg=" + reg +
                    '}';
        }
    }

    /**
     * Shares many field names with NofConfigBean.DataBean but not their types. Version, build,
     * game_url, android_download, ios_download, game_tc_sda and game_tc_eda are Object here, and
     * game_tc_type is a String rather than a bean. It also adds id, package_id, game_id, the
     * contract and company strings, and its own ret and msg.
     */
    public static class ConfigBean {
        private String id;
        private String package_id;
        private String game_id;
        private String operate_type;
        private String cssType;
        /**
         * Typed Object, so the runtime class is whatever was passed to the setter. Reading it as a
         * specific type needs an instanceof check, or a cast can throw ClassCastException.
         */
        private Object version;
        private Object build;
        private String gVer;
        private String sCur;
        private String sPub;
        private String sRecr;
        private String kfTel;
        private String kfQQ;
        private String onKf;
        private String pyQQ;
        private String pyQQnum;
        private String contract_gamename;
        private String account_company;
        private String account_company_code;
        private String fcm_tan;
        private Object game_url;
        private String download_url;
        private Object android_download;
        private Object ios_download;
        private String game_tc_num;
        private Object game_tc_sda;
        private Object game_tc_eda;
        private String game_tc_money;
        private String game_tc_type;
        private String discount_type;
        private String discount_config;
        /**
         * An int that reads 0 when unset, like the outer bean's ret.
         */
        private int ret;
        private String msg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getOperate_type() {
            return operate_type;
        }

        public void setOperate_type(String operate_type) {
            this.operate_type = operate_type;
        }

        public String getCssType() {
            return cssType;
        }

        public void setCssType(String cssType) {
            this.cssType = cssType;
        }

        /**
         * Returns the stored Object unchanged; the caller decides how to interpret it.
         */
        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public Object getBuild() {
            return build;
        }

        public void setBuild(Object build) {
            this.build = build;
        }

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

        public String getKfTel() {
            return kfTel;
        }

        public void setKfTel(String kfTel) {
            this.kfTel = kfTel;
        }

        public String getKfQQ() {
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

        public String getContract_gamename() {
            return contract_gamename;
        }

        public void setContract_gamename(String contract_gamename) {
            this.contract_gamename = contract_gamename;
        }

        public String getAccount_company() {
            return account_company;
        }

        public void setAccount_company(String account_company) {
            this.account_company = account_company;
        }

        public String getAccount_company_code() {
            return account_company_code;
        }

        public void setAccount_company_code(String account_company_code) {
            this.account_company_code = account_company_code;
        }

        public String getFcm_tan() {
            return fcm_tan;
        }

        public void setFcm_tan(String fcm_tan) {
            this.fcm_tan = fcm_tan;
        }

        public Object getGame_url() {
            return game_url;
        }

        public void setGame_url(Object game_url) {
            this.game_url = game_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public Object getAndroid_download() {
            return android_download;
        }

        public void setAndroid_download(Object android_download) {
            this.android_download = android_download;
        }

        public Object getIos_download() {
            return ios_download;
        }

        public void setIos_download(Object ios_download) {
            this.ios_download = ios_download;
        }

        public String getGame_tc_num() {
            return game_tc_num;
        }

        public void setGame_tc_num(String game_tc_num) {
            this.game_tc_num = game_tc_num;
        }

        public Object getGame_tc_sda() {
            return game_tc_sda;
        }

        public void setGame_tc_sda(Object game_tc_sda) {
            this.game_tc_sda = game_tc_sda;
        }

        public Object getGame_tc_eda() {
            return game_tc_eda;
        }

        public void setGame_tc_eda(Object game_tc_eda) {
            this.game_tc_eda = game_tc_eda;
        }

        public String getGame_tc_money() {
            return game_tc_money;
        }

        public void setGame_tc_money(String game_tc_money) {
            this.game_tc_money = game_tc_money;
        }

        public String getGame_tc_type() {
            return game_tc_type;
        }

        public void setGame_tc_type(String game_tc_type) {
            this.game_tc_type = game_tc_type;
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

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Object-typed fields (version, build, game_url, android_download, ios_download,
         * game_tc_sda, game_tc_eda) print without quotes through their own toString, while String
         * fields are quoted. A String holding 1 therefore prints as '1', but an Integer 1 stored
         * in version prints as version=1.
         */
        @Override
        public String toString() {
            return "ConfigBean{" +
                    "id='" + id + '\'' +
                    ", package_id='" + package_id + '\'' +
                    ", game_id='" + game_id + '\'' +
                    ", operate_type='" + operate_type + '\'' +
                    ", cssType='" + cssType + '\'' +
                    ", version=" + version +
                    ", build=" + build +
                    ", gVer='" + gVer + '\'' +
                    ", sCur='" + sCur + '\'' +
                    ", sPub='" + sPub + '\'' +
                    ", sRecr='" + sRecr + '\'' +
                    ", kfTel='" + kfTel + '\'' +
                    ", kfQQ='" + kfQQ + '\'' +
                    ", onKf='" + onKf + '\'' +
                    ", pyQQ='" + pyQQ + '\'' +
                    ", pyQQnum='" + pyQQnum + '\'' +
                    ", contract_gamename='" + contract_gamename + '\'' +
                    ", account_company='" + account_company + '\'' +
                    ", account_company_code='" + account_company_code + '\'' +
                    ", fcm_tan='" + fcm_tan + '\'' +
                    ", game_url=" + game_url +
                    ", download_url='" + download_url + '\'' +
                    ", android_download=" + android_download +
                    ", ios_download=" + ios_download +
                    ", game_tc_num='" + game_tc_num + '\'' +
                    ", game_tc_sda=" + game_tc_sda +
                    ", game_tc_eda=" + game_tc_eda +
                    ", game_tc_money='" + game_tc_money + '\'' +
                    ", game_tc_type='" + game_tc_type + '\'' +
                    ", discount_type='" + discount_type + '\'' +
                    ", discount_config='" + discount_config + '\'' +
                    ", ret=" + ret +
                    ", msg='" + msg + '\'' +
                    '}';
        }



    }
}
