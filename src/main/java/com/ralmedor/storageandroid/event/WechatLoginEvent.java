package com.ralmedor.storageandroid.event;

/**
 * WeChat sign-in result: res is "ok" with the account's openid, nickname and headimgurl.
 */
public class WechatLoginEvent {
    public String res;
    public String openid;
    public String nickname;
    public String headimgurl;

    public WechatLoginEvent(String res, String openid, String nickname, String headimgurl) {
        this.res = res;
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}
