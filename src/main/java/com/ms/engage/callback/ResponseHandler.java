package com.ms.engage.callback;

import app.network.Response2;

/**
 * Implementations read keys such as inputstream, streamLength and response_code from the map.
 * Callers call onResponse; an implementer overrides one of the two names (each forwards to the other).
 */
public interface ResponseHandler { default Response2 handleResponse(java.util.HashMap response) { return onResponse(response); } default Response2 onResponse(java.util.HashMap response) { return handleResponse(response); } }
