package com.raltelor.android.myinvites;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;

import com.raltelor.android.R;

/**
 * Shows the open-invitation count on the badged navigation icon: its badge layer is shown while the
 * count is above zero. Written from its caller (the old home's drawer icon).
 */
public class Badger {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        icon.findDrawableByLayerId(R.id.ic_badge).setAlpha(count > 0 ? 255 : 0);
        icon.invalidateSelf();
    }
}
