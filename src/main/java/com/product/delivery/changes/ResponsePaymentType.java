/*
 * Gson envelope whose DATA key maps to a field named paymentType. Its accessors therefore follow
 * that name instead of the getdATA pattern of the other envelopes.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

public class ResponsePaymentType {

@SerializedName("RESULT")
private String rESULT;
@SerializedName("DATA")
private PaymentType paymentType;

public String getrESULT() {
return rESULT;
}

public void setrESULT(String rESULT) {
this.rESULT = rESULT;
}

public PaymentType getPaymentType() {
return paymentType;
}

public void setPaymentType(PaymentType paymentType) {
this.paymentType = paymentType;
}

}
