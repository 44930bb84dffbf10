/*
 * Image view that rounds its own corners as it is built. Each constructor asks the session
 * singleton whether the second offerwall version is on. If it is, the view draws a 10 dp rounded
 * background; if not, it applies a drawable resource looked up by name. In both cases the image is
 * clipped to the outline of that background.
 */
package com.fendabex.drariria.core.offerwall.adv.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fendabex.drariria.core.session.SessionClient;
import com.fendabex.drariria.util.ResId;

public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);

        setRoundedCorner(context);
    }

    private void setRoundedCorner(Context context){
        boolean useOfferwallV2 = SessionClient.getInstance().getUseOfferwallV2();
        if(useOfferwallV2){
            setRoundedCorner(10);
        }else{
            // The named drawable must be a GradientDrawable, or the cast throws
            // ClassCastException.
            GradientDrawable background = (GradientDrawable) context.getDrawable(ResId.getDrawableId(context, "nps_bg_rounding"));
            setBackground(background);
            // Without clipping to the outline, only the background is rounded and the image still
            // draws square corners over it.
            setClipToOutline(true);
        }
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setRoundedCorner(context);
    }

    /**
     * Replaces any background set earlier, including the one the constructor applied.
     */
    public void setRoundedCorner(float cornerRadius) {
        // Converts dp to pixels: 10 dp on a screen with density 2.0 gives a 20 px radius.
        float radius = cornerRadius * getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        setBackground(background);
        setClipToOutline(true);
    }

}
