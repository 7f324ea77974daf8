/*
 * Combines an ordered list of codec providers into one lookup whose results, failures included,
 * are cached per class. get(Class) starts a root CodecRequest, and lookup asks each provider in
 * turn, passing that request so nested lookups go through it; the first non-null codec wins.
 * Registries are equal when their providers have the same classes in the same order.
 */
package bson;

import java.util.ArrayList;
import java.util.List;

import org.bson.codecs.Codec;
import org.bson.codecs.configuration.CodecConfigurationException;

import codecconfig.CodecLookup;
import codecconfig.CodecProvider;
import b1.Utils;

public final class CodecRegistry implements CodecLookup, CodecProvider {

    public final ArrayList<? extends CodecProvider> providers;

    public final CodecCache codecCache;

    public CodecRegistry(List<? extends CodecProvider> codecProviders) {
        // A null or empty list throws IllegalArgumentException; the list is copied, so later
        // changes to the caller's list do not reach the registry.
        Utils.checkArgument("codecProviders must not be null or empty", codecProviders != null && codecProviders.size() > 0);
        providers = new ArrayList<>(codecProviders);
        codecCache = new CodecCache();
    }

    @Override
    public <T> Codec<T> get(Class<T> clazz) {
        return lookup(new CodecRequest<>(this, clazz));
    }

    public <T> Codec<T> lookup(CodecRequest<T> codecRequest) {
        var clazz = codecRequest.type;

        // Only the first lookup of a class consults providers; a miss is stored as Option.NONE, so
        // later calls go straight to the exception.
        if (!codecCache.cache.containsKey(clazz)) {
            for (var provider : providers) {
                Codec<T> codec = provider.get(clazz, codecRequest);
                if (codec != null) {
                    codecCache.cache.put(clazz, new Option.Some<>(codec));

                    return codec;
                }
            }
            codecCache.cache.put(clazz, Option.NONE);
        }

        if (codecCache.cache.containsKey(clazz)) {
            var option = (Option<Codec<T>>) codecCache.cache.get(clazz);
            if (!option.isEmpty()) return option.get();
        }
        throw new CodecConfigurationException(String.format("Can't find a codec for %s.", clazz));
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Hashes provider classes, not instances, to stay consistent with equals.
        for (var provider : providers) result = 31 * result + provider.getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        var that = (CodecRegistry) o;

        if (providers.size() != that.providers.size()) {
            return false;
        }

        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() != that.providers.get(i).getClass()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public <T> Codec<T> get(Class<T> clazz, CodecLookup registry) {
        for (var provider : providers) {
            var codec = provider.get(clazz, registry);
            if (codec != null) return codec;
        }
        return null;
    }
}
