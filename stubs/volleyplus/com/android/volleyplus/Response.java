/*
 * Stand-in for com.android.volleyplus, outside code that no registry serves under that name.
 * Only Response.Listener is used; it hands on to the served Volley (com.android.volley).
 */
package com.android.volleyplus;

public class Response {

	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}
}
