/*
 * Shows one image from the app's assets in a TouchImageView inside a near-full-screen dialog.
 * newInstance stores the asset name in the arguments and onCreate reads it back. onCreateView
 * finds the image view, and onStart sizes the window, then loads and shows the bitmap, so the
 * image is decoded again each time the dialog starts.
 */
package app.ui.fragments;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

import org.lanmero.bible.ukrainian.R;
import app.sdk.core.android.common.utils.ColorMath;

import org.renvaren.app.android.common.components.TouchImageView;

public class ImageViewerDialog extends BaseDialogFragment {
    private String imageFilename;
    private TouchImageView imageView;

    /**
     * Reads the named asset. An error while opening is only printed and leaves the stream null;
     * the stream is closed once decoding ends.
     */
    private Bitmap loadBitmap(String filename) {
        AssetManager assets = getActivity().getAssets();
        InputStream stream = null;
        try {
            stream = assets.open(filename);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Anchors the window to the bottom at full screen width and 30 px short of full height, e.g. a
     * 1920 px screen gives 1890 px. Dimming is cleared only when isDimBackground() is false.
     */
    private void applyWindowSize() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        int width = ColorMath.getScreenWidth(getActivity());
        int height = ColorMath.getScreenHeight(getActivity()) - 30;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
        if (!isDimBackground()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static ImageViewerDialog newInstance(String imageFilename) {
        ImageViewerDialog dialog = new ImageViewerDialog();
        Bundle args = new Bundle();
        args.putString("image-filename", imageFilename);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The arguments must come from newInstance, since the name is read from them without a check.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageFilename = getArguments().getString("image-filename");
        setStyle(STYLE_NO_TITLE, 0);
        setDimBackground(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_viewer, container, false);
        this.imageView = (TouchImageView) view.findViewById(R.id.imgView);
        return view;
    }

    /**
     * Sizing comes after super.onStart, which shows the dialog and so creates its window.
     */
    public void onStart() {
        super.onStart();
        applyWindowSize();
        Bitmap bitmap = loadBitmap(this.imageFilename);
        this.imageView.setImageBitmap(bitmap);
    }
}
