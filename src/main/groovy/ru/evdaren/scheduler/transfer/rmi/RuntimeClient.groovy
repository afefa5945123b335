/*
 * Wraps a Spring RMI proxy so that callers reach a remote RuntimeManagement service through the
 * object field.
 */
package ru.evdaren.scheduler.transfer.rmi

import org.springframework.remoting.rmi.RmiProxyFactoryBean

import ru.evdaren.scheduler.transfer.RuntimeManagement

public class RuntimeClient {
    final RuntimeManagement object

    public RuntimeClient(String host, Integer port){
        RmiProxyFactoryBean rmiProxyFactoryBean = new RmiProxyFactoryBean()
        rmiProxyFactoryBean.setServiceUrl("rmi://${host}:${port}/runtimeManagement")
        // The stub is looked up on the first call, not here, so construction succeeds even when no
        // server is running yet.
        rmiProxyFactoryBean.setLookupStubOnStartup(false)
        rmiProxyFactoryBean.setServiceInterface(RuntimeManagement.class)
        rmiProxyFactoryBean.afterPropertiesSet()
        this.object=rmiProxyFactoryBean.getObject()
    }
}
