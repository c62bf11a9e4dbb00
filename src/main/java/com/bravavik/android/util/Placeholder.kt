/*
 * Declares an empty class that has no members, state or behavior.
 */
package com.bravavik.android.util

class Placeholder
