// Stand-in for the Google Maps web services the app calls: directions, place autocomplete and place details, from the store's places.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Locale;
import java.util.Map;

import static stubserver.OfficeServer.list;
import static stubserver.OfficeServer.s;

final class GoogleMaps {
    private GoogleMaps() {
    }

    static JsonObject reply(JsonArray places, String path, Map<String, String> q) {
        JsonObject r = new JsonObject();
        switch (path) {
            case "/maps/api/directions/json": {
                JsonObject a = place(places, "name", q.get("origin")), b = place(places, "name", q.get("destination"));
                JsonArray routes = new JsonArray();
                r.addProperty("status", a == null || b == null ? "NOT_FOUND" : "OK");
                r.add("routes", routes);
                if (a == null || b == null) return r;
                double m = metres(a, b);
                JsonObject leg = new JsonObject(), route = new JsonObject();
                leg.add("distance", o("text", String.format(Locale.US, "%.1f mi", m / 1609.344), "value", Math.round(m)));
                route.add("legs", list(leg));
                routes.add(route);
                return r;
            }
            case "/maps/api/place/autocomplete/json": {
                String input = q.getOrDefault("input", "").trim(), in = input.toLowerCase(Locale.ROOT);
                JsonArray predictions = new JsonArray();
                for (JsonElement e : places) {
                    JsonObject p = e.getAsJsonObject();
                    String name = s(p, "name"), desc = name + ", " + s(p, "address");
                    int at = desc.toLowerCase(Locale.ROOT).indexOf(in);
                    if (at < 0) continue;
                    JsonObject pr = o("place_id", s(p, "place_id"), "description", desc);
                    JsonArray terms = new JsonArray();
                    terms.add(o("value", name, "offset", 0));
                    terms.add(o("value", s(p, "address"), "offset", name.length() + 2));
                    pr.add("terms", terms);
                    pr.add("types", list(new JsonPrimitive("establishment")));
                    pr.add("matched_substrings", list(o("offset", at, "length", input.length())));
                    predictions.add(pr);
                }
                r.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
                r.add("predictions", predictions);
                return r;
            }
            case "/maps/api/place/details/json": {
                JsonObject p = place(places, "place_id", q.get("placeid"));
                r.addProperty("status", p == null ? "NOT_FOUND" : "OK");
                if (p == null) return r;
                JsonObject res = o("place_id", s(p, "place_id"), "name", s(p, "name"), "formatted_address",
                        s(p, "address"), "scope", "GOOGLE"), geometry = new JsonObject();
                geometry.add("location", o("lat", p.get("lat").getAsDouble(), "lng", p.get("lng").getAsDouble()));
                res.add("geometry", geometry);
                res.add("types", list(new JsonPrimitive("establishment")));
                r.add("result", res);
                return r;
            }
            default:
                return null;
        }
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof Number ? new JsonPrimitive((Number) kv[i + 1])
                    : new JsonPrimitive((String) kv[i + 1]));
        return o;
    }

    private static JsonObject place(JsonArray places, String key, String value) {
        for (JsonElement e : places)
            if (value != null && s(e.getAsJsonObject(), key).equalsIgnoreCase(value.trim())) return e.getAsJsonObject();
        return null;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double metres(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(a.get("lat").getAsDouble()), la2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
