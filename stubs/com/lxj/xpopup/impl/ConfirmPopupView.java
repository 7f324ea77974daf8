// Stand-in for XPopup (com.lxj.xpopup): the built-in confirm dialog (title, content, cancel and
// confirm buttons), built in code since the stand-in has no resources.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    public boolean isHideCancel;
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private TextView tvCancel;
    private TextView tvConfirm;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        // bindLayoutId is ignored here, whereas XPopup inflates that layout in place of its
        // built-in one when it is not zero.
        super(context);
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (tvCancel != null) {
            tvCancel.setText(TextUtils.isEmpty(cancelText) ? getContext().getString(android.R.string.cancel) : cancelText);
        }
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (tvConfirm != null) {
            tvConfirm.setText(TextUtils.isEmpty(confirmText) ? getContext().getString(android.R.string.ok) : confirmText);
        }
        return this;
    }

    @Override
    protected void onCreate() {
        Context c = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        box.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(c);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        TextView tvContent = new TextView(c);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        tvCancel = new TextView(c);
        tvConfirm = new TextView(c);
        tvCancel.setPadding(pad, pad, pad, 0);
        tvConfirm.setPadding(pad, pad, 0, 0);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        tvCancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.autoDismiss)) {
                dismiss();
            }
        });
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        box.addView(tvTitle);
        box.addView(tvContent);
        box.addView(buttons);
        centerPopupContainer.addView(box);
    }
}
