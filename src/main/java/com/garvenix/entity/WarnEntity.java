/*
 * Wraps a nested DataEntity holding an integer violations_count and a frozen_day string; getData
 * returns null whenever data was never filled.
 */
package com.garvenix.entity;

public class WarnEntity {

    private DataEntity data;

    public WarnEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int violations_count;
        private String frozen_day;

        public DataEntity() {
        }

        public int getViolations_count() {
            return violations_count;
        }

        public String getFrozen_day() {
            return frozen_day;
        }
    }
}
