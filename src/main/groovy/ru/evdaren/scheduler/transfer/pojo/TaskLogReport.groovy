/*
 * Serializable event log of one task, sent by a runtime to the scheduler.
 */
package ru.evdaren.scheduler.transfer.pojo

/**
 * Журнал событий задачи
 */
class TaskLogReport implements Serializable{
    String taskFullName
    String log
}
