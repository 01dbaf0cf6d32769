/*
 * Holds an empty class in the network package; it has no members.
 */
package com.product.delivery.network;

public class ApiController {
}
