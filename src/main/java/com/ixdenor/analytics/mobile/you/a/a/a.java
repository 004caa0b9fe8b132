package com.ixdenor.analytics.mobile.you.a.a;

@SuppressWarnings("WeakerAccess")
public final class a {
    /**
     * Just a black hole - does nothing.
     */
    public static void a(final Object o) {
        // Do nothing
    }
}
