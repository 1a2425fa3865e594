package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics, which no registry here serves: a kit that reports nowhere.
 */
public class Crashlytics extends Kit {
}
