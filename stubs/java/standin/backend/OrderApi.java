// Part of the backend stand-in (see BackendServer): the endpoints for orders and coupon-code verification.
package standin.backend;

public final class OrderApi {

    private final BackendServer server;

    OrderApi(BackendServer server) {
        this.server = server;
    }
}
