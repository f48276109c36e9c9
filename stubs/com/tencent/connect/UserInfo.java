/* Stand-in for the Tencent QQ SDK (sign-in, not served by Maven Central): only the members the app calls. No QQ client is on this device. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ client not installed"));
    }
}
