package com.bravavik.android.adconfig

/** The launcher's ad configuration, kept by LauncherState. */
class AdConfig
