/*
 * Adds no members to PopupWindow and has only the default constructor.
 */
package com.caldatra.kirakira.dialog;

import android.widget.PopupWindow;

public class SimplePopupWindow extends PopupWindow {

}
