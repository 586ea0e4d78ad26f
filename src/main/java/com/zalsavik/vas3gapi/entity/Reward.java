package com.zalsavik.vas3gapi.entity;

/**
 * Gson model of one reward in the vas3g reward list.
 */
public class Reward {

    private String text;

    public String getText() {
        return text;
    }
}
