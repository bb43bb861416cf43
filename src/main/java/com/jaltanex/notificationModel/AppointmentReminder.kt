/*
 * Plain holder for an appointment reminder's id and text fields.
 */
package com.jaltanex.notificationModel

class AppointmentReminder {
    var Id = 0
    var Title = ""
    var Reminder = ""
    var Description = ""
}
