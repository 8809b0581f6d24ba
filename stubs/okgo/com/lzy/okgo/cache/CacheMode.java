/*
 * Stand-in for OkGo 2.x's CacheMode (see com.lzy.okgo.OkGo): the modes the app names.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
