/*
 * Constants for the API base address and an article share-link template with placeholder tokens.
 */
package com.pelsavio.app.network;

public interface NetworkUrl {

    String BASE_URL = "https://api.newsportal.example/";

    String DEEP_LINK_URL = "https://www.newsportal.example/share.php?artid=@@art_id@@&ct=@@ct@@";
}
