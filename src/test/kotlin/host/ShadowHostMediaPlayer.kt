package host

import android.media.MediaPlayer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The Robolectric host's media player plays every sound the app names (a second long, prepared at
 * once), as a device does; the framework's shadow knows no sound until a test describes it.
 */
@Implements(MediaPlayer::class)
class ShadowHostMediaPlayer : ShadowMediaPlayer() {
    override fun setDataSource(dataSource: DataSource) {
        if (getMediaInfo(dataSource) == null) addMediaInfo(dataSource, MediaInfo(1000, 0))
        super.setDataSource(dataSource)
    }
}
