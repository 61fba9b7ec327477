/* Stand-in server endpoints for the MSDK (com.syvidex.msdk IMUrl); registered by StandInServer. */
package standin;

final class MsdkEndpoints {

    private MsdkEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
