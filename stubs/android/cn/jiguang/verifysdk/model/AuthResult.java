// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.model.AuthResult): one carrier answer, read from the
// JSON the carrier SDKs send (China Telecom: result/msg/data, China Unicom: resultCode/resultMsg/resultData).
package cn.jiguang.verifysdk.model;

import org.json.JSONObject;

public class AuthResult {
    public String mobile;
    public String operator;
    public String token;
    public int code;
    public String message;

    public AuthResult(String operator) {
        this.operator = operator;
    }

    public void setResult(String operator, int code, String message, String token) {
        this.operator = operator;
        this.code = code;
        this.message = message;
        this.token = token;
    }

    /** CT pre-login: the masked number and the access code. */
    public boolean parseCtPreLogin(JSONObject json) throws Exception {
        JSONObject data = parse(json, "result", "msg", "data");
        if (data == null) {
            return false;
        }
        mobile = data.getString("number");
        token = data.getString("accessCode");
        operator = data.optString("operatorType", "CT");
        return true;
    }

    /** CT login: the login token. */
    public boolean parseCtLogin(JSONObject json) throws Exception {
        JSONObject data = parse(json, "result", "msg", "data");
        if (data == null) {
            return false;
        }
        token = data.getString("accessToken");
        return true;
    }

    public boolean parsePreCode(int code, String token, String accessCode, String origin) {
        this.code = code;
        this.token = token;
        return code == 0 && token != null;
    }

    /** CU pre-login: the access code and the masked number. */
    public boolean parseCuPreLogin(JSONObject json) throws Exception {
        JSONObject data = parse(json, "resultCode", "resultMsg", "resultData");
        if (data == null) {
            return false;
        }
        token = data.getString("accessCode");
        mobile = data.getString("mobile");
        return true;
    }

    /** CU access code or login token. */
    public boolean parseCuAccessCode(JSONObject json) throws Exception {
        JSONObject data = parse(json, "resultCode", "resultMsg", "resultData");
        if (data == null) {
            return false;
        }
        token = data.getString("accessCode");
        return true;
    }

    private JSONObject parse(JSONObject json, String codeKey, String msgKey, String dataKey) throws Exception {
        code = json.getInt(codeKey);
        message = json.optString(msgKey, null);
        return code == 0 ? json.getJSONObject(dataKey) : null;
    }
}
