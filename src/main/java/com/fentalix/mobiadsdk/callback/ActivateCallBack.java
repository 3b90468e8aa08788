/*
 * Activation's outcome: onActivate on success, else an error code and message.
 */
package com.fentalix.mobiadsdk.callback;

public interface ActivateCallBack {

    void onActivate();

    void onFailure(int errorCode, String errorMessage);
}
