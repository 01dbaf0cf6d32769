/*
 * Builds query strings from URL-encoded values and posts them to Constants.BASE_URL with the
 * Apache HTTP client. call blocks until the reply arrives, parses it as JSON and hands back only
 * its DATA object, so every failure reaches the caller as an exception. MainActivity's login task
 * runs driver_login this way and maps any exception to null.
 */
package com.product.delivery;

import android.content.Context;

import com.product.delivery.utils.Constants;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Synchronous calls to the office web service (run them off the main thread). Each returns the
 * reply's DATA object.
 */
public class WebService {

    Context context;

    public WebService(Context context) {
        this.context = context;
    }

    public JSONObject driver_login(String username, String password, String officeName) throws Exception {
        // Each value is UTF-8 encoded, so an & or space in a password or name cannot split the
        // query into extra parameters.
        return call("type=driver_login&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&office_name=" + URLEncoder.encode(officeName, "UTF-8") + "&device_type=android");
    }

    public JSONObject panic_alert(String driverId, String username, String officeName) throws Exception {
        return call("type=panic_alert&driver_id=" + URLEncoder.encode(driverId, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&office_name=" + URLEncoder.encode(officeName, "UTF-8") + "&device_type=android");
    }

    private JSONObject call(String query) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        // Parameters travel in the URL query; the POST carries no body.
        HttpPost post = new HttpPost(Constants.BASE_URL + "?" + query);
        post.setHeader("content-type", "application/json");
        HttpResponse response = httpclient.execute(post);
        String str = EntityUtils.toString(response.getEntity());
        // getJSONObject throws when DATA is missing or is not an object, so such a reply reaches
        // the caller as an exception; MainActivity then shows its server-unreachable text.
        return new JSONObject(str).getJSONObject("DATA");
    }
}
