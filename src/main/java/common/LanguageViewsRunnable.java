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
                Main_Activity a = activity;
                a.langHeaderText.setText(R.string.main_language);
                name(a.langArText, a.dialogLangArText, "العربية");
                name(a.langBnText, a.dialogLangBnText, "বাংলা");
                name(a.langDeText, a.dialogLangDeText, "Deutsch");
                name(a.langEnText, a.dialogLangEnText, "English");
                name(a.langEsText, a.dialogLangEsText, "Español");
                // langFaText is bound to the terms of use (ActivityInitializer): it is labelled as that link.
                a.langFaText.setText(R.string.main_terms_read);
                a.dialogLangFaText.setText("فارسی");
                name(a.langFrText, a.dialogLangFrText, "Français");
                name(a.langHiText, a.dialogLangHiText, "हिन्दी");
                name(a.langIdText, a.dialogLangIdText, "Bahasa Indonesia");
                name(a.langPtBrText, a.dialogLangPtBrText, "Português (Brasil)");
                name(a.langRuText, a.dialogLangRuText, "Русский");
                name(a.langTrText, a.dialogLangTrText, "Türkçe");
                name(a.langUrText, a.dialogLangUrText, "اردو");
                break;
            }
        }
    }

    private static void name(TextView label, TextView dialogLabel, String name) {
        label.setText(name);
        dialogLabel.setText(name);
    }
}
