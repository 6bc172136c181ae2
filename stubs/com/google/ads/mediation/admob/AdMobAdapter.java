/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * nebengine/ads/admob calls. It shows no real ads and reaches no network.
 */
package com.google.ads.mediation.admob;

/** Names the network that AdRequest extras are meant for. */
public final class AdMobAdapter {
}
