/*
 * Wraps a Spring RMI proxy so that callers reach a remote LauncherManagement service through the
 * object field.
 */
package ru.evdaren.scheduler.transfer.rmi

import org.springframework.remoting.rmi.RmiProxyFactoryBean

import ru.evdaren.scheduler.transfer.LauncherManagement

public class LauncherClient {
    final LauncherManagement object

    public LauncherClient(String host, Integer port){
        RmiProxyFactoryBean rmiProxyFactoryBean = new RmiProxyFactoryBean()
        rmiProxyFactoryBean.setServiceUrl("rmi://${host}:${port}/launcherManagement")
        // The stub is looked up on the first call, not here, so construction succeeds even when no
        // server is running yet.
        rmiProxyFactoryBean.setLookupStubOnStartup(false)
        rmiProxyFactoryBean.setServiceInterface(LauncherManagement.class)
        rmiProxyFactoryBean.afterPropertiesSet()
        this.object=rmiProxyFactoryBean.getObject()
    }
}
