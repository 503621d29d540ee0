// Stands in for TitleBar's OnTitleBarListener (com.hjq.bar, not served): clicks on the left, title and right
// views of a TitleBar. Written from AppActivity / TitleBarAction.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
