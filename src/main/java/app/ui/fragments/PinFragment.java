/*
 * Shows a numeric keypad for entering the configured PIN and checks the entry against it. Digit
 * buttons append their tag, and clear and back edit the entry. Every click redraws the masked
 * display and validates once the entry reaches the PIN's length. A match hands the stored next
 * page to the activity's PinListener; a mismatch clears the entry and counts a failure.
 */
package app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lanmero.bible.ukrainian.R;
import app.lib.util.PathUtils;

public class PinFragment extends BaseFragment implements View.OnClickListener {

	private int nextPage;
	/**
	 * Only ever incremented, so failures add up for as long as this instance lives.
	 */
	private int failedAttempts = 0;
	private String enteredPin;
	private TextView pinView;

	public interface PinListener {
		void onPinAccepted(int nextPage);
		void onTooManyAttempts();
	}

	private PinListener listener;

	private void bindButton(View frag, int resId) {
		((Button)frag.findViewById(resId)).setOnClickListener(this);
	}

	/**
	 * The next page goes into the arguments bundle so onCreate can read it back, falling back to 0
	 * if it is missing.
	 */
	public static PinFragment newInstance(int nextPage) {
		PinFragment frag = new PinFragment();

		// Supply nextPage input as an argument.
		Bundle args = new Bundle();
		args.putInt("next-page", nextPage);
		frag.setArguments(args);

		return frag;
	}

	public int getNextPage() {
		return nextPage;
	}

	private String getPinCode() {
		return this.getStyleSheet().getConfig().getSecurity().getPin();
	}

	private int getPinLength() {
		return this.getPinCode().length();
	}

	/**
	 * Shows one symbol per PIN digit, separated by three spaces: a star for each entered digit and
	 * an underscore for the rest. A four-digit PIN with two digits entered shows "*   *   _   _".
	 */
	private void updatePinDisplay() {
		String dots = "";
		final int length = this.getPinLength();
		for (int index = 1; index <= length; index++) {
			if (index > 1)
				dots += "   ";

			dots += (index <= this.enteredPin.length() ? "*" : "_");
		}

		pinView.setText(dots);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement PinListener; otherwise a ClassCastException naming
			// the activity is thrown.
			listener = (PinListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement mOnPinEnteredListener");
		}
	}

	@Override
	public void onClick(View view) {
		String enteredDigit;

		if (view.getId() == R.id.buttonClear) {
			this.enteredPin = "";
		} else if (view.getId() == R.id.buttonBack) {
			if (PathUtils.isNotEmpty(this.enteredPin))
				this.enteredPin = this.enteredPin.substring(0, this.enteredPin.length() - 1);
		} else if (view instanceof Button) {
			enteredDigit = (String)((Button)view).getTag();
			if (PathUtils.isNotEmpty(enteredDigit))
				this.enteredPin += enteredDigit;
		}

		this.updatePinDisplay();

		// Validate PIN
		if (this.enteredPin.length() == this.getPinLength()) {
			if (this.enteredPin.equals(this.getPinCode())) {
				listener.onPinAccepted(this.nextPage);
			} else {
				showMessage(localize("Security_Incorrect_PIN"));
				this.enteredPin = "";
				this.updatePinDisplay();

				this.failedAttempts++;
				// The count must exceed 3, so the fourth failure and each one after it call
				// onTooManyAttempts.
				if (this.failedAttempts > 3)
					listener.onTooManyAttempts();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// enteredPin must be set before onCreateView draws the display and before onClick appends
		// to it.
		this.enteredPin = "";
		this.nextPage = getArguments().getInt("next-page", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frag = inflater.inflate(R.layout.fragment_pin, container, false);
		RelativeLayout layout = (RelativeLayout)frag.findViewById(R.id.layout);

		((TextView)frag.findViewById(R.id.message)).setText(localize("Security_Enter_PIN"));
		this.bindButton(frag, R.id.button1);
		this.bindButton(frag, R.id.button2);
		this.bindButton(frag, R.id.button3);
		this.bindButton(frag, R.id.button4);
		this.bindButton(frag, R.id.button5);
		this.bindButton(frag, R.id.button6);
		this.bindButton(frag, R.id.button7);
		this.bindButton(frag, R.id.button8);
		this.bindButton(frag, R.id.button9);
		this.bindButton(frag, R.id.button0);

		ImageButton button;
		button = (ImageButton)frag.findViewById(R.id.buttonClear);
		button.setOnClickListener(this);
		button = (ImageButton)frag.findViewById(R.id.buttonBack);
		button.setOnClickListener(this);

		pinView = (TextView)frag.findViewById(R.id.pin);
		// Draws the empty slots as soon as the view exists.
		this.updatePinDisplay();

		return frag;
	}
}
