/*
 * Runs the screen for one message thread: a reversed list of messages fed by a cursor loader, a
 * toolbar, a compose box, an attachment strip and a picker popup. The current thread lives in
 * conversation; openConversation, loadThread and both setConversation methods switch it by
 * clearing the list, saving the old draft, resetting backoff, restarting the loader and, in most
 * paths, re-theming the toolbar and compose box. The loader queries the provider's messages by
 * thread id, with backoff's current delay as the row limit. A thread id of -1 means no stored
 * thread yet; a lookup task then gets this object as callback, and onTime stores the value it
 * receives as the id and reloads. onCreateView must run first, since it sets settings,
 * dimensionUtils, backoff and the bound views that nearly every other method uses.
 */
package project.awsms.ui.thread;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import project.awsms.ColorUtils;
import project.awsms.MainActivity;
import project.awsms.MessageAttachment;
import project.awsms.NConversationProvider;
import project.awsms.R;
import project.awsms.RecipientInfo;
import project.awsms.adapters.MessageItemListener;
import project.awsms.adapters.MessageRecycleAdapter;
import project.awsms.attachment.AttachmentView;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.callback.ActionCallback;
import project.awsms.callback.ViewEventListener;
import project.awsms.callbacks.ActiveCheck;
import project.awsms.callbacks.TimeCallback;
import project.awsms.conversation.ConversationLoader;
import project.awsms.conversation.DimensionUtils;
import project.awsms.conversation.ExponentialBackoff;
import project.awsms.conversation.KeyboardPopupHelper;
import project.awsms.conversation.MessageActions;
import project.awsms.conversation.ThemeColors;
import project.awsms.custom.attachment.AttachmentItemList;
import project.awsms.custom.base.BaseActivity;
import project.awsms.custom.popup.OptionsBuilder;
import project.awsms.custom.views.KeyboardView;
import project.awsms.custom.views.PickerBuilder;
import project.awsms.settings2.SettingsRegistry;

/**
 * Hands itself to the loader manager, the compose view, the toolbar, the scroll listener and the
 * thread-id lookup task, which reach it through the interfaces listed here.
 */
public class IndividualConversationFragment extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, TimeCallback, ActiveCheck, ActionCallback, ViewEventListener {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.attachment_holder)
    LinearLayout attachmentViewHolder;
    @Bind(R.id.custom_toolbar)
    ThreadToolBar threadToolBar;
    @Bind(R.id.compose_text_holder) ComposeTextView composeTextView;
    /**
     * The inflated layout; also the view the thread options popup is shown against.
     */
    View rootView;
    /**
     * Null whenever no attachments are pending; canProceed and onSelected branch on this, and
     * removeAttachments sets it back to null.
     */
    AttachmentView attachmentView;
    MessageRecycleAdapter messageAdapter;
    SettingsRegistry settings;
    // The same registry, under the name the helper classes of this package use.
    SettingsRegistry appSettings;
    private DimensionUtils dimensionUtils;
    /**
     * Built lazily together with pickerView in showAttachmentMenu; if either is null, both are
     * rebuilt on the next menu request.
     */
    PopupWindow attachmentPopup;
    KeyboardView pickerView;
    KeyboardPopupHelper keyboardPopupHelper;
    /**
     * Created in onCreateView; its current delay serves as the SQL row limit of the message query,
     * its active flag answers isActive, and each conversation switch resets it.
     */
    ExponentialBackoff backoff;
    /**
     * The thread on screen, null until one is opened; a thread id of -1 marks recipients without a
     * stored thread, which disables draft saving and selects the reduced options menu.
     */
    ThreadRecipients conversation;

    /**
     * Built at construction with a reference to this object and handed to the adapter in
     * initViews.
     */
    private MessageItemListener messageItemListener = new ConversationMessageListener(this);

    public static IndividualConversationFragment newInstance() {
        // Sets no arguments, so onCreateView opens nothing until a conversation is set or saved
        // state is restored.
        return new IndividualConversationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh backoff per view creation, so the row limit starts over whenever the view is
        // rebuilt.
        backoff = new ExponentialBackoff(40);
        // The casts throw ClassCastException unless the host activity is a MainActivity;
        // appSettings aliases the same registry object.
        settings = (((MainActivity) (getActivity())).getThemeManager());
        appSettings = settings;
        dimensionUtils = ((MainActivity) getActivity()).getScreenHelper();

        rootView = inflater.inflate(R.layout.individual_conversation_view, container, false);
        // Binding must come before initViews, which configures the bound recycler, toolbar and
        // compose view.
        ButterKnife.bind(this, rootView);

        initViews();

        // Arguments with open_conversation set open that conversation first; saved state, when
        // present, then replaces it: a saved thread_id reloads that thread, and any other saved
        // bundle is read as recipients by openConversation, matching what onSaveInstanceState
        // writes for threads with id -1.
        Bundle b = getArguments();
        if (b != null && b.getBoolean("open_conversation", false)) {
            openConversation(b);
        }


        if (savedInstanceState != null) {
            long threadId = savedInstanceState.getLong("thread_id", -1);
            if (threadId != -1) {
                loadThread(threadId, false);
            } else {
                openConversation(savedInstanceState);
            }
        }
        return rootView;
    }

    @Override
    public boolean isActive() {
        // False before onCreateView has created backoff.
        return (backoff != null && backoff.isActive());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // With no conversation the query asks for thread_id 0, so the loader still runs and
        // returns a cursor.
        if (conversation == null) {
            return new CursorLoader(getActivity(),
                NConversationProvider.messagesUri,
                null,
                "thread_id =?",
                new String[]{"0"},
                "date desc limit " + Integer.toString(backoff.getCurrentDelay()));
        } else {
            // The limit is appended to the sort order: if getCurrentDelay returns 40, the sort
            // becomes "date desc limit 40", so only the newest 40 messages load, and the reversed
            // layout puts the newest at the bottom.
            return new CursorLoader(getActivity(),
                NConversationProvider.messagesUri,
                null,
                "thread_id =?",
                new String[]{Long.toString(conversation.getThreadId())},
                "date desc limit " + Integer.toString(backoff.getCurrentDelay()));
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each finished query replaces the adapter's cursor, including after restartLoader changes
        // the thread or the limit.
        messageAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Dropping the cursor here keeps the adapter from reading data the loader is about to
        // release.
        messageAdapter.swapCursor(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A stored thread needs only its id; a thread with id -1 saves its recipients and the
        // compose text instead, since there is no id to reload by. has_text is set whenever the
        // compose view exists, even if the text is empty.
        if (conversation != null) {
            if (conversation.getThreadId() != -1) {
                outState.putLong("thread_id", conversation.getThreadId());
            } else {
                ThemeColors.putRecipients(outState, conversation);
                if (composeTextView != null) {
                    outState.putBoolean("has_text", true);
                    outState.putString("quick_text", composeTextView.getText());
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The draft is saved before super.onPause while the compose view still holds the text;
        // saveDraft skips threads with id -1.
        saveDraft();
        super.onPause();
    }

    @Override
    public void onTime(long time) {
        // Stores the received value as the thread id and requeries with it; conversation must be
        // non-null when this is called.
        conversation.setThreadId(time);
        restartLoader();
    }

    @Override
    public void onBeforeTransition() {
    }

    @Override
    public void endTransition() {
        if (composeTextView != null) {
            composeTextView.clearEditFocus();
        }
        if (attachmentPopup != null && attachmentPopup.isShowing()) {
            attachmentPopup.dismiss();
        }
    }


    /*
     Toolbar callbacks
     */

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLongClick(View v) {
        ((MainActivity) getActivity()).goBack();
    }

    @Override
    public void onTouchDown(View v) {
        showThreadOptions(v);
    }

    @Override
    public void onTouchUp(View v) {
        MessageActions.showRecipientPicker(getActivity(), settings, conversation.getRecipients(), ThemeColors.getAvatarColor(settings, conversation));
    }

    /*
     messageListener callbacks
     */

    @Override
    public boolean canProceed() {
        if (checkDefaultSmsApp()) {
            if (attachmentView == null) {
                return !composeTextView.getText().toString().trim().equals("");
            } else if (attachmentView.allMediaLoaded()) {
                return true;
            } else {
                Toast.makeText(getContext(), R.string.compressing_attchment, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onSelected(String str) {
        if ((attachmentView != null && attachmentView.allMediaLoaded()) || attachmentView == null) {
            new Thread(new SendMessageRunnable(this, str)).start();
        } else {
            Toast.makeText(getActivity(), "Compressing Images", Toast.LENGTH_SHORT).show();
        }
        if (attachmentView != null && attachmentView.getVisibility() == View.VISIBLE) {
            attachmentView.hide();
        }
    }

    @Override
    public void onFinish() {
        showAttachmentMenu();
    }

    @Override
    public void onAfterTransition() {
        // super runs first; below, conversationColor stays -1 when no conversation is open, and
        // that value reaches getHintColor for the compose background.
        super.onAfterTransition();

        ThreadToolBarBuilder threadToolBarBuilder;
        ComposeTextBuilder composeTextBuilder;

        int conversationColor = -1;
        // Casting a null activity still yields null, so this skips all restyling while detached.
        if ((MainActivity)(getActivity()) != null) {
            if (conversation != null) {
                //load conversations based settings
                conversationColor = ThemeColors.getAvatarColor(settings, conversation);
                int foregroundColor = ThemeColors.getBubbleColor(settings, conversationColor);
                Typeface tf = settings.getTypefaces().getTypeface(settings.getThreadSettings().getFontName());

                // The toolbar and compose view are enabled only while the host is visible and has
                // the conversation open.
                threadToolBarBuilder = new ThreadToolBarBuilder(threadToolBar)
                    .setEnabled(((MainActivity)(getActivity())).isVisible() && ((MainActivity)(getActivity())).isConversationOpen())
                    .setTheme(settings.getThreadSettings().getThemeId())
                    .setThemeColor(conversationColor)
                    .setStatusBarColor(settings.getColorSettings().getStatusBarColor(conversationColor))
                    .setIconColor(foregroundColor)
                    .setTextColor(foregroundColor)
                    .setTypeface(tf)
                    .setStatusBarVisible(settings.getGeneralSettings().isStatusBarVisible());

                // The avatar is set after the state is applied; it may be null, see
                // buildAvatarDrawable.
                threadToolBar.applyState(threadToolBarBuilder);
                threadToolBar.setAvatarDrawable(buildAvatarDrawable());

                if (messageAdapter != null) {
                    messageAdapter.reset();
                }

                // The picker is recoloured only if it was already built.
                if (pickerView != null && attachmentPopup != null) {
                    if (attachmentPopup.isShowing() && ((MainActivity)(getActivity())).isConversationOpen()) {
                        pickerView.setThemeColor(conversationColor);
                        pickerView.setBackColor(settings.getTheme().isNightMode() ?
                            settings.getTheme().getNightColor() : settings.getTheme().getDayColor());
                    } else {
                        pickerView.setThemeColor(conversationColor);
                        pickerView.setBackColor(settings.getTheme().isNightMode() ?
                            settings.getTheme().getNightColor() : settings.getTheme().getDayColor());
                    }
                }

            }

            //Global-ish settings
            int foregroundColor = ThemeColors.getTextColor(settings);
            // In this block foregroundColor is the theme text color, not the bubble color used for
            // the toolbar above; it becomes the compose bubble color, while the link color becomes
            // the compose text color.
            int backgroundColor = ThemeColors.getHintColor(settings, conversationColor);
            int linkColor = ThemeColors.getLinkColor(settings, backgroundColor, foregroundColor);

            composeTextBuilder = new ComposeTextBuilder(composeTextView)
                .setEnabled(((MainActivity)(getActivity())).isVisible() && ((MainActivity)(getActivity())).isConversationOpen())
                .setTheme(settings.getComposeSettings().getThemeId())
                .setBubbleShape(settings.getBubbleSettings().getBubbleShape())
                .setBubbleColor(foregroundColor)
                .setTextColor(linkColor)
                .setIconColor(ColorUtils.contrastingTextColor(backgroundColor))
                .setBackColor(backgroundColor)
                .setMessageCountOption(settings.getComposeSettings().getMessageCountOption())
                .setTextSize(settings.getBubbleSettings().getTextSize())
                .setSmileyButton(settings.getGeneralSettings().isSmileyButton())
                .setEnterToSend(settings.getGeneralSettings().isEnterToSend())

                .setSendButtonColor(ThemeColors.getSubtitleColor(settings))
                .setHorizontalPadding(dimensionUtils.toPixels(settings.getBubbleSettings().getHorizontalPadding()))
                .setSendButtonSize(dimensionUtils.toPixels(settings.getBubbleSettings().getSendButtonSize()))
                .setTextHorizontalMargin(dimensionUtils.toPixels(settings.getBubbleSettings().getTextHorizontalMargin()))
                .setTextVerticalMargin(dimensionUtils.toPixels(settings.getBubbleSettings().getTextVerticalMargin()))
                .setTypeface(settings.getTypefaces().getTypeface(settings.getBubbleSettings().getTypefaceName()))
                .setAlignTop(ThemeColors.usesCustomTheme(settings));

            // applySettings takes the whole builder at once, unlike initViews, which sets each
            // property on the view directly.
            composeTextView.applySettings(composeTextBuilder);

        }
    }

    private void initViews() {
        // Reverse layout puts adapter position 0, the newest row of the date desc query, at the
        // bottom, with older rows above.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setReverseLayout(true);

        messageAdapter = new MessageRecycleAdapter(getActivity(), null, null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(messageAdapter);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it skips relaying out itself.
        recyclerView.setHasFixedSize(true);
        // The scroll listener gets the layout manager plus this object for its callbacks.
        recyclerView.addOnScrollListener(new IndividualConversationScrollListener(this, manager, this));

        messageAdapter.setListener(messageItemListener);

        // The bubble takes the theme text color here, as it does again in onAfterTransition;
        // conversation colours reach the toolbar and compose background later.
        int conversationColor = ThemeColors.getTextColor(settings);

        composeTextView.setComposeMessageListener(this);
        composeTextView.setDimensionUtils(dimensionUtils);
        composeTextView.setTheme(settings.getComposeSettings().getThemeId());
        composeTextView.setBubbleShape(settings.getBubbleSettings().getBubbleShape());
        composeTextView.setBubbleColor(conversationColor);
        composeTextView.setTextSize(settings.getBubbleSettings().getTextSize());
        composeTextView.setMessageCountOption(settings.getComposeSettings().getMessageCountOption());
        // The first argument is the horizontal margin and the second the vertical one.
        composeTextView.setTextMargins(dimensionUtils.toPixels(settings.getBubbleSettings().getTextHorizontalMargin()), dimensionUtils.toPixels(settings.getBubbleSettings().getTextVerticalMargin()));
        composeTextView.setHorizontalPadding(dimensionUtils.toPixels(settings.getBubbleSettings().getHorizontalPadding()));
        composeTextView.setSendButtonSize(dimensionUtils.toPixels(settings.getBubbleSettings().getSendButtonSize()));
        composeTextView.setSendButtonColor(ThemeColors.getSubtitleColor(settings));
        composeTextView.setIsAlignTop(ThemeColors.usesCustomTheme(settings));
        composeTextView.setTypeface(settings.getTypefaces().getTypeface(settings.getBubbleSettings().getTypefaceName()));
        composeTextView.setIsSmileyButton(settings.getGeneralSettings().isSmileyButton());
        composeTextView.setIsEnterToSend(settings.getGeneralSettings().isEnterToSend());

        threadToolBar.setTheme(settings.getThreadSettings().getThemeId());
        threadToolBar.setAvatarVisible(settings.getThreadSettings().isAvatarEnabled());
        threadToolBar.setCallVisible(settings.getThreadSettings().isCallEnabled());
        threadToolBar.setBackVisible(settings.getThreadSettings().isBackEnabled());
        threadToolBar.setStatusBarVisible(settings.getGeneralSettings().isStatusBarVisible());
        threadToolBar.setDimensionUtils(dimensionUtils);
        threadToolBar.setTypeFace(settings.getTypefaces().getTypeface(settings.getGeneralSettings().getFontName()));
        // Toolbar events arrive at the callbacks under the Toolbar callbacks heading.
        threadToolBar.setThreadToolBarListener(this);
    }

    private void showThreadOptions(View v) {
        // Threads with id -1 get the options array for threads without an id; the menu opens at
        // the top right of rootView, and conversation must already be set.
        new OptionsBuilder(getActivity(), conversation.getThreadId() == -1 ? R.array.thread_options_no_thread_id : R.array.thread_options_w_thread_id)
            .setShowSearch(true)
            .setBackgroundColor(settings.getTheme().isNightMode() ?
                getResources().getColor(R.color.night_color_menu) : getResources().getColor(R.color.day_color_menu))
            .setTypeface(settings.getTypefaces().getTypeface(settings.getGeneralSettings().getFontName()))
            .setListener(new ConversationMenuListener(this)).build().showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    final void restartLoader() {
        // Marks backoff active so isActive reports true from here on.
        backoff.setActive(true);
        // Loader id 10 is the only loader used here. A started loader is restarted to drop its old
        // query; otherwise initLoader creates it or returns the existing one, and forceLoad makes
        // both paths query right away even when an existing loader would keep its cached result.
        Loader<Cursor> loader = getLoaderManager().getLoader(10);
        if (loader != null && loader.isStarted()) {
            getLoaderManager().restartLoader(10, null, this).forceLoad();
        } else {
            getLoaderManager().initLoader(10, null, this).forceLoad();
        }
    }


    public void openConversation(Bundle bundle) {
        // Order matters: the list is emptied, then the draft is saved for the outgoing
        // conversation while conversation and the compose text still belong to it, and only then
        // is conversation replaced; applyConversationTheme later overwrites the compose text.
        clearMessages();
        saveDraft();
        conversation = null;
        conversation = ConversationLoader.loadConversationFromBundle(getActivity(), bundle);
        messageAdapter.setThreadSettings(conversation);
        backoff.reset();
        restartLoader();
        applyConversationTheme();
        // Recipients without a stored thread start a lookup on the shared thread pool; it gets
        // this object as callback, so onTime can store the id and reload.
        if (conversation.getThreadId() == -1) {
            new ThreadIdLookupTask(getActivity(), this, conversation.getRecipients()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void loadThread(long threadId, boolean handleCache) {
        // Skipped when that thread is already shown, unless the id is -1, which always reloads.
        // With handleCache true, messages reload but toolbar and compose keep their styling and
        // text: loadThread(5, true) while thread 3 is open shows thread 5's messages without
        // applyConversationTheme.
        if (conversation == null || conversation.getThreadId() != threadId || threadId == -1) {
            clearMessages();
            saveDraft();
            conversation = null;
            conversation = ConversationLoader.loadConversation(getActivity(), threadId);
            messageAdapter.setThreadSettings(conversation);
            backoff.reset();
            restartLoader();
            if (!handleCache) {
                applyConversationTheme();
            }
        }
    }

    public void setConversation(ThreadRecipients conv, boolean handleCache) {
        // Same real thread id: handleCache swaps in the new object only, without reloading, and no
        // handleCache does nothing. Any other id, or -1: no handleCache does a full switch like
        // openConversation, while handleCache swaps the object and adapter settings but keeps the
        // old messages, draft and theme.
        if ((conversation != null && conversation.getThreadId() == conv.getThreadId()) && conv.getThreadId() != -1) {
            if (handleCache) {
                conversation = conv;
                messageAdapter.setThreadSettings(conversation);
            }
        } else {
            if (!handleCache) {
                clearMessages();
                saveDraft();
                conversation = null;
                conversation = conv;
                messageAdapter.setThreadSettings(conversation);
                backoff.reset();
                restartLoader();
                applyConversationTheme();
            } else {
                conversation = conv;
                messageAdapter.setThreadSettings(conversation);
            }
        }
    }

    private void clearMessages() {
        // Emptying the cursor first keeps rows of the previous thread from showing while the new
        // query runs.
        messageAdapter.swapCursor(null);
        messageAdapter.reset();
    }

    private void saveDraft() {
        // No draft is kept for threads with id -1; ConversationLoader gets the subject and the
        // current compose text and decides itself whether anything changed.
        if (conversation != null && conversation.getThreadId() != -1 && composeTextView != null) {
            ConversationLoader.saveDraftIfChanged(getActivity(), conversation.getThreadId(), conversation.getSubject(), composeTextView.getText());
        }
    }

    private void applyConversationTheme() {
        // Every colour derives from the conversation's avatar colour: bubble colour for toolbar
        // text and icons, hint colour as compose background, link colour as compose text, and an
        // icon colour contrasting with that background.
        int conversationColor = ThemeColors.getAvatarColor(settings, conversation);
        int foregroundColor = ThemeColors.getBubbleColor(settings, conversationColor);
        int textColor = ThemeColors.getTextColor(settings);
        int backgroundColor = ThemeColors.getHintColor(settings, conversationColor);
        int linkColor = ThemeColors.getLinkColor(settings, backgroundColor, textColor);

        threadToolBar.setThemeColor(conversationColor);
        threadToolBar.setTextColor(foregroundColor);
        threadToolBar.setIconColor(foregroundColor);
        threadToolBar.setStatusBarColor(settings.getColorSettings().getStatusBarColor(conversationColor));
        threadToolBar.setNameText(conversation.getDisplayName());

        threadToolBar.setAvatarDrawable(buildAvatarDrawable());

        composeTextView.setTextColor(linkColor);
        composeTextView.setBackColor(backgroundColor);
        composeTextView.setIconColor(ColorUtils.contrastingTextColor(backgroundColor));

        // Pending attachments of the previous conversation are dropped; the compose text is then
        // replaced by the subject, or emptied when it is blank, which is why callers save the
        // draft first.
        removeAttachments();
        composeTextView.setText(ConversationLoader.isNotBlank(conversation.getSubject()) ? conversation.getSubject() : "");
    }

    public void setConversation(ThreadRecipients conversation) {
        // Behaves exactly like setConversation(conversation, false).
        if (this.conversation != null && (this.conversation.getThreadId() == conversation.getThreadId()) && conversation.getThreadId() != -1) {
        } else {
            clearMessages();
            saveDraft();
            this.conversation = null;
            this.conversation = conversation;
            messageAdapter.setThreadSettings(this.conversation);
            backoff.reset();
            restartLoader();
            applyConversationTheme();
        }
    }

    void addContacts(ArrayList<MessageAttachment> uris) {
        // Sending runs on a new thread, off the UI thread.
        new Thread(new SendMessagesTask(this, uris)).start();
    }

    private void addAttachments(ArrayList<Uri> uris) {
        // The strip is created once and filled by later calls; whichever of this and
        // addAttachmentItems creates it fixes which refresh listener it keeps until
        // removeAttachments clears it.
        if (attachmentView == null) {
            attachmentView = new AttachmentView(getActivity(), new ConversationRefreshListener(this));
            attachmentView.setCancelButtonColor(ThemeColors.getAvatarColor(settings, conversation));
            attachmentViewHolder.addView(attachmentView);
            attachmentViewHolder.setVisibility(View.VISIBLE);
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.show();
        }
        attachmentView.addUris(uris);
    }

    void addAttachmentItems(AttachmentItemList item) {
        if (attachmentView == null) {
            attachmentView = new AttachmentView(getActivity(),
                new ConversationRefreshListenerCopy(this));
            attachmentView.setCancelButtonColor(ThemeColors.getAvatarColor(settings, conversation));
            attachmentViewHolder.addView(attachmentView);
            attachmentViewHolder.setVisibility(View.VISIBLE);
            attachmentView.setVisibility(View.VISIBLE);
            attachmentView.show();
        }
        attachmentView.addMediaSelection(item);
    }

    final void removeAttachments() {
        // Clearing the reference is what canProceed and onSelected treat as having no attachments;
        // the picker, if built, is refreshed as well.
        attachmentView = null;
        attachmentViewHolder.removeAllViews();
        attachmentViewHolder.setVisibility(View.GONE);
        if (pickerView != null) {
            pickerView.refresh();
        }
    }

    private void showAttachmentMenu() {
        // Picker, popup and keyboard helper are built together once and reused on later calls.
        if (attachmentPopup == null || pickerView == null) {
            pickerView = new PickerBuilder(getActivity(), getFragmentManager())
                .setSubtitleRes(settings.getTheme().isNightMode() ?
                    settings.getTheme().getNightColor() : settings.getTheme().getDayColor())
                .setTitleRes(ThemeColors.getAvatarColor(settings, conversation))
                .setListener(new ComposeViewListener(this))
                .build();

            attachmentPopup = new PopupWindow(pickerView);
            attachmentPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            attachmentPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not touch modal, so touches outside the popup can reach the window below it.
            setPopupTouchModal(attachmentPopup, false);
            attachmentPopup.setTouchable(true);
            attachmentPopup.setFocusable(true);
            attachmentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup neither needs nor takes the input method, so it can show alongside the
            // keyboard.
            attachmentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            attachmentPopup.setAnimationStyle(R.style.AttachmentViewAnimation);
            attachmentPopup.setOnDismissListener(new PopupDismissListener(this));

            keyboardPopupHelper = new KeyboardPopupHelper(dimensionUtils);
        }

        if (pickerView != null && attachmentPopup != null) {
            // Acts as a toggle: an open popup with the conversation open is dismissed; otherwise
            // the picker is recoloured and the popup shown.
            if (attachmentPopup.isShowing() && (((MainActivity)(getActivity())).isConversationOpen())) {
                attachmentPopup.dismiss();
            } else {
                pickerView.setThemeColor(ThemeColors.getAvatarColor(settings, conversation));
                pickerView.setBackColor(settings.getTheme().isNightMode() ?
                    settings.getTheme().getNightColor() : settings.getTheme().getDayColor());

                if (pickerView != null) {
                    pickerView.setVisibility(View.VISIBLE);
                }

                // The edit text is focused now and the popup shown 300 ms later by
                // ShowPopupRunnable, from a Handler on the calling thread's looper.
                composeTextView.focusEditText();
                int delay = 300;
                Handler handler = new Handler();
                ShowPopupRunnable showPopupRunnable = new ShowPopupRunnable(this);
                if (keyboardPopupHelper.isSuppressed()) {
                }
                handler.postDelayed(showPopupRunnable, delay);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used. Request 0 takes a single returned URI, or each URI of
        // the ClipData when several were picked; request 1 takes the single URI; other codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                ArrayList<Uri> uris = new ArrayList<>();
                if (data.getData() != null) {
                    uris.add(data.getData());
                } else {
                    ClipData cg = data.getClipData();
                    for (int i = 0; i < cg.getItemCount(); i++) {
                        ClipData.Item it = cg.getItemAt(i);
                        uris.add(it.getUri());
                    }
                }
                addAttachments(uris);
            } else if (requestCode == 1) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(data.getData());
                addAttachments(uris);
            }
        }
    }

    private boolean checkDefaultSmsApp() {
        // Below KitKat there is no default SMS app, so sending is allowed. From KitKat on, if this
        // package is not the default, the system change-default prompt starts and false is
        // returned, so the caller stops and the user must send again after accepting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String default_sms = Telephony.Sms.getDefaultSmsPackage(getActivity());
            if (!getActivity().getPackageName().equals(default_sms)) {
                Intent changeDefault = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                changeDefault.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                startActivity(changeDefault);
                return false;
            }
        }
        return true;
    }

    private Drawable buildAvatarDrawable() {
        // Returns null when there is nothing to draw or avatars are off; callers pass that null on
        // to the toolbar.
        if (threadToolBar == null || conversation == null || !settings.getThreadSettings().isAvatarEnabled()) {
            return null;
        }

        int size;
        // 50 dp in pixels, e.g. 150 px at a density of 3; with a border width of 6 the photo is
        // then scaled to 144 x 144 before addBorder draws the border.
        size = dimensionUtils.toPixels(50f);
        int stroke = settings.getAvatarPrefs().getBorderWidth();
        // Conversation type 1 takes the group path; any other type uses only the first recipient.
        if (conversation.getConversationType() == 1) {
            return buildGroupAvatarDrawable();
        } else {
            List<RecipientInfo> recipients = conversation.getRecipients();
            Drawable bitmapCircleDrawable;
            int fallbackColor = ThemeColors.getSendColor(settings, recipients.get(0).getAvatarColor());
            // A selected photo is used only if the image cache already holds it; if not, the
            // method returns null rather than falling back to initials. Without a selected photo,
            // or with photos turned off, an initials avatar is drawn.
            if (recipients.get(0).getPhotoSelect() == 1 && settings.getAvatarPrefs().hasPhotos()) {
                String uri = recipients.get(0).getPhotoUri();
                Bitmap bm = (((MainActivity)(getActivity())).getImageCache().get(uri));
                if (bm != null) {
                    Bitmap toUse = bm;
                    if (settings.getAvatarPrefs().getBorderWidth() > 0) {
                        toUse = Bitmap.createScaledBitmap(bm, size - stroke, size - stroke, false);
                        toUse = BitmapUtils.addBorder(toUse, getContext(), settings.getAvatarPrefs().getBorderWidth(), settings.getAvatarPrefs().getBorderColor(fallbackColor));
                    }
                    BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(), toUse);
                    bitmapCircleDrawable = bd;
                    return bitmapCircleDrawable;
                }
            } else {
                bitmapCircleDrawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(fallbackColor)
                    .setText(settings.getAvatarPrefs().getAvatarText(recipients.get(0).getInitials()))
                    .setTextColor(ColorUtils.contrastingTextColor(fallbackColor))
                    .setTypeface(settings.getTypefaces().getTypeface(settings.getAvatarPrefs().getFontName()))
                    .setTextSize((int) ((dimensionUtils.toPixels(50f)) * settings.getAvatarPrefs().getSizeScale()))
                    .setSize(dimensionUtils.toPixels(50f))
                    .setBorderWidth(settings.getAvatarPrefs().getBorderWidth())
                    .setBorderColor(settings.getAvatarPrefs().getBorderColor(fallbackColor))
                    .build();
                return bitmapCircleDrawable;
            }
            return null;
        }
    }

    private Drawable buildGroupAvatarDrawable() {
        List<RecipientInfo> recipients = conversation.getRecipients();
        Drawable[] d;

        // At most four tiles, one per leading recipient; the fifth and later recipients are left
        // out.
        if (recipients.size() > 4) {
            d = new Drawable[4];
        } else {
            d = new Drawable[recipients.size()];
        }

        int size = dimensionUtils.toPixels(50f);
        int scaledSize = dimensionUtils.toPixels(50f);
        int pxSize;
        // Three or four tiles each take half the size, one or two take 0.56 of it: at 150 px that
        // is 75 px or 84 px.
        if (d.length > 2) {
            pxSize = size / 2;
        } else {
            pxSize = (int) ((float) size * 0.56);
        }

        for (int i = 0; i < d.length; i++) {
            int color;
            if (settings.getAvatarPrefs().useDefaultColor()) {
                color = settings.getAvatarPrefs().getDefaultColor();
            } else {
                color = settings.getAvatarPrefs().getColorFor(recipients.get(i).getAvatarColor());
            }
            int borderColor = settings.getAvatarPrefs().getBorderColor(color);
            // The cache is checked here too, so a photo tile appears only when the bitmap is
            // already cached; otherwise that recipient gets an initials tile. Borders are halved
            // for the smaller tiles.
            if (settings.getAvatarPrefs().hasPhotos() && recipients.get(i).getPhotoSelect() == 1
                    && ((MainActivity)(getActivity())).getImageCache().get(recipients.get(i).getPhotoUri()) != null) {
                String uri = recipients.get(i).getPhotoUri();
                Bitmap bm = (((MainActivity)(getActivity())).getImageCache().get(uri));
                if (bm != null) {
                    Bitmap toUse;
                    toUse = Bitmap.createScaledBitmap(bm, pxSize - settings.getAvatarPrefs().getBorderWidth() / 2, pxSize - settings.getAvatarPrefs().getBorderWidth() / 2, false);
                    if (settings.getAvatarPrefs().getBorderWidth() > 0) {
                        toUse = BitmapUtils.addBorder(toUse, getActivity(), settings.getAvatarPrefs().getBorderWidth() / 2, borderColor);
                    }
                    BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(), toUse);
                    d[i] = bd;
                }
            } else {
                d[i] = new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(settings.getAvatarPrefs().getAvatarText(recipients.get(i).getInitials()))
                    .setTextColor(ColorUtils.contrastingTextColor(color))
                    .setTypeface(settings.getTypefaces().getTypeface(settings.getAvatarPrefs().getFontName()))
                    .setTextSize((int) ((scaledSize / 2) * settings.getAvatarPrefs().getSizeScale()))
                    .setSize(pxSize)
                    .setBorderWidth(settings.getAvatarPrefs().getBorderWidth() / 2)
                    .setBorderColor(borderColor)
                    .build();
            }
        }

        Drawable drawable = null;
        LayerDrawable layer;
        // Insets place the tiles: for two, the first top-left and the second bottom-right, e.g.
        // pxSize 84 gives insets of 55 and 67; for three, one centred on top and two below; for
        // four, a two-by-two grid. One tile, or none, matches no case and null is returned.
        if (d.length == 2) {
            layer = new LayerDrawable(d);
            layer.setLayerInset(0, 0, 0, (int) (pxSize * 0.66), (int) (pxSize * 0.80));
            layer.setLayerInset(1, (int) (pxSize * 0.66), (int) (pxSize * 0.80), 0, 0);
            drawable = layer;
        } else if (d.length == 3) {
            layer = new LayerDrawable(d);
            layer.setLayerInset(0, pxSize / 2, 0, pxSize / 2, (int) (pxSize * 0.88));
            layer.setLayerInset(1, 0, (int) (pxSize * 0.88), pxSize, 0);
            layer.setLayerInset(2, pxSize, (int) (pxSize * 0.88), 0, 0);
            drawable = layer;
        } else if (d.length == 4) {
            layer = new LayerDrawable(d);
            layer.setLayerInset(0, 0, 0, pxSize, pxSize);
            layer.setLayerInset(1, pxSize, 0, 0, pxSize);
            layer.setLayerInset(2, 0, pxSize, pxSize, 0);
            layer.setLayerInset(3, pxSize, pxSize, 0, 0);
            drawable = layer;
        }
        return drawable;
    }

    public static void setPopupTouchModal(PopupWindow window, boolean touchModal) {
        // Calls PopupWindow's non-public setTouchModal through reflection; a null window is
        // ignored, and if the method is missing or the call fails the stack trace is printed and
        // the popup keeps its default.
        if (window != null) {
            try {
                Method p = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                p.setAccessible(true);
                p.invoke(window, touchModal);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The hosting activity, which the helper classes of this package start services and dialogs
     * from. ShareIntents needs it as an Activity and MessageActions casts it to MainActivity.
     */
    android.support.v4.app.FragmentActivity getActivityContext() {
        return getActivity();
    }

    android.support.v4.app.FragmentActivity getAppContext() {
        // Returns the same host activity as getActivityContext, not the application context.
        return getActivity();
    }
}
