/* Stand-in for the Tencent QQ SDK (sign-in, not served by Maven Central): only the members the app calls. No QQ client is on this device. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
