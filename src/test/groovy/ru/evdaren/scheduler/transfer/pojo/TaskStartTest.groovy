/*
 * Checks that task start requests and reports come back equal after Java serialization, and which
 * fields their equality uses. copy round-trips an object through an in-memory object stream.
 */
package ru.evdaren.scheduler.transfer.pojo

import java.sql.Timestamp

import org.junit.jupiter.api.Test

import static org.junit.jupiter.api.Assertions.*

class TaskStartTest {
    private static Object copy(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream()
        // withCloseable closes, and so flushes, the object stream before toByteArray is read.
        new ObjectOutputStream(bytes).withCloseable { it.writeObject(object) }
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()
    }

    @Test
    void requestSurvivesSerializationAndFilesDeduplicateByCode() {
        // Two requests share code a, and only two elements survive in the set: requests are equal
        // by code, and the first one added is kept.
        Set files = [new TaskStartFileRequest(code: "a", fileName: "a.jar", dateCreate: new Timestamp(1000)),
                     new TaskStartFileRequest(code: "a", fileName: "other.jar"),
                     new TaskStartFileRequest(code: "b", fileName: "b.jar")] as Set
        TaskStartRequest request = new TaskStartRequest(taskUuid: "u1", command: "run", directory: "/tmp", files: files)
        TaskStartRequest copied = copy(request)
        assertEquals(request, copied)
        assertEquals(["a.jar", "b.jar"], copied.files*.fileName.sort())
        // The Timestamp of the kept a request survives the copy.
        assertEquals(new Timestamp(1000), copied.files.find { it.code == "a" }.dateCreate)
        assertEquals("run", copied.command)
        assertNotEquals(request, new TaskStartRequest(taskUuid: "u2", command: "run"))
    }

    @Test
    void reportsAreEqualByTaskUuid() {
        TaskStartReport report = new TaskStartReport("u1")
        report.startInfo = "started"
        assertEquals(report, copy(report))
        // startInfo differs here, yet the reports are equal, because the equality rests on the
        // task UUID.
        assertEquals(report, new TaskStartReport("u1"))
        assertNotEquals(report, new TaskStartReport("u2"))
        // exitCode differs, but TaskRunReport compares only taskUuid.
        assertEquals(new TaskRunReport(taskUuid: "u1", exitCode: 0), new TaskRunReport(taskUuid: "u1"))
        assertNotEquals(new TaskRunReport(taskUuid: "u1"), new TaskRunReport(taskUuid: "u2"))
    }
}
