/*
 * Performs the one-time setup of Main_Activity by writing into its public fields. It first updates
 * the launch counter and reads the sharing and rating flags from the "mysettings" preferences. It
 * then looks up the views, loads the sounds and attaches the click listeners, and picks a speech
 * engine or offers one. It also registers two notification channels, starts a review request,
 * fills the test device list and takes the bottom sheet's behavior. Each block of listeners is
 * attached only after the views it uses have been looked up, and only while the activity is not
 * finishing.
 */
package app.handlers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.review.ReviewManagerFactory;

import common.ImageArClickListener;
import common.ImageDeClickListener;
import common.ImageEnClickListener;
import common.LangRuClickListener;
import common.LangTrClickListener;
import common.LanguageViewsRunnable;
import tat.example.ildar.seer.MainBottomSheetCallback;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Runnable that does the setup in one pass; it keeps nothing of its own beyond the activity it
 * fills in.
 */
public final class ActivityInitializer implements Runnable {

    /**
     * Activity whose fields are assigned here; every view, sound, engine and preference handle
     * lands on it, not on this object.
     */
    @NonNull
    public final Main_Activity activity;

    public ActivityInitializer(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the steps in a fixed order: preferences, first views, sounds, first listeners, speech
     * engine, notification channels, review, test devices, bottom sheet, second views, second
     * listeners.
     */
    @Override
    public final void run() {
        // Later preference reads and saves in this method, and the click handlers, go through this
        // settings instance, so it is assigned before anything else.
        activity.settings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Launch counter: with no "start" key this is the first launch and the count is 1;
        // otherwise the stored value goes up by one, e.g. a stored 4 becomes 5. In both cases the
        // new value is written back under "start".
        if (!activity.settings.contains("start")) {
            activity.startCount = 1;
        } else {
            activity.startCount = activity.settings.getInt("start", 0);
            activity.startCount += 1;
        }
        activity.saveInt(activity.startCount, "start");
        // When "tellfriends" exists its value is read into toldFriends. Otherwise false is stored,
        // so the key exists from the next launch on and toldFriends keeps its field default for
        // this run.
        if (activity.settings.contains("tellfriends")) {
            activity.toldFriends = activity.settings.getBoolean("tellfriends", false);
        } else {
            activity.saveBoolean("tellfriends", false);
        }
        // "likeapp" and "likeappsuccessful" are only read when present and are never written here,
        // so a missing key leaves the field's default in place.
        if (activity.settings.contains("likeapp")) {
            activity.likedApp = activity.settings.getBoolean("likeapp", false);
        }
        if (activity.settings.contains("likeappsuccessful")) {
            activity.likeAppSuccessful = activity.settings.getBoolean("likeappsuccessful", false);
        }
        // The first group of views is looked up before any listener is attached below. An id
        // missing from the layout would leave a field null, and attaching a listener to it would
        // then throw a NullPointerException.
        activity.shareImage = activity.findViewById(R.id.share);
        activity.micImage = activity.findViewById(R.id.mic);
        activity.circleImage = activity.findViewById(R.id.circle);
        activity.menuButton = activity.findViewById(R.id.menu);
        activity.listButton = activity.findViewById(R.id.list);
        activity.continentButton = activity.findViewById(R.id.continent);
        activity.enchatButton = activity.findViewById(R.id.enchat);
        activity.forAllButton = activity.findViewById(R.id.for_all);
        activity.hashtagButton = activity.findViewById(R.id.hashtag);
        activity.adsapButton = activity.findViewById(R.id.adsap);
        activity.sendButton = activity.findViewById(R.id.send);
        activity.deleteButton = activity.findViewById(R.id.delete);
        activity.profileButton = activity.findViewById(R.id.profile);
        activity.optionsButton = activity.findViewById(R.id.options);
        activity.editUserButton = activity.findViewById(R.id.edituser);
        activity.changePasswordButton = activity.findViewById(R.id.changepswrd);
        activity.suggestButton = activity.findViewById(R.id.suggest);
        activity.exitButton = activity.findViewById(R.id.exit);
        activity.countryButton = activity.findViewById(R.id.country);
        activity.tellFriendsButton = activity.findViewById(R.id.tellfriends);
        activity.helpButton = activity.findViewById(R.id.help);
        activity.myAnswerText = activity.findViewById(R.id.my_answer);
        activity.myQuestionText = activity.findViewById(R.id.my_questiontext);
        activity.myCounterText = activity.findViewById(R.id.my_counter);
        activity.myDateText = activity.findViewById(R.id.my_date);
        activity.rightText = activity.findViewById(R.id.right);
        activity.leftText = activity.findViewById(R.id.left);
        activity.coordinatorLayout = activity.findViewById(R.id.coordinate3);
        // Player for the alert sound, created from a raw resource.
        activity.mediaPlayer = MediaPlayer.create(activity, R.raw.main_alert);
        // The pool can play up to 10 sounds at once. The load listener is set before the two load
        // calls so that it is told when each sound finishes loading, and the returned ids are kept
        // for later playback.
        activity.soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        activity.soundPool.setOnLoadCompleteListener(new SoundLoadListener2(activity));
        activity.catchSoundId = activity.soundPool.load(activity, R.raw.main_click, 1);
        activity.dragSoundId = activity.soundPool.load(activity, R.raw.main_drag, 1);
        // Listeners are attached only if the activity is not finishing; the view fields above are
        // assigned either way.
        if (!activity.isFinishing()) {
            activity.listButton.setOnClickListener(new OpenListClickListener(activity, 0));
            activity.continentButton.setOnClickListener(new ContinentClickListener(activity));
            activity.enchatButton.setOnClickListener(new ChatButtonClickListener(activity));
            activity.menuButton.setOnClickListener(new MenuButtonClickListener(activity));
            activity.forAllButton.setOnClickListener(new ToggleModeClickListener(activity, 0));
            activity.hashtagButton.setOnClickListener(new AddHashTagClickListener(activity, 0));
            activity.adsapButton.setOnClickListener(new RewardedAdClickListener(activity));
            activity.sendButton.setOnClickListener(new SendClickListener(1, activity));
            activity.deleteButton.setOnClickListener(new DeleteClickListener(activity, 0));
            activity.optionsButton.setOnClickListener(new OptionsToggleClickListener(activity, 0));
            activity.editUserButton.setOnClickListener(new EditUserClickListener(activity, 0));
            activity.profileButton.setOnClickListener(new ProfileClickListener(activity, 0));
            activity.tellFriendsButton.setOnClickListener(new TellFriendsClickListener(activity, 0));
            activity.changePasswordButton.setOnClickListener(new ChangePasswordClickListener(activity, 0));
            activity.suggestButton.setOnClickListener(new SuggestClickListener(activity, 0));
            activity.countryButton.setOnClickListener(new CountryClickListener(activity, 0));
            activity.exitButton.setOnClickListener(new ExitClickListener(activity, 0));
            activity.myAnswerText.setOnClickListener(new AnswerSpeakClickListener(1, activity));
            activity.myQuestionText.setOnClickListener(new QuestionTextClickListener(activity));
            activity.helpButton.setOnClickListener(new HelpClickListener(activity));
        }
        // Posted to the UI thread, so it runs after this method has returned if this method is
        // itself running on that thread.
        activity.runOnUiThread(new LaunchPromptRunnable(1, activity));
        // Speech engine choice: getPackageInfo throws NameNotFoundException when the
        // "com.google.android.tts" package is absent, which clears the flag. With the package
        // present, a TextToSpeech bound to it is created and TtsInitListener finishes its setup
        // asynchronously. Without it, VoiceEngineOfferRunnable runs on the UI thread instead. The
        // whole step is skipped when the activity is finishing.
        if (!activity.isFinishing()) {
            PackageManager packageManager = activity.getPackageManager();
            boolean installed = true;
            try {
                packageManager.getPackageInfo("com.google.android.tts", 0);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            if (installed) {
                activity.textToSpeech = new TextToSpeech(activity, new TtsInitListener(activity), "com.google.android.tts");
            } else {
                activity.runOnUiThread(new VoiceEngineOfferRunnable(1, activity));
            }
        }
        // The activity's remaining setup runs here, after the speech engine has been requested and
        // before the channels are registered.
        activity.continueSetup();
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from Android O (API 26), so both channels are created
        // only on those versions. Registering a channel that already exists with its original
        // values does nothing, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationTimeoutHelper.noOp();
            NotificationChannel messagesChannel = NotificationCompatHelper.createChannel1(activity.getResources().getString(R.string.main_channel_messages));
            NotificationGroupHelper.enableLights(messagesChannel);
            NotificationChannelHelper2.setRedLight(messagesChannel);
            VibrationChannelHelper.enableVibration(messagesChannel);
            notificationManager.createNotificationChannel(messagesChannel);
            Uri alarmSound = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.main_alarm);
            NotificationTimeoutHelper.noOp();
            // The alerts channel gets the same light and vibration setup as the messages channel,
            // and adds the alarm sound.
            NotificationChannel alertsChannel = NotificationChannelHelper.createChannel2(activity.getResources().getString(R.string.main_channel_alerts));
            NotificationGroupHelper.enableLights(alertsChannel);
            NotificationChannelHelper2.setRedLight(alertsChannel);
            VibrationChannelHelper.enableVibration(alertsChannel);
            ChannelSoundHelper.setSound(alertsChannel, alarmSound);
            notificationManager.createNotificationChannel(alertsChannel);
        }
        // requestReviewFlow is asynchronous; ReviewInfoListener receives its result when the task
        // completes.
        activity.reviewManager = ReviewManagerFactory.create(activity);
        activity.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(activity));
        // These five ids fill the list that ActivityStartupTask mode 0 copies into the ads request
        // configuration as test device ids.
        activity.testDeviceIds.add("BB092ECD0D384CED235E7DF1BD8AC5B3");
        activity.testDeviceIds.add("9729EDCC4CB1188147F5E749A8836593");
        activity.testDeviceIds.add("FB57D59EC73BCA0ACE8CFBDC0196033C");
        activity.testDeviceIds.add("F226446FCD7F4A690D630C6254CE4AD2");
        activity.testDeviceIds.add("8F56EC18614C87B507CE50950403C6D2");
        // The bottom sheet's behavior is fetched by hand from its CoordinatorLayout params. Either
        // IllegalArgumentException escapes run() and skips every later step, including the second
        // block of listeners.
        ViewGroup.LayoutParams layoutParams = activity.findViewById(R.id.bottom_sheet).getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        activity.bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // The sheet starts hidden; SheetActionClickListener hides it again after opening a chat.
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The second group of views covers the bottom sheet's contents and the language pickers
        // and images. It is looked up only after the behavior check has passed.
        activity.myNicknameText = activity.findViewById(R.id.my_nickname);
        activity.myCountryText = activity.findViewById(R.id.my_country);
        activity.myQuestionSettingText = activity.findViewById(R.id.my_questionsetting);
        activity.myQuestionNicknameText = activity.findViewById(R.id.my_questionnickname);
        activity.myGroupText = activity.findViewById(R.id.my_group);
        activity.myAvatarImage = activity.findViewById(R.id.my_avatar);
        activity.chatButton = activity.findViewById(R.id.chat);
        activity.locationButton = activity.findViewById(R.id.location);
        activity.complainButton = activity.findViewById(R.id.complain);
        activity.pickButton = activity.findViewById(R.id.pick);
        activity.deletePostButton = activity.findViewById(R.id.delet);
        activity.locNameText = activity.findViewById(R.id.loc_name);
        activity.clickLocationText = activity.findViewById(R.id.click_location);
        activity.nextCityImage = activity.findViewById(R.id.next_city);
        activity.langHeaderText = activity.findViewById(R.id.lang_header);
        activity.dialogLangArText = activity.findViewById(R.id.dialog_lang_ar);
        activity.dialogLangBnText = activity.findViewById(R.id.dialog_lang_bn);
        activity.dialogLangDeText = activity.findViewById(R.id.dialog_lang_de);
        activity.dialogLangEnText = activity.findViewById(R.id.dialog_lang_en);
        activity.dialogLangEsText = activity.findViewById(R.id.dialog_lang_es);
        activity.dialogLangFrText = activity.findViewById(R.id.dialog_lang_fr);
        activity.dialogLangIdText = activity.findViewById(R.id.dialog_lang_id);
        activity.dialogLangPtBrText = activity.findViewById(R.id.dialog_lang_pt_br);
        activity.dialogLangRuText = activity.findViewById(R.id.dialog_lang_ru);
        activity.dialogLangTrText = activity.findViewById(R.id.dialog_lang_tr);
        activity.dialogLangUrText = activity.findViewById(R.id.dialog_lang_ur);
        activity.dialogLangHiText = activity.findViewById(R.id.dialog_lang_hi);
        activity.dialogLangFaText = activity.findViewById(R.id.dialog_lang_fa);
        activity.langArText = activity.findViewById(R.id.lang_ar);
        activity.langBnText = activity.findViewById(R.id.lang_bn);
        activity.langDeText = activity.findViewById(R.id.lang_de);
        activity.langEnText = activity.findViewById(R.id.lang_en);
        activity.langEsText = activity.findViewById(R.id.lang_es);
        activity.langFrText = activity.findViewById(R.id.lang_fr);
        activity.langFaText = activity.findViewById(R.id.lang_fa);
        activity.langHiText = activity.findViewById(R.id.lang_hi);
        activity.langIdText = activity.findViewById(R.id.lang_id);
        activity.langPtBrText = activity.findViewById(R.id.lang_pt_br);
        activity.langRuText = activity.findViewById(R.id.lang_ru);
        activity.langTrText = activity.findViewById(R.id.lang_tr);
        activity.langUrText = activity.findViewById(R.id.lang_ur);
        activity.imageArText = activity.findViewById(R.id.image_ar);
        activity.imageBnText = activity.findViewById(R.id.image_bn);
        activity.imageDeText = activity.findViewById(R.id.image_de);
        activity.imageEnView = activity.findViewById(R.id.image_en);
        activity.imageEsView = activity.findViewById(R.id.image_es);
        activity.imageFrView = activity.findViewById(R.id.image_fr);
        activity.imageFaView = activity.findViewById(R.id.image_fa);
        activity.imageHiView = activity.findViewById(R.id.image_hi);
        activity.imageIdView = activity.findViewById(R.id.image_id);
        activity.imagePtBrView = activity.findViewById(R.id.image_pt_br);
        activity.imageRuView = activity.findViewById(R.id.image_ru);
        activity.imageTrView = activity.findViewById(R.id.image_tr);
        activity.imageUrView = activity.findViewById(R.id.image_ur);
        activity.dialogMainArButton = activity.findViewById(R.id.dialog_main_ar);
        activity.dialogMainBnButton = activity.findViewById(R.id.dialog_main_bn);
        activity.dialogMainDeButton = activity.findViewById(R.id.dialog_main_de);
        activity.dialogMainEnButton = activity.findViewById(R.id.dialog_main_en);
        activity.dialogMainEsButton = activity.findViewById(R.id.dialog_main_es);
        activity.dialogMainFaButton = activity.findViewById(R.id.dialog_main_fa);
        activity.dialogMainFrButton = activity.findViewById(R.id.dialog_main_fr);
        activity.dialogMainHiButton = activity.findViewById(R.id.dialog_main_hi);
        activity.dialogMainIdButton = activity.findViewById(R.id.dialog_main_id);
        activity.dialogMainPtBrButton = activity.findViewById(R.id.dialog_main_pt_br);
        // Posted to the UI thread after all language views are assigned, since the runnable works
        // on those fields.
        activity.runOnUiThread(new LanguageViewsRunnable(1, activity));
        // the same callback is registered only once
        activity.bottomSheetBehavior.addBottomSheetCallback(new MainBottomSheetCallback(activity));
        // The second block of listeners has the same finishing guard. Some listener classes are
        // shared across views: ReplayButtonClickListener serves langUrText and imageUrView (Urdu),
        // SpeakButtonClickListener serves langPtBrText and dialogMainPtBrButton, and
        // ListButtonClickListener mode 0 serves the Bengali image and dialog button. Each view
        // gets its own instance.
        if (!activity.isFinishing()) {
            activity.locationButton.setOnClickListener(new ViewClickDispatcher(activity, 0));
            activity.chatButton.setOnClickListener(new SheetActionClickListener(activity));
            activity.complainButton.setOnClickListener(new ComplainClickListener(activity, 0));
            activity.pickButton.setOnClickListener(new PickClickListener(activity, 0));
            activity.deletePostButton.setOnClickListener(new DeletePostClickListener(activity, 0));
            activity.locNameText.setOnClickListener(new LocNameClickListener(activity, 0));
            activity.clickLocationText.setOnClickListener(new ClickLocationListener(activity, 0));
            activity.nextCityImage.setOnClickListener(new NextCityClickListener(activity, 0));
            activity.myQuestionNicknameText.setOnClickListener(new CommentsClickListener(activity, 0));
            activity.langFaText.setOnClickListener(new TermsClickListener(activity, 0));
            activity.langHiText.setOnClickListener(new ClickActionDispatcher(activity, 0));
            activity.langIdText.setOnClickListener(new PermissionClickDispatcher(activity, 0));
            activity.langPtBrText.setOnClickListener(new SpeakButtonClickListener(activity));
            activity.langRuText.setOnClickListener(new LangRuClickListener(activity, 1));
            activity.langTrText.setOnClickListener(new LangTrClickListener(activity, 1));
            activity.langUrText.setOnClickListener(new ReplayButtonClickListener(activity));
            activity.imageArText.setOnClickListener(new ImageArClickListener(1, activity));
            activity.imageBnText.setOnClickListener(new ListButtonClickListener(activity, 0));
            activity.imageDeText.setOnClickListener(new ImageDeClickListener(1, activity));
            activity.imageEnView.setOnClickListener(new ImageEnClickListener(1, activity));
            activity.imageEsView.setOnClickListener(new MainScreenClickListener(activity));
            activity.imageFrView.setOnClickListener(new ScreenOpenClickListener(activity));
            activity.imageFaView.setOnClickListener(new OpenDialogClickListener(activity));
            activity.imageHiView.setOnClickListener(new DialogMainHiClickListener(activity, 0));
            activity.imageIdView.setOnClickListener(new DialogMainIdClickListener(activity, 0));
            activity.imagePtBrView.setOnClickListener(new DeleteMessageClickListener(activity, 0));
            activity.imageRuView.setOnClickListener(new CityMessagesClickListener(activity, 0));
            activity.imageTrView.setOnClickListener(new MessageInputClickListener(activity, 0));
            activity.imageUrView.setOnClickListener(new ReplayButtonClickListener(activity));
            // The dialog buttons for Ar, Bn, De, En, Hi and Id reuse the same listener classes and
            // arguments as the matching image views above, so both routes behave alike.
            activity.dialogMainArButton.setOnClickListener(new ImageArClickListener(1, activity));
            activity.dialogMainBnButton.setOnClickListener(new ListButtonClickListener(activity, 0));
            activity.dialogMainDeButton.setOnClickListener(new ImageDeClickListener(1, activity));
            activity.dialogMainEnButton.setOnClickListener(new ImageEnClickListener(1, activity));
            activity.dialogMainEsButton.setOnClickListener(new DialogMainEsClickListener(0, activity));
            activity.dialogMainFaButton.setOnClickListener(new DialogMainFaClickListener(0, activity));
            activity.dialogMainFrButton.setOnClickListener(new DialogMainFrClickListener(0, activity));
            activity.dialogMainHiButton.setOnClickListener(new DialogMainHiClickListener(activity, 0));
            activity.dialogMainIdButton.setOnClickListener(new DialogMainIdClickListener(activity, 0));
            activity.dialogMainPtBrButton.setOnClickListener(new SpeakButtonClickListener(activity));
        }
    }
}
