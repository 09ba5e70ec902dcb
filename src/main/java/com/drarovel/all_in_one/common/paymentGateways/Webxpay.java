package com.drarovel.all_in_one.common.paymentGateways;

/** The Webxpay gateway: pays on Webxpay's page; the hosted-page screens keep a field of its callback type. */
public class Webxpay extends GatewayScreen {
    public Webxpay() {
        super("webxpay", "Webxpay", PAGE);
    }

    public interface APIFETCHER {
    }
}
