/*
 * Uploads task history logs to an FTP server and downloads package files and runtime archives from
 * it, each with its own credential pair from FtpConfig.USERS. Every public method opens a fresh
 * session with connect, works inside a try block, and calls disconnect on both the error path
 * (rethrowing the original Throwable) and the normal path. No session outlives a call, and
 * instances keep only host and port.
 */
package ru.evdaren.scheduler.transfer.ftp

import groovy.transform.Synchronized
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPConnectionClosedException

import ru.evdaren.scheduler.transfer.FileManagement

/**
 * Класс обеспечивающий взаимодействие с FTP сервером хранения данных
 *
 */
class FtpClient implements FileManagement {
    private String serverHostname
    private int serverPort

    FtpClient(String serverHostname, int serverPort) {
        this.serverHostname = serverHostname
        this.serverPort = serverPort
    }

    /**
     * Login is tried up to five times: on a closed connection, attempts i=0..3 sleep one second
     * and retry, and at i=4 the exception is rethrown. A rejected login (false) is not retried and
     * becomes an IOException, and the initial connect is not retried at all. Both failures close
     * the socket before throwing. The control encoding is set before connect, as it only reaches
     * control streams opened after it.
     */
    private FTPClient connect(String login, String password) {
        FTPClient ftpClient = new FTPClient()
        ftpClient.setControlEncoding("UTF-8")
        ftpClient.connect(serverHostname, serverPort)
        boolean isLogin = false
        // Retry the login while the server keeps closing the connection
        for (int i=0; ; ++i) {
            try {
                isLogin = ftpClient.login(login, password)
                break
            } catch (FTPConnectionClosedException e) {
                if (i > 3) {
                    ftpClient.disconnect()
                    throw e
                }
                sleep(1000)
            }

        }

        if (!isLogin) {
            ftpClient.disconnect()
            throw new IOException("FTP connect incorrect login")
        }
        // Passive mode, binary transfers, default socket factory
        ftpClient.enterLocalPassiveMode()
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
        ftpClient.setSocketFactory()
        return ftpClient
    }

    /**
     * Logout runs before the socket is closed, and an already dropped session is skipped entirely.
     * A failed logout is ignored, so the socket is still closed and the caller's error stays.
     */
    private static void disconnect(FTPClient ftpClient) {
        assert ftpClient != null

        if (ftpClient.isConnected()) {
            try {
                ftpClient.logout()
            } catch (IOException ignored) {
                // the server dropped the session: only the socket is left to close
            }
            ftpClient.disconnect()
        }
    }

    @Override
    void uploadTaskHistoryLog(File localFile, String directoryName, String fileName) {
        assert localFile.isFile()
        assert localFile.exists()

        FTPClient ftpClient = connect(FtpConfig.USERS.taskHistoryLog.name, FtpConfig.USERS.taskHistoryLog.password)
        try {
            changeWorkingDirectory(ftpClient, directoryName)
            // withCloseable closes the file stream even if storeFile throws, and returns
            // storeFile's boolean.
            boolean success = new FileInputStream(localFile).withCloseable { InputStream inputStream ->
                ftpClient.storeFile(fileName, inputStream)
            }
            // Groovy asserts are always enabled, so a false result throws an AssertionError that
            // the catch below handles like any other failure.
            assert success
        }
        catch (Throwable e) {
            disconnect(ftpClient)
            throw e
        }
        disconnect(ftpClient)
    }

    @Override
    File downloadPackage(File localDir, String directoryName, String fileName) {
        assert localDir.isDirectory()
        assert localDir.exists()

        // withOutputStream truncates any existing file with this name in localDir.
        File localFile = new File(localDir, fileName)
        FTPClient ftpClient = connect(FtpConfig.USERS.package.name, FtpConfig.USERS.package.password)
        try {
            // Unlike the upload, a missing remote directory is not created here, so the call
            // fails.
            assert ftpClient.changeWorkingDirectory(directoryName)
            assert localFile.withOutputStream {out -> ftpClient.retrieveFile(fileName, out)}
        }
        catch (Throwable e) {
            disconnect(ftpClient)
            throw e
        }

        disconnect(ftpClient)
        return localFile
    }

    @Override
    File downloadRuntime(File localDir, String version) {
        assert localDir.isDirectory()
        assert localDir.exists()

        // The version string is used directly as the remote directory, so version "1.2" fetches
        // 1.2/runtime.zip into localDir/runtime.zip.
        String directoryName = version
        String fileName = "runtime.zip"
        FTPClient ftpClient = connect(FtpConfig.USERS.runtime.name, FtpConfig.USERS.runtime.password)

        File localFile = new File(localDir, fileName)

        try {
            assert ftpClient.changeWorkingDirectory(directoryName)
            assert localFile.withOutputStream {out -> ftpClient.retrieveFile(fileName, out)}
        }
        catch (Throwable e) {
            disconnect(ftpClient)
            throw e
        }

        disconnect(ftpClient)
        return localFile
    }

    /**
     * The lock on this static method is class-wide, so directory creation is serialized across all
     * instances. When the change fails, the directory is made and then entered.
     */
    @Synchronized
    private static void changeWorkingDirectory(FTPClient ftpClient, String directory) {
        if (!ftpClient.changeWorkingDirectory(directory)) {
            assert ftpClient.makeDirectory(directory)
            assert ftpClient.changeWorkingDirectory(directory)
        }
    }
}
