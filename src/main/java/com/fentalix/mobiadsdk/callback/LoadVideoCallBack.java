/*
 * Receives the cached video's file path, or only a failure message.
 */
package com.fentalix.mobiadsdk.callback;

public interface LoadVideoCallBack {

    void onSuccess(String videoPath);

    void onFailure(String message);
}
