package com.ms.engage.model2;

import com.ms.engage.callback.ResultCallback;

/**
 * Request that carries a result callback on top of the fields NetworkRequest takes.
 */
public class CallbackRequest extends NetworkRequest {
    // Fields that callers read and set, named as they use them
    public ResultCallback resultCallback;
    public int rpcKey;
    // (end of caller fields)

    public ResultCallback requestCallback;

    public CallbackRequest(int type, String[] params, ResultCallback callback, Object _this) {
        super(type, params, _this);
        requestCallback = callback;
    }

    /**
     * Replaces the requestCallback given to the constructor.
     */
    public void setCallback(ResultCallback callback) {
        requestCallback = callback;
    }
}
