/* Stand-in server endpoints for the channel SDK's web, JS bridge and analytics back ends (com.weldeno, com.velretia, com.qq.gdt); registered by StandInServer. */
package standin;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
