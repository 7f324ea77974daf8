// Stand-in for XPopup (com.lxj.xpopup): base of popup animators (the stand-in does not animate).
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
