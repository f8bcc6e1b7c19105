package com.brimevio.Shipment_Tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Opens screens as Android would: from an intent, following the intents the app starts. */
final class Screens {
    private Screens() {
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent the activity started last, or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen the activity started. */
    static <T extends Activity> T next(Activity from) {
        Intent intent = started(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return open(intent);
    }

    /** Launches the app from MainActivity and follows screens that hand on and finish. */
    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity screen = open(main);
        while (screen.isFinishing()) {
            screen = next(screen);
        }
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the image chooser that the screen opened with a picture file, as a gallery would. */
    static void pick(Activity screen, Bitmap picture) throws IOException {
        File file = File.createTempFile("picked", ".png", screen.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        started(screen);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Runs the cropper that the screen started, hands its answer back and returns it. The cropped
     * file is handed on as a content Uri, as a gallery app serves it: the host decodes a picture
     * for an ImageView from a content stream, not from a file descriptor.
     */
    static Intent crop(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        started(screen);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        Intent answer = shadowOf(cropper).getResultIntent();
        File file = new File(CropImage.getActivityResult(answer).getUri().getPath());
        Uri served = Uri.parse("content://media.example/cropped/" + file.getName());
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(served, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        answer.putExtra("CROP_IMAGE_EXTRA_RESULT_URI", served.toString());
        shadowOf(screen).receiveResult(request.intent, shadowOf(cropper).getResultCode(), answer);
        idle();
        return answer;
    }

    /** The texts that the screen's window shows, top to bottom. */
    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
