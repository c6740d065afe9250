package project.awsms;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import project.awsms.avatar.AvatarDrawable;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.headsup.HeadsUpService;
import project.awsms.quickreply.QuickReply;
import project.awsms.settings2.AvatarPrefs;
import project.awsms.settings2.FontProvider;
import project.awsms.settings2.HeadsUpSettings;
import project.awsms.settings2.NotificationSettings;
import project.awsms.settings2.ProUserSettings;
import project.awsms.settings2.QuickReplySettings;
import project.awsms.settings2.ThemeSettings;

public class ConversationNotifier {

    private Context context;
    private long threadId;
    private int unreadCount;
    private float density;
    private ThreadNotificationSettings currentThread;

    private ThemeSettings soundSettings;
    private AvatarPrefs normalStyle, alternateStyle;
    private NotificationSettings generalSettings;
    private FontProvider notificationOptions;
    private ProUserSettings screenState;
    private HeadsUpSettings headsUpSettings;
    private QuickReplySettings replySettings;

    public ConversationNotifier(Context context) {
        this.context = context;
        soundSettings = new ThemeSettings(context);
        normalStyle = new AvatarPrefs(context, false);
        alternateStyle = new AvatarPrefs(context, true);
        generalSettings = new NotificationSettings(context);
        notificationOptions = new FontProvider(context);
        screenState = new ProUserSettings(context);
        headsUpSettings = new HeadsUpSettings(context);
        replySettings = new QuickReplySettings(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public boolean shouldNotify(long threadId) {
        this.threadId = threadId;
        Cursor cursor = context.getContentResolver().query(NConversationProvider.conversationViewUri, new String[]{"conversation_status", "notifications_select"}, "_id=" + Long.toString(threadId), null, null);
        if (cursor.moveToFirst()) {
            Log.d("Notification", "Notify");
            int conversationStatus = cursor.getInt(cursor.getColumnIndex("conversation_status"));
            Log.d("STATUS", conversationStatus + "");
            if (conversationStatus == 0 || conversationStatus == 1 || conversationStatus == 3) {
                if (cursor.getInt(cursor.getColumnIndex("notifications_select")) == 1) {
                    if (generalSettings.isNotificationsAll()) {
                        if (generalSettings.getSnoozeNotificationTime() < System.currentTimeMillis()) {
                            cursor.close();
                            return true;
                        }
                    }
                }
            }
        }
        cursor.close();
        return false;
    }

    public void notifyUnread() {
        Log.d("Notification: ", "");
        Cursor cursor = context.getContentResolver().query(NConversationProvider.conversationViewUri, new String[]{"_id", "unread_count"}, "unread_count > 0" + " AND notifications_select = 1" + " AND conversation_status != 2", null, null);
        unreadCount = 0;
        ArrayList<Long> threadIds = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            threadIds.add(cursor.getLong(cursor.getColumnIndex("_id")));
            unreadCount += cursor.getInt(cursor.getColumnIndex("unread_count"));
        }
        cursor.close();
        ArrayList<ConversationSummary> summaries = new ArrayList<ConversationSummary>();
        for (int i = 0; i < threadIds.size(); i++) {
            ConversationSummary summary = new ConversationSummary(context);
            ThreadNotificationSettings threadNotificationSettings = new ThreadNotificationSettings(context, threadIds.get(i));
            threadNotificationSettings.applyDefaults(generalSettings);
            if (threadIds.get(i).longValue() == threadId) {
                currentThread = threadNotificationSettings;
            }
            summary.setSettings(threadNotificationSettings);
            if (summary.load(threadIds.get(i))) {
                summaries.add(summary);
            }
            else {
                threadIds.remove(i);
                i--;
            }
            Log.d("Notification: ", "" + summary.getTitle());
        }

        if (currentThread == null) {
            currentThread = new ThreadNotificationSettings(context, threadId);
        }

        if (summaries.size() != 0) {
            wakeScreen();
            if (summaries.size() == 1) {
                if (summaries.get(0).hasSingleImage()) {
                    notifyBigPicture(summaries);
                }
                else {
                    notifySingle(summaries);
                }
            }
            else {
                notifyGrouped(summaries);
            }
            startHeadsUpIfNeeded();
            finishNotifying();
        }
        UnreadBadgeTask.updateBadge(context, unreadCount);
    }

    private void wakeScreen() {
        if (generalSettings.isWakeScreen()) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE, "MyLock");
                wl.acquire(8000);
                PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                wl_cpu.acquire(8000);
            }
        }
    }

    private void finishNotifying() {
    }

    private void startHeadsUpIfNeeded() {
        if (headsUpSettings.isHeadsUpNotifications()) {
            if (headsUpSettings.isShowOnLockscreenFlag() || headsUpSettings.isShowOnUnlockedFlag()) {
                boolean serviceNotRunning = !isServiceRunning(HeadsUpService.class);
                if (headsUpSettings.getNotificationType() == 0) {
                    if (serviceNotRunning) {
                        Intent serviceIntent = new Intent(context, HeadsUpService.class);
                        context.startService(serviceIntent);
                    }
                }
            }
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void notifyGrouped(ArrayList<ConversationSummary> summaries) {
        Log.d("Multiple Notification ", "");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setVibrate(getVibrationPattern(currentThread.getVibration(), currentThread.getVibrationCustom()));
        notificationBuilder.setSound(Uri.parse(currentThread.getSoundUri()));

        notificationBuilder.setContentTitle((CharSequence) (Integer.toString(unreadCount) + " " + context.getString(R.string.unread_messages)));
        notificationBuilder.setSmallIcon(R.drawable.message_recieved);
        notificationBuilder.setTicker(Integer.toString(unreadCount) + " " + context.getString(R.string.unread_messages));

        notificationBuilder.setSmallIcon(R.drawable.message_recieved);
        notificationBuilder.setPriority(toPriority(generalSettings.getNotificationsPriority()));

        Intent dismissIntent = new Intent();
        dismissIntent.setAction("project.awsms.DISMISS_NOTIFICATION");
        int requestCode = (int) System.currentTimeMillis();
        notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, dismissIntent, 0));

        //Bigtext
        SpannableStringBuilder message = new SpannableStringBuilder();
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        for (int i = 0; i < summaries.size(); i++) {
            if (i != 0) {
                message.append("\n");
            }
            message.append(summaries.get(i).getSummary());
        }
        style.bigText(message);
        notificationBuilder.setStyle(style);

        if (generalSettings.isEnableLed() && currentThread.getLedColor() != -1) {
            notificationBuilder.setLights(BubbleResources.LedColors[currentThread.getLedColor()], 400, 3000);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("thread_id", -1L);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setGroup("grouped_notification");
        notificationBuilder.setGroupSummary(true);

        //Action buttons
        if (generalSettings.isNotificationMarkAsReadButton()) {
            Intent readIntent = new Intent(context, MarkAsReadService.class);
            readIntent.putExtra("thread_id", threadId);
            int readIndex = (int) System.currentTimeMillis();
            PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, readIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent);
        }

        if (generalSettings.isNotificationReplyButton()) {
            Intent replyIntent;
            int replyIndex = (int) System.currentTimeMillis();
            if (replySettings.isUseHeadsUpQuickReply()) {
                replyIntent = new Intent(context, HeadsUpService.class);
                replyIntent.putExtra("start_from_notification", true);
                PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent);
            }
            else {
                replyIntent = new Intent(context, QuickReply.class);
                replyIntent.putExtra("thread_id", threadId);
                PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent);
            }
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(-1, notificationBuilder.build());

        for (int i = 0; i < summaries.size(); i++) {
            NotificationActions.notifyWithActions(context, summaries.get(summaries.size() - i - 1), -2 - i);
        }
    }

    private void notifySingle(ArrayList<ConversationSummary> summaries) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setVibrate(getVibrationPattern(currentThread.getVibration(), currentThread.getVibrationCustom()));
        notificationBuilder.setSound(Uri.parse(currentThread.getSoundUri()));

        notificationBuilder.setContentTitle((CharSequence) (summaries.get(0).getTitle()));
        notificationBuilder.setSmallIcon(R.drawable.message_recieved);
        notificationBuilder.setPriority(toPriority(generalSettings.getNotificationsPriority()));


        Bitmap bitmap = buildAvatar(summaries.get(0).getParticipants());


        notificationBuilder.setLargeIcon(bitmap);

        if (generalSettings.isEnableLed() && currentThread.getLedColor() != -1) {
            notificationBuilder.setLights(BubbleResources.LedColors[currentThread.getLedColor()], 400, 3000);
        }

        Intent dismissIntent = new Intent();
        dismissIntent.setAction("project.awsms.DISMISS_NOTIFICATION");
        int requestCode = (int) System.currentTimeMillis();
        notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, dismissIntent, 0));

        List<SpannableStringBuilder> lines;
        if (summaries.size() != 1) {
            // Expand notification
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            notificationBuilder.setStyle(inboxStyle);

            lines = summaries.get(0).getLines();
            inboxStyle.setBigContentTitle(summaries.get(0).getTitle());

            for (int i = 0; i < lines.size(); i++) {
                if (i == 0) {
                    notificationBuilder.setTicker(lines.get(i));
                    notificationBuilder.setContentText(lines.get(i));
                }
                inboxStyle.addLine(lines.get(i));
            }
        }
        else {
            //Expand individual messages
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            notificationBuilder.setStyle(bigTextStyle);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            ArrayList<SpannableStringBuilder> linesList = summaries.get(0).getLines();
            bigTextStyle.setBigContentTitle((CharSequence) (summaries.get(0).getTitle()));
            if (linesList.size() >= 1) {
                notificationBuilder.setTicker(linesList.get(0));
                notificationBuilder.setContentText(linesList.get(0));
            }
            for (int i = linesList.size() - 1; i >= 0; i--) {
                if (i != linesList.size() - 1) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(linesList.get(i));
            }
            bigTextStyle.bigText(stringBuilder);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("thread_id", threadId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        notificationBuilder.setAutoCancel(true);

        ArrayList<Long> threadIds = new ArrayList<Long>();
        threadIds.add(threadId);

        notificationBuilder.extend(NotificationActions.buildWearExtender(context, threadId, bitmap));

        if (generalSettings.isNotificationMarkAsReadButton()) {
            Intent readIntent = new Intent(context, MarkAsReadService.class);
            readIntent.putExtra("thread_id", threadId);
            int readIndex = (int) System.currentTimeMillis();
            PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, readIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent);
        }

        if (generalSettings.isNotificationReplyButton()) {
            int replyIndex = (int) System.currentTimeMillis();
            if (replySettings.isUseHeadsUpQuickReply()) {
                Intent replyIntent = new Intent(context, HeadsUpService.class);
                replyIntent.putExtra("start_from_notification", true);
                PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent);
            }
            else {
                Intent replyIntent = new Intent(context, QuickReply.class);
                replyIntent.putExtra("thread_id", threadId);
                PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent);
            }
        }

        if (generalSettings.isNotificationCallButton() && summaries.get(0).getParticipants().size() == 1) {
            int callIndex = (int) System.currentTimeMillis();
            String uri = "tel:" + summaries.get(0).getParticipants().get(0).phoneNumber.trim();
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(uri));
            PendingIntent callPendingIntent = PendingIntent.getActivity(context, callIndex, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_phone_white_24dp, "Call", callPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(-1, notificationBuilder.build());
    }

    private void notifyBigPicture(ArrayList<ConversationSummary> summaries) {

        ConversationMessage message = summaries.get(0).getFirstMessage();
        ArrayList<Participant> participants = summaries.get(0).getParticipants();
        Bitmap bitmap = loadBitmap(Uri.parse(message.imageUri));

        Notification.Builder notificationBuilder = new Notification.Builder(context);

        notificationBuilder.setVibrate(getVibrationPattern(currentThread.getVibration(), currentThread.getVibrationCustom()));
        notificationBuilder.setSound(Uri.parse(currentThread.getSoundUri()));

        notificationBuilder.setContentTitle(summaries.get(0).getTitle());
        notificationBuilder.setContentText(message.text);
        notificationBuilder.setTicker(message.text);

        notificationBuilder.setSmallIcon(R.drawable.message_recieved);
        notificationBuilder.setPriority(toPriority(generalSettings.getNotificationsPriority()));

        notificationBuilder.setLargeIcon(buildAvatar(participants));

        if (generalSettings.isEnableLed() && currentThread.getLedColor() != -1) {
            notificationBuilder.setLights(BubbleResources.LedColors[currentThread.getLedColor()], 400, 3000);
        }

        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setSummaryText(message.text);

        notificationBuilder.setStyle(bigPictureStyle);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("thread_id", threadId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(-1, notificationBuilder.build());
    }

    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            bfOptions.inDither = true;
            bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream in = context.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(in, null, bfOptions);
            in.close();
        }
        catch (IOException ex) {
        }
        return bitmap;
    }

    private long[] getVibrationPattern(int vibration, int custom_vibration) {
        long[] pattern;
        switch (vibration) {
            default:
            case 3:
                pattern = new long[]{0};
                break;
            case 1:
                if (isRingerMode(AudioManager.RINGER_MODE_SILENT))
                    pattern = new long[]{0};
                else
                    pattern = getPattern(custom_vibration);
                break;
            case 0:
                pattern = getPattern(custom_vibration);
                break;
            case 2:
                if (isRingerMode(AudioManager.RINGER_MODE_VIBRATE))
                    pattern = getPattern(custom_vibration);
                else
                    pattern = new long[]{0};
                break;
        }
        return pattern;
    }

    private long[] getPattern(int custom_vibration) {
        long[] vibrationPreset;
        switch (custom_vibration) {
            case 0:
            default:
                vibrationPreset = BubbleResources.vibrationPattern0;
                break;
            case 1:
                vibrationPreset = BubbleResources.vibrationPattern1;
                break;
            case 2:
                vibrationPreset = BubbleResources.vibrationPattern2;
                break;
            case 3:
                vibrationPreset = BubbleResources.vibrationPattern3;
                break;
            case 4:
                vibrationPreset = BubbleResources.vibrationPattern4;
                break;
            case 5:
                vibrationPreset = BubbleResources.vibrationPattern5;
                break;
            case 6:
                vibrationPreset = BubbleResources.vibrationPattern6;
                break;
            case 7:
                vibrationPreset = BubbleResources.vibrationPattern7;
                break;
            case 8:
                vibrationPreset = BubbleResources.vibrationPattern8;
                break;
            case 9:
                vibrationPreset = BubbleResources.vibrationPattern9;
                break;
        }
        return vibrationPreset;
    }

    public boolean isRingerMode(int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == mode;
    }

    public Bitmap buildAvatar(ArrayList<Participant> participants) {
        Bitmap bitmap = null;
        if (participants.size() > 1) {
        }
        else if (participants.get(0).photoSelect == 1 && getStyle().getUseContactPhoto()) {
            bitmap = BitmapUtils.loadBitmap(participants.get(0).photoUri, context);
            if (getStyle().getBorderSize() > 0) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, toPixels(200), toPixels(200), false);
                int color = getStyle().getUseSingleColor() ? getStyle().getBorderTint(getStyle().getSingleColor()) : getStyle().getBorderTint(getStyle().getColorAt(participants.get(0).avatarColor));
                bitmap = BitmapUtils.addBorder(scaledBitmap, context, getStyle().getBorderSize(), color);
            }
        }
        else {
            AvatarDrawable drawable;
            int color = getStyle().getUseSingleColor() ? getStyle().getSingleColor() : getStyle().getColorAt(participants.get(0).avatarColor);
            int fontColor = getStyle().getUseSingleColor() ? ColorUtils.contrastingTextColor(getStyle().getSingleColor()) : ColorUtils
                    .contrastingTextColor(getStyle().getColorAt(participants.get(0).avatarColor));
            int strokePx = normalStyle.getBorderSize();
            String label = normalStyle.formatInitials(participants.get(0).avatarInitials);
            int strokeColor = getStyle().getUseSingleColor() ? getStyle().getBorderTint(getStyle().getSingleColor()) : getStyle()
                    .getBorderTint(getStyle().getColorAt(participants.get(0).avatarColor));
            drawable = new AvatarDrawableBuilder()
                    .setBackgroundColor(color)
                    .setText(label)
                    .setTextColor(fontColor)
                    .setTypeface(notificationOptions.getTypeface(getStyle().getTextWeight()))
                    .setTextSize((int) (toPixels(200) * getStyle().getTextSize()))
                    .setBorderWidth(strokePx)
                    .setBorderColor(strokeColor)
                    .build();

            int width = toPixels(200);
            int height = toPixels(200);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public AvatarPrefs getStyle() {
        if (soundSettings.isNightModeEnabled() && screenState.isProUser() && soundSettings.isSeparateAvatarSettings()) {
            return alternateStyle;
        }
        return normalStyle;
    }

    public int toPriority(int priority) {
        switch (priority) {
            case 0:
                return -1;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    public int toPixels(int dp) {
        return (int) ((dp * density) + 0.5f);
    }

}
