package ru.evdaren.scheduler.transfer

interface FileManagement {
    void uploadTaskHistoryLog(File file, String login, String password)
    File downloadPackage(File file, String taskFullName, String packageName)
    File downloadRuntime(File file, String version)
}
