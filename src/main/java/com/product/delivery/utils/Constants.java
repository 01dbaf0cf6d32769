/*
 * Holds app-wide string keys and server endpoint values in one place, plus two mutable static
 * flags that any class can read and change at runtime. The lowercase strings are values sent to
 * the web service; for example, PaymentTypeDialoge sends payments_buttons as its action parameter,
 * so its text must match what the server expects.
 */
package com.product.delivery.utils;

public class Constants {

    /**
     * Holds the same text as isLoggedIn below, so both names refer to one key.
     */
    public static final String LOGGED = "isLoggedIn";

    public static final String URL_NEW = "new_url_after_login";

    /**
     * VEHICLE_GET_PRICE is this same string, and VEHICLE_TYPES_LIST is this string with a
     * /vehicle_type path appended, so editing it changes both.
     */
    public static final String BASE_URL = "http://api.delivery.example/taxi_app/WebServices/wsv10delivery.php";

    public static final String VEHICLE_GET_PRICE = BASE_URL;

    public static final String VEHICLE_TYPES_LIST = BASE_URL + "/vehicle_type";
    public static final String SERVER_URL = "https://api.delivery.example/taxi_app/WebServices/";
    /**
     * Non-final and static, so this flag and showNewJobs are process-wide state that any class may
     * change; they return to these defaults when the process restarts.
     */
    public static boolean isAppOnAndLoggedIn = false;
    public static boolean showNewJobs = true;
    public static String BiddingViewCheck = "BiddingViewCheck";
    public static String AcceptDriverBidEntry = "AcceptDriverBidEntry";
    public static String LOGIN_ID = "LOGIN_ID";
    public static String LOGIN_DRIVER_RATING = "LOGIN_DRIVER_RATING";
    public static String LOGIN_VEHICLE_TYPE = "LOGIN_VEHICLE_TYPE";
    public static String deviceType = "android";
    public static String biddinglist = "biddinglist";
    public static String expire_driver = "expire_driver";


    public static String driver_job_complete = "driver_job_complete";
    public static String generate_token = "generate_token";
    public static String updatemeterfare = "updatemeterfare";
    public static String stripe_payment = "stripe_payment";
    public static String update_driver_loc = "update_driver_loc";

    public static String voice_msgs_list = "voice_msgs_list";
    public static String payments_buttons = "payments_buttons";
    /**
     * The value here differs from the field name by an _android suffix, as vehicle_mileage_price
     * and payment_type also differ; callers send the value, not the name.
     */
    public static String driver_expense_list = "driver_expense_list_android";
    public static String create_driver_expense = "create_driver_expense";
    public static String payment_type = "payment_type_check";
    public static String return_link = "return_link";
    public static String payment_method_nonce = "payment_method_nonce";
    public static String messages = "messages";
    public static String vehicle_type = "vehicle_type";
    public static String vehicle_mileage_price = "vehicles_meter_set";

    public static String msg_transaction_list_operator = "msg_transaction_list_operator";
    public static String msg_transaction_list_driver = "msg_transaction_list_driver";
    public static String msg_transaction_list_all = "msg_transaction_list_all";
    public static String jobs_list = "jobs_list";
    public static String job_detail = "job_detail";
    public static String accept_job = "accept_job";
    public static String send_message = "send_message";
    public static String canned_messages = "canned_messages";
    public static final String DRIVER_SOON_CLEAR = "driver_soon_clear";
    public static final String worldpay_payment_nonce = "worldpay_payment_nonce_andorid";


    public static final String isLoggedIn = "isLoggedIn";

    public static final String USERNAME = "USERNAME";
    public static final String DRIVER_ID = "DRIVER_ID";
    public static String DRIVER_RATING = "DRIVER_RATING";


    /**
     * Key names kept apart from the top-level constants; IS_LOGIN's text differs from LOGGED's, so
     * the two name different keys.
     */
    public static class SharedPreferencesNames {
        public static final String IS_LOGIN = "is_login";
        public static final String DEVICE_TOKEN = "device_token";
    }
}
