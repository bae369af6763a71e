package app.network;

import java.util.HashMap;

public class Response2 {
    /**
     * Starts as an empty string, so it reads as non-null until reassigned.
     */
    public String body = "";
    public String errorMessage;
    public boolean fromCache;
    public boolean success;
    public HashMap<String, Object> headers = new HashMap<>();
}
