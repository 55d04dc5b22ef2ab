package com.callebex.np.gui.event;

/**
 * Event passed to PerspectiveEventListener; carries one of the name constants below plus the
 * object that raised it.
 */
public class PerspectiveEvent {
    /** Perspective events names */
    public static final String SWITCH_NAVIGATE = "switchnavigate";
    /**
     * Names used when perspectives are added, activated or closed; listeners compare
     * getEventname() against these strings.
     */
    public static final String ADDED_PERSPECTIVE = "add_perspective";
    public static final String ACTIVE_PERSPECTIVE = "active_perspective";
    public static final String CLOSE_PERSPECTIVE = "close_perspective";

    /**
     * Account-related event names, matched by string equality.
     */
    public static final String SELECTEDACCOUNT = "selectedaccount";
    public static final String NEWACCOUNT = "newaccount";
    public static final String ACCOUNTNAMECHANGED = "accountnamechanged";
    public static final String DELETEACCOUNT = "deleteaccount";
    
    public static final String SELECTEDFM = "selectedfm";
    
    /** Event name */
    String eventName = "";

    /** Event source object */
    Object source = null;

    /**
     * Creates a new perspective event
     * @param object
     * @param name
     */
    public PerspectiveEvent(Object object, String name) {
        // Neither argument is checked; a null name makes getEventname() return null instead of the
        // default empty string.
        source = object;
        eventName = name;
    }

    /**
     * Returns the event name
     * @return
     */
    public String getEventname() {
        return eventName;
    }

    /**
     * Returns the source object.
     * @return source
     */
    public Object getSource() {
        return source;
    }

    /**
     * Sets the source of the event.
     * @param source
     */
    public void setSource(Object source) {
        // The source can be replaced after construction, so a listener may see a different source
        // than the one the event was created with.
        this.source = source;
    }
}
