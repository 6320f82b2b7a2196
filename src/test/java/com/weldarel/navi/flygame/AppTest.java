/*
 * Runs stubs/ParseServer.java as a separate java process and copies each line it prints into a
 * queue on a reader thread. The test then waits for the app's installation request and the reply
 * in that printed output.
 */
package com.weldarel.navi.flygame;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric creates App from the manifest, with the Parse stand-in started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static Process server;
    static final BlockingQueue<String> printed = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startParseStandIn() throws Exception {
        // The java launcher runs the single source file directly, resolved against the working
        // directory.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ParseServer.java")
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(line -> {
            System.out.println("stand-in: " + line);
            printed.add(line);
        }));
        // A daemon reader does not keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        // The first wait also proves the server started on its default port.
        assertTrue(nextLine("listening").contains("localhost:1337"));
    }

    @AfterClass
    public static void stopParseStandIn() {
        server.destroy();
    }

    static String nextLine(String part) throws InterruptedException {
        // Each line is waited for up to 30 seconds; lines without the text are discarded, so later
        // calls only see later output.
        for (String line; (line = printed.poll(30, TimeUnit.SECONDS)) != null; ) {
            if (line.contains(part)) return line;
        }
        throw new AssertionError("the stand-in printed no line with " + part);
    }

    @Test
    public void appRegistersItsInstallationAtTheParseServer() throws Exception {
        // The printed line holds method, path, "app" with the application id header, and the body.
        String request = nextLine("POST /parse/classes/_Installation");
        assertTrue(request, request.contains("app navi-flygame"));
        assertTrue(request, request.contains("\"deviceType\":\"android\""));
        assertTrue(request, request.contains("\"appIdentifier\":\"com.weldarel.navi.flygame\""));
        // The reply line follows the request line, so it is searched for afterwards.
        assertTrue(nextLine("->").contains("201 {\"objectId\""));
    }
}
