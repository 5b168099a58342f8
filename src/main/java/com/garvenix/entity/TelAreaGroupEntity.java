/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.garvenix.entity;

public class TelAreaGroupEntity {


    public TelAreaGroupEntity() {
    }
}
