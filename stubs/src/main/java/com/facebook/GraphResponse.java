/*
 * Stand-in for the Facebook SDK's GraphResponse (the real SDK can't be had here).
 */
package com.facebook;

public class GraphResponse {
}
