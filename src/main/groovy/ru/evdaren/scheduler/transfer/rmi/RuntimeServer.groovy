/*
 * Exports a subclass instance over RMI under the name runtimeManagement, the path RuntimeClient
 * dials. register prepares the exporter, and destroy unexports it.
 */
package ru.evdaren.scheduler.transfer.rmi

import org.springframework.remoting.rmi.RmiServiceExporter

import ru.evdaren.scheduler.transfer.RuntimeManagement

public abstract class RuntimeServer implements RuntimeManagement {
    protected RmiServiceExporter rmiServiceExporter

   /**
    * The returned exporter only starts exporting once afterPropertiesSet is called on it. port is
    * the registry port, and servicePort is where the object listens.
    */
   public RmiServiceExporter register(int port, int servicePort){
        rmiServiceExporter = new RmiServiceExporter()
        rmiServiceExporter.setServiceName("runtimeManagement")
        rmiServiceExporter.setServicePort(servicePort)
        rmiServiceExporter.setRegistryPort(port)
        rmiServiceExporter.setService(this)
        rmiServiceExporter.setServiceInterface(RuntimeManagement.class)
        return rmiServiceExporter
    }

    public void destroy(){
        // Skipped when register was never called.
        if(rmiServiceExporter!=null){
            rmiServiceExporter.destroy()
        }
    }
}
