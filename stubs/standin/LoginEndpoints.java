/* Stand-in server endpoints for the channel SDK's login, register, real-name and bind-phone back end (com.weldeno); registered by StandInServer. */
package standin;

final class LoginEndpoints {

    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
