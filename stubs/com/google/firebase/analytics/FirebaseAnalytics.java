/*
 * Stand-in for Firebase Analytics, an analytics service that is not served here. It records
 * nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /**
     * Ignores the context, unlike real Firebase.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
