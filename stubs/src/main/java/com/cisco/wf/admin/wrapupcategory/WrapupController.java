package com.cisco.wf.admin.wrapupcategory;

import com.cisco.wf.admin.Notifications;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;

import java.util.Set;

/**
 * Stand-in for the platform's wrap-up category notifier: tells the routing service that a wrap-up
 * category changed, whether the global categories are touched and which CSQs are. The
 * notifications are kept in the store (see {@link Notifications}).
 */
public class WrapupController {

    public void notifyChange(NotificationType type, int categoryId, boolean globalImpacted, Set<Integer> csqIds) {
        Notifications.send("Wrapup category " + type + " " + categoryId + (globalImpacted ? " global" : "")
                + " csqs " + csqIds);
    }
}
