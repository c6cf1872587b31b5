package com.ixvora.ixvora;

import android.content.Context;

import com.ixvora.ixvora.listeners.OnCloseBtnClick;
import com.ixvora.ixvora.listeners.OnSharingBtnView;
import com.ixvora.ixvora.listeners.OnSharingData;
import com.ixvora.ixvora.listeners.OnTrackReferrerCode;
import com.ixvora.ixvora.listeners.OnUserDetails;
import com.ixvora.ixvora.listeners.onTracking;

/**
 * Public entry point of the SDK. Every call goes through the single implementation that
 * getInstance returns.
 */
public abstract class IxvoRaApi {

    /**
     * Always delegates to IxvoRaImpl.getInstance, so callers never build the
     * implementation themselves.
     */
    public static IxvoRaApi getInstance(Context context) {
        return IxvoRaImpl.getInstance(context);
    }

    public abstract void showWelcomeMessage();

    public abstract void closeButtonListener(OnCloseBtnClick listener);

    public abstract void customSharingScreen(int campaignId);

    public abstract void showPopup(String popupType, int campaignId);

    public abstract void userDetails(String firstName, String email, String mobile, int campaignId, String subscriptionId, String customValue);

    public abstract void userDetailListener(OnUserDetails listener);

    public abstract void getSharingDetails(OnSharingData listener, String firstName, String email, String mobile, int campaignId);

    public abstract void ShareBtnView(OnSharingBtnView listener, int campaignId);

    public abstract void inline_btn(int campaignId);

    public abstract void invite(String url);

    public abstract void getReferrerCode(OnTrackReferrerCode listener);

    public abstract void trackInvite(String source);

    public abstract void tracking(String event, String orderId, int purchaseValue,
                                  String referCode, String uniqueCode);

    public abstract void ir_TrackingCallbackListener(onTracking listener);

}
