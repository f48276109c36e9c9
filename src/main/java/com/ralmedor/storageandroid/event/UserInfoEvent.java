package com.ralmedor.storageandroid.event;

/**
 * Member data changed: res "success" (goods) or "loadRoomSuccess" (rooms).
 */
public class UserInfoEvent {
    public String res;

    public UserInfoEvent(String res) {
        this.res = res;
    }
}
