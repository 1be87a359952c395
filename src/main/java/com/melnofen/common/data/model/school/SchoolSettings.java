package com.melnofen.common.data.model.school;

/**
 * A school's server settings: where its B2 (the school's own server) and mobile server live,
 * the demo servers, the portal page a lapsed session is sent to, the keep-alive of its
 * connections and which networks its users may reach it over.
 */
public class SchoolSettings {
    private String b2Url;
    private String serverUrl;
    private String demoB2Url;
    private String demoServerUrl;
    private String portalUrl;
    /** Null when the school sets none; the client then uses its default keep-alive. */
    private Integer keepAliveSeconds;
    /** A user-pay school leaves the data costs to its users, so no network is refused. */
    private boolean userPay;
    private boolean carrierAllowed;
    private boolean wifiAllowed;

    public String getB2Url() {
        return b2Url;
    }

    public void setB2Url(String b2Url) {
        this.b2Url = b2Url;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getDemoB2Url() {
        return demoB2Url;
    }

    public void setDemoB2Url(String demoB2Url) {
        this.demoB2Url = demoB2Url;
    }

    public String getDemoServerUrl() {
        return demoServerUrl;
    }

    public void setDemoServerUrl(String demoServerUrl) {
        this.demoServerUrl = demoServerUrl;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public Integer getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public void setKeepAliveSeconds(Integer keepAliveSeconds) {
        this.keepAliveSeconds = keepAliveSeconds;
    }

    public boolean isUserPay() {
        return userPay;
    }

    public void setUserPay(boolean userPay) {
        this.userPay = userPay;
    }

    public boolean isCarrierAllowed() {
        return carrierAllowed;
    }

    public void setCarrierAllowed(boolean carrierAllowed) {
        this.carrierAllowed = carrierAllowed;
    }

    public boolean isWifiAllowed() {
        return wifiAllowed;
    }

    public void setWifiAllowed(boolean wifiAllowed) {
        this.wifiAllowed = wifiAllowed;
    }
}
