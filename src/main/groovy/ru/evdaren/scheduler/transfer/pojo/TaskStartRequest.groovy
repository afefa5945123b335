/*
 * Serializable request to launch a task's command in a directory; equality uses taskUuid, and
 * files deduplicate by code.
 */
package ru.evdaren.scheduler.transfer.pojo

import groovy.transform.EqualsAndHashCode

/**
 * Запуск задачи
 */
@EqualsAndHashCode(includes = "taskUuid")
class TaskStartRequest implements Serializable{
    String taskUuid
    String taskTitle
    String command
    String directory
    Set<TaskStartFileRequest> files
}
