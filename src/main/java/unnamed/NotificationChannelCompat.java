/*
 * Keeps every notification channel setting in plain fields, so a channel can be described on any
 * API level and turned into a platform NotificationChannel only where one exists. A Builder
 * creates one instance up front, writes into it and hands it out from build. toBuilder copies
 * settings into a fresh Builder, and the NotificationChannel constructor copies a platform channel
 * back. Version checks gate the settings the platform offers only from O, Q or R onward.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class NotificationChannelCompat {
    @NonNull
    public final String id;
    public int importance;
    public CharSequence name;
    public String description;
    public String groupId;
    /**
     * Defaults applied before any setter runs, so a Builder that never calls setSound or
     * setShowBadge keeps the system default sound and a shown badge.
     */
    public boolean showBadge = true;
    public Uri sound = Settings.System.DEFAULT_NOTIFICATION_URI;
    public AudioAttributes audioAttributes;
    public boolean lightsEnabled;
    /**
     * Starts at 0, the same value as DEFAULT_LIGHT_COLOR.
     */
    public int lightColor = 0;
    public boolean vibrationEnabled;
    /**
     * Inside this class the array is stored and returned by reference, so changing it afterwards
     * changes this channel's pattern.
     */
    public long[] vibrationPattern;
    /**
     * Set only on R and later, through setConversationId or the copy constructor;
     * toNotificationChannel uses these only when both are non-null.
     */
    public String parentChannelId;
    public String conversationId;
    public boolean importantConversation;
    public boolean bypassDnd;
    public int lockscreenVisibility;
    public boolean canBubble;
    public static final String DEFAULT_CHANNEL_ID = "miscellaneous";
    public static final boolean DEFAULT_SHOW_BADGE = true;
    public static final int DEFAULT_LIGHT_COLOR = 0;

    public boolean canBubble() {
        return this.canBubble;
    }

    public boolean canBypassDnd() {
        return this.bypassDnd;
    }

    public boolean canShowBadge() {
        return this.showBadge;
    }

    @Nullable
    public AudioAttributes getAudioAttributes() {
        return this.audioAttributes;
    }

    @Nullable
    public String getConversationId() {
        return this.conversationId;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getGroupId() {
        return this.groupId;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    public int getImportance() {
        return this.importance;
    }

    public int getLightColor() {
        return this.lightColor;
    }

    public int getLockscreenVisibility() {
        return this.lockscreenVisibility;
    }

    @Nullable
    public CharSequence getName() {
        return this.name;
    }

    @Nullable
    public String getParentChannelId() {
        return this.parentChannelId;
    }

    @Nullable
    public Uri getSound() {
        return this.sound;
    }

    @Nullable
    public long[] getVibrationPattern() {
        return this.vibrationPattern;
    }

    public boolean isImportantConversation() {
        return this.importantConversation;
    }

    public boolean shouldShowLights() {
        return this.lightsEnabled;
    }

    public boolean shouldVibrate() {
        return this.vibrationEnabled;
    }

    public NotificationChannelCompat(@NonNull String id, int importance) {
        // A null id throws NullPointerException before any field is assigned.
        Objects.requireNonNull(id);
        this.id = id;
        this.importance = importance;
        // Starts from the platform's default notification attributes; setSound or the copy
        // constructor may replace it, including with null.
        this.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
    }

    @NonNull
    public Builder toBuilder() {
        // setVibrationPattern recomputes vibrationEnabled from the pattern after
        // setVibrationEnabled has run, so a channel with vibration on but a null pattern comes
        // back with vibration off. bypassDnd, lockscreenVisibility, canBubble and
        // importantConversation are not copied and start from their defaults.
        Builder builder = new Builder(this.id, this.importance).setName(this.name).setDescription(this.description).setGroupId(this.groupId).setShowBadge(this.showBadge).setSound(this.sound, this.audioAttributes).setLightsEnabled(this.lightsEnabled).setLightColor(this.lightColor).setVibrationEnabled(this.vibrationEnabled).setVibrationPattern(this.vibrationPattern);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The values are passed even when null; the Builder stores them, and
            // toNotificationChannel then skips the conversation call.
            builder.setConversationId(this.parentChannelId, this.conversationId);
        }
        return builder;
    }

    public NotificationChannel toNotificationChannel() {
        // Below O there is no platform channel type, so callers get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel notificationChannel = new NotificationChannel(this.id, this.name, this.importance);
        notificationChannel.setDescription(this.description);
        notificationChannel.setGroup(this.groupId);
        notificationChannel.setShowBadge(this.showBadge);
        notificationChannel.setSound(this.sound, this.audioAttributes);
        notificationChannel.enableLights(this.lightsEnabled);
        notificationChannel.setLightColor(this.lightColor);
        notificationChannel.setVibrationPattern(this.vibrationPattern);
        // enableVibration runs after the pattern is set, so the stored flag is the vibration state
        // the channel ends with.
        notificationChannel.enableVibration(this.vibrationEnabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.parentChannelId != null && this.conversationId != null) {
            notificationChannel.setConversationId(this.parentChannelId, this.conversationId);
        }
        return notificationChannel;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public NotificationChannelCompat(@NonNull NotificationChannel notificationChannel) {
        // Chains to the primary constructor, so the default audio attributes set there are
        // replaced by the channel's own just below.
        this(notificationChannel.getId(), notificationChannel.getImportance());
        this.name = notificationChannel.getName();
        this.description = notificationChannel.getDescription();
        this.groupId = notificationChannel.getGroup();
        this.showBadge = notificationChannel.canShowBadge();
        this.sound = notificationChannel.getSound();
        this.audioAttributes = notificationChannel.getAudioAttributes();
        this.lightsEnabled = notificationChannel.shouldShowLights();
        this.lightColor = notificationChannel.getLightColor();
        this.vibrationEnabled = notificationChannel.shouldVibrate();
        this.vibrationPattern = notificationChannel.getVibrationPattern();
        // Below R the conversation ids stay null; below Q canBubble stays false, and below R
        // importantConversation stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.parentChannelId = notificationChannel.getParentChannelId();
            this.conversationId = notificationChannel.getConversationId();
        }
        this.bypassDnd = notificationChannel.canBypassDnd();
        this.lockscreenVisibility = notificationChannel.getLockscreenVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.canBubble = notificationChannel.canBubble();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.importantConversation = notificationChannel.isImportantConversation();
        }
    }

    /**
     * Every setter changes the single mChannel, and build returns that same object, so setter
     * calls made after build still change the channel that was returned.
     */
    public static class Builder {
        public final NotificationChannelCompat mChannel;

        public Builder(@NonNull String id, int importance) {
            this.mChannel = new NotificationChannelCompat(id, importance);
        }

        @NonNull
        public NotificationChannelCompat build() {
            return this.mChannel;
        }

        @NonNull
        public Builder setConversationId(@NonNull String parentChannelId, @NonNull String conversationId) {
            // Below R the ids are dropped without error, leaving both fields null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return this;
            }
            NotificationChannelCompat channel = this.mChannel;
            channel.parentChannelId = parentChannelId;
            channel.conversationId = conversationId;
            return this;
        }

        @NonNull
        public Builder setDescription(@Nullable String description) {
            this.mChannel.description = description;
            return this;
        }

        @NonNull
        public Builder setGroupId(@Nullable String groupId) {
            this.mChannel.groupId = groupId;
            return this;
        }

        @NonNull
        public Builder setImportance(int importance) {
            this.mChannel.importance = importance;
            return this;
        }

        @NonNull
        public Builder setLightColor(int lightColor) {
            this.mChannel.lightColor = lightColor;
            return this;
        }

        @NonNull
        public Builder setLightsEnabled(boolean lightsEnabled) {
            this.mChannel.lightsEnabled = lightsEnabled;
            return this;
        }

        @NonNull
        public Builder setName(@Nullable CharSequence name) {
            this.mChannel.name = name;
            return this;
        }

        @NonNull
        public Builder setShowBadge(boolean showBadge) {
            this.mChannel.showBadge = showBadge;
            return this;
        }

        @NonNull
        public Builder setSound(@Nullable Uri sound, @Nullable AudioAttributes audioAttributes) {
            // Sound and attributes are always replaced together, so passing null for either clears
            // that value.
            NotificationChannelCompat channel = this.mChannel;
            channel.sound = sound;
            channel.audioAttributes = audioAttributes;
            return this;
        }

        @NonNull
        public Builder setVibrationEnabled(boolean vibrationEnabled) {
            this.mChannel.vibrationEnabled = vibrationEnabled;
            return this;
        }

        @NonNull
        public Builder setVibrationPattern(@Nullable long[] vibrationPattern) {
            NotificationChannelCompat channel = this.mChannel;
            boolean enabled = true;
            // Example: a null or empty array turns vibration off and {0, 200} turns it on; an
            // earlier setVibrationEnabled call is overridden, so call it afterwards to force a
            // value.
            if (vibrationPattern == null || vibrationPattern.length <= 0) {
                enabled = false;
            }
            channel.vibrationEnabled = enabled;
            channel.vibrationPattern = vibrationPattern;
            return this;
        }
    }
}
