package com.weldeno.ui.widget;

/**
 * web 页面的导航: 后退(能后退时后退并返回 true)、刷新(刷新了返回 true)
 */
public interface WebNavigation {
    boolean canGoBack();

    boolean refresh();
}
