package com.drarovel.all_in_one.common;

/**
 * State of a view model's request, posted on its status LiveData: FETCHING while a call runs,
 * COMPLETED when it answered, ERROR when it failed, FETCH_COMPLETED when a paged list has no
 * further page to fetch.
 */
public enum Status {
    FETCHING,
    COMPLETED,
    ERROR,
    FETCH_COMPLETED
}
