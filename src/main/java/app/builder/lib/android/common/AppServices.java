package app.builder.lib.android.common;

import android.os.Handler;
import android.os.Looper;

import app.core.AppState;
import app.lib.messages.MessageInfo;

/**
 * Hands messages from any thread to the app: the message becomes the current one on the main
 * thread, and the listener, the screen that shows messages, gets it there.
 */
public class AppServices {
    public interface MessageListener {
        void onMessage(MessageInfo message);
    }

    private final AppState state;
    /**
     * Tied to the main looper, so posted work always runs on the main thread, whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageListener listener;

    public AppServices(AppState state) {
        this.state = state;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public MessageInfo createMessage(String channel, String title, String text) {
        // Only builds the message; nothing changes until it is posted.
        return new MessageInfo(channel, title, text);
    }

    public void postMessage(final MessageInfo message) {
        // Returns at once; messages are handled later, in the order posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set before the listener runs, so the listener sees this message as current.
                state.setCurrentMessage(message);
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        });
    }
}
