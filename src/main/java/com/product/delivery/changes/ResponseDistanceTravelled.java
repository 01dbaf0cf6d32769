/*
 * Gson envelope holding a RESULT status string and a DATA array of DistanceTravelled entries. Gson
 * fills the fields by reflection, and DATA stays null if the reply omits it.
 */
package com.product.delivery.changes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDistanceTravelled {

        @SerializedName("RESULT")
        private String rESULT;
        @SerializedName("DATA")
        private List<DistanceTravelled> dATA = null;

        public String getrESULT() {
            return rESULT;
        }

        public void setrESULT(String rESULT) {
            this.rESULT = rESULT;
        }

        public List<DistanceTravelled> getdATA() {
            return dATA;
        }

        public void setdATA(List<DistanceTravelled> dATA) {
            this.dATA = dATA;
        }

}
