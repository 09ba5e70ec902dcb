package com.drarovel.all_in_one.taxi.holders;

/**
 * The first look at the services answer (api/user/cars): its result and, when the area asks for
 * another home screen, the home_screen object instead of the services.
 */
public class ResultCheckHomeServices {
    private String result;
    private String message;
    private Object home_screen;

    public String getResult() {
        return result;
    }

    public Object getHome_screen() {
        return home_screen;
    }
}
