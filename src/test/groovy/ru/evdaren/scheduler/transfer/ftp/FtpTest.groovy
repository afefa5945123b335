/*
 * Starts one FtpServer on a free loopback port for the whole class, over a temporary tree with
 * log, package, runtime and local folders, and drives it through FtpClient. The tests cover
 * uploads of task logs, including Cyrillic names, downloads of packages and runtimes, and
 * refusals. The server, client and directory are static and shared, so each test writes the source
 * files it needs before calling the client. The refusal test changes the shared FtpConfig.USERS
 * map, from which the client evidently takes its credentials, and puts it back in finally.
 */
package ru.evdaren.scheduler.transfer.ftp

import org.apache.commons.net.ftp.FTPClient
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

import static org.junit.jupiter.api.Assertions.*
import static ru.evdaren.scheduler.transfer.LoopbackSockets.freePort

class FtpTest {
    @TempDir
    static File root
    static FtpServer server
    static FtpClient client
    static int port

    @BeforeAll
    static void start() {
        // The storage folders must exist before the server is configured to point into them.
        ["log", "package/task1", "runtime/1.0", "local"].each { new File(root, it).mkdirs() }
        port = freePort()
        // The passive data port is a second free port, separate from the control port.
        server = new FtpServer(new FtpConfig(port: port, serverAddress: "127.0.0.1", passivePort: "${freePort()}",
                taskHistoryLogStorage: new File(root, "log"), packageStorage: new File(root, "package"),
                runtimeStorage: new File(root, "runtime")))
        server.start()
        client = new FtpClient("127.0.0.1", port)
    }

    @AfterAll
    static void stop() {
        // The temporary directory is removed by JUnit after this.
        server.stop()
    }

    @Test
    void uploadMakesTheDirectoryUnderTheLogStorage() {
        File log = new File(root, "task.log")
        log.text = "запуск\nконец\n"
        client.uploadTaskHistoryLog(log, "task1", "task.log")
        // The upload creates the task1 folder under the log storage and stores the file byte for
        // byte.
        assertArrayEquals(log.bytes, new File(root, "log/task1/task.log").bytes)

        // Cyrillic task names reach the server intact
        client.uploadTaskHistoryLog(log, "задача", "журнал.log")
        assertArrayEquals(log.bytes, new File(root, "log/задача/журнал.log").bytes)
    }

    @Test
    void downloadPackage() {
        new File(root, "package/task1/job.jar").bytes = [1, 2, 3] as byte[]
        File file = client.downloadPackage(new File(root, "local"), "task1", "job.jar")
        // The downloaded file lands in the given local folder under the remote file's name.
        assertEquals(new File(root, "local/job.jar"), file)
        assertArrayEquals([1, 2, 3] as byte[], file.bytes)
    }

    @Test
    void downloadRuntime() {
        new File(root, "runtime/1.0/runtime.zip").bytes = [4, 5] as byte[]
        assertArrayEquals([4, 5] as byte[], client.downloadRuntime(new File(root, "local"), "1.0").bytes)
    }

    @Test
    void refusals() {
        File local = new File(root, "local")
        // A package that is not on the server surfaces as an AssertionError rather than an
        // IOException.
        assertThrows(AssertionError) { client.downloadPackage(local, "missing", "job.jar") }

        // the read-only accounts cannot store files
        [FtpConfig.USERS.package, FtpConfig.USERS.runtime].each { Map user ->
            FTPClient ftp = new FTPClient()
            ftp.connect("127.0.0.1", port)
            // Login succeeds for both accounts, so the false from storeFile below is a refusal to
            // store, not a failed login.
            assertTrue(ftp.login(user.name as String, user.password as String))
            // Passive mode, the mode for which the server was given a port.
            ftp.enterLocalPassiveMode()
            assertFalse(ftp.storeFile("stored", new ByteArrayInputStream([1] as byte[])))
            ftp.disconnect()
        }

        Map user = FtpConfig.USERS.runtime
        String password = user.password
        try {
            user.password = password + "-wrong"
            // A wrong password gives an IOException carrying exactly this message.
            assertEquals("FTP connect incorrect login", assertThrows(IOException) { client.downloadRuntime(local, "1.0") }.message)
            user.password = password
            user.name = "stranger"
            // An unknown account also fails with an IOException; its message is not checked.
            assertThrows(IOException) { client.downloadRuntime(local, "1.0") }
        } finally {
            // The name and saved password are put back even when an assertion fails, because later
            // tests share this map.
            user.name = "runtime"
            user.password = password
        }
    }
}
