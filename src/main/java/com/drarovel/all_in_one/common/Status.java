package com.drarovel.all_in_one.common;

/** Where a screen's request stands: the view models post it and the screens show or hide their progress by it. */
public enum Status {
    FETCHING,
    COMPLETED,
    FETCH_COMPLETED,
    ERROR
}
