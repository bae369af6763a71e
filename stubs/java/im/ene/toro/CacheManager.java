/* Stand-in for Toro 3.2.0 (im.ene.toro:toro), which no registry serves: im.ene.toro.CacheManager. */
package im.ene.toro;

/** Maps player orders (adapter positions) to stable keys, so playback state survives data changes. */
public interface CacheManager {

    Object getKeyForOrder(int order);

    Integer getOrderForKey(Object key);
}
