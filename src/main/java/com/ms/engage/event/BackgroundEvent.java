package com.ms.engage.event;

import com.ms.engage.model2.NetworkRequest;

/**
 * A request run on the background upload queue (for example a team photo upload, type 32:
 * url, file path, boundary, file name).
 */
public class BackgroundEvent extends NetworkRequest {

    public BackgroundEvent(int requestType, String[] params, Object tag, Object extraInfo) {
        super(requestType, params, tag);
        this.extraInfo = extraInfo;
    }
}
