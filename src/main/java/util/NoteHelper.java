package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import in.pribetra.notes.R;

/**
 * Shared helpers: cursor columns, note text encryption, date text, the custom toast, and reading
 * or sharing a note.
 */
public final class NoteHelper {

    // AES-GCM with the app's fixed key. The text is Base64 of a random 12-byte IV followed by the
    // ciphertext and its tag, so text this class did not make fails the tag check.
    public static final SecretKeySpec KEY = new SecretKeySpec("in.pribetra.note".getBytes(StandardCharsets.UTF_8), "AES");
    public static final int IV_LENGTH = 12;

    public static int getColumnIndex(Cursor cursor, String column) {
        return cursor.getColumnIndex(column);
    }

    public static String encrypt(String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
    }

    // The icon is tinted and the background filled with the given color resource.
    public static void showMessage(Context context, String message, int icon, int color) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Parent used only to resolve the layout params of the toast view
        View view = inflater.inflate(R.layout.custom_toast, new ConstraintLayout(context), false);
        TextView toastText = view.findViewById(R.id.toastText);
        ImageView toastIcon = view.findViewById(R.id.toastIcon);
        View toastBg = view.findViewById(R.id.toastBg);
        toastText.setText(message);
        toastIcon.setImageResource(icon);
        toastIcon.setColorFilter(ContextCompat.getColor(context, color));
        toastBg.setBackgroundColor(ContextCompat.getColor(context, color));
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void openNote(Context context, String title, String content) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("Close", null)
                .show();
    }

    public static void shareNote(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + content);
        context.startActivity(Intent.createChooser(intent, "Share note"));
    }
}
