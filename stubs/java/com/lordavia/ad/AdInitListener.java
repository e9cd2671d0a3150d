package com.lordavia.ad;

/**
 * Stand-in for the ad service SDK's init listener; the stand-in AdManager shows no ads and never
 * calls it.
 */
public class AdInitListener {
}
