package app.core.comm;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Turns the bytes of a server answer into the tree of maps, lists and scalars that the caches and
 * screens read.
 */
public interface Parser {
    /**
     * @param inputStream the answer's body
     * @param length      its length in bytes, or -1 when unknown
     * @return the answer as a map; never null
     */
    HashMap<String, Object> parse(InputStream inputStream, int length);
}
