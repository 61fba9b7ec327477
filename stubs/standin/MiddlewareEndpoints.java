/* Stand-in server endpoints for the channel framework's middleware (com.ixdevel.mwsdk internal.biz.http); registered by StandInServer. */
package standin;

final class MiddlewareEndpoints {

    private MiddlewareEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
