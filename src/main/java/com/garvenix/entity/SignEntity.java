package com.garvenix.entity;

public class SignEntity {


    public SignEntity() {
    }
}
