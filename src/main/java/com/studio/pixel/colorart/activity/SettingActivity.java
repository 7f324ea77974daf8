/*
 * Settings screen: onCreate calls initContent, which runs initViews and then initData, and only
 * after that stores the activity as context. initViews binds the action buttons to onClick, and it
 * gives each of the six toggles a touch effect and its own change listener. initData sets each
 * toggle from a stored MMKV int. When the screen is opened with extra "from" equal to
 * "page_color", the about row is hidden and an interstitial is prepared, so closing by the close
 * button or Back goes through finishWithAd.
 */
package com.studio.pixel.colorart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AnalyticsHolder;

import b3.icon_2;
import b3.xmlns_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.studio.pixel.colorart.R;
import com.studio.pixel.colorart.view.GuidePopup;

import kotlin.jvm.internal.Intrinsics;

import z2.value_2;

public final class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initViews; other code reads these through the getters, which throw if a switch is
     * used before binding.
     */
    public SwitchButton highlightSwitch;
    public SwitchButton colorAniSwitch;
    public SwitchButton preViewSwitch;
    public SwitchButton vibrateSwitch;
    public SwitchButton bgmSwitch;
    public SwitchButton effectSwitch;

    /**
     * Hidden when the screen is opened from the coloring page.
     */
    public View aboutLin;

    public View backBtn;
    public View policyBtn;
    public View feedbackBtn;
    public View shareBtn;
    public View guideBtn;

    /**
     * Assigned in onCreate only after initContent returns, so it is still null during initViews
     * and initData; onClick reads it and throws if it is unset.
     */
    public Context context;

    /**
     * Value of the "from" intent extra, or null when the extra is absent; finishWithAd needs it
     * non-null before it will show the interstitial.
     */
    public String fromPage;

    /**
     * Built only when fromPage is "page_color"; otherwise it stays null and closing finishes
     * directly.
     */
    public xmlns_2 interstitial;

    public static final int RESULT_NONE = 0;


    @Override
    public final void initViews() {
        // bindClick throws if an id is missing from activity_settingr, and each setter also
        // rejects null.
        setBackBtn((View) bindClick(R.id.btn_close, this));
        setPolicyBtn((View) bindClick(R.id.btn_policy, this));
        setFeedbackBtn((View) bindClick(R.id.btn_feedback, this));
        setShareBtn((View) bindClick(R.id.btn_share, this));
        setGuideBtn((View) bindClick(R.id.btn_guide, this));
        // Each lookup is null-checked before the cast; a view of another type fails the cast with
        // ClassCastException.
        View switchBtnHightLight = findViewById(R.id.switchbtn_highlight);
        Intrinsics.checkNotNullExpressionValue(switchBtnHightLight, "findViewById(R.id.switchbtn_highlight)");
        highlightSwitch = (SwitchButton) switchBtnHightLight;
        View switchBtnPreView = findViewById(R.id.switchbtn_preview);
        Intrinsics.checkNotNullExpressionValue(switchBtnPreView, "findViewById(R.id.switchbtn_preview)");
        preViewSwitch = (SwitchButton) switchBtnPreView;
        View switchBtnVibrate = findViewById(R.id.switchbtn_vibrate);
        Intrinsics.checkNotNullExpressionValue(switchBtnVibrate, "findViewById(R.id.switchbtn_vibrate)");
        vibrateSwitch = (SwitchButton) switchBtnVibrate;
        View switchBtnColorAni = findViewById(R.id.switchbtn_coloring_ani);
        Intrinsics.checkNotNullExpressionValue(switchBtnColorAni, "findViewById(R.id.switchbtn_coloring_ani)");
        colorAniSwitch = (SwitchButton) switchBtnColorAni;
        View switchBtnEffect = findViewById(R.id.switchbtn_effect);
        Intrinsics.checkNotNullExpressionValue(switchBtnEffect, "findViewById(R.id.switchbtn_effect)");
        effectSwitch = (SwitchButton) switchBtnEffect;
        View switchBtnBgm = findViewById(R.id.switchbtn_bgm);
        Intrinsics.checkNotNullExpressionValue(switchBtnBgm, "findViewById(R.id.switchbtn_bgm)");
        bgmSwitch = (SwitchButton) switchBtnBgm;
        View tvAbout = findViewById(R.id.lin_about);
        Intrinsics.checkNotNullExpressionValue(tvAbout, "findViewById(R.id.lin_about)");
        setAboutLin(tvAbout);
        View backBtn = this.backBtn;
        if (backBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backBtn");
            throw null;
        }
        // Only the close button gets a touch effect; policy, feedback, share and guide get click
        // handling alone.
        backBtn.setOnTouchListener(new x4.TouchEffectListener());
        // Each switch gets a new touch-effect listener plus its own checked-change listener class.
        this.getHighlightSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getHighlightSwitch().setOnCheckedChangeListener(new m4.HighlightSwitchListener());
        this.getPreviewSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getPreviewSwitch().setOnCheckedChangeListener(new m4.SwitchPreviewListener());
        this.getVibrateSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getVibrateSwitch().setOnCheckedChangeListener(new m4.VibrateSwitchListener());
        this.getColorAniSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getColorAniSwitch().setOnCheckedChangeListener(new m4.SettingSwitchListener());
        this.getEffectSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getEffectSwitch().setOnCheckedChangeListener(new m4.EffectSwitchListener());
        this.getBgmSwitch().setOnTouchListener(new x4.TouchEffectListener());
        this.getBgmSwitch().setOnCheckedChangeListener(new m4.BgmSwitchListener());

    }

    @Override
    public final void initData() {
        // setCheckedImmediately sets state without the toggle animation. A stored 1 means on and
        // any other value means off, and a missing key defaults to 1, so every switch starts on;
        // for example, switch_vibrate stored as 0 shows the vibrate switch off.
        this.getHighlightSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_hightlight", 1) == 1);
        this.getPreviewSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_preview", 1) == 1);
        this.getVibrateSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_vibrate", 1) == 1);
        this.getColorAniSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_ani", 1) == 1);
        this.getEffectSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_effect", 1) == 1);
        this.getBgmSwitch().setCheckedImmediately(w4.AppSettings.mmkv.decodeInt("switch_bgm", 1) == 1);

        // areEqual handles null, so with no extra the about row stays visible and no interstitial
        // is built.
        fromPage = getIntent().getStringExtra("from");
        if (Intrinsics.areEqual(fromPage, "page_color")) {
            View aboutLin = this.aboutLin;
            if (aboutLin == null) {
                Intrinsics.throwUninitializedPropertyAccessException("aboutLin");
                throw null;
            }
            aboutLin.setVisibility(View.GONE);
            // Opened from the coloring page: prepare an interstitial shown on leaving.
            interstitial = b3.xml_2.xml
                    .xml(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "interstitial_share", new value_2());
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id not listed falls to default and does nothing.
        Intrinsics.checkNotNullParameter(v, "v");
        Bundle bundle;
        FirebaseAnalytics firebaseAnalytics;
        switch (v.getId()) {
            // Close takes the same path as Back, so it may show the interstitial first.
            case R.id.btn_close:
                finishWithAd();
                return;
            case R.id.btn_guide:
                // Logs click_common with mName "guide", then shows GuidePopup with a
                // scale-and-fade animation that Back can dismiss.
                bundle = Connected.bundleOf("mName", "guide");
                firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                firebaseAnalytics.logEvent("click_common", bundle);
                GuidePopup guidePopup = new GuidePopup(this);
                PopupInfo popupInfo = new PopupInfo();
                popupInfo.schemas = Boolean.valueOf(true);
                popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter;
                popupInfo.isDismissOnBackPressed = Boolean.valueOf(true);
                guidePopup.popupInfo = popupInfo;
                guidePopup.show();
                return;
            case R.id.btn_policy: {
                // Reads the context stored in onCreate; the button can only be tapped after
                // onCreate, so it is set by then.
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                startActivity(new Intent(context, WebViewActivity.class));
                bundle = new Bundle();
                bundle.putString("mName", "policy");
                bundle.toString();
                firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                firebaseAnalytics.logEvent("click_common", bundle);
                return;
            }
            case R.id.btn_feedback:
                // Logs click_common with mName "feedback" and returns without opening anything.
                bundle = Connected.bundleOf("mName", "feedback");
                firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                firebaseAnalytics.logEvent("click_common", bundle);
                return;
            case R.id.btn_share: {
                // Logs click_common with mName "share" before building the share text.
                bundle = Connected.bundleOf("mName", "share");
                firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                if (firebaseAnalytics == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                    throw null;
                }
                firebaseAnalytics.logEvent("click_common", bundle);
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                String title = getString(R.string.title_app);
                // The share text is the app title followed directly by the store details address
                // ending in this app's package name.
                StringBuilder url_sb = new StringBuilder(title);
                String url = url_sb.append("https://play.google.com/store/apps/details?id=")
                        .append(getPackageName()).toString();
                Intrinsics.checkNotNullExpressionValue(url, "url.toString()");
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", url);
                shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.title_share));
                // NEW_TASK is set because the chooser is started through the stored context.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Before handing off to the chooser, it records a 60000 ms ad timeout and the
                // current time as the last share time in shared static fields.
                AnalyticsHolder.adTimeout = 60000L;
                AnalyticsHolder.lastShareTime = Connected.timestamp();
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.title_share)));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent runs initViews and initData before returning, so anything they need from
        // context is not yet available.
        initContent(R.layout.activity_settingr);
        this.context = this;
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so finishWithAd alone decides when the screen closes,
        // possibly after the interstitial.
        finishWithAd();
    }

    public final void finishWithAd() {
        // fromPage and interstitial are non-null together only for "page_color". In that case
        // finish runs from the interstitial's encoding callback, so the screen stays open until
        // that path reports back; otherwise it finishes straight away.
        if (fromPage != null && interstitial != null) {
            interstitial.encoding(new icon_2() {
                @Override
                public final void encoding() {
                    SettingActivity.this.finish();
                }
            }, SettingActivity.this, true);
        } else {
            finish();
        }
    }

    /**
     * Each getter throws UninitializedPropertyAccessException if initViews has not yet bound its
     * switch; the names in the messages end in "Btn" and differ from the field names.
     */
    public final SwitchButton getHighlightSwitch() {
        SwitchButton highlightSwitch = this.highlightSwitch;
        if (highlightSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("highlightSwitchBtn");
            throw null;
        }

        return highlightSwitch;
    }

    public final SwitchButton getPreviewSwitch() {
        SwitchButton preViewSwitch = this.preViewSwitch;
        if (preViewSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preViewSwitchBtn");
            throw null;
        }

        return preViewSwitch;
    }

    public final SwitchButton getVibrateSwitch() {
        SwitchButton vibrateSwitch = this.vibrateSwitch;
        if (vibrateSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vibrateSwitchBtn");
            throw null;
        }

        return vibrateSwitch;
    }

    public final SwitchButton getColorAniSwitch() {
        SwitchButton colorAniSwitch = this.colorAniSwitch;
        if (colorAniSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colorAniSwitchBtn");
            throw null;
        }

        return colorAniSwitch;
    }

    public final SwitchButton getBgmSwitch() {
        SwitchButton bgmSwitch = this.bgmSwitch;
        if (bgmSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bgmSwitchBtn");
            throw null;
        }

        return bgmSwitch;
    }

    public final SwitchButton getEffectSwitch() {
        SwitchButton effectSwitch = this.effectSwitch;
        if (effectSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectSwitchBtn");
            throw null;
        }

        return effectSwitch;
    }

    /**
     * Each setter throws on null instead of storing it, so a missing view surfaces at binding
     * time.
     */
    public final void setAboutLin(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.aboutLin = view;
    }

    public final void setBackBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.backBtn = view;
    }

    public final void setPolicyBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.policyBtn = view;
    }

    public final void setFeedbackBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.feedbackBtn = view;
    }

    public final void setShareBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.shareBtn = view;
    }

    public final void setGuideBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.guideBtn = view;
    }

}
