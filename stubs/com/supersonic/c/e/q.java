// Stand-in for the Supersonic offerwall SDK's entry point (an ad service, not rebuilt).
package com.supersonic.c.e;

public class q {

    private static final p offerwall = new p();

    /** The offerwall manager. */
    public static p a() {
        return offerwall;
    }
}
