/*
 * Exports each of the three RMI servers on loopback: launcher, runtime and scheduler. Each is a
 * Groovy map coerced into the server type, so only the listed methods are stubbed. Each test calls
 * its server through the matching client's object proxy and checks the arguments and results that
 * cross the wire by serialization. It then destroys the server in finally and checks that further
 * calls through the old proxy fail with RemoteException.
 */
package ru.evdaren.scheduler.transfer.rmi

import java.rmi.RemoteException
import java.sql.Timestamp

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

import ru.evdaren.scheduler.transfer.LoopbackSockets
import ru.evdaren.scheduler.transfer.pojo.TaskLogReport
import ru.evdaren.scheduler.transfer.pojo.TaskRunReport
import ru.evdaren.scheduler.transfer.pojo.TaskStartReport
import ru.evdaren.utilities.FilePartReader

import static org.junit.jupiter.api.Assertions.*
import static ru.evdaren.scheduler.transfer.LoopbackSockets.freePort

class RmiTest {
    @TempDir
    File root

    /** Экспорт сервера на loopback, возвращает порт реестра */
    private static int export(server) {
        int port = freePort()
        // The second free port is passed to register alongside the registry port.
        def exporter = server.register(port, freePort())
        exporter.setRegistryClientSocketFactory(new LoopbackSockets())
        exporter.setClientSocketFactory(new LoopbackSockets())
        exporter.afterPropertiesSet()
        return port
    }

    @Test
    void launcher() {
        List calls = []
        // calls records each settings map the remote start receives.
        LauncherServer server = [start: { Map settings -> calls << settings }, isRun: { true }] as LauncherServer
        def launcher = new LauncherClient("127.0.0.1", export(server)).object
        try {
            launcher.start([mode: "test"])
            // The settings map arrives on the server side as an equal copy.
            assertEquals([[mode: "test"]], calls)
            assertTrue(launcher.isRun())
            // serverInfo is not in the map, so LauncherServer's own code answers. The asserts
            // below show it reports the host and the device of the working directory.
            def info = launcher.serverInfo()
            assertEquals(InetAddress.getLocalHost().getHostName(), info.hostName)
            assertEquals(System.getProperty("os.name"), info.osName)
            assertEquals(new File(".").getCanonicalPath(), info.path)
            assertTrue(info.totalSpace > 0)
        } finally {
            // destroy runs in finally so the export is removed even when an assertion fails.
            server.destroy()
        }
        // After destroy, the proxy still exists, but its calls fail remotely.
        assertThrows(RemoteException) { launcher.isRun() }
    }

    @Test
    void runtime() {
        File log = new File(root, "task.log")
        // Eight bytes: one occupies 0-3 with its newline, two occupies 4-7.
        log.text = "one\ntwo\n"
        TaskRunReport report = new TaskRunReport(taskUuid: "u1", taskFullName: "group.task",
                dateStart: new Timestamp(1000), exitCode: 0)
        RuntimeServer server = [
                taskStart: { Map information ->
                    TaskStartReport started = new TaskStartReport(information.uuid as String)
                    started.startInfo = "started"
                    started
                },
                taskList: { [report] },
                taskLog: { String name, long carriage, long offset, boolean reverse, String regular = null ->
                    new FilePartReader(new File(root, name), carriage, offset, reverse, regular) }
        ] as RuntimeServer
        def runtime = new RuntimeClient("127.0.0.1", export(server)).object
        try {
            TaskStartReport started = runtime.taskStart([uuid: "u1"])
            assertEquals("u1", started.taskUuid)
            assertEquals("started", started.startInfo)
            TaskRunReport listed = runtime.taskList()[0]
            // Fields are compared one by one because equals would look only at taskUuid.
            assertEquals([report.taskFullName, report.dateStart, report.exitCode], [listed.taskFullName, listed.dateStart, listed.exitCode])
            // The reverse window is 0 to 8. The last newline belongs to two; the newline at byte 3
            // ends one, which is read because the window starts at 0. Carriage is 0.
            FilePartReader part = runtime.taskLog("task.log", 8, 8, true)
            assertEquals([["two", "one"], 0L], [part.lines, part.carriage])
            // The forward read gets one and two, and the filter w keeps only two.
            assertEquals(["two"], runtime.taskLog("task.log", 0, 8, false, "w").lines)
        } finally {
            server.destroy()
        }
        assertThrows(RemoteException) { runtime.taskList() }
    }

    @Test
    void scheduler() {
        // received collects, in call order, the reports that reach the server.
        List received = []
        SchedulerServer server = [
                actualRuntimeVersion: { "1.0" },
                taskComplete: { TaskRunReport report -> received << report },
                taskLogComplete: { TaskLogReport report -> received << report }
        ] as SchedulerServer
        def scheduler = new SchedulerClient("127.0.0.1", export(server)).object
        try {
            assertEquals("1.0", scheduler.actualRuntimeVersion())
            scheduler.taskComplete(new TaskRunReport(taskUuid: "u1", dateFinish: new Timestamp(2000), exitCode: 3))
            scheduler.taskLogComplete(new TaskLogReport(taskFullName: "group.task", log: "журнал"))
            // The Timestamp and the exit code survive serialization.
            assertEquals(["u1", new Timestamp(2000), 3], [received[0].taskUuid, received[0].dateFinish, received[0].exitCode])
            // Cyrillic log text arrives unchanged.
            assertEquals(["group.task", "журнал"], [received[1].taskFullName, received[1].log])
        } finally {
            server.destroy()
        }
        assertThrows(RemoteException) { scheduler.actualRuntimeVersion() }
    }
}
