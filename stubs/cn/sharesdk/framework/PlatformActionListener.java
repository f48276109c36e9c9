/* Stand-in for the ShareSDK sign-in service (not served by Maven Central): only the members the app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> user);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
