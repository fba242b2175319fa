package common;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Runnable whose action is picked by kind. Kind 1 runs on the UI thread once ActivityInitializer
 * has looked up the language views: it writes the header and each language's name, in that
 * language, into the language labels of the screen and of the language dialog.
 */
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
                Main_Activity activity = this.activity;
                activity.langHeaderText.setText(R.string.mainh_choose_language);
                activity.dialogLangArText.setText(R.string.mainh_lang_ar);
                activity.langArText.setText(R.string.mainh_lang_ar);
                activity.dialogLangBnText.setText(R.string.mainh_lang_bn);
                activity.langBnText.setText(R.string.mainh_lang_bn);
                activity.dialogLangDeText.setText(R.string.mainh_lang_de);
                activity.langDeText.setText(R.string.mainh_lang_de);
                activity.dialogLangEnText.setText(R.string.mainh_lang_en);
                activity.langEnText.setText(R.string.mainh_lang_en);
                activity.dialogLangEsText.setText(R.string.mainh_lang_es);
                activity.langEsText.setText(R.string.mainh_lang_es);
                activity.dialogLangFaText.setText(R.string.mainh_lang_fa);
                activity.langFaText.setText(R.string.mainh_lang_fa);
                activity.dialogLangFrText.setText(R.string.mainh_lang_fr);
                activity.langFrText.setText(R.string.mainh_lang_fr);
                activity.dialogLangHiText.setText(R.string.mainh_lang_hi);
                activity.langHiText.setText(R.string.mainh_lang_hi);
                activity.dialogLangIdText.setText(R.string.mainh_lang_id);
                activity.langIdText.setText(R.string.mainh_lang_id);
                activity.dialogLangPtBrText.setText(R.string.mainh_lang_pt_br);
                activity.langPtBrText.setText(R.string.mainh_lang_pt_br);
                activity.dialogLangRuText.setText(R.string.mainh_lang_ru);
                activity.langRuText.setText(R.string.mainh_lang_ru);
                activity.dialogLangTrText.setText(R.string.mainh_lang_tr);
                activity.langTrText.setText(R.string.mainh_lang_tr);
                activity.dialogLangUrText.setText(R.string.mainh_lang_ur);
                activity.langUrText.setText(R.string.mainh_lang_ur);
                break;
            }
        }
    }
}
