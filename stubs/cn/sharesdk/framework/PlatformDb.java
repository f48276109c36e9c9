/* Stand-in for the ShareSDK sign-in service (not served by Maven Central): only the members the app calls. */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
