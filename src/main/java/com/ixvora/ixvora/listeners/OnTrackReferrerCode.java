package com.ixvora.ixvora.listeners;

/*triggers to get referrer code*/
public interface OnTrackReferrerCode {
    // param gets the referrer code
    void getReferrerCode(String referrerCode);
}
