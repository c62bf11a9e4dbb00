package com.bravavik.android.view

import android.view.View
import android.view.ViewGroup

/** Removes the view from its parent, if it has one. */
fun View.remove() {
    (parent as? ViewGroup)?.removeView(this)
}
