/*
 * One news post with a title, date, thumbnail, url and a nested custom_fields object.
 */
package com.garvenix.entity;

import java.util.List;

public class NewsListEntity {

    private String title;
    private String date;
    private String thumbnail;
    private String url;
    private CustomFieldsEntity custom_fields;

    public NewsListEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public CustomFieldsEntity getCustom_fields() {
        return custom_fields;
    }

    public static class CustomFieldsEntity {

        /**
         * The view count is held as a list of strings, so a caller wanting a number must take an
         * element, such as index 0, and parse it, guarding against null or an empty list.
         */
        private List<String> post_views_count;

        public CustomFieldsEntity() {
        }

        public List<String> getPost_views_count() {
            return post_views_count;
        }
    }
}
