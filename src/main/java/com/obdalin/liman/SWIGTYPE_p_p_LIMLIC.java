/*
 * Holds the long that lim_free_lic sends to limanJNI; getCPtr returns 0 for a null wrapper, and
 * the protected constructors set the value once.
 */
package com.obdalin.liman;

public  class SWIGTYPE_p_p_LIMLIC {
  private long swigCPtr;

  protected SWIGTYPE_p_p_LIMLIC(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_LIMLIC() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_LIMLIC obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
