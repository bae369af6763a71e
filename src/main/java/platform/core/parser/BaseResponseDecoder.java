package platform.core.parser;

import java.io.InputStream;
import java.util.HashMap;

import app.core.comm.Parser;

/**
 * Base of the decoders that read a server answer in a markup format into a flat table of results.
 */
public abstract class BaseResponseDecoder implements Parser {
    /**
     * @param inputStream the answer's body
     * @param length      its length in bytes, or -1 when unknown
     * @return the decoded table; never null
     */
    @Override
    public abstract HashMap parse(InputStream inputStream, int length);
}
