/*
 * A Gson model that mirrors four levels of the JSON: routes, legs, distance and text. A level
 * missing from the reply stays null, and an empty routes or legs list has no index 0 to read. The
 * distance text is kept as a display string, not as a number.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The part of a Directions reply that the bid dialog reads: routes[0].legs[0].distance.text.
 */
public class MileageResponse {

    @SerializedName("routes")
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        @SerializedName("legs")
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        @SerializedName("distance")
        private Distance distance;

        public Distance getDistance() {
            return distance;
        }
    }

    public static class Distance {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
