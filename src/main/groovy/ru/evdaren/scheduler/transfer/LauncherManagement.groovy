package ru.evdaren.scheduler.transfer

import java.rmi.Remote
import java.rmi.RemoteException

import ru.evdaren.scheduler.transfer.pojo.ServerInfoReport

/**
 * Интерфейс управления Launcher
 */
interface LauncherManagement extends Remote {
    /**
     * Запуск
     */
    void start(Map<String, ?> settings) throws RemoteException
    /**
     * Остановка
     */
    void stop() throws RemoteException
    /**
     * Перезапуск
     */
    void reload() throws RemoteException
    /**
     * Признак запуска
     * @return признак запуска
     */
    boolean isRun() throws RemoteException
    /**
     * Информация о версии лаунчера
     * @return информация о версии
     */
    Map<String, Object> launcherVersion() throws RemoteException
    /**
     * Время запуска лаунчера
     * @return время запуска
     */
    Date launcherStartDate() throws RemoteException
    /**
     * Информация о версии рантайма
     * @return информация о версии
     */
    Map<String, Object> runtimeVersion() throws RemoteException
    /**
     * Время запуска рантайма
     * @return время запуска
     */
    Date runtimeStartDate() throws RemoteException

    /**
     * Информация о сервере
     * @return информация о сервере и устройстве
     */
    ServerInfoReport serverInfo() throws RemoteException
}
