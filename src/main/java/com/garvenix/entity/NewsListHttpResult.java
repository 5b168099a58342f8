/*
 * Generic envelope with a status string and a posts payload of type T.
 */
package com.garvenix.entity;

public class NewsListHttpResult<T> {

    private String status;
    private T posts;

    public NewsListHttpResult() {
    }

    public String getStatus() {
        return status;
    }

    public T getPosts() {
        return posts;
    }
}
