// Part of the backend stand-in (see BackendServer): the endpoints for stores, their audit, photos, services and uploads.
package standin.backend;

public final class StoreApi {

    private final BackendServer server;

    StoreApi(BackendServer server) {
        this.server = server;
    }
}
