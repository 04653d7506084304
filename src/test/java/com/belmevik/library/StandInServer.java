package com.belmevik.library;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts stubs/server (the stand-in quiz backend) once per test JVM with stubs/server/start.sh, and
 * stops it when the JVM exits. The surefire argLine points the hosts file and trust store at the
 * files start.sh writes into target/server.
 */
public final class StandInServer {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Process process = new ProcessBuilder("bash", "stubs/server/start.sh", "target/server").inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("stand-in quiz server did not start");
        }
        final String pid = new String(Files.readAllBytes(new File("target/server/server.pid").toPath())).trim();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroy)));
        started = true;
    }
}
