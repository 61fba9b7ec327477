/* Stand-in server endpoints for the live SDK's API (cn.teldero.livesdk); registered by StandInServer. */
package standin;

final class LiveEndpoints {

    private LiveEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
