package br.com.quatazo.poker.app.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.quatazo.poker.R;

/**
 * Shows the app name and version, with one link to the app's store page and one to send feedback
 * by e-mail.
 */
public class AboutDialogPreference extends MaterialDialogPreference {

    public AboutDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.preference_about;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        ((TextView) view.findViewById(R.id.about_version)).setText(
                getContext().getString(R.string.about_version, getVersionName()));
        view.findViewById(R.id.about_page).setOnClickListener(new AboutStorePageClickListener(this));
        view.findViewById(R.id.about_feedback).setOnClickListener(new AboutFeedbackClickListener(this));
    }

    void openStorePage() {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
    }

    void sendFeedback() {
        // No recipient is filled in; the mail app asks for it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name) + " " + getVersionName());
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.about_send_feedback)));
    }

    private String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
