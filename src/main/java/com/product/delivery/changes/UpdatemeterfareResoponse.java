/*
 * Gson envelope holding a RESULT status string and a DATA array of Updatemeterfare entries, null
 * when the reply omits DATA.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatemeterfareResoponse {

@SerializedName("RESULT")
private String rESULT;
@SerializedName("DATA")
private List<Updatemeterfare> dATA = null;

public String getrESULT() {
return rESULT;
}

public void setrESULT(String rESULT) {
this.rESULT = rESULT;
}

public List<Updatemeterfare> getdATA() {
return dATA;
}

public void setdATA(List<Updatemeterfare> dATA) {
this.dATA = dATA;
}

}
