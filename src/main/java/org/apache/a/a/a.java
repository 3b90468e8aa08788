/*
 * Deprecated interface with one Object-taking method and one boolean-returning method.
 */
package org.apache.a.a;

@Deprecated
public interface a {
    void a(Object value);

    boolean a();
}
