// Stand-in for the Google "native templates" TemplateView (native-ad template view): native ads never
// fill in the ads stand-in, so this view only keeps its style and the ad handed to it.
package net.lorsalin.allamazing.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import o4.TemplateStyle;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the background is applied; Google's template also sets fonts, text colours and button
     * styles.
     */
    public void setStyles(TemplateStyle styles) {
        if (styles != null && styles.getBackground() != null) {
            setBackground(styles.getBackground());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
