/*
 * Exports a subclass instance over RMI under the name that LauncherClient looks up. register
 * prepares the exporter, destroy unexports it, and serverInfo reports on the working directory.
 */
package ru.evdaren.scheduler.transfer.rmi

import java.rmi.RemoteException

import org.springframework.remoting.rmi.RmiServiceExporter

import ru.evdaren.scheduler.transfer.LauncherManagement
import ru.evdaren.scheduler.transfer.pojo.ServerInfoReport

public abstract class LauncherServer implements  LauncherManagement {
    protected RmiServiceExporter rmiServiceExporter

   /**
    * Returns the exporter configured but not yet exporting; export begins once afterPropertiesSet
    * is called on it. port is the registry port clients dial, and servicePort is the port of the
    * object itself.
    */
   public RmiServiceExporter register(int port, int servicePort){
        rmiServiceExporter = new RmiServiceExporter()
        rmiServiceExporter.setServiceName("launcherManagement")
        rmiServiceExporter.setServicePort(servicePort)
        rmiServiceExporter.setRegistryPort(port)
        rmiServiceExporter.setService(this)
        rmiServiceExporter.setServiceInterface(LauncherManagement.class)
        return rmiServiceExporter
    }

    public void destroy(){
        // destroy is a no-op if register was never called.
        if(rmiServiceExporter!=null){
            rmiServiceExporter.destroy()
        }
    }

    @Override
    public ServerInfoReport serverInfo() throws RemoteException {
        // "." resolves against the process's working directory.
        return new ServerInfoReport(new File("."))
    }
}
