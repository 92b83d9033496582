/*
 * Holds an opaque long that the liman methods pass to limanJNI; getCPtr returns it, or 0 for a
 * null wrapper.
 */
package com.obdalin.liman;

public  class SWIGTYPE_p_LIMENV {
  private long swigCPtr;

  protected SWIGTYPE_p_LIMENV(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_LIMENV() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_LIMENV obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
