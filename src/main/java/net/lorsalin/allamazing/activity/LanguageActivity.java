/*
 * Shows the language list, preselects the language stored under "my_language" in the MMKV store,
 * and shows an ad in the layout's TemplateView. onCreate looks up every required view and throws
 * an exception naming the first one that is absent. Only when all are present does it build the
 * binding, set the content view, set up the RecyclerView and create the AdManager. The manager
 * then follows the activity's lifecycle: onResume hands loadAndShow to AppOpenAds, onPause may
 * release it, and onDestroy releases it and drops the reference. Leaving through back writes
 * show_guide = 1 and sets the application's appState to 1 before MainActivity starts.
 */
package net.lorsalin.allamazing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b1.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.studio.pixel.colorart.R;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import m4.NavigationClickListener;

import me.ibrahimsn.particle.ParticleView;

import n4.LanguageAdapter;

import net.lorsalin.allamazing.ads.TemplateView;
import net.lorsalin.allamazing.app.MyApplication;

import o4.AdManager;
import o4.AppOpenAds;

import w4.AppSettings;

/**
 * Language picker screen. Back goes through goToMain, which opens MainActivity and finishes this
 * screen; on the first run the confirm button goes on to the guide (goToGuide).
 */
public final class LanguageActivity extends AppCompatActivity {
    /**
     * Passed as the second argument of the NavigationClickListener attached in onCreate.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Assigned only after every required view has been found, so it stays null if onCreate throws.
     */
    public q4.RecyclerBinding binding;
    /**
     * Created at the end of onCreate and set back to null in onDestroy, so the lifecycle callbacks
     * check it for null before using it.
     */
    public AdManager adManager;
    public LanguageAdapter languageAdapter;


    /**
     * Both the stored flag and appState are set before MainActivity is started, so they are
     * already in place when that screen is created.
     */
    public final void goToMain() {
        MMKV mmkv = AppSettings.mmkv;
        // If the settings store is not initialised, the flag write is skipped but navigation still
        // happens.
        if (mmkv != null) {
            mmkv.encode("show_guide", 1);
        }
        ((MyApplication) getApplication()).appState = 1;
        Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * First run: the guide comes next, and this screen is removed.
     */
    public final void goToGuide() {
        startActivity(new Intent(LanguageActivity.this, GuideActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and without attaching; the root is passed to setContentView only
        // after all checks pass.
        View view = layoutInflater.inflate(R.layout.ap, null, false);
        // Bind the layout's views; the first missing one is reported below
        int id = R.id.fh;
        if ((ConstraintLayout) Utils.findChildView(R.id.fh, view) != null) {
            id = R.id.ia;
            // Only the confirm button, list and title are kept for the binding. The other views are
            // checked for presence only.
            FrameLayout confirmButton = (FrameLayout) Utils.findChildView(R.id.ia, view);
            if (confirmButton != null) {
                id = R.id.lk;
                if ((LottieAnimationView) Utils.findChildView(R.id.lk, view) != null) {
                    id = R.id.ob;
                    if ((ParticleView) Utils.findChildView(R.id.ob, view) != null) {
                        id = R.id.qd;
                        RecyclerView recyclerView = (RecyclerView) Utils.findChildView(R.id.qd, view);
                        if (recyclerView != null) {
                            id = R.id.u2;
                            TemplateView adView = (TemplateView) Utils.findChildView(R.id.u2, view);
                            if (adView != null) {
                                id = R.id.uu;
                                TextView titleView = (TextView) Utils.findChildView(R.id.uu, view);
                                if (titleView != null) {
                                    id = R.id.v_;
                                    if ((TextView) Utils.findChildView(R.id.v_, view) != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        binding = new q4.RecyclerBinding(root, confirmButton, recyclerView,
                                                titleView);
                                        setContentView(root);

                                        LanguageAdapter adapter = new LanguageAdapter(this);
                                        languageAdapter = adapter;
                                        MMKV mmkv = AppSettings.mmkv;
                                        String savedLanguage = null;
                                        if (mmkv != null) {
                                            // A missing key yields "", and a null store also leads
                                            // to "" on the next line, so the search below always
                                            // has a non-null string to compare.
                                            savedLanguage = mmkv.decodeString("my_language", "");
                                        }
                                        String currentLanguage = savedLanguage != null ? savedLanguage : "";
                                        // Linear search that stops at the first equal entry; if
                                        // nothing matches, the adapter keeps whatever
                                        // selectedIndex it started with.
                                        for (int i = 0; i < adapter.languages.size(); i++) {
                                            if (currentLanguage.equals(adapter.languages.get(i))) {
                                                int previousIndex = adapter.selectedIndex;
                                                adapter.selectedIndex = i;
                                                // Both the old and the new row are refreshed so the
                                                // old one loses its highlight; a negative index
                                                // means no row, so that row is skipped. Example:
                                                // previous -1 and a match at 3 refresh only row 3.
                                                if (previousIndex >= 0) {
                                                    adapter.notifyItemChanged(previousIndex);
                                                }
                                                int selectedIndex = adapter.selectedIndex;
                                                if (selectedIndex >= 0) {
                                                    adapter.notifyItemChanged(selectedIndex);
                                                }
                                                break;
                                            }
                                        }

                                        // Vertical and not reversed, so the first language is at
                                        // the top.
                                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                                        binding.recyclerView.setAdapter(languageAdapter);
                                        binding.frameLayout.setOnClickListener(new NavigationClickListener(this, DEFAULT_FLAG));

                                        // Created last, after the binding is built; the ad goes into
                                        // the TemplateView u2.
                                        adManager = new AdManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                                                adView);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/name" form, which appears in the
        // exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Reloads only when more than 20 s (20000 ms) have passed since adManager.loadedAt. A
        // value set 5 s ago skips the reload.
        if (adManager != null && System.currentTimeMillis() - adManager.loadedAt > TimeUnit.SECONDS.toMillis(20L)) {
            // The manager object is kept, so the next onResume can still call loadAndShow on the
            // same instance.
            adManager.release();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The method reference binds this local instance when it is created, so a later onDestroy
        // that nulls the field does not change which manager the callback uses.
        AdManager adManager = this.adManager;
        if (adManager != null) {
            AppOpenAds.INSTANCE.runWhenInitialized(adManager::loadAndShow);
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called; goToMain does the finishing instead.
        goToMain();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdManager adManager = this.adManager;
        if (adManager != null) {
            adManager.release();
            // Nulled after release so the null checks in onPause and onResume skip it if they run
            // later.
            this.adManager = null;
        }
    }
}
