/*
 * Holds one content string, which has no setter here.
 */
package com.garvenix.entity;

public class AnswerEntity {

    private String content;

    public AnswerEntity() {
    }

    public String getContent() {
        return content;
    }
}
