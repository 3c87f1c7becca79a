/*
 * Stores a list of Place results as notification rows for one user and returns that user's
 * unchecked rows. InsertData opens NotificationsTable and inserts only ids not already stored,
 * then closes it. It then reopens the table to select rows with notification_check 0 for the user,
 * highest id first. Any exception is logged, and the list held at that point is returned, which is
 * an empty list if the select never finished.
 */
package com.rendatro.notifications;

import android.content.Context;

import asist.Logs;

import com.rendatro.asist.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import places.Place;

import sqllite.NotificationsTable;

public class NotificationHandler {
    private Context mContext;
    private NotificationsTable notificationTable;
    public NotificationHandler(Context context)
    {
        notificationTable =  new NotificationsTable(context);
        mContext = context;
    }

    public List<HashMap<Object, Object>> InsertData(Context mContext,List<Place> resultList, String username) {
        List<HashMap<Object, Object>> webServicePlaces = new ArrayList<HashMap<Object, Object>>();
        try {
            notificationTable=notificationTable.open();

            for (int i = 0; i != resultList.size(); i++) {
                Place notification = resultList.get(i);
                // String ids become ints for the existence check, so two places whose ids convert
                // to the same int are stored once.
                int id = Convert.ToInt(notification.getId());
                if(!notificationTable.ifExist(id))
                {

                    String name = notification.getName();
                    String desc = notification.getDescription();
                    String datePost = notification.getDatePost();

                    notificationTable.insertEntry(username, id, name,  desc, datePost);
                }
            }
            notificationTable.close();

            notificationTable=notificationTable.open();
            // A descending id order puts the highest id first: ids 7, 12 and 9 come back as 12, 9,
            // 7.
            String orderby = "id" + " " + "Desc";
            // Escape quotes so the user name cannot break out of the SQL literal
            String safeUsername = username == null ? null : username.replace("'", "''");
            // The selection comes out as notification_check=0 And USERNAME='O''Neil' for the user
            // name O'Neil.
            webServicePlaces =  notificationTable.SelectAll("notification_check" + "=" + 0+" And "+"USERNAME" + "=" + "'"+safeUsername+"'", orderby);
            notificationTable.close();
        }catch(Exception ex){
            Logs.Show("NotifyService.java > InsertData > Line : 183",""+ex);
        }

        return webServicePlaces;
    }
    }
