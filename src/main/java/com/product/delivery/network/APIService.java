/*
 * Declares the Retrofit HTTP endpoints the driver app calls. Retrofit turns each method into a
 * Call, which is sent only when the caller runs execute() or enqueue(). All endpoints except
 * geoDistanceTravelled hit one server script, wsv10delivery.php, resolved against the base URL of
 * the Retrofit instance. Each selects its operation through a type value, either fixed in the
 * annotation path or passed as a parameter. Almost every call carries office_name, which scopes
 * the request to one operator. Replies are mapped onto the response classes by the instance's
 * converter, except in getBiddingCheck, which hands back the raw body.
 */
package com.product.delivery.network;

import com.product.delivery.ResponseBiddingList;
import com.product.delivery.ResponseUpdateLocation;
import com.product.delivery.activities.DriverExpenseListResponse;
import com.product.delivery.changes.AddBookingWebResponse;
import com.product.delivery.changes.CreateDriverResponse;
import com.product.delivery.changes.ExpireResponse;
import com.product.delivery.changes.MileageResponse;
import com.product.delivery.changes.ResonseDriverJobComplete;
import com.product.delivery.changes.ResponseAdioMessagesList;
import com.product.delivery.changes.ResponseDistanceTravelled;
import com.product.delivery.changes.ResponseJobDetail;
import com.product.delivery.changes.ResponseJobsList;
import com.product.delivery.changes.ResponsePayment;
import com.product.delivery.changes.ResponsePaymentType;
import com.product.delivery.changes.ResponseSendVoice;
import com.product.delivery.changes.ResponseSingImag;
import com.product.delivery.changes.ResponseStipePaymentMethod;
import com.product.delivery.changes.ResponseToken;
import com.product.delivery.changes.ResponseVehicle;
import com.product.delivery.changes.ResponseWorldPayNonce;
import com.product.delivery.changes.SpinnerMessagesResponse;
import com.product.delivery.changes.UpdatemeterfareResoponse;
import com.product.delivery.changes.Vehicle;
import com.product.delivery.changes.WebResponse;
import com.product.delivery.utils.PaymentButtonResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {

    /**
     * Runs the driver_job_complete operation as a form-encoded POST, with type fixed in the path
     * and the other values in the body, so a large sign_img value travels in the body instead of
     * the URL; getResonseDriverJobComplete sends the same operation with everything in the query
     * string.
     */
    @POST("wsv10delivery.php?type=driver_job_complete")
    @FormUrlEncoded
    Call<ResponseSingImag> signImage(@Field("sign_img")String signImg, @Field("job_id")String jobId,
                                     @Field("dispatch")String dispatch, @Field("driver_id")String driverId,@Field("office_name")String officeName);

    /**
     * The type argument selects which listing the server returns; the reply is parsed as
     * ResponseBiddingList.
     */
    @GET("wsv10delivery.php")
    Call<ResponseBiddingList> getBiddingList(@Query("office_name")String officeName, @Query("type")String type);

    /**
     * Shares its reply class with getBiddingList, so whatever operation type names must answer in
     * the ResponseBiddingList shape.
     */
    @GET("wsv10delivery.php")
    Call<ResponseBiddingList> vehicle_mileage_price(@Query("office_name")String officeName, @Query("type")String type);

    /**
     * Returns the raw ResponseBody, so the caller reads and parses the reply itself and must close
     * the body when done, as OkHttp requires.
     */
    @GET("wsv10delivery.php")
    Call<ResponseBody> getBiddingCheck(@Query("type") String type,
                                       @Query("job_id") String jobId,
                                       @Query("office_name")String officeName,
                                       @Query("driver_id") String driverId);

    /**
     * Latitude and longitude go as strings exactly as the caller formatted them, and no driver_id
     * is sent, unlike updateLocation.
     */
    @GET("wsv10delivery.php")
    Call<ResponseUpdateLocation> getReturnLink(@Query("type") String type,
                                               @Query("latitude") String lat,
                                               @Query("longitude") String lng,
                                               @Query("office_name")String officeName);

    /**
     * Identifies the driver by driver_id within the office; the reply is parsed as ExpireResponse.
     */
    @GET("wsv10delivery.php")
    Call<ExpireResponse> expireDriver(@Query("office_name") String office_name,
                                      @Query("type") String type,
                                      @Query("driver_id") String driverId);

    /**
     * Reports a driver's position with coordinates as text query values, so their precision and
     * decimal format are whatever the caller produced.
     */
    @GET("wsv10delivery.php")
    Call<ResponseUpdateLocation> updateLocation(@Query("type") String type,
                                                @Query("latitude") String lat,
                                                @Query("longitude") String lng,
                                                @Query("driver_id") String driverId,
                                                @Query("office_name")String officeName);

    /**
     * type is fixed to vehicle_type in the path, so only office_name is supplied; vehicleTypeAPI
     * instead takes type as an argument and uses a different reply class.
     */
    @GET("wsv10delivery.php?type=vehicle_type")
    Call<Vehicle> getVehicleTypes(@Query("office_name")String officeName);

    /**
     * Sends device_type along with the driver id; the reply is the generic WebResponse.
     */
    @GET("wsv10delivery.php")
    Call<WebResponse> messages(@Query("type") String type,
                               @Query("driver_id") String driverId,
                               @Query("device_type") String deviceType,
                               @Query("office_name")String officeName);

    /**
     * Every booking field is a separate query parameter in one GET, and all are strings, so
     * numbers such as fare, luggage, num_of_people or bookingfees must already be formatted by the
     * caller; the office goes under office_name from mOperatorName.
     */
    @GET("wsv10delivery.php")
    Call<AddBookingWebResponse> addBooking(@Query("type") String type,
                                           @Query("driver_id") String driverId,
                                           @Query("device_type") String deviceType,
                                           @Query("job_date") String jobDate,
                                           @Query("office_name") String mOperatorName,
                                           @Query("job_time") String jobTime,
                                           @Query("vehicle_type") String vehicleType,
                                           @Query("name") String name,
                                           @Query("mobile_no") String mobileNo,
                                           @Query("fare") String fare,
                                           @Query("pickup") String pickup,
                                           @Query("via_address") String viaAddress,
                                           @Query("destination") String destination,
                                           @Query("job_type") String jobType,
                                           @Query("note") String note,
                                           @Query("extras") String extras,
                                           @Query("flight_no") String flightNo,
                                           @Query("caller") String caller,
                                           @Query("gratuity") String gratuity,
                                           @Query("car_park") String carPark,
                                           @Query("wttime") String wttime,
                                           @Query("luggage") String luggage,
                                           @Query("hand_luggage") String handLuggage,
                                           @Query("otherref") String otherref,
                                           @Query("incentive_val") String incentiveVal,
                                           @Query("calc_value") String calcValue,
                                           @Query("num_of_people") String num_of_people,
                                           @Query("stop1") String stop1,
                                           @Query("stop2") String stop2,
                                           @Query("stop3") String stop3,
                                           @Query("bookingfees") String bookingfees,
                                           @Query("meter") String meter,
                                           @Query("vehicle_chair") String vehicleChair,
                                           @Query("payment_r") String paymentR,
                                           @Query("operator_id") String operatorId,
                                           @Query("child_seat") String childSeat,
                                           @Query("DontAssign") String DontAssign);

    /**
     * Sends the bid as a string together with the driver and job ids; the reply reuses
     * ResponseUpdateLocation.
     */
    @GET("wsv10delivery.php")
    Call<ResponseUpdateLocation> acceptDriverBidEntry(@Query("office_name") String officeName,
                                                      @Query("type") String type,
                                                      @Query("driver_id") String driverId,
                                                      @Query("job_id") String jobId,
                                                      @Query("bid") String bid);



    /**
     * Sends a payment method nonce and the amount as query parameters; the amount is a string, so
     * its format is set by the caller.
     */
    @GET("wsv10delivery.php")
    Call<ResponsePayment> payment(@Query("type") String type,
                                  @Query("office_name") String officeName,
                                  @Query("payment_method_nonce") String paymentMethodNonce,
                                  @Query("amount")String amount);


    /**
     * GET form of world_pay_nonce, with type as a parameter and job_id included; the POST overload
     * below fixes type in the path, sends the values as form fields and has no job_id.
     */
    @GET("wsv10delivery.php")
    Call<ResponseWorldPayNonce> world_pay_nonce(@Query("type") String type,
                                                @Query("name") String name,
                                                @Query("amount") String amount,
                                                @Query("office_name")String officeName,
                                                @Query("currencyCode")String currencyCode,
                                                @Query("billingAddress")String billingaddress,
                                                @Query("orderDescription")String description,
                                                @Query("job_id")String jobId,
                                                @Query("customerOrderCode")String code,
                                                @Query("token")String token);

    /**
     * Overloads world_pay_nonce and differs from the GET form only by parameter count, eight
     * strings here against ten there, so a call with arguments in the wrong order still compiles.
     */
    @POST("wsv10delivery.php?type=worldpay_payment_nonce_andorid")
    @FormUrlEncoded
    Call<ResponseWorldPayNonce> world_pay_nonce(@Field("name") String name,
                                                @Field("amount") String amount,
                                                @Field("office_name")String office_name,
                                                @Field("currencyCode")String currencyCode,
                                                @Field("billingAddress")String billingaddress,
                                                @Field("orderDescription")String description,
                                                @Field("customerOrderCode")String code,
                                                @Field("token")String token);


    /**
     * Passes the card token under stripeToken with the job id, amount and description, all as
     * query strings.
     */
    @GET("wsv10delivery.php")
    Call<ResponseStipePaymentMethod> stripe_payment(@Query("type") String type,
                                         @Query("job_id") String jobId,
                                         @Query("stripeToken") String stripeToken,
                                         @Query("amount")String amount,
                                         @Query("office_name")String officeName,
                                         @Query("description")String description);

    /**
     * Sends payment_received, payment_method and price for one job as strings; the reply is parsed
     * as PaymentButtonResponse.
     */
    @GET("wsv10delivery.php")
    Call<PaymentButtonResponse> paymentButtons(@Query("office_name") String officeName,
                                               @Query("type") String type,
                                               @Query("payment_received") String paymentReceived,
                                               @Query("job_id") String jobId,
                                               @Query("payment_method") String paymentMethod,
                                               @Query("price") String price);


    /**
     * Same driver_job_complete operation as signImage but as a GET, so sign_img travels in the URL
     * along with the ids and dispatch.
     */
    @GET("wsv10delivery.php?type=driver_job_complete")
    Call<ResonseDriverJobComplete> getResonseDriverJobComplete(@Query("job_id")String jobId, @Query("driver_id")String driverId, @Query("office_name")String officeName,
                                                                @Query("dispatch")String dispatch,@Query("sign_img")String sign_img);

    /**
     * Only type and office_name are sent; the reply is parsed as ResponsePaymentType.
     */
    @GET("wsv10delivery.php")
    Call<ResponsePaymentType> paymentType(@Query("type") String type,
                                          @Query("office_name") String officeName);


    /**
     * Takes the office first and type second, the reverse of most methods here, so argument order
     * matters at call sites.
     */
    @GET("wsv10delivery.php")
    Call<SpinnerMessagesResponse> getSpinnerMessages(@Query("office_name")String officeName,
                                                     @Query("type") String type);

    /**
     * Nothing driver-specific is sent, so the returned ResponseToken is scoped to the office
     * alone.
     */
    @GET("wsv10delivery.php")
    Call<ResponseToken> getAccessToken(@Query("type") String type,
                                       @Query("office_name") String officeName);

    @GET("wsv10delivery.php")
    Call<ResponseVehicle> vehicleTypeAPI(@Query("type")String type,
                                         @Query("office_name")String officeName);

    /**
     * Sends total_mileage as a string with vehicle_id and job_id; the reply is parsed as
     * ResponseDistanceTravelled.
     */
    @GET("wsv10delivery.php")
    Call<ResponseDistanceTravelled> distanceTravelled(@Query("type")String type,
                                                      @Query("office_name")String operatorName,
                                                      @Query("vehicle_id")String vehicleId,
                                                      @Query("total_mileage") String totalMileage,
                                                      @Query("job_id")String job_id);

    /**
     * Scoped by driver_id within the office; the reply is parsed as ResponseAdioMessagesList.
     */
    @GET("wsv10delivery.php")
    Call<ResponseAdioMessagesList> voiceMessagesList(@Query("office_name")String officeName,
                                              @Query("type")String type,
                                              @Query("driver_id")String driverId);

    /**
     * Multipart upload where the caller wraps every text value in a RequestBody; the last part
     * name embeds a filename attribute, so its Content-Disposition reads name="file";
     * filename="audio" and the server receives it as a file, while file_name is just another text
     * part.
     */
    @Multipart
    @POST("wsv10delivery.php?type=send_voice_msg")
    public Call<ResponseSendVoice> uploadAdio(@Part("msg_text") RequestBody msgText,
                                              @Part("driver_id") RequestBody driverId,
                                              @Part("file_name") RequestBody file_name,
                                              @Part("office_name") RequestBody officeName,
                                              @Part("file\"; filename=\"audio\" ") RequestBody audioFile);

    /**
     * Differs from distanceTravelled only in sending vehicle_type in place of vehicle_id, and
     * shares its reply class.
     */
    @GET("wsv10delivery.php")
    Call<ResponseDistanceTravelled> distanceTravelledNewAPI(@Query("type")String type,
                                                      @Query("office_name")String operatorName,
                                                      @Query("vehicle_type")String vehicleType,
                                                      @Query("total_mileage") String totalMileage,
                                                      @Query("job_id")String job_id);

    /**
     * Sends fare, extras, discount, waitcharge and wttime_val for one job as separate strings; no
     * totalling happens in this request.
     */
    @GET("wsv10delivery.php")
    Call<UpdatemeterfareResoponse> updatemeterfare(@Query("type")String type,@Query("office_name")String operatorName,
                                                   @Query("job_id")String job_id,
                                                   @Query("fare")String fare,
                                                   @Query("extras")String extras,
                                                   @Query("discount")String discount,
                                                   @Query("waitcharge")String waitcharge,
                                                   @Query("wttime_val")String wttime_val);

    /**
     * An absolute URL replaces the Retrofit base URL, so this request goes to the Google
     * Directions service instead of the delivery server, with the query parameters appended after
     * the trailing question mark; origin and destination are sent as given, and key carries the
     * API key.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json?")
    Call<MileageResponse> geoDistanceTravelled(@Query("origin") String latLng,
                                               @Query("destination") String destLatLng,
                                               @Query("sensor") String sensor,
                                               @Query("mode") String mode,
                                               @Query("key") String key);

    /**
     * The expense_attachment part name carries filename "png" so the body is treated as a file.
     */
    @Multipart
    @POST("wsv10delivery.php?type=create_driver_expense")
    public Call<CreateDriverResponse> create_driver_expense(@Part("expense_name") RequestBody place,
                                                            @Part("driver_id") RequestBody driverId,
                                                            @Part("expense_amount") RequestBody amount,
                                                            @Part("office_name") RequestBody officeName,
                                                            @Part("expense_date") RequestBody date,
                                                            @Part("expense_time") RequestBody time,
                                                            @Part("expense_note") RequestBody note,
                                                            @Part("expense_attachment\"; filename=\"png\" ") RequestBody expense_attachment);

    /**
     * from_date and to_date are passed unchanged with the driver id, so the caller must format
     * them the way the server expects.
     */
    @GET("wsv10delivery.php")
    Call<DriverExpenseListResponse> driver_expense_list(@Query("type") String type,
                                                        @Query("office_name") String officeName,
                                                        @Query("driver_id") String driverId,
                                                        @Query("from_date") String fromDate,
                                                        @Query("to_date") String toDate);


    /**
     * GET overload of create_driver_expense: type is a parameter and expense_attachment is a plain
     * query string instead of a file part, so this form uploads no file body.
     */
    @GET("wsv10delivery.php")
    Call<CreateDriverResponse> create_driver_expense(@Query("type") String type,
                                                     @Query("office_name") String officeName,
                                                     @Query("driver_id") String driverId,
                                                     @Query("expense_name") String expense_name,
                                                     @Query("expense_amount") String amount,
                                                     @Query("expense_date") String date,
                                                     @Query("expense_time") String time,
                                                     @Query("expense_note") String note,
                                                     @Query("expense_attachment") String expense_attachment);

    /**
     * The jobs of one status: New are the office's unassigned jobs, Accepted and Completed the
     * driver's.
     */
    @GET("wsv10delivery.php")
    Call<ResponseJobsList> getJobs(@Query("type") String type,
                                   @Query("office_name") String officeName,
                                   @Query("driver_id") String driverId,
                                   @Query("job_status") String jobStatus);

    /**
     * Fetches one job by job_id within the office; no driver is sent.
     */
    @GET("wsv10delivery.php")
    Call<ResponseJobDetail> getJobDetail(@Query("type") String type,
                                         @Query("office_name") String officeName,
                                         @Query("job_id") String jobId);

    /**
     * Accepts the job for driver_id and reuses ResponseUpdateLocation, as getReturnLink,
     * updateLocation, acceptDriverBidEntry and sendMessage also do.
     */
    @GET("wsv10delivery.php")
    Call<ResponseUpdateLocation> acceptJob(@Query("type") String type,
                                           @Query("office_name") String officeName,
                                           @Query("driver_id") String driverId,
                                           @Query("job_id") String jobId);

    /**
     * The message text is a query value that Retrofit URL-encodes, so a longer message means a
     * longer URL.
     */
    @GET("wsv10delivery.php")
    Call<ResponseUpdateLocation> sendMessage(@Query("type") String type,
                                             @Query("office_name") String officeName,
                                             @Query("driver_id") String driverId,
                                             @Query("message") String message);

}
