/*
 * Holds one int count with no setter; a new instance reports 0.
 */
package com.garvenix.entity;

public class PublishCountEntity {

    private int count;

    public PublishCountEntity() {
    }

    public int getCount() {
        return count;
    }
}
