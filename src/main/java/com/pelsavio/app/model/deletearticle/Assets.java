package com.pelsavio.app.model.deletearticle;

/**
 * The delete reply's body; same shape as the profile update reply (message).
 */
public class Assets extends com.pelsavio.app.model.userprofile.Assets {
}
