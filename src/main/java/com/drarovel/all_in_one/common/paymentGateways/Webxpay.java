package com.drarovel.all_in_one.common.paymentGateways;

/** The Webxpay gateway; the hosted-page screens keep a field of its callback type. */
public class Webxpay {
    public interface APIFETCHER {
    }
}
