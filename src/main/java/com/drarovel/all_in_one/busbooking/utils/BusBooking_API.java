/*
 * Holds the bus booking server's request URLs and a matching set of request labels as string
 * constants. Endpoints gives the full URL for each call, and Tags gives a label under the same
 * field name, so a caller can pair a URL with its tag by name. Interface fields are implicitly
 * public static final, and string constants like these are inlined where they are used, so
 * changing one requires rebuilding the code that reads it.
 */
package com.drarovel.all_in_one.busbooking.utils;

public class BusBooking_API {



	/**
	 * Every URL shares one host and the /public/api/user/ path. Fifteen sit under bus-booking/,
	 * while PROMO_CODE, GET_BUS_FAQ, BUSES_CANCEL_REASONS and POLYLINE_API do not, so a new call
	 * should use the prefix its server route expects. Moving to another host means editing each
	 * line.
	 */
	public interface Endpoints {
		String GET_BUS_REVIEWS                = "https://bus-api.example/public/api/user/bus-booking/get-bus-reviews";
		String GET_BOOKING_DETAILS            = "https://bus-api.example/public/api/user/bus-booking/get-booking";
		String BOOKING_CHECKOUT               = "https://bus-api.example/public/api/user/bus-booking/checkout";
		String BOOKING_CONFIRM                = "https://bus-api.example/public/api/user/bus-booking/confirm";
		String GET_PACKAGE_ESTIMATE           = "https://bus-api.example/public/api/user/bus-booking/shipping-price-estimate";
		String GET_BUS_DETAILS                = "https://bus-api.example/public/api/user/bus-booking/bus-details";
		String PROMO_CODE                     = "https://bus-api.example/public/api/user/get-promo-code";
		String APPLY_REMOVE_PROMO_CODE        = "https://bus-api.example/public/api/user/bus-booking/apply-remove-promo-code";
		String RATINGS_REVIEWS                = "https://bus-api.example/public/api/user/bus-booking/bus-rating";
		String GET_BUS_FAQ                    = "https://bus-api.example/public/api/user/faq";
		String BUS_SERVICES                   = "https://bus-api.example/public/api/user/bus-booking/get-bus-services";
		String BUS_BOOKING_HOME_SCREEN        = "https://bus-api.example/public/api/user/bus-booking/home-screen";
		String GET_ALL_BOOKINGS               = "https://bus-api.example/public/api/user/bus-booking/get-bookings";
		String BUSES_AND_ROUTES               = "https://bus-api.example/public/api/user/bus-booking/route-and-buses";
		String ROUTE_DETAILS                  = "https://bus-api.example/public/api/user/bus-booking/route-details";
		String GET_PICKUP_DROP_POINTS         = "https://bus-api.example/public/api/user/bus-booking/bus-stop-pickup-drops";
		String BUSES_CANCEL_REASONS           = "https://bus-api.example/public/api/user/cancel-reasons";
		String BUSES_CANCEL                   = "https://bus-api.example/public/api/user/bus-booking/cancel-booking";
		String POLYLINE_API                   = "https://bus-api.example/public/api/user/direction-data";
	}

	/**
	 * Nineteen labels, one for each Endpoints field and under the same name. Adding an endpoint
	 * should add its tag here as well, so pairing by name keeps working.
	 */
	public interface Tags {
		String GET_BUS_REVIEWS               = "GET_BUS_REVIEWS";
		String GET_BOOKING_DETAILS           = "GET_BOOKING_DETAILS";
		String BOOKING_CHECKOUT              = "BOKING_CHECKOUT";
		String BOOKING_CONFIRM               = "BOOKING_CONFIRM";
		String GET_PACKAGE_ESTIMATE          = "GET_PACKAGE_ESTIMATE";
		String GET_BUS_DETAILS               = "GET_BUS_DETAILS";
		String PROMO_CODE                    = "PROMO_CODE";
		String APPLY_REMOVE_PROMO_CODE       = "APPLY_REMOVE_PROMO_CODE";
		String RATINGS_REVIEWS               = "RATINGS_REVIEWS";
		String GET_BUS_FAQ                   = "GET_BUS_FAQ";
		String BUS_SERVICES                  = "BUS_SERVICES";
		String BUS_BOOKING_HOME_SCREEN       = "BUS_BOOKING_HOME_SCREEN";
		String GET_ALL_BOOKINGS              = "GET_ALL_BOOKINGS";
		String BUSES_AND_ROUTES              = "BUSES_AND_ROUTES";
		String ROUTE_DETAILS                 = "ROUTE_DETAILS";
		String GET_PICKUP_DROP_POINTS        = "GET_PICKUP_DROP_POINTS";
		String BUSES_CANCEL_REASONS          = "BUSES_CANCEL_REASONS";
		String BUSES_CANCEL                  = "BUSES_CANCEL";
		String POLYLINE_API                  = "POLYLINE_API";
	}

}
