/*
 * Binds ten custom views under a ConstraintLayout root, each of its own class. bind looks them up
 * by ID in constructor order and casts each. It throws NullPointerException naming the first
 * missing ID. PixelPageBinding binds it on its layoutEdit child.
 */
package q4;

import b1.Utils;
import com.studio.pixel.colorart.R;
import androidx.viewbinding.ViewBinding;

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


public final class PreviewBinding implements ViewBinding {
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
     * Every parameter after the root has a distinct type, so the compiler rejects any swapped
     * pair; the order still differs from the field order, so follow the signature.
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

    @NonNull
    public static PreviewBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so the code after the labelled block can report which
        // view was missing.
        int id;
        missingId:
        {
            // Each step sets id, finds and casts the view, and breaks on null; a view under the
            // right ID but of another class throws ClassCastException instead.
            id = R.id.propsAniView;
            PropsAniView propsAniView = (PropsAniView) Utils.findChildView(id, rootView);
            if (propsAniView == null) {
                break missingId;
            }
            id = R.id.coloredView;
            ColoredView coloredView = (ColoredView) Utils.findChildView(id, rootView);
            if (coloredView == null) {
                break missingId;
            }
            id = R.id.curColorScaleView;
            CurColorScaleView curColorScaleView = (CurColorScaleView) Utils.findChildView(id, rootView);
            if (curColorScaleView == null) {
                break missingId;
            }
            // Two IDs differ from their fields: particleView fills pixelColorParticleView, and
            // touchView below fills pixelTouchEventView.
            id = R.id.particleView;
            PixelColorParticleView pixelColorParticleView = (PixelColorParticleView) Utils.findChildView(id, rootView);
            if (pixelColorParticleView == null) {
                break missingId;
            }
            id = R.id.longPressColoredView;
            LongPressColoredView longPressColoredView = (LongPressColoredView) Utils.findChildView(id, rootView);
            if (longPressColoredView == null) {
                break missingId;
            }
            id = R.id.previewCurColorView;
            PreviewCurColorView previewCurColorView = (PreviewCurColorView) Utils.findChildView(id, rootView);
            if (previewCurColorView == null) {
                break missingId;
            }
            id = R.id.previewRectangleView;
            PreviewRectangleView previewRectangleView = (PreviewRectangleView) Utils.findChildView(id, rootView);
            if (previewRectangleView == null) {
                break missingId;
            }
            id = R.id.previewBitmapView;
            PreviewBitmapView previewBitmapView = (PreviewBitmapView) Utils.findChildView(id, rootView);
            if (previewBitmapView == null) {
                break missingId;
            }
            id = R.id.touchView;
            PixelTouchEventView pixelTouchEventView = (PixelTouchEventView) Utils.findChildView(id, rootView);
            if (pixelTouchEventView == null) {
                break missingId;
            }
            id = R.id.grayBitmapView;
            GrayBitmapView grayBitmapView = (GrayBitmapView) Utils.findChildView(id, rootView);
            if (grayBitmapView == null) {
                break missingId;
            }
            // Reached only after all ten lookups succeeded; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new PreviewBinding((ConstraintLayout) rootView, propsAniView, coloredView, curColorScaleView, pixelColorParticleView, longPressColoredView, previewCurColorView, previewRectangleView, previewBitmapView, pixelTouchEventView, grayBitmapView);
        }
        // getResourceName gives the package:type/entry form, so a missing touch view reports a
        // name ending in id/touchView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
