package com.ironsource.sdk.j;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: the offerwall's listener.
 */
public interface OnOfferWallListener {
    void onOfferwallInitFail(String message);
    void onGetOWCreditsFailed(String message);
}
