// Stand-in for China Telecom's sign-in SDK (cn.com.chinatelecom.account.api.CtSetting): request timeouts in ms.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    final int connTimeout, readTimeout, totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }

    @Override
    public String toString() {
        return connTimeout + "/" + readTimeout + "/" + totalTimeout + " ms";
    }
}
