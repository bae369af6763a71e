package app.core.comm;

import java.io.IOException;
import java.io.OutputStream;

import app.network.Request2;

/**
 * Carries one request, with its parameters, to the server and copies the answer's body into the
 * given stream.
 */
public interface Sender {
    /**
     * @param request the request: url, HTTP verb (name), cookie or headers (method), parameters
     * @param answer  receives the body of the answer
     * @return the HTTP status code of the answer
     */
    int send(Request2 request, OutputStream answer) throws IOException;
}
