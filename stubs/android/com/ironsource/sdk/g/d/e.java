package com.ironsource.sdk.g.d;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: the product types.
 */
public enum e {
    RewardedVideo, Interstitial, Banner, OfferWall, OfferWallCredits
}
