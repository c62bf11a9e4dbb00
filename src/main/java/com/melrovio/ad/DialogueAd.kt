/*
 * A container ad whose Ad is made by Ad.dialogue.
 */
package com.melrovio.ad

class DialogueAd : ContainerAd(Ad.Companion::dialogue)
