// Stand-in for Google Maps' MapsInitializer (Maps is served only for AndroidX): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
