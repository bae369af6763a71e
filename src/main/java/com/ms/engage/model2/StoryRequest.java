package com.ms.engage.model2;

/**
 * The story collection request a group conversation carries: its kind, whether it is closed, and
 * its status ("expired" once its time has passed).
 */
public class StoryRequest {

    public String requestType;
    public boolean closed;
    public String status;

    public String getRequestType() {
        return requestType;
    }

    public boolean isClosed() {
        return closed;
    }

    public String getStatus() {
        return status;
    }
}
