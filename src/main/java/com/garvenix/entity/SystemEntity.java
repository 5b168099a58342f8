/*
 * Holds one android_version string behind a getter.
 */
package com.garvenix.entity;

public class SystemEntity {

    private String android_version;

    public SystemEntity() {
    }

    public String getAndroid_version() {
        return android_version;
    }
}
