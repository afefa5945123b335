/*
 * Wraps a Spring RMI proxy so that callers reach a remote SchedulerManagement service through the
 * object field.
 */
package ru.evdaren.scheduler.transfer.rmi

import org.springframework.remoting.rmi.RmiProxyFactoryBean

import ru.evdaren.scheduler.transfer.SchedulerManagement

public class SchedulerClient {
    final SchedulerManagement object

    public SchedulerClient(String host, Integer port){
        RmiProxyFactoryBean rmiProxyFactoryBean = new RmiProxyFactoryBean()
        rmiProxyFactoryBean.setServiceUrl("rmi://${host}:${port}/schedulerManagement")
        // The stub is looked up on the first call, not here, so construction succeeds even when no
        // server is running yet.
        rmiProxyFactoryBean.setLookupStubOnStartup(false)
        rmiProxyFactoryBean.setServiceInterface(SchedulerManagement.class)
        rmiProxyFactoryBean.afterPropertiesSet()
        this.object=rmiProxyFactoryBean.getObject()
    }
}
