/*
 * Serializable snapshot of the host a service runs on and of the device that holds a given
 * directory; every value is taken once, in the constructor.
 */
package ru.evdaren.scheduler.transfer.pojo

/**
 * Информация о сервере и устройстве
 */
class ServerInfoReport implements Serializable{
    /**
     * Имя хоста
     */
    String hostName
    String osName
    String osVersion
    int availableProcessors
    /**
     * Каноничный путь к каталогу на устройстве
     */
    String path
    /**
     * Размер устройства, байт
     */
    long totalSpace
    /**
     * Свободное место на устройстве, байт
     */
    long freeSpace

    /**
     * @param directory каталог, устройство которого описывает отчет
     */
    ServerInfoReport(File directory) {
        hostName = InetAddress.getLocalHost().getHostName()
        osName = System.getProperty("os.name")
        osVersion = System.getProperty("os.version")
        availableProcessors = Runtime.getRuntime().availableProcessors()
        path = directory.getCanonicalPath()
        totalSpace = directory.getTotalSpace()
        freeSpace = directory.getFreeSpace()
    }
}
