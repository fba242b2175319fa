/*
 * Fills the main screen's language labels and the matching labels in the language dialog, for kind
 * 1, once ActivityInitializer has looked the views up. The header comes from a string resource, so
 * it follows the current language. Each language name is a fixed literal written in that language,
 * so it reads the same whatever language is active.
 */
package common;

import android.widget.TextView;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 1 (ActivityInitializer, views looked up): the header, and each language's own name in its screen and dialog labels. */
public final class LanguageViewsRunnable implements Runnable {

    public final int kind;
    public final Main_Activity activity;

    public LanguageViewsRunnable(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                activity.langHeaderText.setText(R.string.main_language);
                name(activity.langArText, activity.dialogLangArText, "العربية");
                name(activity.langBnText, activity.dialogLangBnText, "বাংলা");
                name(activity.langDeText, activity.dialogLangDeText, "Deutsch");
                name(activity.langEnText, activity.dialogLangEnText, "English");
                name(activity.langEsText, activity.dialogLangEsText, "Español");
                // langFaText is bound to the terms of use (ActivityInitializer): it is labelled as that link.
                activity.langFaText.setText(R.string.main_terms_read);
                activity.dialogLangFaText.setText("فارسی");
                name(activity.langFrText, activity.dialogLangFrText, "Français");
                name(activity.langHiText, activity.dialogLangHiText, "हिन्दी");
                name(activity.langIdText, activity.dialogLangIdText, "Bahasa Indonesia");
                name(activity.langPtBrText, activity.dialogLangPtBrText, "Português (Brasil)");
                name(activity.langRuText, activity.dialogLangRuText, "Русский");
                name(activity.langTrText, activity.dialogLangTrText, "Türkçe");
                name(activity.langUrText, activity.dialogLangUrText, "اردو");
                break;
            }
        }
    }

    /**
     * Writes one name to both labels, so a language is shown identically on the screen and in the
     * dialog.
     */
    private static void name(TextView label, TextView dialogLabel, String name) {
        label.setText(name);
        dialogLabel.setText(name);
    }
}
