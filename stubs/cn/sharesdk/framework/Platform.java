/* Stand-in for the ShareSDK sign-in service (not served by Maven Central): only the members the app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A run chooses what the sign-in service answers with {@link #signInAs} (the account the user
 * authorises), {@link #cancelNext} or {@link #failNext}; showUser then answers that way once.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private String openId, nickname, avatar;
    private String outcome = "none";

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void signInAs(String openId, String nickname, String avatar) {
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
        outcome = "account";
    }

    public void cancelNext() {
        outcome = "cancel";
    }

    public void failNext() {
        outcome = "error";
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        String now = outcome;
        outcome = "none";
        if (now.equals("account")) {
            db.userId = openId;
            db.userIcon = avatar;
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", nickname);
            user.put("figureurl_2", avatar);
            user.put("headimgurl", avatar);
            listener.onComplete(this, ACTION_USER_INFOR, user);
        } else if (now.equals("cancel")) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account authorised"));
        }
    }
}
