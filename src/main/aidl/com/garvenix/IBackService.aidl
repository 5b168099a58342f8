package com.garvenix;

interface IBackService {
    boolean sendMessage(String message);
}
