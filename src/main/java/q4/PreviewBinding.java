package q4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.adjust.views.ColoredView;
import com.adjust.views.CurColorScaleView;
import com.adjust.views.GrayBitmapView;
import com.adjust.views.LongPressColoredView;
import com.adjust.views.PixelColorParticleView;
import com.adjust.views.PixelTouchEventView;
import com.adjust.views.PreviewBitmapView;
import com.adjust.views.PreviewCurColorView;
import com.adjust.views.PreviewRectangleView;
import com.adjust.views.PropsAniView;

import layoutbinding.LayoutBinding;

/**
 * Holds a root ConstraintLayout and ten custom views. getRoot returns rootView.
 */
public final class PreviewBinding implements LayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ColoredView coloredView;

    @NonNull
    public final CurColorScaleView curColorScaleView;

    @NonNull
    public final LongPressColoredView longPressColoredView;

    @NonNull
    public final PixelColorParticleView pixelColorParticleView;

    @NonNull
    public final PreviewBitmapView previewBitmapView;

    @NonNull
    public final PreviewCurColorView previewCurColorView;

    @NonNull
    public final PreviewRectangleView previewRectangleView;

    @NonNull
    public final PropsAniView propsAniView;

    @NonNull
    public final GrayBitmapView grayBitmapView;

    @NonNull
    public final PixelTouchEventView pixelTouchEventView;

    /**
     * The parameter order differs from the field order. propsAniView comes second and
     * grayBitmapView last, so callers must follow this signature rather than the field list. Each
     * view is stored as given and never reassigned.
     */
    public PreviewBinding(@NonNull ConstraintLayout rootView,
                          @NonNull PropsAniView propsAniView, @NonNull ColoredView coloredView, @NonNull CurColorScaleView curColorScaleView,
                          @NonNull PixelColorParticleView pixelColorParticleView, @NonNull LongPressColoredView longPressColoredView,
                          @NonNull PreviewCurColorView previewCurColorView, @NonNull PreviewRectangleView previewRectangleView,
                          @NonNull PreviewBitmapView previewBitmapView, @NonNull PixelTouchEventView pixelTouchEventView,
                          @NonNull GrayBitmapView grayBitmapView) {
        this.rootView = rootView;
        this.propsAniView = propsAniView;
        this.coloredView = coloredView;
        this.curColorScaleView = curColorScaleView;
        this.pixelColorParticleView = pixelColorParticleView;
        this.longPressColoredView = longPressColoredView;
        this.previewCurColorView = previewCurColorView;
        this.previewRectangleView = previewRectangleView;
        this.previewBitmapView = previewBitmapView;
        this.pixelTouchEventView = pixelTouchEventView;
        this.grayBitmapView = grayBitmapView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
