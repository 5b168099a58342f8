/*
 * Wraps a list of notices, each holding image, title and time strings; the list field is null
 * until assigned, and no setters exist.
 */
package com.garvenix.entity;

import java.util.List;

public class NoticeListEntity {

    private List<ListsEntity> lists;

    public NoticeListEntity() {
    }

    public List<ListsEntity> getLists() {
        return lists;
    }

    public static class ListsEntity {

        private String image;
        private String title;
        private String time;

        public ListsEntity() {
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
