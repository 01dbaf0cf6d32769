package com.product.delivery.changes;

/**
 * Gson model of a reply that no screen reads yet; it has no members.
 */
public class AddBookingWebResponse {
}
