package com.callebex.np.gui.event;

/**
 * Callback for perspective events; implementors switch on the event name.
 */
public interface PerspectiveEventListener {
    /**
     * Perspective event occured.
     * @param event
     */
    public void onPerspectiveEvent(PerspectiveEvent event);
}
