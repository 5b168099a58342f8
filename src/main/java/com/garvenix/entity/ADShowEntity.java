package com.garvenix.entity;

public class ADShowEntity {


    public ADShowEntity() {
    }
}
