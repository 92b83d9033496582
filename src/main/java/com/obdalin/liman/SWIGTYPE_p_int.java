/*
 * Carries an opaque long that lim_b64_encode and lim_b64_decode read through getCPtr, which yields
 * 0 for a null wrapper.
 */
package com.obdalin.liman;

public  class SWIGTYPE_p_int {
  private long swigCPtr;

  protected SWIGTYPE_p_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
