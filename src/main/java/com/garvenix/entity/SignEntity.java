/*
 * Wraps one signature string behind a getter, with no setter.
 */
package com.garvenix.entity;

public class SignEntity {

    private String signature;

    public SignEntity() {
    }

    public String getSignature() {
        return signature;
    }
}
