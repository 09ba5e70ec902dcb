package com.drarovel.all_in_one.taxi.utils;

/** The screen that hosts a car list and hears which car the user chose. */
public interface CarSelectionInterface {
}
