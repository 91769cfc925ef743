/*
 * Names the states an audio request can report, from prepared through the error and search
 * outcomes.
 */
package app.builder.lib.android.common.audio;

public enum AudioState
{
	NONE, PREPARED, DOWNLOAD_NEEDED, FILE_NOT_FOUND, IO_ERROR, ALREADY_PLAYING, SEARCHING_FILE;
}
