package cn.com.meldarix.android;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in shop server (stubs/server/ShopServer.java) once for the test JVM, on the
 * port that the build hands over in gsh.server.port, unless one already answers there.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static synchronized void start() {
        int port = Integer.getInteger("gsh.server.port", 18731);
        if (answers(port)) {
            return;
        }
        File dir = new File(System.getProperty("gsh.server.dir", "stubs/server"));
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        try {
            final Process server = new ProcessBuilder(java, new File(dir, "ShopServer.java").getPath(),
                    String.valueOf(port), new File(dir, "data").getPath())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "shop-server.log")))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 30000;
            while (!answers(port)) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the stand-in server did not start on port " + port);
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
