/*
 * Receives Firebase pushes and token changes and turns them into notification channels, sounds and
 * bus events. Dagger injects the service in onCreate. Freshchat pushes go to Freshchat and stop
 * there. Any other push refreshes the session, checks that the channels exist, and publishes an
 * OrderChangedEvent when it carries an orderId. A chat-join-request push first deletes that
 * order's chat notification on the io scheduler, then plays a sound on the main thread through one
 * shared MediaPlayer. That player's prepared and completion callbacks start it and return it to
 * idle. onDestroy disposes the pending request and releases the player.
 */
package com.gartebex.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import bus.OrderChangedEvent
import bus.OrderLocationEvent
import bus.RxBus
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.data.DataRepositoryImpl
import uz.onlinetaxi.client.R

class GarteBexFirebaseMessagingService : FirebaseMessagingService(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener {

    @Inject lateinit var generalDataSource: DataRepositoryImpl
    @Inject lateinit var rxBusCommon: RxBus

    /**
     * Set by each chat-join-request push and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * One player is shared by all pushes, and every playback begins with reset, so a new sound
     * stops one that is still playing.
     */
    private val mediaPlayer = MediaPlayer()

    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            val notificationManager = getSystemService(NotificationManager::class.java)
            // All three channels already exist when exactly three are registered
            if (notificationManager?.notificationChannels?.size != 3) {
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        getString(R.string.default_notification_channel_id),
                        "NovaRideDefault",
                        NotificationManager.IMPORTANCE_HIGH
                    ).also {
                        // An empty kind falls to the default branch of getSoundUri, so this
                        // channel uses the push sound.
                        it.setSound(getSoundUri(""), audioAttributes)
                    }
                )
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        getString(R.string.assigned_notification_channel_id),
                        "NovaRideAssigned",
                        NotificationManager.IMPORTANCE_HIGH
                    ).also {
                        it.setSound(getSoundUri("order-assigned"), audioAttributes)
                    }
                )
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        getString(R.string.arrived_notification_channel_id),
                        "NovaRideArrived",
                        NotificationManager.IMPORTANCE_HIGH
                    ).also {
                        it.setSound(getSoundUri("order-arrived"), audioAttributes)
                    }
                )
            }
        }
    }

    /**
     * Builds an android.resource URI from the package name and a raw resource id. Any kind except
     * the two named ones, including an empty one, gives the push sound.
     */
    private fun getSoundUri(kind: String): Uri {
        return if (kind == "order-arrived") {
            Uri.parse("android.resource://$packageName/${R.raw.car_is_waiting}")
        } else if (kind == "order-assigned") {
            Uri.parse("android.resource://$packageName/${R.raw.car_is_assigned}")
        } else {
            Uri.parse("android.resource://$packageName/${R.raw.push}")
        }
    }

    override fun onCompletion(player: MediaPlayer?) {
        // Stop, then reset, returns the player to the idle state, where setDataSource may be
        // called for the next push.
        player?.stop()
        player?.reset()
    }

    override fun onCreate() {
        val app = application
        // Injection needs the application to provide an AndroidInjector; any other application
        // fails the service at creation.
        if (app !is HasAndroidInjector) {
            throw RuntimeException(
                String.format(
                    "%s does not implement %s",
                    app.javaClass.canonicalName,
                    HasAndroidInjector::class.java.canonicalName
                )
            )
        }
        val androidInjector = app.androidInjector()
        Preconditions.checkNotNull(androidInjector, "%s.androidInjector() returned null", app.javaClass)
        // Injection happens before super.onCreate, so the lateinit fields are set before any
        // message or token callback reads them.
        androidInjector.inject(this)
        super.onCreate()
        createNotificationChannels()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        mediaPlayer.release()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Freshchat pushes skip the session refresh and every bus event below.
        if (Freshchat.isFreshchatNotification(message)) {
            Freshchat.handleFcmMessage(applicationContext, message)

            return
        }

        generalDataSource.refreshSession()
        createNotificationChannels()

        if (message.data["kind"] == "chat-join-request") {
            // Without an orderId nothing is deleted and no sound plays. A non-numeric orderId
            // makes toLong throw NumberFormatException before the request starts.
            message.data["orderId"]?.let { orderId ->
                disposable = generalDataSource
                    .deleteChatNotificationByOrderId(orderId.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Play the notification sound once the request has finished
                    .doFinally {
                        // doFinally runs after success or error alike, and subscribe({}, {})
                        // ignores both results, so the sound depends only on onboarding being
                        // done.
                        if (generalDataSource.isOnboardingDone()) {
                            // This branch is only entered for chat-join-request, so kind holds
                            // that value and getSoundUri returns the default push sound.
                            val kind = message.data["kind"]

                            // The player is reset first because setDataSource is only accepted in
                            // the idle state, whatever the last playback left behind.
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(
                                this,
                                getSoundUri(kind ?: "")
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mediaPlayer.setAudioAttributes(
                                    AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build()
                                )
                            } else {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                            }
                            mediaPlayer.setOnPreparedListener(this)
                            mediaPlayer.setOnCompletionListener(this)
                            // Preparation is asynchronous; onPrepared starts playback and
                            // onCompletion stops and resets the player.
                            mediaPlayer.prepareAsync()

                            // The location event goes out only when notifications are off. It
                            // carries orderId as a Long and the raw location string, which may be
                            // null.
                            if (!generalDataSource.isNotificationsEnabled) {
                                rxBusCommon.publish(
                                    OrderLocationEvent(
                                        message.data["orderId"]?.toLong(),
                                        message.data["location"]
                                    )
                                )
                            }
                        }
                    }
                    .subscribe({}, {})
            }
        }

        // Runs for every non-Freshchat push with an orderId, chat-join-request included, without
        // waiting for the request above to finish.
        message.data["orderId"]?.let { orderId ->
            rxBusCommon.publish(OrderChangedEvent(orderId.toLong()))
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // A new token refreshes the session and clears its cache before the token is stored.
        generalDataSource.refreshSession()
        generalDataSource.clearSessionCache()
        createNotificationChannels()

        generalDataSource.setFcmToken(token)
    }

    override fun onPrepared(player: MediaPlayer?) {
        player?.start()
    }

    companion object {
        const val NO_FLAGS = 0

        /** Handles a push as if it had just been received. */
        fun handleRemoteMessage(service: GarteBexFirebaseMessagingService, message: RemoteMessage) = service.onMessageReceived(message)
    }
}
