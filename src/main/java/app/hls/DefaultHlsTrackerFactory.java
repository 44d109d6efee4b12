package app.hls;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Supplies the stock Media3 playlist tracker, so HLS playlist loading and refresh follow library
 * defaults with the given data source, error policy and parser.
 */
public final class DefaultHlsTrackerFactory implements HlsPlaylistTracker.Factory {
    @Override // androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker.Factory
    public final HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorPolicy, HlsPlaylistParserFactory parserFactory, @Nullable CmcdConfiguration cmcdConfiguration) {
        // A new tracker on every call; trackers are never shared between sources. Media3 1.8
        // hands the tracker the CMCD configuration too (null: none).
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorPolicy, parserFactory, cmcdConfiguration);
    }
}
