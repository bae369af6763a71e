package app.network;

import java.util.HashMap;

public class Response2 {
    /**
     * Starts as an empty string, so it reads as non-null until reassigned.
     */
    public String body = "";
    public String errorMessage;
    /** The error text, as in body, under the other names callers read it by. */
    public String message, responseText, errorString;
    /** The server's error code, as in errorMessage (e.g. "1003"), under the other names. */
    public String errorCode, code;
    /** Set once a handler (the base screen) has dealt with the response, so later ones skip it. */
    public boolean fromCache;
    /** The same flag as fromCache, under the other names callers read it by. */
    public boolean isHandled, handled, cancelled, isCancelled, isFromCache, isConsumed;
    /** Set when the server answered with an error; its text is then in body. */
    public boolean isError;
    /** Set when no answer came at all (no network, timeout, refused connection). */
    public boolean isConnectionError;
    /**
     * The parsed JSON answer: "error_code", "data" (the answer) or "error"/"errors", as maps,
     * lists and scalars.
     */
    public HashMap<String, Object> responseMap = new HashMap<>();

    /**
     * Records the outcome of the exchange under every name it is read by: an error code and text
     * when the server refused the request, or null for an answer without error.
     */
    public void setError(String errorCode, String text, boolean connectionError) {
        isError = text != null || errorCode != null || connectionError;
        body = message = responseText = errorString = text == null ? "" : text;
        this.errorCode = code = errorMessage = errorCode;
        isConnectionError = connectionError;
    }
}
