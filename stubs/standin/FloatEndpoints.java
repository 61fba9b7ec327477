/* Stand-in server endpoints for the channel SDK's float ball, user centre and push back end (com.weldeno); registered by StandInServer. */
package standin;

final class FloatEndpoints {

    private FloatEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
