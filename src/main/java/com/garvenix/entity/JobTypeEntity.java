/*
 * Models a three-level Serializable tree of named categories: each node has an id and a name, top
 * nodes hold ChildrenEntityX lists, and each ChildrenEntityX holds ChildrenEntity leaves.
 */
package com.garvenix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobTypeEntity implements Serializable {

    private int id;
    private String name;
    /**
     * No initializer, so this list is null until assigned; code walking the tree must null-check
     * here.
     */
    private List<ChildrenEntityX> children;

    public JobTypeEntity() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrenEntityX> getChildren() {
        return children;
    }

    public static class ChildrenEntityX implements Serializable {

        private int id;
        private String name;
        /**
         * Initialized to an empty ArrayList, so a new middle node reports zero leaves instead of
         * null.
         */
        private List<ChildrenEntity> children = new ArrayList<>();

        public ChildrenEntityX() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        /**
         * Leaf node with only an id and a name, and no further children.
         */
        public static class ChildrenEntity implements Serializable {

            private int id;
            private String name;

            public ChildrenEntity() {
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
