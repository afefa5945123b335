/*
 * Serializable report on a task's run; equality and hashing use only taskUuid.
 */
package ru.evdaren.scheduler.transfer.pojo

import groovy.transform.EqualsAndHashCode
import java.sql.Timestamp

/**
 * Отчет о выполнении задачи
 */
@EqualsAndHashCode(includes = "taskUuid")
class TaskRunReport implements Serializable{
    String taskUuid
    String taskFullName
    Timestamp dateStart
    Timestamp dateFinish
    /**
     * Код завершения, пока задача выполняется - null
     */
    Integer exitCode
}
