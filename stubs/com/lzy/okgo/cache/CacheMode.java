// Stand-in for OkGo 3, which no registry serves: when a request's kept answer is handed back.
package com.lzy.okgo.cache;

/**
 * Only two modes here; OkGo's own enum also has NO_CACHE and DEFAULT, among others.
 */
public enum CacheMode {
    /** The kept answer goes to onCacheSuccess only when the request fails, just before onError. */
    REQUEST_FAILED_READ_CACHE,
    /** The kept answer goes to onCacheSuccess first, then the request runs. */
    FIRST_CACHE_THEN_REQUEST
}
