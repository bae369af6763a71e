package com.ms.engage.callback;

import app.network.Response2;

/**
 * Implementations read keys such as inputstream, streamLength and response_code from the map.
 */
public interface ResponseHandler { Response2 handleResponse(java.util.HashMap response); }
