/*
 * Serializable holder of one integer year, with a getter and a setter.
 */
package com.garvenix.entity;

import java.io.Serializable;

public class YearEntity implements Serializable {

    private int year;

    public YearEntity() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
