/*
 * Holds shared constants: name strings for saved login data and launch flags, paths to a login
 * info file on external storage, and integer codes for permission and image requests.
 */
package com.teldetro.gamesdk.utils;

import android.os.Environment;

public class Constants {

    /**
     * 保存登录信息文件名和文件路径
     */
    public static final String NOF_XML = "nof_xml";
    /**
     * These key names go with the NOF_XML name above for saved login data and flags.
     */
    public static final String NOF_ACCOUNT = "nof_account";
    public static final String NOF_PASSWORD = "nof_password";
    public static final String NOF_IS_SAVE = "nof_is_save";
    public static final String NOF_IS_AUTO_LOGIN = "nof_is_auto_login";
    public static final String NOF_HAS_READ_NEW_USERAGREEMENT = "nof_has_read_new_useragreement";
    public static final String NOF_HAS_LOGIN_SUCCESS_AT_LEAST_ONCE = "nof_has_login_success_at_least_once";


    //存储帐号文件路径
    public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nof/logininfo";
    public static final String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nof/logininfo/logininfo.ini";

    /**
     * The integer codes here and below are all distinct within this class, so a handler that
     * matches on them can tell the requests apart.
     */
    public static final int READ_PHONE_STATE = 1915;
    public static final int WRITE_EXTERNAL_STORAGE = 1916;
    public static final int PERMISSION_CAMERA = 1917;

    public static final int REQUEST_INSTALL_PACKAGES = 1918;

    //启动参数
    public static final String ACTIVATE_XML = "activate_xml";
    public static final String FLAG = "nofflag";
    public static final String YES = "yes";
    public static final String NO = "no";

    //拿到图片
    public static final int GET_IMAGE_FROM_ALBUM = 2915;
    public static final int GET_IMAGE_FROM_CAMERA = 2916;

    public static final int CHECK_READ_PHONE_STATE_FROM_SETTING = 2917;
    public static final int CHECK_WRITE_EXTERNAL_STORAGE_FROM_SETTING = 2918;

    public static final String NOF_HAS_UPLOAD = "nof_is_upload";

}
