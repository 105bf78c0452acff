// Stand-in for the Tapjoy offerwall SDK's purchase and reward requests; the stand-in makes none.
package com.tapjoy;

public interface TJActionRequest {
}
