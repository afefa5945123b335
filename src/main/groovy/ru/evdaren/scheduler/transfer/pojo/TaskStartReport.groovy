/*
 * Serializable report on a task launch; equality and hashing use only taskUuid, so startInfo and
 * logFileName changes don't affect identity.
 */
package ru.evdaren.scheduler.transfer.pojo

import groovy.transform.EqualsAndHashCode

/**
 * Отчет о запуске задачи
 * TODO Отчет должен уходить по мере его формирования отдельными сообщениями
 */
@EqualsAndHashCode(includes = "taskUuid")
class TaskStartReport implements Serializable{
    /**
     * Uuid задачи, отчет о запуске которой мы посылаем
     */
    final String taskUuid
    String startInfo
    String logFileName

    /**
     * The task UUID is final, so this constructor is the only place it gets set.
     */
    TaskStartReport(String taskUuid) {
        this.taskUuid = taskUuid
    }
}
