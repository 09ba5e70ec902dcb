package com.drarovel.all_in_one.taxi.models;

/** EventBus event of a checkout whose payment was set: the updated checkout (script) and the navigation it came from. */
public class ModelPaymentoptionevent {
    private String navigation;
    private String script;

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
