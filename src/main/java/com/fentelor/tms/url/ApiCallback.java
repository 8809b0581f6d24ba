package com.fentelor.tms.url;

/**
 * Result of an api call, on the main thread: the parsed reply and null, or null and the error.
 * An abstract class, so that JsonCallback can read T from the anonymous subclass.
 */
public abstract class ApiCallback<T> {
    /**
     * Exactly one of result and e is non-null, so check e first.
     */
    public abstract void handleResult(T result, Exception e);
}
