package br.com.quatazo.poker.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

/**
 * Clickable icon used as the action view of a menu item.
 */
public class ActionBarItemView extends ImageButton {

    public ActionBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grows the icon from its centre, overshooting a little, as the item appears.
     */
    public void animateIcon() {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setInterpolator(new OvershootInterpolator());
        startAnimation(animation);
    }
}
