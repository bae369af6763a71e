package app.network;

public class Request2 {
    public int scheme = 0;
    public String name;
    public String url;
    public String method;
    public String[] parameters;
    public Listener listener;
    public Object tag;
    public int priority = 1;
    public Response2 response;
    /** The same object as response, under the other names callers read it by. */
    public Response2 result, request, transaction;
    /** The same array as parameters. */
    public String[] params;
    /**
     * The object the request was made for (the message, document or entry), as in tag, under the
     * names callers read it by; a builder may put another value in extraInfo, extra or extraData.
     */
    public Object extraInfo, extra, extraData, payload, requestObject, data;

    public int requestId;

    /** The request-type code, also under the name requestCode. */
    public int requestType, requestCode;

    /**
     * Shared counter with no synchronization. Each constructor call takes the current value and
     * then increments it.
     */
    public static int nextId = 0;
    private static String httpsPrefix = "https://", httpPrefix = "http://";
    public Interceptor2 interceptor;

    public Request2(int scheme, String name, String urlString, String method, int requestType, String[] parameters, Listener listener, Object tag) {
        try {
            // scheme 1 forces https, anything else forces http
            String oldPrefix, newPrefix;
            if (scheme  == 1) {oldPrefix = httpPrefix; newPrefix = httpsPrefix;} else {oldPrefix = httpsPrefix; newPrefix = httpPrefix;}
            // replace rewrites every occurrence, not only the leading one. A null url throws here,
            // is caught, and is stored as null.
            urlString = urlString.replace(oldPrefix, newPrefix);
        } catch (Exception e) { e.printStackTrace(); }

        requestId = nextId;
        nextId++;

        this.scheme = scheme;
        this.name = name;
        this.url = urlString;
        this.method = method;
        this.requestType = requestCode = requestType;
        this.parameters = params = parameters;
        this.listener = listener;
        this.tag = extraInfo = extra = extraData = payload = requestObject = data = tag;
        result = request = transaction = response = new Response2();
    }

    public Request2(int scheme, String name, String url, String method, int requestType, String[] parameters, Listener listener, Object tag, int priority) {
        this(scheme, name, url, method, requestType, parameters, listener, tag);
        this.priority = priority;
    }

    public Request2(int scheme, String name, String url, String method, int requestType, String[] parameters, Listener listener, Interceptor2 interceptor, Object tag, int priority) {
        this(scheme, name, url, method, requestType, parameters, listener, tag);
        this.priority = priority;
        this.interceptor = interceptor;
    }

    public Request2(int requestType, String[] parameters, Object tag) {
        // Scheme -1 takes the http branch, and with an empty url nothing is replaced.
        this(-1, null, "", null, requestType, parameters, null, tag);
    }

    /**
     * Equal when request ids match. A non-Request2 argument throws ClassCastException, and null
     * throws NullPointerException.
     */
    public boolean equals(Object r) {
        return this.requestId == ((Request2)r).requestId;
    }
}
