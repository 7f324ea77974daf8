/*
 * Maps each looked-up class to Some(codec), or to Option.NONE once its lookup failed.
 */
package bson;

import java.util.concurrent.ConcurrentHashMap;

public final class CodecCache {
    public final ConcurrentHashMap<Class<?>, Option<?>> cache = new ConcurrentHashMap<>();
}
