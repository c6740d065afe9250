package com.crashlytics.android;

/** Stand-in for the Crashlytics kit (not served by any registry): a plain kit that reports nothing. */
public class Crashlytics {
}
