/*
 * Receives an ad sense's ad list, or an error code and message.
 */
package com.fentalix.mobiadsdk.callback;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public interface LoadAdCallBack {

    void onSuccess(List<Ad> adList);

    void onFailure(int errorCode, String errorMessage);
}
