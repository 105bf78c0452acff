// Stand-in for the Tapjoy offerwall SDK's request error; the stand-in never fails a request.
package com.tapjoy;

public class TJError {
}
