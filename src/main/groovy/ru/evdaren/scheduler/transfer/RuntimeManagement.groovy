package ru.evdaren.scheduler.transfer

import java.rmi.Remote
import java.rmi.RemoteException
import java.sql.Timestamp

import ru.evdaren.scheduler.transfer.pojo.TaskRunReport
import ru.evdaren.scheduler.transfer.pojo.TaskStartReport
import ru.evdaren.utilities.FilePartReader

interface RuntimeManagement extends Remote {
    /**
     * Получить содержимое лога указанной задачи
     * @param taskFullName полное имя задачи
     * @param carriage позиция с которой следует вести выборку
     * @param offset размер выборки
     * @param reverse порядок чтения
     */
    FilePartReader taskLog(String taskFullName, long carriage, long offset, boolean reverse) throws RemoteException
    /**
     * Получить содержимое лога указанной задачи c использованием regexp
     * @param taskFullName полное имя задачи
     * @param carriage позиция с которой следует вести выборку
     * @param offset размер выборки
     * @param reverse порядок чтения
     * @param regular регулярное выражение фильтрации строк
     */
    FilePartReader taskLog(String taskFullName, long carriage, long offset, boolean reverse, String regular) throws RemoteException
    Long taskLogSend(String taskFullName, String channel) throws RemoteException
    Long taskLogSize(String taskFullName) throws RemoteException
    /**
     * Синхронизировать журнал событий задачи на диске и в памяти
     * @param taskFullName полное имя задачи
     */
    void taskLogSynchronization(String taskFullName) throws RemoteException

    /**
     * Синхронизировать журнал событий задачи на диске и в памяти
     * @param tasks полные имя задач
     */
    void taskLogSynchronization(Set<String> tasks) throws RemoteException
    /**
     * Выключить рантайм
     */
    void runtimeShutdown() throws RemoteException
    /**
     * Информация о версии рантайма
     * @return информация о версии
     */
    Map<String, Object> version() throws RemoteException
    /**
     * Дата запуска рантайма
     * @return дата запуска
     */
    Date startDate() throws RemoteException

    /**
     * Получение среза статистики всех заданий в памяти, более заданного срока
     * @return map данных о задании
     */
    List<Map> systemStatistic(Timestamp sinceTime) throws RemoteException

    /**
     * Запуск задачи
     * @param information реквизиты задачи
     * @return информация о запущенной задаче
     */
    TaskStartReport taskStart(Map<String, ?> information) throws RemoteException
    /**
     * Остановить задачу
     * @param taskFullName полное имя задачи
     */
    void taskStop(String taskFullName) throws RemoteException
    /**
     * Остановка всех задач
     */
    void taskStopAll() throws RemoteException
    /**
     * Синхронизация задачи (с целью получения информации о ней)
     * @param taskFullName полное имя задачи
     */
    void taskSynchronization(String taskFullName) throws RemoteException
    /**
     * Синхронизация задач (с целью получения информации о них)
     * @param tasks полные имя задач
     */
    void taskSynchronization(Set<String> tasks) throws RemoteException
    /**
     * Получить актуальный список запущенных задач
     * @return список информация о задачах
     */
    List<TaskRunReport> taskList() throws RemoteException
    /**
     * Признак запуска задачи
     * @param taskFullName полное имя задачи
     */
    boolean taskIsRun(String taskFullName) throws RemoteException
}
