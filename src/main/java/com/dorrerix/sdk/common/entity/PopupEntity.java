package com.dorrerix.sdk.common.entity;

/**
 * The home popup notice the server gives: its id (empty when there is none), its text, the two
 * buttons' texts and the links they open.
 */
public class PopupEntity {
    private String id = "";
    private String content = "";
    private String left = "";
    private String right = "";
    private String leftUrl = "";
    private String rightUrl = "";

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    @Override
    public String toString() {
        return "PopupEntity(id=" + id + ", content=" + content + ")";
    }
}
