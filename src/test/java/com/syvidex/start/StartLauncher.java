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
 *   type NAME TEXT       type into the view with that resource name (top dialog first, then the activity)
 *   click NAME           click the view with that resource name ("android:button1" for a dialog's button)
 *   back                 the back key
 *   grant                grant the permissions the app asked for last
 *   wait [MS]            let the app run (default 3000 ms)
 *   dump                 the texts on screen: activity, top dialog, what the page was sent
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
                    case "back":
                        host.back();
                        break;
                    case "grant":
                        System.out.println("  granted: " + Arrays.toString(host.grantAsked()));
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
                        System.out.println("  unknown step (js, type, click, back, grant, wait, dump, viewer)");
                }
            } catch (Exception e) {
                Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("  failed: " + t);
            }
            host.settle(3000);
            for (int i = sent; i < host.pageMessages.size(); i++) {
                System.out.println("  page was sent: " + host.pageMessages.get(i));
            }
            if (host.top() == null) {
                System.out.println("app finished");
                break;
            }
        }
    }
}
