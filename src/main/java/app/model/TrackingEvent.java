/*
 * Fixed set of named events, each carrying a screen, an event name and a category as strings. In
 * every constant here, screen and category hold the same text.
 */
package app.model;

public enum TrackingEvent {
    APPLICATION_CREATE("Application", "Application-onCreate", "Application"),
    WHATS_NEW_1("WhatsNew", "WhatsNew-1", "WhatsNew"),
    WHATS_NEW_2("WhatsNew", "WhatsNew-2", "WhatsNew"),
    WHATS_NEW_3("WhatsNew", "WhatsNew-3", "WhatsNew"),
    WHATS_NEW_NEXT("WhatsNew", "WhatsNew-Next", "WhatsNew"),
    LOGIN_CREATE("Login", "Login-onCreate", "Login"),
    LOGIN_PHONE("Login", "Login-phone", "Login"),
    LOGIN_SMS_SEND("Login", "Login-smsSend", "Login"),
    LOGIN_VALIDATION_CODE("Login", "Login-validationCode", "Login"),
    LOGIN_NEXT("Login", "Login-next", "Login"),
    LOGIN_IS_NEW("Login", "Login-isNew", "Login");

    private final String category;
    private final String eventName;
    private final String screen;

    /**
     * Arguments come in the order screen, eventName, category; for example, LOGIN_SMS_SEND gives
     * screen Login, eventName Login-smsSend and category Login.
     */
    private TrackingEvent(String screen, String eventName, String category) {
        this.screen = screen;
        this.eventName = eventName;
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getScreen() {
        return this.screen;
    }
}
