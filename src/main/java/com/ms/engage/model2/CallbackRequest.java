package com.ms.engage.model2;

import com.ms.engage.callback.ResultCallback;

/**
 * Request that carries a result callback on top of the fields NetworkRequest takes.
 */
public class CallbackRequest extends NetworkRequest {

    public ResultCallback callback4;

    public CallbackRequest(int type, String[] params, ResultCallback callback, Object _this) {
        super(type, params, _this);
        callback4 = callback;
    }

    /**
     * Replaces the callback4 given to the constructor.
     */
    public void setCallback(ResultCallback callback) {
        callback4 = callback;
    }
}
