/*
 * Immutable holder for a picked picture's file path. The path is set once in the constructor and
 * only read afterwards.
 */
package com.melvavel.minemodule.model;

/**
 * A picture picked on the device, by its file path.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
