/*
 * Marker for the tasks module; adds nothing beyond IBaseItemView's getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface ITasksView extends IBaseItemView{
}
