/*
 * Website entry whose URL is kept in the inherited value field and read or written through getUrl
 * and setUrl. equals and hashCode extend DataKind's versions with the label, so two entries match
 * only if the inherited comparison and the label both agree.
 */
package com.chinamobile.icloud.im.sync.model;

public class WebsiteKind extends DataKind {

    String label;

    /**
     * Type and URL are compared as in DataKind, and the label too.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WebsiteKind)) {
            return false;
        }

        WebsiteKind compare = (WebsiteKind) o;
        return super.equals(compare) && (this.label == null ? compare.label == null : this.label.equals(compare.label));
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return value;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // A null label adds 0, so an entry without a label hashes the same as the inherited part
        // alone.
        return hashCode + (this.label == null ? 0 : this.label.hashCode()) * 31;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.value = url;
    }
}
