/*
 * Models a three-level tree of titled nodes, each with an id, a title and a select flag, and is
 * Serializable so the whole tree can be passed as one object. Top nodes hold a list of
 * ChildrenEntityX, which in turn hold lists of ChildrenEntity leaves. Selection state lives on
 * each node separately, and nothing here links a parent's flag to its children.
 */
package com.garvenix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryEntity implements Serializable {

    private int id;
    private String title;
    /**
     * Has no initializer, so it is null until assigned, unlike the list one level down.
     */
    private List<ChildrenEntityX> children;
    private boolean select;

    public CountryEntity() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChildrenEntityX> getChildren() {
        return children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class ChildrenEntityX implements Serializable {

        private int id;
        private String title;
        /**
         * Starts as an empty ArrayList, so a freshly built node returns an empty list rather than
         * null; getChildren hands back this same list, so a caller that adds to it changes the
         * node.
         */
        private List<ChildrenEntity> children = new ArrayList<>();
        private boolean select;

        public ChildrenEntityX() {
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ChildrenEntity implements Serializable {

            private int id;
            private String title;
            private boolean select;

            public ChildrenEntity() {
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
