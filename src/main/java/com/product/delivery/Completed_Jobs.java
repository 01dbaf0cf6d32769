/*
 * Reuses the Live_Jobs list screen with its own layout, fetching only jobs whose status is
 * Completed.
 */
package com.product.delivery;

/**
 * The driver's completed jobs, in Live_Jobs' list; a row opens Job_Detail_New.
 */
public class Completed_Jobs extends Live_Jobs {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_completed_jobs;
    }

    @Override
    protected String getJobStatus() {
        return "Completed";
    }
}
