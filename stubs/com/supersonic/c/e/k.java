// Stand-in for the Supersonic offerwall SDK's offerwall listener; the stand-in calls none of it.
package com.supersonic.c.e;

import com.supersonic.c.c.g;

public interface k {
    void a();

    void b();

    boolean a(int credits, int totalCredits, boolean totalCreditsFlag);

    void a(g error);

    void b(g error);

    void c(g error);

    void c();
}
