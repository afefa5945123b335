/*
 * Holds the FTP server settings and three fixed accounts, each tied to one storage directory, with
 * write access only for the task history log account.
 */
package ru.evdaren.scheduler.transfer.ftp

class FtpConfig {
    static final Map USERS = [
            taskHistoryLog:
                    [
                            name: 'log',
                            password: "<TASK_HISTORY_LOG_FTP_PASSWORD>"
                    ],
            runtime:
                    [
                            name: 'runtime',
                            password: "<RUNTIME_FTP_PASSWORD>"
                    ],
            package: [
                            name: 'package',
                            password: "<PACKAGE_FTP_PASSWORD>"
                    ]
    ]
    int port
    /**
     * Адрес, на котором слушает сервер; null - все адреса
     */
    String serverAddress
    String passivePort
    File packageStorage
    File taskHistoryLogStorage
    File runtimeStorage

    /**
     * Each call merges path and isWrite into the static USERS entries in place, so all instances
     * share one map and the latest call's directories win; a null storage field throws here.
     */
    Map getUsers(){
        USERS.taskHistoryLog << [path: taskHistoryLogStorage.getAbsolutePath(), isWrite: true]
        USERS.runtime << [path: runtimeStorage.getAbsolutePath(), isWrite: false]
        USERS.package << [path: packageStorage.getAbsolutePath(), isWrite: false]
        return USERS
    }
}
