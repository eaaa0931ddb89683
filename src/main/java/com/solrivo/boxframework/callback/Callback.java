/*
 * A generic callback whose onSuccess receives one result of type T.
 */
package com.solrivo.boxframework.callback;

public interface Callback<T> {
    void onSuccess(T o);
}
