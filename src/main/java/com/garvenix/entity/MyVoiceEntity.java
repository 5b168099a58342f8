/*
 * One list item whose statu value, set through setStatu, is returned by getItemType so a
 * multi-type adapter can choose the item's layout.
 */
package com.garvenix.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyVoiceEntity implements MultiItemEntity {

    private String content;
    private int statu;

    public MyVoiceEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public int getItemType() {
        return statu;
    }
}
