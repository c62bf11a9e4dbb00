/*
 * A container ad whose Ad is made by Ad.banner.
 */
package com.melrovio.ad

class BannerAd : ContainerAd(Ad.Companion::banner)
