/*
 * Pairs two small records, a and b, each holding an id and a title; the nested types have the same
 * shape but are separate classes, so one cannot be assigned to the other.
 */
package com.garvenix.entity;

public class HotCountryEntity {

    private AEntity a;
    private BEntity b;

    public HotCountryEntity() {
    }

    public AEntity getA() {
        return a;
    }

    public BEntity getB() {
        return b;
    }

    public static class AEntity {

        private int id;
        private String title;

        public AEntity() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BEntity {

        private int id;
        private String title;

        public BEntity() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
