package com.syrino.android;

/**
 * The build's values, which an Android build generates. DEBUG follows the system property
 * {@code syrino.debug}; the server URL comes from {@code syrino.server.url} or the
 * {@code SYRINO_SERVER_URL} environment variable, so no address is built in.
 */
public final class BuildConfig
{
    public static final boolean DEBUG = Boolean.getBoolean("syrino.debug");
    public static final String SERVER_URL = System.getProperty("syrino.server.url",
        System.getenv("SYRINO_SERVER_URL") == null ? "" : System.getenv("SYRINO_SERVER_URL"));

    private BuildConfig()
    {
    }
}
