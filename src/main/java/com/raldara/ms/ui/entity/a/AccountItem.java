package com.raldara.ms.ui.entity.a;

/**
 * Display fields for one account row; toString is used only for logging.
 */
public class AccountItem {

    public String name;
    public String subname;
    public String value;
    public String title;

    @Override
    public String toString() {
        return "AccountItem [name=" + name + ", subname=" + subname + ", value=" + value + ", title=" + title + "]";
    }

}
