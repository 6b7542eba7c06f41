/*
 * The two HTTP methods a request can be sent with.
 */
package app.network.http;

public enum RequestMethod {
    GET,
    POST
}
