package com.ironsource.sdk.g;

/**
 * Stand-in for the ironSource ad SDK, which no registry serves: an ad product's info, b its
 * demand source name.
 */
public class c {

    public String b;

    public c(String b) {
        this.b = b;
    }
}
