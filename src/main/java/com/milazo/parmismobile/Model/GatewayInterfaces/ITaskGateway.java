/*
 * Declares task storage: listing by done state or for today, save and update, setting done state
 * or sort position, delete, and reading the last sort id.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Task;

import java.util.List;

public interface ITaskGateway {
    List<Task> getTasks(boolean isDone);

    List<Task> getTodayTasks();

    boolean saveTask(Task obj);

    boolean updateTask(Task obj);

    boolean updateState(int id, int is_done);

    boolean updateSort(int id, int sort);

    boolean deleteTask(int id);

    int getLastSortID();
}
