package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's crash-reporting start-up (not served by any registry): it starts nothing and
 * sends nothing anywhere.
 */
public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
