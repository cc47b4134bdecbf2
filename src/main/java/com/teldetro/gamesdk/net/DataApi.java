/*
 * Sends user-action reports to the data domain instead of BASE_URL, passing a null callback, so
 * the caller learns nothing of the outcome.
 */
package com.teldetro.gamesdk.net;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.http.NofHttpClient;
import com.teldetro.gamesdk.utils.http.NofHttpParams;

import java.util.Map;

/**
 * 用户行为上报，发往数据域名，不关心结果
 */
public class DataApi {
    private static DataApi instance;

    public static DataApi getInstance() {
        if (instance == null) {
            instance = new DataApi();
        }
        return instance;
    }

    public void uploadUserAction(String code, Map<String, String> extra) {
        NofLogUtils.i("upload user action:" + code);
        NofHttpParams params = new NofHttpParams();
        params.put("do", "userAction");
        params.put("code", code);
        params.put("channel_id", NofBaseInfo.channelId);
        // uname is added only once a login result has been stored.
        if (NofBaseInfo.loginBean != null) {
            params.put("uname", NofBaseInfo.loginBean.getUname());
        }
        if (extra != null) {
            // extra goes in after the fixed fields and addBaseParams runs after it, so the base
            // fields such as time and sign are written last.
            params.putAll(extra);
        }
        BaseApi.addBaseParams(params);
        NofHttpClient.getInstance().post("https://" + NofDomainUtils.getInstance().getDataDomain() + BaseApi.API_PATH, params, null);
    }
}
