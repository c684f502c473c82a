/*
 * Serializable holder for one string, exposed both as a public field and through a getter and
 * setter.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

/**
 * One banner entry; url is the picture path, relative to the image host.
 */
public class SubEntry implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
