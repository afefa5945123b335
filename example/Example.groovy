/*
 * Plays the caller's part on 127.0.0.1 with free ports and a temporary directory: starts the FTP
 * store, uploads a task log, downloads a package and a runtime, reads the log back, exports a
 * minimal launcher over RMI and asks it for serverInfo() through LauncherClient.
 */
import java.nio.file.Files
import java.rmi.server.RMIClientSocketFactory
import java.rmi.server.RMIServerSocketFactory

import ru.evdaren.scheduler.transfer.ftp.FtpClient
import ru.evdaren.scheduler.transfer.ftp.FtpConfig
import ru.evdaren.scheduler.transfer.ftp.FtpServer
import ru.evdaren.scheduler.transfer.rmi.LauncherClient
import ru.evdaren.scheduler.transfer.rmi.LauncherServer
import ru.evdaren.utilities.FilePartReader

/**
 * Сокеты RMI только на loopback
 */
class LoopbackSockets implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
    /**
     * The host the stub asks for is ignored, so every client connection goes to the loopback
     * address on the requested port.
     */
    Socket createSocket(String host, int port) { new Socket(InetAddress.getLoopbackAddress(), port) }
    /**
     * Backlog of 50, bound to loopback only, so the registry and the exported launcher cannot be
     * reached from other hosts.
     */
    ServerSocket createServerSocket(int port) { new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) }
}

/**
 * Минимальный лаунчер
 */
class ExampleLauncher extends LauncherServer {
    /**
     * Taken once at construction, so launcherStartDate and runtimeStartDate both return this same
     * instant.
     */
    final Date startDate = new Date()
    void start(Map<String, ?> settings) {}
    void stop() {}
    void reload() {}
    boolean isRun() { true }
    Map<String, Object> launcherVersion() { [version: "1.0"] }
    Date launcherStartDate() { startDate }
    Map<String, Object> runtimeVersion() { [version: "1.0"] }
    Date runtimeStartDate() { startDate }
}

// Binding port 0 lets the system pick a free port; the socket is closed before returning, so the
// caller can bind that port.
int freePort() { new ServerSocket(0, 1, InetAddress.getLoopbackAddress()).withCloseable { it.localPort } }

File root = Files.createTempDirectory("transfer-example").toFile()
File logs = new File(root, "log"), packages = new File(root, "package"), runtimes = new File(root, "runtime")
File local = new File(root, "local")
// mkdirs creates parents too, so package/task1 and runtime/1.0 come with their storage roots.
[logs, local, new File(packages, "task1"), new File(runtimes, "1.0")]*.mkdirs()
new File(packages, "task1/job.jar").text = "package bytes"
new File(runtimes, "1.0/runtime.zip").text = "runtime bytes"
File log = new File(root, "task.log")
// Three lines, each ending with a newline: 25 bytes in all.
log.text = "started\nworking\nfinished\n"

int ftpPort = freePort()
FtpServer ftpServer = new FtpServer(new FtpConfig(port: ftpPort, serverAddress: "127.0.0.1",
        passivePort: "${freePort()}", packageStorage: packages, taskHistoryLogStorage: logs, runtimeStorage: runtimes))
ftpServer.start()
ExampleLauncher launcher = new ExampleLauncher()
try {
    FtpClient ftpClient = new FtpClient("127.0.0.1", ftpPort)
    ftpClient.uploadTaskHistoryLog(log, "task1", "task.log")
    println "package: " + ftpClient.downloadPackage(local, "task1", "job.jar").text
    println "runtime: " + ftpClient.downloadRuntime(local, "1.0").text
    File uploaded = new File(logs, "task1/task.log")
    // The reverse window runs from max(0, 25 - 1024) = 0 to 25. The trailing newline belongs to
    // finished, and because the window starts at byte 0 the first line is read too. This prints
    // [finished, working, started], with carriage 0.
    FilePartReader reader = new FilePartReader(uploaded, uploaded.length(), 1024, true)
    println "uploaded log, newest first: ${reader.lines}, next read from ${reader.carriage}"

    int registryPort = freePort()
    def exporter = launcher.register(registryPort, freePort())
    // The loopback factories are set on the exporter before afterPropertiesSet, the call that
    // exports with them.
    exporter.setRegistryClientSocketFactory(new LoopbackSockets())
    exporter.setClientSocketFactory(new LoopbackSockets())
    exporter.afterPropertiesSet()
    // ExampleLauncher has no serverInfo of its own, so this runs LauncherServer's code. The report
    // describes the device holding the working directory.
    def info = new LauncherClient("127.0.0.1", registryPort).object.serverInfo()
    println "serverInfo: host ${info.hostName}, ${info.osName} ${info.osVersion}, ${info.availableProcessors} cpu, " +
            "${info.path}: ${info.freeSpace} of ${info.totalSpace} bytes free"
} finally {
    // Both servers are shut down before the temporary tree is deleted, and all three steps run
    // even when the try block fails.
    launcher.destroy()
    ftpServer.stop()
    root.deleteDir()
}
