package cn.com.meldarix.android;

import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.util.VolleyHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Starts the stand-in shop server (stubs/server/ShopServer.java) once for the test JVM, on the
 * port that the build hands over in gsh.server.port, unless one already answers there; and gives
 * the calling test a request queue of its own.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static synchronized void start() {
        freshQueue();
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

    /**
     * Drops the engine and Volley singletons an earlier test left. Every request goes to one URL,
     * and Volley holds back a request while one with the same URL is in flight, until that one's
     * reply is delivered on the main looper; when a test ends first, Robolectric discards the
     * delivery and that queue would hold every later request forever.
     */
    private static void freshQueue() {
        try {
            for (Class<?> singleton : new Class<?>[]{HttpRequestEngine.class, VolleyHelper.class}) {
                Field instance = singleton.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cancels the requests that a test leaves in flight, so that no late reply reaches the screens
     * of the next test.
     */
    public static void cancelRequests() {
        VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
    }

    /**
     * Runs the steps with every connection sent through a proxy on a closed local port, as when
     * the network is down.
     */
    public static void whileNetworkDown(Runnable steps) throws IOException {
        final Proxy dead;
        try (ServerSocket closed = new ServerSocket(0)) {
            dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort()));
        }
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(direct);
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
