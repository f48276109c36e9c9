package com.ralmedor.baselibrary.net.listener;

/**
 * Result of a network call, delivered on the main thread.
 */
public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);
}
