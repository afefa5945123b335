/*
 * Wraps an Apache FtpServer: the constructor loads every account from FtpConfig.getUsers into an
 * in-memory user manager, then builds one listener and the server, which start and stop then
 * control. Each account gets its storage directory as home, write permission only when isWrite is
 * true, and no login or rate limits.
 */
package ru.evdaren.scheduler.transfer.ftp

import org.apache.ftpserver.DataConnectionConfigurationFactory
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.AbstractUserManager
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission
import org.apache.ftpserver.usermanager.impl.TransferRatePermission
import org.apache.ftpserver.usermanager.impl.WritePermission

class FtpServer {
    private AbstractUserManager userManager
    private FtpConfig config
    private org.apache.ftpserver.FtpServer server
    FtpServer(FtpConfig config){
        userManager = new InMemoryUserManager()
        this.config = config
        // Keys of the users map are ignored; each account's login comes from its name entry.
        this.config.users.each { k, v ->
            assert v instanceof Map
            userManager.save(create(v.name as String, v.password as String, v.path as String, v.isWrite as Boolean))
        }
        register()
    }
    void start() {
        // Starts only when isStopped reports true, so a second start call on a running server does
        // nothing.
        if (server.isStopped()) {
            server.start()
        }
    }
    void stop() {
        server.stop()
    }
    private void register(){
        FtpServerFactory serverFactory = new FtpServerFactory()
        ListenerFactory factory = new ListenerFactory()
        // set the port of the listener
        factory.setPort(config.port)
        factory.setServerAddress(config.serverAddress)
        // set the data connection configuration
        DataConnectionConfigurationFactory dccFactory = new DataConnectionConfigurationFactory()
        dccFactory.setPassivePorts(config.passivePort)
        factory.setDataConnectionConfiguration(dccFactory.createDataConnectionConfiguration())
        // replace the default listener
        serverFactory.setUserManager(userManager)
        serverFactory.addListener("default", factory.createListener())
        // create the server
        server = serverFactory.createServer()
    }
    /**
     * Builds an account whose home directory is the given storage path; without WritePermission
     * the user can only read files there.
     */
    private static BaseUser create(String login , String password, String path, boolean isWrite){
        BaseUser user = new BaseUser()
        user.setName(login)
        user.setPassword(password)
        user.setHomeDirectory(path)
        List authorities = new ArrayList()
        if (isWrite){
            authorities.add(new WritePermission())
        }
        // Zero limits in both permissions mean no cap on concurrent logins or transfer rate.
        authorities.add(new ConcurrentLoginPermission(0,0))
        authorities.add(new TransferRatePermission(0,0))
        user.setAuthorities(authorities)
        return user
    }
}
