/* Stand-in for the Facebook sign-in SDK: the reply that comes with a GraphRequest's answer. */
package com.facebook;

/**
 * Empty, unlike Facebook's GraphResponse, which carries the raw reply and any error.
 */
public class GraphResponse {
}
