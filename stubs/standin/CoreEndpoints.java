/* Stand-in server endpoints for the channel SDK's init, game and stat back end (com.weldeno); registered by StandInServer. */
package standin;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
