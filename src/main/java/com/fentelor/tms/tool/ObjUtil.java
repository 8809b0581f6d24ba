/*
 * An emptiness test across common container types, with isNotEmpty as its exact negation.
 */
package com.fentelor.tms.tool;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjUtil {

    //null, or a collection, map, text or array with nothing in it
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        // Any other object counts as non-empty. Arrays, primitive ones included, are measured
        // through reflection, so new int[0] is empty.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
