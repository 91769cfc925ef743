package app.lib.messages;

/**
 * A message for the reader, such as a push message, on a channel.
 */
public class MessageInfo {
    private final String channel;
    private final String title;
    private final String text;
    /**
     * Starts false; only setDismissed changes it.
     */
    private boolean dismissed;

    public MessageInfo(String channel, String title, String text) {
        this.channel = channel;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
