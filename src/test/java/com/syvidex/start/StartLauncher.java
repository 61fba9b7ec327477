package com.syvidex.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import standin.StandInServer;

/**
 * Starts the program: the stand-in server (unless -Dstandin=down), then the app under Robolectric (the
 * manifest's Application and launcher), then reads steps from standard input, one a line, and prints what
 * each returns:
 *   js METHOD [JSON]     call the page's JS bridge (SDKInterface), e.g. "js getGameUrl", "js webPay {...}"
 *   type NAME TEXT       type into the view with that resource name (in any window, the top one first)
 *   click NAME           click the view with that resource name ("android:button1" for a dialog's button)
 *   tap NAME [N]         touch down and up at the centre of the N-th view with that name
 *   drag NAME X Y        press that view, move to screen point X,Y, release
 *   clicktext TEXT[#N]   click the N-th text view with that text (through its nearest clickable ancestor)
 *   item NAME N          pick row N of that list view
 *   swipe NAME           scroll that list to its end
 *   link NAME TEXT       click the link whose text contains TEXT in that text view
 *   webjs METHOD [JSON]  JSInterface.call(METHOD, JSON) of the topmost window's WebView, as its page does
 *   follow               the top WebView requests its URL and hands each redirect to its WebViewClient
 *   back                 the back key (a key event through the focused window)
 *   grant / deny         grant / refuse the permissions the app asked for last
 *   shake                shake the device
 *   install PKG          the device has that app installed
 *   clip TEXT            put TEXT on the clipboard
 *   phone NUMBER         the device's phone number; it sends SMS (to the stand-in server's SMS gateway)
 *   restart              the app's process ends and the launcher starts it again
 *   standin down|up      stop / start the stand-in server
 *   wait [MS]            let the app run MS of its clock (default 3000 ms), alarms included
 *   dump                 the texts on screen: every window, toasts, what the page was sent
 *   viewer ROOM TEXT     a second viewer's device: a new live user signs in and sends TEXT to live room ROOM
 * Not a test: run by RunStart (mvn -q test-compile exec:java), never by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        if (!"down".equals(System.getProperty("standin"))) {
            StandInServer.start();
            System.out.println("stand-in server on 127.0.0.1:" + StandInServer.PORT);
        } else {
            System.out.println("stand-in server down");
        }
        AppHost host = new AppHost();
        host.start();
        System.out.println("started: " + host.top().getClass().getName());
        System.out.print(host.dump());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            int sent = host.pageMessages.size();
            try {
                switch (w[0]) {
                    case "js":
                        Object r = host.callJs(w[1], w.length > 2 ? w[2] : null);
                        System.out.println("  returned: " + r);
                        break;
                    case "type":
                        System.out.println("  typed: " + host.type(w[1], w.length > 2 ? w[2] : ""));
                        break;
                    case "click":
                        System.out.println("  clicked: " + host.click(w[1]));
                        break;
                    case "tap":
                        System.out.println("  tapped: " + host.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1));
                        break;
                    case "drag":
                        String[] xy = w[2].split("\\s+");
                        System.out.println("  dragged: " + host.drag(w[1], Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                        break;
                    case "clicktext":
                        String text = line.substring(line.indexOf(' ') + 1);
                        int n = text.matches(".*#\\d+") ? Integer.parseInt(text.substring(text.lastIndexOf('#') + 1)) : 1;
                        if (text.matches(".*#\\d+")) text = text.substring(0, text.lastIndexOf('#'));
                        System.out.println("  clicked: " + host.clickText(text, n));
                        break;
                    case "item":
                        System.out.println("  picked: " + host.item(w[1], Integer.parseInt(w[2])));
                        break;
                    case "swipe":
                        System.out.println("  swiped: " + host.swipe(w[1]));
                        break;
                    case "link":
                        System.out.println("  clicked: " + host.link(w[1], w[2]));
                        break;
                    case "webjs":
                        System.out.println("  returned: " + host.webJs(w[1], w.length > 2 ? w[2] : null));
                        break;
                    case "follow":
                        host.follow();
                        break;
                    case "back":
                        host.back();
                        break;
                    case "grant":
                        System.out.println("  granted: " + Arrays.toString(host.grantAsked()));
                        break;
                    case "deny":
                        System.out.println("  denied: " + Arrays.toString(host.answerAsked(false)));
                        break;
                    case "shake":
                        host.shake();
                        break;
                    case "install":
                        host.install(w[1]);
                        break;
                    case "clip":
                        host.clip(line.substring(line.indexOf(' ') + 1));
                        break;
                    case "phone":
                        host.phone(w[1]);
                        break;
                    case "restart":
                        host.restart();
                        System.out.println("started: " + host.top().getClass().getName());
                        break;
                    case "standin":
                        if ("down".equals(w[1])) {
                            StandInServer.stop();
                            System.out.println("  stand-in server down");
                        } else {
                            StandInServer.start();
                            System.out.println("  stand-in server on 127.0.0.1:" + StandInServer.PORT);
                        }
                        break;
                    case "wait":
                        host.runFor(w.length > 1 ? Long.parseLong(w[1]) : 3000);
                        break;
                    case "dump":
                        System.out.print(host.dump());
                        break;
                    case "viewer":
                        System.out.println("  viewer: " + LiveViewer.send(host, Long.parseLong(w[1]),
                                w.length > 2 ? w[2] : ""));
                        break;
                    default:
                        System.out.println("  unknown step (js, type, click, tap, drag, clicktext, item, swipe, link, webjs,"
                                + " follow, back, grant, deny, shake, install, clip, phone, restart, standin, wait, dump,"
                                + " viewer)");
                }
            } catch (Exception | AppHost.AppEnded e) {
                Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                if (!AppHost.ended) System.out.println("  failed: " + t);
            }
            if (!AppHost.ended) host.settle(3000);
            for (int i = sent; i < host.pageMessages.size(); i++) {
                System.out.println("  page was sent: " + host.pageMessages.get(i));
            }
            if (host.top() == null || AppHost.ended) {
                System.out.println("app finished");
                break;
            }
        }
    }
}
