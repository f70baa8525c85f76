/*
 * Reports an initialization failure for one product type when run, sending ad products to a
 * listener looked up from the controller and offerwall types to the controller's O callbacks.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.sdk.g.c;
import com.ironsource.sdk.g.d.e;

final class x$2 implements Runnable {
    private x outerController;
    private e productType;
    private c productInfo;
    private String message;

    x$2(x outerController, e productType, c productInfo, String message) {
        this.outerController = outerController;
        this.productType = productType;
        this.productInfo = productInfo;
        this.message = message;
    }

    @Override
    public final void run() {
        if (e.RewardedVideo == productType || e.Interstitial == productType || e.Banner == productType) {
            // The failure is reported only when productInfo is non-null and its b is non-empty;
            // otherwise nothing is logged or sent.
            if (this.productInfo != null && !TextUtils.isEmpty(this.productInfo.b)) {
                com.ironsource.sdk.j.a.a listener = x.access$39600(outerController, productType);
                Log.d(outerController.a_4, "onAdProductInitFailed (message:" + message + ")(" + productType + ")");
                // The log line above runs even when no listener is found.
                if (listener != null) {
                    listener.a(productType, this.productInfo.b, message);
                }
            }
        } else if (e.OfferWall == productType) {
            outerController.O.onOfferwallInitFail(message);
        } else if (e.OfferWallCredits == productType) {
            // Any other product type is ignored.
            outerController.O.onGetOWCreditsFailed(message);
        }
    }
}
