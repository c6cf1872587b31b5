package com.pelsavio.app.utils;

import com.pelsavio.app.model.config.Api;
import com.pelsavio.app.model.config.NewsContent;
import com.pelsavio.app.model.config.Service;
import com.pelsavio.app.model.config.SharingContent;
import com.pelsavio.app.model.config.UserOtp;
import com.pelsavio.app.model.config.VersionTrack;

import java.util.List;

/**
 * Process-wide holder of the config (v1/site/siteconfig). It lives in memory only: screens fill it
 * from the config response or from the cached "config_response" preference.
 */
public class AppObjects {

    private static AppObjects appObjects;

    private List<Service> serviceList;
    private Api api;
    private UserOtp userOtp;
    private NewsContent newsContent;
    private SharingContent sharingContent;
    private VersionTrack versionTrack;

    public static synchronized AppObjects getInstance() {
        if (appObjects == null) {
            appObjects = new AppObjects();
        }
        return appObjects;
    }

    /**
     * The absolute URL of the named service, with its @@...@@ placeholders left for the caller, or
     * null when the service table has no such name.
     */
    public String getRequestedApi(String serviceName) {
        if (serviceList != null) {
            for (Service service : serviceList) {
                if (service != null && service.getName() != null && service.getName().equals(serviceName)) {
                    return service.getUrl();
                }
            }
        }
        return null;
    }

    public void setServiceList(List<Service> serviceList) {
        this.serviceList = serviceList;
    }

    public void setBaseUrl(Api api) {
        this.api = api;
    }

    public UserOtp getUserOtp() {
        return userOtp;
    }

    public void setUserOtp(UserOtp userOtp) {
        this.userOtp = userOtp;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }

    public void setSharingContent(SharingContent sharingContent) {
        this.sharingContent = sharingContent;
    }

    public VersionTrack getVersionTrack() {
        return versionTrack;
    }

    public void setVersionTrack(VersionTrack versionTrack) {
        this.versionTrack = versionTrack;
    }
}
