/*
 * Each constant groups seven string keys for one permission category: a key in camelCase form plus
 * three resource names for an icon, a display name and a description. Each resource name is paired
 * with a name ending in "_default". Every constant follows the same naming pattern built from its
 * category, for example "bt_permission_sms", "bt_permission_sms_name" and
 * "bt_permission_sms_description" for SMS. The enum holds only names, so resolving them to
 * drawables or strings is left to its callers.
 */
package com.garvobex.onesdk.frame.ui;

public enum BtPermissionEnum {
    /**
     * When adding a category, keep all seven names in this pattern, since callers presumably look
     * them up by name, and a typo is not caught at compile time.
     */
    FILE("btPermissionFile", "bt_permission_file",
            "bt_permission_file_default", "bt_permission_file_name",
            "bt_permission_file_name_default", "bt_permission_file_description",
            "bt_permission_file_description_default"),
    CALENDAR("btPermissionCalendar", "bt_permission_calendar",
            "bt_permission_calendar_default", "bt_permission_calendar_name",
            "bt_permission_calendar_name_default", "bt_permission_calendar_description",
            "bt_permission_calendar_description_default"),
    CAMERA("btPermissionCamera", "bt_permission_camera",
            "bt_permission_camera_default", "bt_permission_camera_name",
            "bt_permission_camera_name_default", "bt_permission_camera_description",
            "bt_permission_camera_description_default"),
    DEVICE("btPermissionDevice", "bt_permission_device",
            "bt_permission_device_default", "bt_permission_device_name",
            "bt_permission_device_name_default", "bt_permission_device_description",
            "bt_permission_device_description_default"),
    LOCATION("btPermissionLocation", "bt_permission_location",
            "bt_permission_location_default", "bt_permission_location_name",
            "bt_permission_location_name_default", "bt_permission_location_description",
            "bt_permission_location_description_default"),
    RECORD("btPermissionRecord", "bt_permission_record",
            "bt_permission_record_default", "bt_permission_record_name",
            "bt_permission_record_name_default", "bt_permission_record_description",
            "bt_permission_record_description_default"),
    ACTIVITY("btPermissionActivity", "bt_permission_activity",
            "bt_permission_activity_default", "bt_permission_activity_name",
            "bt_permission_activity_name_default", "bt_permission_activity_description",
            "bt_permission_activity_description_default"),
    CALL_LOG("btPermissionCallLog", "bt_permission_call_log",
            "bt_permission_call_log_default", "bt_permission_call_log_name",
            "bt_permission_call_log_name_default", "bt_permission_call_log_description",
            "bt_permission_call_log_description_default"),
    CONTACTS("btPermissionContacts", "bt_permission_contacts",
            "bt_permission_contacts_default", "bt_permission_contacts_name",
            "bt_permission_contacts_name_default", "bt_permission_contacts_description",
            "bt_permission_contacts_description_default"),
    SENSORS("btPermissionSensors", "bt_permission_sensors",
            "bt_permission_sensors_default", "bt_permission_sensors_name",
            "bt_permission_sensors_name_default", "bt_permission_sensors_description",
            "bt_permission_sensors_description_default"),
    SMS("btPermissionSms", "bt_permission_sms",
            "bt_permission_sms_default", "bt_permission_sms_name",
            "bt_permission_sms_name_default", "bt_permission_sms_description",
            "bt_permission_sms_description_default");

    /**
     * The only value in camelCase "btPermission..." form; the other six are snake_case resource
     * names.
     */
    public String manifestKey;
    /**
     * The drawable names come in pairs: the main name and the same name with "_default" appended.
     */
    public String drawableName;
    public String drawableNameDefault;
    /**
     * The permission name and description keys follow the same main and "_default" pairing as the
     * drawables.
     */
    public String permissionName;
    public String permissionNameDefault;
    public String descriptionName;
    public String descriptionNameDefault;

    /**
     * All seven parameters are Strings, so swapping two arguments compiles without error and
     * mismatches the names silently.
     */
    BtPermissionEnum(String manifestKey, String drawableName,
                     String drawableNameDefault, String permissionName,
                     String permissionNameDefault, String descriptionName,
                     String descriptionNameDefault) {
        // The fields are public and are set once here, so callers read them directly without
        // getters.
        this.manifestKey = manifestKey;
        this.drawableName = drawableName;
        this.drawableNameDefault = drawableNameDefault;
        this.permissionName = permissionName;
        this.permissionNameDefault = permissionNameDefault;
        this.descriptionName = descriptionName;
        this.descriptionNameDefault = descriptionNameDefault;
    }

}
