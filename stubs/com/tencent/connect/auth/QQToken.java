/* Stand-in for the Tencent QQ SDK (sign-in, not served by Maven Central): only the members the app calls. No QQ client is on this device. */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId, accessToken, expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }
}
