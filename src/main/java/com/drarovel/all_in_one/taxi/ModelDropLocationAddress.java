package com.drarovel.all_in_one.taxi;

/** A drop location of a multi-stop ride. */
public class ModelDropLocationAddress {
}
