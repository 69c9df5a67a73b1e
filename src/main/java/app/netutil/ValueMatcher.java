/*
 * Predicate that TimedCache.fetchCached applies to a cached value before returning it.
 */
package app.netutil;

public interface ValueMatcher {
	Boolean matches(Object obj);
}
