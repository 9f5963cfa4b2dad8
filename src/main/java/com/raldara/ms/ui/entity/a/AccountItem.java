/*
 * Plain holder for four public strings of an account row, with a toString that lists every field
 * by name.
 */
package com.raldara.ms.ui.entity.a;

public class AccountItem {

    public String label;
    public String subName;
    public String value;
    public String title;

    @Override
    public String toString() {
        return "AccountItem [label=" + label + ", subName=" + subName + ", value=" + value + ", title=" + title + "]";
    }

}
