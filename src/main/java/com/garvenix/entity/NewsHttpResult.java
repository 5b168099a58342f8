/*
 * Generic envelope holding a status string and a categories payload of type T.
 */
package com.garvenix.entity;

public class NewsHttpResult<T> {

    private String status;
    private T categories;

    public NewsHttpResult() {
    }

    public String getStatus() {
        return status;
    }

    public T getCategories() {
        return categories;
    }
}
