/*
 * Holds the long that lim_free_env sends to limanJNI; getCPtr returns 0 for a null wrapper, and
 * the no-argument constructor stores 0.
 */
package com.obdalin.liman;

public  class SWIGTYPE_p_p_LIMENV {
  private long swigCPtr;

  protected SWIGTYPE_p_p_LIMENV(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_LIMENV() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_LIMENV obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
