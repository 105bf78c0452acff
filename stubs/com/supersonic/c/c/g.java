// Stand-in for the Supersonic offerwall SDK's error.
package com.supersonic.c.c;

public class g {
}
