/*
 * Lists the five ad kinds; each constant overrides toEvent to give the event name under which
 * Ad.emit sends that ad's payloads to GameEvent.
 */
package com.melrovio.ad

enum class AdType {
    BANNER {
        override fun toEvent(): String {
            return "ad:banner"
        }
    },
    DIALOGUE {
        override fun toEvent(): String {
            return "ad:dialogue"
        }
    },
    INTERSTITIAL {
        override fun toEvent(): String {
            return "ad:interstitial"
        }
    },
    REWARD {
        override fun toEvent(): String {
            return "ad:reward"
        }
    },
    SPLASH {
        override fun toEvent(): String {
            return "ad:splash"
        }
    };

    abstract fun toEvent(): String
}
