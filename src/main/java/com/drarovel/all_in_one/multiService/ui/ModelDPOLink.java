package com.drarovel.all_in_one.multiService.ui;

/** Gson model of the DPO payment-link reply; the payout screen only declares a field of it. */
public class ModelDPOLink {
}
