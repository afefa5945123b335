/*
 * Serializable description of a file a task needs before starting; equality and hashing use only
 * code.
 */
package ru.evdaren.scheduler.transfer.pojo

import groovy.transform.EqualsAndHashCode
import java.sql.Timestamp

/**
 * Файл, требуемый для запуска задачи
 */
@EqualsAndHashCode(includes = "code")
class TaskStartFileRequest implements Serializable{
    String packageUuid
    String code
    String fileName
    Timestamp dateCreate
}
