/*
 * Holds the platform request URL and stamps every outgoing request with the shared app, channel,
 * time, signature and session fields.
 */
package com.teldetro.gamesdk.net;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpParams;
import com.teldetro.gamesdk.utils.jsonparser.MD5;

public class BaseApi {
    // 接口路径，各域名相同，接口名放在参数 do 中
    static final String API_PATH = "/api/sdk.php";

    /**
     * Both stay null until init runs, so init must come before any request that posts to BASE_URL.
     */
    public static String BASE_DOMIN;
    public static String BASE_URL;

    /**
     * 域名检测完成后调用
     */
    public static void init() {
        BASE_DOMIN = "https://" + NofDomainUtils.getInstance().getBaseDomain();
        BASE_URL = BASE_DOMIN + API_PATH;
    }

    /**
     * 公共参数：应用、渠道、签名和会话
     */
    static void addBaseParams(NofHttpParams params) {
        // The same millisecond string is sent as time and appended to the hashed text, so sign is
        // tied to that exact timestamp.
        String time = System.currentTimeMillis() + "";
        params.put("appid", NofBaseInfo.appId);
        params.put("agent_id", NofBaseInfo.agentId);
        params.put("site_id", NofBaseInfo.siteId);
        params.put("time", time);
        params.put("sign", MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", NofBaseInfo.appId) + time));
        // A session the caller already put in, as loginPhone and findPassAndReset can, is kept;
        // otherwise the stored sessionid is sent.
        if (!params.containsKey("PHPSESSID")) {
            params.put("PHPSESSID", NofBaseInfo.sessionid);
        }
    }
}
