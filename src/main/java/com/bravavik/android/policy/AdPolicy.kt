package com.bravavik.android.policy

/** The launcher's ad policy, kept by LauncherState and replaced together with the config. */
class AdPolicy
