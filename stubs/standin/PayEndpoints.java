/* Stand-in server endpoints for the channel SDK's pay back end (com.weldeno pay, com.privatra); registered by StandInServer. */
package standin;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
