package com.pelsavio.app.model.notificationhub;

import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.model.homenewscontent.NewsAssets;
import java.util.List;

/**
 * Body of the notification hub reply; same shape as a news listing.
 */
public class NotificationAssets extends NewsAssets {

    public List<ContentData> getData() {
        return getContentData();
    }
}
