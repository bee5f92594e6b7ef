/*
 * Extends OkHttp's Callback, so one object receives onFailure and onResponse as well as the extra
 * onProgress updates.
 */
package com.belrovio.model.net;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * A download's callback, told its progress as bytes are written.
 */
public interface DHCC_ReqProgressCallBack extends Callback {
    void onProgress(Call call, long total, long current);
}
