package ru.evdaren.scheduler.transfer

import java.rmi.Remote
import java.rmi.RemoteException

import ru.evdaren.scheduler.transfer.pojo.TaskLogReport
import ru.evdaren.scheduler.transfer.pojo.TaskRunReport

/**
 * Интерфейс связи Runtime с Scheduler для передачи статусной информации
 */
interface SchedulerManagement extends Remote {
    /**
     * Информация о версии сервиса
     * @return версия сервиса
     * @throws RemoteException
     */
    Map<String, ?> version() throws RemoteException
    /**
     * Актуальная версия используемого рантайма
     * @return номер актуальной версии рантайма
     */
    String actualRuntimeVersion() throws RemoteException
    /**
     * Получение задачи от рантайма за время её выполнения
     * @param report информация о задаче
     */
    void taskComplete(TaskRunReport report) throws RemoteException
    /**
     * Получение информации журнала событий по опердённой задаче
     * @param report журнал событий
     */
    void taskLogComplete(TaskLogReport report) throws RemoteException
}
