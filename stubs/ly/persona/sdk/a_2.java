// Stand-in for the Persona offerwall SDK (an ad service, not rebuilt): showing the offerwall logs it.
package ly.persona.sdk;

import android.util.Log;

public class a_2 {

    /** Shows the offerwall. */
    public static void h() {
        Log.i("Offerwall", "persona");
    }
}
