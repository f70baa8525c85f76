package com.ironsource.sdk.j.a;

import com.ironsource.sdk.g.d.e;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: the listener of an ad product,
 * told of its init failure.
 */
public interface a {
    void a(e productType, String demandSourceName, String message);
}
