package com.ironsource.sdk.controller;

import com.ironsource.sdk.g.c;
import com.ironsource.sdk.g.d.e;
import com.ironsource.sdk.j.OnOfferWallListener;
import com.ironsource.sdk.j.a.a;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the ironSource ad SDK's controller, which no registry serves: it keeps a listener
 * for each ad product and the offerwall's listener O, and hands a product's init failure to x$2.
 */
public class x {

    final String a_4 = "IronSourceWebView";
    OnOfferWallListener O;
    private final Map<e, a> listeners = new EnumMap<>(e.class);

    public x(OnOfferWallListener offerWallListener) {
        O = offerWallListener;
    }

    public void setProductListener(e productType, a listener) {
        listeners.put(productType, listener);
    }

    public void onProductInitFailed(e productType, c productInfo, String message) {
        new x$2(this, productType, productInfo, message).run();
    }

    static a access$39600(x controller, e productType) {
        return controller.listeners.get(productType);
    }
}
