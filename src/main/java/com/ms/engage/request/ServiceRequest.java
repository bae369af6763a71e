package com.ms.engage.request;

import com.ms.engage.model2.NetworkRequest;

/**
 * A transfer request (a chat link or file download) handed to the transfer manager.
 */
public class ServiceRequest extends NetworkRequest {

    public ServiceRequest(int requestType, String[] params, Object tag) {
        super(requestType, params, tag);
    }
}
