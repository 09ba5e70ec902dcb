/*
 * Carries the values of one payment on the paybox page as a Serializable object. The constructor
 * fills nine fields; payboxEnvironment alone can change later through its setter, and every other
 * field is fixed after construction. Fields the constructor skips keep their starting values: the
 * four flag booleans stay false and the five client, plan and environment strings stay empty
 * rather than null.
 */
package com.drarovel.all_in_one.taxi.models;

import java.io.Serializable;

/** A payment on PagoPlux's paybox page: the values PagoWebviewActivity puts in the page's address. */
public class PagoPluxModel implements Serializable {

    private boolean payboxProduction;
    private String payboxRemail;
    /**
     * Base0 is text while Base12 is a double, so the two hold their values in different forms;
     * toString prints them as amount and tax.
     */
    private String payboxBase0;
    private double payboxBase12;
    private String payboxSendname;
    private String payboxSendmail;
    private String payboxRename;
    private String payboxDescription;
    private String payboxDirection;
    private boolean payboxRecurrent;
    private String payboxEnvironment = "";
    private String payBoxClientName = "";
    private String payBoxClientPhone = "";
    private String payBoxClientIdentification = "";
    private String payboxIdPlan = "";
    private boolean payboxPermitirCalendarizar;
    private boolean payboxPagoInmediato;
    private boolean payboxCobroPrueba;

    /**
     * The parameter order differs from the field order: payboxDescription comes seventh and
     * payboxRename eighth, so a caller that follows the field list would swap the two strings
     * without any compile error.
     */
    public PagoPluxModel(boolean payboxProduction, String payboxRemail, String payboxBase0, double payboxBase12,
                         String payboxSendname, String payboxSendmail, String payboxDescription,
                         String payboxRename, String payboxDirection) {
        this.payboxProduction = payboxProduction;
        this.payboxRemail = payboxRemail;
        this.payboxBase0 = payboxBase0;
        this.payboxBase12 = payboxBase12;
        this.payboxSendname = payboxSendname;
        this.payboxSendmail = payboxSendmail;
        this.payboxDescription = payboxDescription;
        this.payboxRename = payboxRename;
        this.payboxDirection = payboxDirection;
    }

    public boolean isPayboxProduction() { return payboxProduction; }
    public String getPayboxRemail() { return payboxRemail; }
    public String getPayboxBase0() { return payboxBase0; }
    public double getPayboxBase12() { return payboxBase12; }
    public String getPayboxSendname() { return payboxSendname; }
    public String getPayboxSendmail() { return payboxSendmail; }
    public String getPayboxRename() { return payboxRename; }
    public String getPayboxDescription() { return payboxDescription; }
    public String getPayboxDirection() { return payboxDirection; }
    public boolean isPayboxRecurrent() { return payboxRecurrent; }
    public String getPayboxEnvironment() { return payboxEnvironment; }
    /**
     * The only setter; passing null here makes getPayboxEnvironment return null instead of the
     * empty starting value.
     */
    public void setPayboxEnvironment(String payboxEnvironment) { this.payboxEnvironment = payboxEnvironment; }
    public String getPayBoxClientName() { return payBoxClientName; }
    public String getPayBoxClientPhone() { return payBoxClientPhone; }
    public String getPayBoxClientIdentification() { return payBoxClientIdentification; }
    public String getPayboxIdPlan() { return payboxIdPlan; }
    public boolean isPayboxPermitirCalendarizar() { return payboxPermitirCalendarizar; }
    public boolean isPayboxPagoInmediato() { return payboxPagoInmediato; }
    public boolean isPayboxCobroPrueba() { return payboxCobroPrueba; }

    /**
     * Lists only a subset of the fields, with payboxBase0 labelled amount and payboxBase12
     * labelled tax; the flags and client fields do not appear.
     */
    @Override
    public String toString() {
        return "PagoPluxModel{amount=" + payboxBase0 + ", tax=" + payboxBase12 + ", to=" + payboxRemail
                + ", from=" + payboxSendname + " <" + payboxSendmail + ">, environment=" + payboxEnvironment + "}";
    }
}
