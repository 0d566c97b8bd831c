package com.milazo.parmismobile.Task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.Gateways.TaskGateway;
import com.milazo.parmismobile.Model.Objects.Task;
import com.milazo.parmismobile.NumFa;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskReminder {
    private Context _context;
    public final static int UNIQUE_TASK_ID=30000;
    public TaskReminder(Context _context)
    {
        this._context = _context;
    }
    /*
     *set reminder for task
     * @param _title is title of task
     * @param _date is date and time of task
     * @param _uniqueId is id of task in databse
     */
    public void setReminder(String _title,String _date,int _uniqueId)
    {
        String enDate = NumFa.convertEn(_date);
        _uniqueId = _uniqueId + UNIQUE_TASK_ID;
        Intent intent = new Intent(_context, TaskBrodCastReciver.class);
        intent.putExtra("taskUniqueId",_uniqueId);
        intent.putExtra("taskDateTime",enDate);
        intent.putExtra("taskTitle",_title);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, _uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        String[] splittedDate = enDate.split("/");
        if(splittedDate.length < 3)
            return;
        logger.g().prepare(getClass().getName());
        logger.g().w("error in set reminder ", "setReminder");
        logger.g().w("TaskReminder.java ====> date is :"+_date);
        logger.g().close();
        am.set(AlarmManager.RTC_WAKEUP,calculateTriggerTime(NumFa.convertEn(_date)), pendingIntent);
    }
     /*
     * delete alaram of task from system
     * @param _uniqueId is id of task in databse
     */
    public void deleteReminder(int _uniqueId)
    {
            Intent intent = new Intent(_context, TaskBrodCastReciver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, _uniqueId + UNIQUE_TASK_ID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
            pendingIntent.cancel();
    }
    /*
     *set all reminder for task
     */
    public void setAllReminder()
    {
        TaskGateway task = new TaskGateway(_context);
        List<Task> tasks = task.getTasks(false);
        for (int it =0; it < tasks.size(); it++)
        {
            if(tasks.get(it).getAlarm() == 1 && tasks.get(it).getState() == 0 && compareDate(tasks.get(it).getDateTime())>0){
                deleteReminder(tasks.get(it).getTaskID());
                setReminder(tasks.get(it).getTitle(),tasks.get(it).getDateTime(),tasks.get(it).getTaskID());
            }
        }
    }
    /*
    * create actual time for trigger alarm
    * @param _date is date and time of task
    * @return is actual time of trigger alarm
     */
    private long calculateTriggerTime(String _date)
    {
        JavaDateFormatter jav = new JavaDateFormatter();
        String[] temp = _date.split("-");
        String[] baseTimeDate = temp[0].split("/");
        try {
            jav.setIranianDate(Integer.parseInt(baseTimeDate[0]), Integer.parseInt(baseTimeDate[1]), Integer.parseInt(baseTimeDate[2]));
        }
        catch (Exception ex){
            return -1;
        }
        //gregorian convert
        String[] timeDate = temp[1].split(":");
        Calendar gc = Calendar.getInstance();
        gc.clear();
        gc.set(jav.getGregorianYear(),jav.getGregorianMonth() - 1,jav.getGregorianDay());
        gc.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeDate[0]));
        gc.set(Calendar.MINUTE,Integer.parseInt(timeDate[1]));
        return gc.getTimeInMillis();
    }
    /*
    * compare datetime of alarm with current date time
    * @param _date is date and time of task
    * @return is differents of alarm with curent date time
    * positive-alarm is later than current time
    * 0-alarm is equal to current time
    * negative-alarm is earlier than current time
    * -1- error
    */
    private int compareDate(String _date)
    {
        JavaDateFormatter jav = new JavaDateFormatter();
        String curenetDate = jav.getIranianYear() + "/" + String.format("%02d",jav.getIranianMonth()) + "/" + String.format("%02d",jav.getIranianDay());
        Calendar gc = Calendar.getInstance();
        String currentTime = String.format("%02d",gc.get(Calendar.HOUR_OF_DAY)) + ":" +String.format("%02d",gc.get(Calendar.MINUTE));
        curenetDate = curenetDate +"-" +currentTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
        try {

            Date date1 = sdf.parse(_date);
            Date date2 = sdf.parse(curenetDate);
            return date1.compareTo(date2);
        }catch (Exception ex){return -1;}
    }
}
