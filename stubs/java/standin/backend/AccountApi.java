// Part of the backend stand-in (see BackendServer): the endpoints for accounts, passwords, settings and web pages.
package standin.backend;

public final class AccountApi {

    private final BackendServer server;

    AccountApi(BackendServer server) {
        this.server = server;
    }
}
