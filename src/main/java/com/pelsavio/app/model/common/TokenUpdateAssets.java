package com.pelsavio.app.model.common;

/**
 * Body of the FCM token update reply; same shape as the profile update reply (message).
 */
public class TokenUpdateAssets extends com.pelsavio.app.model.userprofile.Assets {
}
