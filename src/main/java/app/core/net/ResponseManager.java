package app.core.net;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import app.core.comm.Parser;
import app.core.comm.Sender;
import app.image.ImageTarget;
import app.network.Request2;
import app.network.Response2;
import core.protocol.encoding.RequestEncoder;
import platform.core.parser.BaseResponseDecoder;

/**
 * Runs one request on the calling thread: the sender carries it to the server, the answer is read
 * into the request's Response2 (the JSON parser for JSON, the markup decoder for an XML answer),
 * and the listener is told the outcome through setSlot: 12 answered, 10 failed (no answer), 13
 * cancelled (the thread was interrupted).
 */
public class ResponseManager {
    private static final String TAG = "ResponseManager";
    private static ResponseManager instance;

    private Parser parser;
    private Sender sender;
    private BaseResponseDecoder decoder;

    private ResponseManager() {
    }

    /**
     * The shared manager, set to work with the given parts. The parts keep no state between
     * requests, so several loader threads can share it. The callers encode their own markup
     * requests, so the encoder and the context are not needed here.
     */
    public static synchronized ResponseManager getInstance(Parser parser, Sender sender, RequestEncoder encoder,
                                                           BaseResponseDecoder decoder, SoftReference<Context> contextRef) {
        if (instance == null) {
            instance = new ResponseManager();
        }
        instance.parser = parser;
        instance.sender = sender;
        instance.decoder = decoder;
        return instance;
    }

    public void sendRequest(Request2 request, ImageTarget listener) {
        Parser jsonParser = parser;
        BaseResponseDecoder xmlDecoder = decoder;
        Response2 response = request.response;
        int state;
        try {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            int status = sender.send(request, answer);
            if (Thread.interrupted()) {
                throw new InterruptedIOException("request cancelled");
            }
            byte[] bytes = answer.toByteArray();
            listener.setData(bytes);
            HashMap tree = isMarkup(bytes) && xmlDecoder != null
                    ? xmlDecoder.parse(new ByteArrayInputStream(bytes), bytes.length)
                    : jsonParser.parse(new ByteArrayInputStream(bytes), bytes.length);
            response.responseMap.putAll(tree);
            Object code = tree.get("error_code");
            if (status >= 400 || tree.containsKey("ms_errors") || (code != null && !"200".equals(String.valueOf(code)))) {
                Object text = tree.get("server_error_msg");
                response.setError(code != null ? String.valueOf(code) : String.valueOf(status),
                        text != null ? String.valueOf(text) : "HTTP " + status, false);
            } else {
                response.setError(null, null, false);
            }
            state = 12;
        } catch (java.net.SocketTimeoutException e) {
            Log.e(TAG, "sendRequest() : " + request.url + " : " + e);
            String reason = e.getMessage() != null ? e.getMessage() : e.toString();
            response.responseMap.put("gotResponse", reason);
            response.setError(null, reason, true);
            state = 10;
        } catch (InterruptedIOException e) {
            Log.d(TAG, "sendRequest() : cancelled " + request.url);
            response.setError(null, null, true);
            state = 13;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "sendRequest() : " + request.url + " : " + e);
            String reason = e instanceof java.net.UnknownHostException ? com.ms.engage.communication.HttpRequestThread.hostExceptionMessage
                    : e.getMessage() != null ? e.getMessage() : e.toString();
            response.responseMap.put("gotResponse", reason);
            response.setError(null, reason, true);
            state = 10;
        }
        listener.setSlot(listener, state);
    }

    /** An answer whose first non-blank character is '<' is markup (XML). */
    private static boolean isMarkup(byte[] bytes) {
        for (byte b : bytes) {
            if (!Character.isWhitespace((char) b)) {
                return b == '<';
            }
        }
        return false;
    }
}
