/*
 * Deprecated abstract class with one static method that always throws.
 */
package org.apache.a.a;

@Deprecated
public abstract class c {
    public static a a(Class clazz) {
        // Any argument, null included, fails here; no a is ever returned.
        throw new RuntimeException("Stub!");
    }
}
