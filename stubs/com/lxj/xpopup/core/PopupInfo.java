// Stand-in for XPopup (com.lxj.xpopup): options of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** ConfirmPopupView: dismiss after a button click. */
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public PopupAnimation popupAnimation = null;
}
