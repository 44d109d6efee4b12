/*
 * Forwards a network response to the VideoSource handler that matches the mode, together with the
 * source and the completion action. Mode 0 expects restricted-access video data and mode 1 expects
 * a video list. Every other mode is the failure path and takes a CommandError.
 */
package app.actions4;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.RestrictedAccessVideoData;
import com.syrino.android.data.models.VideoSource;

import java.io.Serializable;

@SuppressWarnings("CodeBlock2Expr")
public final class VideoSourceConsumer implements MNConsumer, Serializable
{
	public final VideoSource source;
	public final MNAction onDone;
	public final int mode;

	public VideoSourceConsumer(VideoSource videoSource, MNAction MNAction, int n)
	{
		this.mode = n;
		this.source = videoSource;
		this.onDone = MNAction;
	}

	@Override
	public final void acceptThrows(Object object)
	{
		VideoSource videoSource = source;
		MNAction MNAction = onDone;
		// The object is cast without a check, so a consumer built for one mode must only receive
		// that mode's response type, or the cast throws.
		switch (this.mode)
		{
			case 0:
				VideoSource.onRestrictedAccessVideoLoaded(videoSource, MNAction, (RestrictedAccessVideoData) object);
				break;
			case 1:
				VideoSource.onVideoListLoaded(videoSource, MNAction, (ListData) object);
				break;
			default:
				VideoSource.onVideoRequestFailed(videoSource, MNAction, (CommandError) object);
		}
	}
}
