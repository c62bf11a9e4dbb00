package com.bravavik.android.adconfig

/** The launcher's ad listener, kept by LauncherState. */
interface AdListener
