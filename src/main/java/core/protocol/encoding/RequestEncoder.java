package core.protocol.encoding;

/**
 * Base of the encoders that turn a request type and its positional arguments into the text sent
 * to the server. One shared encoder is held in instance.
 */
public abstract class RequestEncoder {
    protected static RequestEncoder instance;

    /**
     * @param reqType the request-type code
     * @param args    the positional arguments of the request
     * @return the encoded request, empty for a type the encoder does not know
     */
    public abstract String encode(int reqType, String[] args);

    /** The same as {@link #encode(int, String[])}, under the names callers use. */
    public String encode3(int reqType, String[] args) {
        return encode(reqType, args);
    }

    public String encodeRequest(int reqType, String[] args) {
        return encode(reqType, args);
    }
}
