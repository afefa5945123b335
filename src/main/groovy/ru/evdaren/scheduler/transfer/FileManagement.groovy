/*
 * Declares operations for uploading a task history log and downloading packages and runtimes.
 */
package ru.evdaren.scheduler.transfer

interface FileManagement {
    void uploadTaskHistoryLog(File localFile, String directoryName, String fileName)
    File downloadPackage(File localDir, String directoryName, String fileName)
    File downloadRuntime(File localDir, String version)
}
