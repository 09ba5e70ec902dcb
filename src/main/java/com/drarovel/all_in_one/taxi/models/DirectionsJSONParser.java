package com.drarovel.all_in_one.taxi.models;

public class DirectionsJSONParser {
}
