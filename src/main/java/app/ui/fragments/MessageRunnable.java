/*
 * Shows a text to the user. If the model has no current message, or that message was dismissed,
 * the text appears as a short toast; otherwise it goes to the fragment's own showMessage.
 */
package app.ui.fragments;

import android.widget.Toast;

import app.lib.messages.MessageInfo;

class MessageRunnable implements Runnable {
    final BaseFragment fragment;
    final String message;

    MessageRunnable(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        MessageInfo msg = fragment.getStyleSheet().getModel().getCurrentMessage();
        if (msg == null || msg.isDismissed()) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            fragment.showMessage(message);
        }
    }
}
