package com.kaola.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Kaola's launch SDK, not served here: opens a Kaola link in the Kaola app
 * (com.kaola).
 */
public class KaolaLaunchHelper {
    public static final String KAOLA_PACKAGE = "com.kaola";

    public static void launchKaola(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(KAOLA_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
