/*
 * Supplies a title and two icon values to the tab layout library through CustomTabEntity; all
 * three are fixed at construction and returned unchanged.
 */
package com.valdatro.zhinengjing.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部导航栏的一个标签
 */
public class NavigationBarEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    /**
     * Argument order is title, selected icon, unselected icon; swapping the two ints compiles but
     * shows the wrong icons.
     */
    public NavigationBarEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
