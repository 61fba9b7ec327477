/*
 * Logs, for each insets dispatch, whether the bottom system inset equals the navigation bar height
 * fixed at construction, and returns the insets it was given. An inset larger than that height,
 * such as 300 against 126, is logged as the check not working. Null insets log false with a bottom
 * of 0.
 */
package com.weldeno.util;

import android.view.View;
import android.view.WindowInsets;

final class NavBarInsetsListener implements View.OnApplyWindowInsetsListener{
    final int navBarHeight;
    NavBarInsetsListener(int height){
        this.navBarHeight = height;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets){
        boolean isExist = false;
        int bottomH = 0;
        if(insets != null){
            bottomH = insets.getSystemWindowInsetBottom();
            isExist = (bottomH == navBarHeight);
        }
        if(bottomH > navBarHeight)
            Logger2.logDebug("NavigationBarUtil", "isNavigationBarExist2 not work");
        else
            Logger2.logDebug("NavigationBarUtil", "isNavigationBarExist2", isExist, bottomH);
        return insets;
    }
}
