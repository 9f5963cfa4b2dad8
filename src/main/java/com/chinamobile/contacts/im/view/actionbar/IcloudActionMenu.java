/*
 * Holds two plain int values, a top and a bottom menu, through getters and setters; both start at
 * 0.
 */
package com.chinamobile.contacts.im.view.actionbar;

public class IcloudActionMenu {

    private int topMenu;
    private int bottomMenu;
    
    public int getBottomMenu() {
        return bottomMenu;
    }

    public int getTopMenu() {
        return topMenu;
    }

    public void setBottomMenu(int bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setTopMenu(int topMenu) {
        this.topMenu = topMenu;
    }
    
}
