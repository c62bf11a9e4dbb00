package com.bravavik.android.common

import com.bravavik.android.host.AppHost

/** The application id (package name). */
fun appId(): String = AppHost.context.packageName
